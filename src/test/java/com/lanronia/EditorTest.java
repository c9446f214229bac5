/*
 * Exercises the level editor through StarpointController. The tests edit a level's field, enemies,
 * items and limits, save the set, and read it back with a second controller on the same
 * TestContext, both in the editor and in the challenge. Others cover the editor's test play and
 * saved games, clicks at fixed screen coordinates, and the rules for deleting and resetting
 * entries. The last ones cover the confirmation asked before leaving with unsaved changes and the
 * set choice shown when several sets are saved. openEditor switches a controller into Editor mode
 * and returns its editor.
 */
package com.lanronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanronia.game.info.EnemyInfo;
import com.lanronia.game.info.FlashAnimationInfo;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.game.info.ShopInfo;
import com.lanronia.impl.editor.EditingMode;
import com.lanronia.impl.editor.StarpointEditor;
import com.lanronia.impl.event.MouseEvent;

import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;

/**
 * The level editor through the controller, over the shipped user/SP_Levels.ini (entry 0 the start
 * animation, entry 1 the first level) in a temporary user/ folder.
 */
public class EditorTest {

	private final TestContext context;
	private final StarpointController c;

	public EditorTest() throws Exception {
		context = new TestContext();
		c = context.startController();
	}

	private static StarpointEditor openEditor(StarpointController controller) {
		controller.startEditor();
		assertEquals(StarpointMode.Editor, controller.getMode());
		return controller.getEditor();
	}

	/**
	 * Checks the edits made in the first test. The added enemy and item are expected at the ends
	 * of their lists.
	 */
	private static void assertEdited(LevelInfo li) {
		assertEquals(Colors.red, li.getField().colors[0][0]);
		EnemyInfo tank = li.enemyInfos.get(li.enemyInfos.size() - 1);
		assertEquals("Tank", tank.name);
		assertEquals(1, tank.x);
		ItemInfo rocket = li.items.get(li.items.size() - 1);
		assertEquals("ItemGrayRocket", rocket.className);
		assertEquals(2, rocket.x);
		assertEquals(100, li.roundLimit);
	}

	@Test
	public void aLevelEditedAndSavedIsReadBackByANewEditorAndByTheChallenge() {
		StarpointEditor e = openEditor(c);
		e.selectLevel(1);
		e.setEditingColor(Colors.red);
		// In the default mode a click paints the chosen colour on point (0,0).
		e.pointClicked(e.getField().getPoint(0, 0), true);
		e.setEditingEnemy("Tank");
		// The enemy is placed right after choosing it, while the item below needs the Item editing
		// mode set explicitly.
		e.pointClicked(e.getField().getPoint(1, 0), true);
		e.setEditingItem("ItemGrayRocket");
		e.setEditingMode(EditingMode.Item);
		e.pointClicked(e.getField().getPoint(2, 0), true);
		e.getLevelInfo().roundLimit = 100;
		// saveLevelSet reports success as true.
		assertTrue(e.saveLevelSet());

		StarpointController again = context.startController();
		StarpointEditor reopened = openEditor(again);
		reopened.selectLevel(1);
		assertEdited(reopened.getLevelInfo());

		// The challenge started from the custom set must load the same edits at entry 1.
		again.startEditorGame(1);
		again.finishEditingGameSelection(StarpointController.CUSTOM_LEVEL_INIFILE);
		assertEdited((LevelInfo) again.getGame().getLevelSet().getLevelInfo(1));
	}

	@Test
	public void aSaveThatCannotBeWrittenIsReportedAsFailed() throws Exception {
		// A one-element array lets the anonymous context read a flag that the test flips later.
		boolean[] diskFull = {false};
		TestContext full = new TestContext() {
			@Override
			public OutputStream getUserOutputStream(String name) {
				// Streams stay normal until the flag is set, so the controller starts up; after
				// that, every write throws IOException.
				return !diskFull[0] ? super.getUserOutputStream(name) : new OutputStream() {
					@Override
					public void write(int b) throws IOException {
						throw new IOException("No space left on device");
					}
				};
			}
		};
		StarpointEditor e = openEditor(full.startController());
		diskFull[0] = true;
		// A failed write is reported as false, not thrown.
		assertFalse(e.saveLevelSet());
	}

	@Test
	public void aNewSetWithANewShopAndFlashSurvivesSaveAndLoad() {
		StarpointEditor e = openEditor(c);
		e.createNewLevelSet();
		e.insertShop();
		e.getOrCreateShopItem(0).price = 250;
		e.insertFlashAnimation();
		e.addFlashAnimationText("Hi", 10, 20, 1.0, Colors.red);
		e.getFlashAnimationInfo().initialMoney = 100;
		assertTrue(e.saveLevelSet());
		// The first saved custom set gets the file name customLevelSet1.dat.
		assertEquals("customLevelSet1.dat", c.getLevelSetManager().getFileList().get(0));

		StarpointEditor reopened = openEditor(context.startController());
		assertEquals(e.getLevelSet().getInfo(), reopened.getLevelSet().getInfo());
		// A new set holds two entries, so the shop reads back at index 2 and the flash at index 3.
		assertEquals(4, reopened.getLevelSet().getSize());
		ShopInfo shop = (ShopInfo) reopened.getLevelSet().getLevelInfo(2);
		assertEquals(StarpointEditor.shopitemClasses[0], shop.shopItems.get(0).itemInfo.className);
		assertEquals(250, shop.shopItems.get(0).price);
		FlashAnimationInfo flash = (FlashAnimationInfo) reopened.getLevelSet().getLevelInfo(3);
		assertEquals("Hi", flash.texts.get(0).data);
		assertEquals(100, flash.initialMoney);
	}

