/*
 * Lists saved level sets as clickable entries, under a title and with an entry to leave the list.
 * After any click the set entries are rebuilt from the level set manager on the next paint. A
 * chosen set either finishes the game selection, when the controller is in LevelSetSelection mode,
 * or is loaded into the editor. The quit entry goes back to the editor if it is initialized and to
 * the main menu otherwise.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.StarpointMode;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.FileManager;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.ClickMenuEntry;
import com.lanronia.impl.painter.menu.LabelMenuEntry;
import com.lanronia.impl.painter.menu.MenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.state.GameState;

import java.util.LinkedList;
import java.util.List;

public class PainterLevelSetsMenu extends PainterMenu implements InputController {
	
	/**
	 * Row positions of the title and quit entries.
	 */
	private static final int TITLE = 2;
	private static final int EXIT = 22;
	
	private ClickMenuEntry quitMenuEntry = new ClickMenuEntry(this, "Return to editor", EXIT, 1, Colors.yellow, FontSize.Big);

	/**
	 * Starts true so that the first paint builds the list.
	 */
	boolean reinit = true;
	
	List<MenuEntry> savedLevelSetsEntries = new LinkedList<MenuEntry>();
	
	public PainterLevelSetsMenu() {
		hideBackground = true;
		initializeMenuEntries();
	}
	
	protected void initializeMenuEntries() {
		addMenuEntry(new LabelMenuEntry(this, "Select level set:", TITLE, 0, Colors.brighter(Colors.yellow), FontSize.Big));
		addMenuEntry(quitMenuEntry);
	}
	
	protected void initializeLevelSetEntries() {
		// Old set entries are removed before rebuilding, so repeated rebuilds do not stack
		// duplicates.
		for (MenuEntry me : savedLevelSetsEntries) {
			removeMenuEntry(me);
		}
		savedLevelSetsEntries.clear();
		FileManager manager =  controller.getLevelSetManager();
		// Set entries fill rows from 5 upward, one per metadata string, in the manager's order.
		int index = 5;
		for (String s: manager.getMetaDataList()) {
			ClickMenuEntry me = new ClickMenuEntry(this, s, index, 1, Colors.yellow, FontSize.Small);
			savedLevelSetsEntries.add(me);
			addMenuEntry(me);
			index++;
		}
	}
	
	@Override
	public boolean isActive() {
		if ((controller.getMode() == StarpointMode.LevelSetSelection) || getEditor() != null && getEditor().isSelectingLevelSet())
			return true;
		return false;
	}
	
	@Override
	public void paint(Graphics g, GameState state) {
		if (reinit) {
			initializeLevelSetEntries();
			reinit = false;
		}
		
		// Outside LevelSetSelection mode the label follows whether the editor is initialized,
		// which is the same test quitLevelSetSelection uses.
		quitMenuEntry.setDisplayText(controller.getMode() == StarpointMode.LevelSetSelection ? "Return to menu" : getEditor().isInitialized() ? "Return to editor" : "Return to menu");
		
		super.paint(g, state);
	}

	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		if (menuItem == quitMenuEntry) {
			quitLevelSetSelection();
		}
		else {
			// The entry's position in the list is used as the index into both the file list and
			// the metadata list, so both must be in the same order as the metadata used to build
			// the entries.
			int index = savedLevelSetsEntries.indexOf(menuItem);
			if (index != -1) {
				String filename = controller.getLevelSetManager().getFileList().get(index);
				String meta = controller.getLevelSetManager().getMetaDataList().get(index);
				if (controller.getMode() == StarpointMode.LevelSetSelection) {
					controller.finishEditingGameSelection(filename);
				}
				else if (getEditor() != null) {
					getEditor().loadLevelSet(filename, meta);
				}
			}
		}
		(controller.getSoundFx()).insertClip("rocketLocked");
		// Every click, even on the quit entry, makes the next paint rebuild the set list.
		reinit = true;
	}
	
	private void quitLevelSetSelection() {
		if (getEditor().isInitialized())
			getEditor().quitLevelSetSelection();
		else
			controller.showMenu();
	}

}
