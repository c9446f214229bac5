/*
 * Builds the editor's side menu and connects its entries to editor actions. Each paint first
 * counts down the save-result display, then adjustMenuEntries copies editor state (click mode,
 * whether a level is selected, set name) into the entries, so the menu follows changes made
 * elsewhere. Clicks are routed by entry identity in menuItemClicked; key presses reach the entries
 * only while the editor's focused painter is this menu, which mouseMoved sets.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.editor.EditorClickMode;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.PainterMenu;
import com.lanronia.impl.painter.menu.ClickMenuEntry;
import com.lanronia.impl.painter.menu.MenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.SelectionMenuEntry;
import com.lanronia.impl.painter.menu.TextEntryMenuEntry;
import com.lanronia.state.GameState;

public class PainterEditorMenu extends PainterMenu {

	private static final int NAME = 2;
	private static final int MODE = 4;
	private static final int SHUFFLE = 7;
	private static final int RESET = 9;
	private static final int TEST = 11;
	private static final int NEW = 14;
	private static final int LOAD = 16;
	private static final int SAVE = 18;
	private static final int HELP = 21;
	private static final int EXIT = 24;

	private static final boolean DEBUG = false;
	
	protected String modeEntries[] = new String[] {"Place & Color mode", "Mark & Edit mode"};
	private TextEntryMenuEntry nameMenuEntry = 
		new TextEntryMenuEntry(this, "", NAME, 1, 
				Colors.yellow, FontSize.Medium, "<ENTER NAME>", 25);
	private SelectionMenuEntry modeMenuEntry = 
		new SelectionMenuEntry(this, "", modeEntries, MODE, 1, Colors.yellow, FontSize.Medium, true);
	private ClickMenuEntry shuffleMenuEntry = 
		new ClickMenuEntry(this, "Shuffle!", SHUFFLE, 1, Colors.yellow, FontSize.Big, true);
	private ClickMenuEntry resetMenuEntry = 
		new ClickMenuEntry(this, "Reset level", RESET,1, Colors.yellow, FontSize.Big, true);		
	private ClickMenuEntry newMenuEntry = 
		new ClickMenuEntry(this, "Create new set", NEW,1, Colors.yellow, FontSize.Big, true);		
	private ClickMenuEntry loadMenuEntry = 
		new ClickMenuEntry(this, "Load", LOAD,1, Colors.yellow, FontSize.Big, true);		
	private ClickMenuEntry saveMenuEntry = 
		new ClickMenuEntry(this, "Save", SAVE,1, Colors.yellow, FontSize.Big, true);		
	private ClickMenuEntry testMenuEntry = 
		new ClickMenuEntry(this, "Test!", TEST,1, Colors.yellow, FontSize.Big, true);
	private ClickMenuEntry helpMenuEntry = 
		new ClickMenuEntry(this, "Show help", HELP,1, Colors.yellow, FontSize.Big, true);	
	private ClickMenuEntry quitMenuEntry = 
		new ClickMenuEntry(this, "Exit editor", EXIT,1, Colors.yellow, FontSize.Big, true);


	/**
	 * Number of paints the save result stays visible; 0 means the normal "Save" label.
	 */
	private int savedCounter = 0; // toggle save text
	/**
	 * Compared by reference with the set's info to detect a new name object.
	 */
	private String shownName = null; // set name last put into the name field
	
	
	public PainterEditorMenu(StarpointController controller) {
		this.controller = controller;
		hideBackground = true;
		showButtons = true;
		initializeMenuEntries();
	}
	

	protected void initializeMenuEntries() {
		addMenuEntry(nameMenuEntry);
		addMenuEntry(modeMenuEntry);
		addMenuEntry(shuffleMenuEntry);		
		addMenuEntry(testMenuEntry);
		addMenuEntry(resetMenuEntry);
		addMenuEntry(newMenuEntry);
		addMenuEntry(loadMenuEntry);
		addMenuEntry(saveMenuEntry);
		addMenuEntry(helpMenuEntry);
		addMenuEntry(quitMenuEntry);
		
		mouseArea = -1;
	}

	
	@Override
	public int getBaseWidth() {
		return 300;
	}
	
	@Override
	public int getIndent() {
		return 0;
	}
	
	@Override
	public int getBaseHeight() {
		return 626;
	}
	
	@Override
	public double getButtonScalingFactor(MenuEntry me) {
		return 0.62;
	}
	
	@Override
	public int getButtonXPos(MenuEntry me) {
		return 158;
	}

	@Override
	public int getButtonYPos(MenuEntry me) {
		// Rows map to pixels at 626/25 = 25 per row: SAVE at row 18 gives 25*18-7 = 443.
		return getBaseHeight() / 25 * me.getYpos() - 7;
	}
	
	@Override
	public boolean isActive() {
		if (!getEditor().isShowingHelp()) return true;
		else return false;
	}
	
	private void quitEditor() {
		getEditor().quitEditor();
	}

	@Override
	public boolean keyPressed(KeyEvent e) {
		
		// Keys are ignored unless a mouse move over this menu made it the editor's focused
		// painter.
		if (getEditor().getFocussedPainter() == this) {
			return super.keyPressed(e);
		} else {
			return false;
		}
	}

	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		// Not part of the else chain below, but no other branch matches the quit entry, so only
		// quitEditor runs.
		if (menuItem == quitMenuEntry) {
			quitEditor();
		} 

		if (menuItem == shuffleMenuEntry) {
			// Ignored unless the current item is a LevelInfo, the same condition that enables the
			// entry in adjustMenuEntries.
			if (getEditor().getCurrentLevelInfo() instanceof LevelInfo) getEditor().reinitialize();
		} else if (menuItem == resetMenuEntry) {
			getEditor().resetLevel();	
		} else if (menuItem == newMenuEntry) {
			getEditor().createNewLevelSet();
		} else if (menuItem == loadMenuEntry) {
			getEditor().startLevelSetSelection();		
		} else if (menuItem == testMenuEntry) {
			getEditor().testGame();
		} else if (menuItem == saveMenuEntry) {
			save(); 
		}  else if (menuItem == helpMenuEntry) {
			showHelp();
		} 
		else if (menuItem == modeMenuEntry) {
			// Selection index 0 maps to EditorClickMode.Edit and 1 to Mark; adjustMenuEntries
			// applies the reverse mapping.
			getEditor().setClickMode((modeMenuEntry.getSelectionIndex() == 0) ? EditorClickMode.Edit : EditorClickMode.Mark);
		}
	}


	private void showHelp() {
		getEditor().showHelp();
	}
	
	/** Tell editor to save and handle saveMenuEntry text.
	 * 
	 */
	protected void save() {
		// Non-empty field text replaces the set's info before saving; an empty field keeps the
		// current info. A new string also changes the reference, so the next paint refreshes the
		// field from it.
		if (!nameMenuEntry.getEntryText().isEmpty()) getEditor().getLevelSet().setInfo(nameMenuEntry.getEntryText());
		if (getEditor().saveLevelSet()) {
			// saved successfully
			saveMenuEntry.setDisplayText("Saved");
			saveMenuEntry.setColor(Colors.green);
		} else {
			// error on saving
			saveMenuEntry.setDisplayText("Save failed!");
			saveMenuEntry.setColor(Colors.red);
		}
		// At 50 the "Saved" or "Save failed!" label lasts 50 paints before paint restores it.
		savedCounter = 50; // # of paints displayed
	}	
	

	protected void resetSaveMenuEntry() {
		saveMenuEntry.setDisplayText("Save");
		saveMenuEntry.setColor(Colors.yellow);
		savedCounter = 0;
	}
	
	@Override
	public boolean mouseMoved(MouseEvent e) {
		if (super.mouseMoved(e)) {
			// Returns false even when this menu took focus, as the other editor painters do for
			// mouse moves.
			getEditor().setFocussedPainter(this);
		}
		return false;
	}
	

	@Override
	public void paint(Graphics g, GameState state) {
		// Counts down one per paint; reaching 0 resets the save entry to "Save" in yellow.
		if (savedCounter > 0) {
			savedCounter--;
			if (savedCounter == 0) {
				resetSaveMenuEntry();
			}
		}
		
		// Runs on every paint, so the entries always mirror the editor state.
		adjustMenuEntries();
		
		super.paint(g, state);
	}

	/** On each paint, adjust menuEntries to reflect current state.
	 * 
	 */
	protected void adjustMenuEntries() {
		// show PaintMode if level is shown
		modeMenuEntry.setActive(( getEditor().getCurrentLevelInfo() instanceof LevelInfo));
		// Re-selected on every paint so the entry shows the editor's mode even if it changed
		// outside this menu.
		modeMenuEntry.setSelectionIndex( (getEditor().getClickMode() == EditorClickMode.Mark) ? 1 : 0 );
		
		// activate buttons if level selected
		shuffleMenuEntry.setActive(getEditor().getCurrentLevelInfo() instanceof LevelInfo);
		testMenuEntry.setActive(getEditor().getCurrentLevelInfo() instanceof LevelInfo);		
		
		// set level name, only when the set's name object changed (set loaded, created or saved),
		// so a name typed into the field is kept for Save
		if (getEditor().getLevelSet().getInfo() != shownName) {
			shownName = getEditor().getLevelSet().getInfo();
			// A set without a name shows the placeholder text instead of an empty field.
			nameMenuEntry.setEntryText((shownName == null) ? "<ENTER NAME>" : shownName);
		}
	}

	@Override
	protected void updateFocus(MouseEvent e) {
		super.updateFocus(e);
	}
	
	
	@Override
	protected void setFontSize() {
		bigFont = Font.DIALOG_30;
		medFont = Font.DIALOG_24;
		smallFont = Font.DIALOG_16;
		verysmallFont = Font.DIALOG_12;		
	}	
	

}
