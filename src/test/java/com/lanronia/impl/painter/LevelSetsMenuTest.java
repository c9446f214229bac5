package com.lanronia.impl.painter;

import static org.junit.Assert.assertEquals;

import com.lanronia.GraphicContext;
import com.lanronia.StarpointController;
import com.lanronia.TestContext;
import com.lanronia.desktop.DesktopGraphics;
import com.lanronia.desktop.ImageProvider;
import com.lanronia.impl.editor.StarpointEditor;
import com.lanronia.impl.event.KeyEvent;

import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The editor's list of saved level sets, over two saved sets in a temporary user/ folder.
 */
public class LevelSetsMenuTest {

	@Test
	public void theListOpenedAgainHoldsOnlyTheCurrentSets() throws Exception {
		TestContext context = new TestContext();
		StarpointController first = context.startController();
		first.startEditor();
		first.getEditor().saveLevelSet();
		first.getEditor().createNewLevelSet();
		first.getEditor().saveLevelSet();
		StarpointController c = context.startController();
		c.startEditor();
		StarpointEditor editor = c.getEditor();
		PainterLevelSetsMenu menu = c.getPainterFactory().painterLevelSetsMenu;
		GraphicContext screen = new DesktopGraphics(
			new BufferedImage(1280, 1014, BufferedImage.TYPE_INT_RGB).getGraphics(), ImageProvider.getImageProvider());

		c.paint(screen);
		int items = menu.menuItems.size();
		// down to the first set and load it, then open the list again
		for (int code : new int[] {40, 40, 10})
			c.keyPressed(new KeyEvent(code, ' '));
		editor.startLevelSetSelection();
		c.paint(screen);
		assertEquals(items, menu.menuItems.size());
	}
}
