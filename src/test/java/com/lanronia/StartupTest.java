/*
 * Three start-up paths, each over a fresh TestContext: the controller reaches the menu with the
 * shipped data; a game started with skin selection off passes through name entry into play; and
 * options saved by one controller are read back by a second controller over the same user folder.
 */
package com.lanronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;

import org.junit.Test;

public class StartupTest {

	@Test
	public void startUpWithTheShippedDataReachesTheMenu() throws Exception {
		StarpointController c = new TestContext().startController();
		// Right after start() the controller is expected in the menu; both flags are expected
		// true, the same answer TestContext's isEditorEnabled and isNetworkEnabled give.
		assertEquals(StarpointMode.Menu, c.getMode());
		assertTrue(c.getOptions().editorEnabled);
		assertTrue(c.getOptions().networkEnabled);
		assertTrue(c.getInitializer().getItemClasses().contains("com.lanronia.game.item.ItemHealingPotion"));
		assertEquals("Player 1", c.getPlayerInfo(0).name);
		c.dispose();
	}

	@Test
	public void withSkinSelectionOffANameIsEnteredAndTheGameStarts() throws Exception {
		TestContext context = new TestContext();
		// The file is written before the controller starts. Opened without append, it replaces any
		// useroptions.ini copied from the shipped user/ folder.
		OutputStream os = context.getUserOutputStream("useroptions.ini");
		os.write("skinSelectionOn=false\n".getBytes());
		os.close();
		StarpointController c = context.startController();
		// With skin selection off, starting a one-player game is expected to go straight to name
		// entry.
		c.startNewGame(1);
		assertEquals(StarpointMode.NameEntry, c.getMode());
		c.nameEntryFinished();
		assertEquals(StarpointMode.Game, c.getMode());
		c.dispose();
	}

	@Test
	public void optionsAndKeysAreWrittenAndReadBack() throws Exception {
		TestContext context = new TestContext();
		StarpointController c = context.startController();
		c.getOptions().setSoundOn(false);
		c.getOptions().getKeyCodes()[0][0] = 'Q';
		// The second controller shares this context's userDir, so it can only see these values if
		// saveOptions wrote them there.
		c.saveOptions();
		c.dispose();

		StarpointController again = context.startController();
		assertFalse(again.getOptions().isSoundOn());
		assertEquals('Q', again.getOptions().getKeyCodes()[0][0]);
		again.dispose();
	}
}