	@Test
	public void theTestPlayOfTheCurrentLevelReturnsToTheEditorWhenItEnds() {
		StarpointEditor e = openEditor(c);
		e.selectLevel(1);
		// A round limit of 10 with lastFigureWins off is meant to end the test play within the
		// tick cap.
		e.getLevelInfo().roundLimit = 10;
		e.getLevelInfo().lastFigureWins = false;
		e.testGame();
		assertEquals(StarpointMode.Game, c.getMode());
		// The editor is itself the game being played.
		assertSame(e, c.getGame());
		c.pauseGame();
		for (int tick = 0; c.getMode() == StarpointMode.Game; tick++) {
			assertTrue(tick < 5000);
			c.getGame().update();
			c.update();
		}
		assertEquals(StarpointMode.Editor, c.getMode());
		// After returning, the editor is back on its single level, and the edited limit is kept.
		assertEquals(1, e.getLevelCount());
		assertEquals(10, e.getLevelInfo().roundLimit);
	}

	@Test
	public void aGameSavedDuringTheTestPlayLoadsAndQuitsBackToTheEditor() {
		StarpointEditor e = openEditor(c);
		e.selectLevel(1);
		e.testGame();
		c.saveGame();
		c.quitGame();
		assertEquals(StarpointMode.Editor, c.getMode());
		// Loading the first saved game resumes it as an editor game, so quitting returns to the
		// editor again.
		c.loadGame(c.getSavedGameManager().getFileList().get(0));
		assertEquals(StarpointMode.Game, c.getMode());
		assertTrue(c.getGame() instanceof StarpointEditor);
		c.quitGame();
		assertEquals(StarpointMode.Editor, c.getMode());
	}

	@Test
	public void aClickOnAColoursNumberInTheColorsTabRaisesItsProbability() {
		StarpointEditor e = openEditor(c);
		e.selectLevel(1);
		MouseEvent onBlacksNumber = new MouseEvent(110, 829, MouseEvent.BUTTON1_MASK);
		// The move comes before the click, as a real pointer would.
		c.mouseMoved(onBlacksNumber);
		c.mouseClicked(onBlacksNumber);
		LevelInfo li = e.getLevelInfo();
		assertEquals(1, li.getColorProbabilities()[Utils.findIndex(Colors.black, li.getColors())]);
	}

	@Test
	public void entryZeroCannotBeDeletedAndAResetAfterADeleteKeepsTheSet() {
		StarpointEditor e = openEditor(c);
		int size = e.getLevelSet().getSize();
		e.selectLevel(0);
		// Deleting entry 0 is refused, so the size stays the same.
		e.deleteLevel();
		assertEquals(size, e.getLevelSet().getSize());
		e.selectLevel(size - 1);
		e.deleteLevel();
		// Resetting after deleting the last entry does not restore it; the current entry becomes
		// the new last one.
		e.resetLevel();
		assertEquals(size - 1, e.getLevelSet().getSize());
		assertSame(e.getLevelSet().getLevelInfo(size - 2), e.getCurrentLevelInfo());
	}

	@Test
	public void unsavedChangesAreAskedForBeforeLeaving() {
		StarpointEditor e = openEditor(c);
		e.insertNewLevel();
		e.quitEditor();
		assertTrue(e.isWaitingForConfirm());
		// Declining stays in the editor; confirming leaves to the menu.
		e.unconfirm();
		assertEquals(StarpointMode.Editor, c.getMode());
		e.quitEditor();
		e.confirm();
		assertEquals(StarpointMode.Menu, c.getMode());
	}

	@Test
	public void aClickOnTheStartEntrysMoneyIsAnUnsavedChange() {
		StarpointEditor e = openEditor(c);
		for (MouseEvent click : new MouseEvent[] {new MouseEvent(128, 721, MouseEvent.BUTTON1_MASK),
				new MouseEvent(805, 930, MouseEvent.BUTTON1_MASK)}) {
			c.mouseMoved(click);
			c.mouseClicked(click);
		}
		// The two clicks set the start entry's money to 200.
		assertEquals(200, e.getFlashAnimationInfo().initialMoney);
		e.quitEditor();
		assertTrue(e.isWaitingForConfirm());
	}

	@Test
	public void withSeveralSavedSetsTheEditorStartsWithTheChoice() {
		StarpointEditor e = openEditor(c);
		// Saving the shipped set and then a new one leaves two saved sets.
		assertTrue(e.saveLevelSet());
		e.createNewLevelSet();
		assertTrue(e.saveLevelSet());

		StarpointEditor reopened = openEditor(context.startController());
		assertTrue(reopened.isSelectingLevelSet());
		reopened.loadLevelSet("customLevelSet2.dat", "Mine");
		assertFalse(reopened.isSelectingLevelSet());
		// The second set was new, so it holds its two default entries.
		assertEquals(2, reopened.getLevelSet().getSize());
	}
}
