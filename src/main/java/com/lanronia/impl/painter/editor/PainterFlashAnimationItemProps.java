/*
 * Shows and edits the initial and maximum energy of the item picked in the flash animation editor.
 * Both energies are chosen from one fixed list, where numberEntries holds the labels and numbers
 * holds the matching ints at the same indices. Each paint reloads the entries from the picked
 * item, preferring an ItemInfo found at the editor's selected point. A menu click raises the
 * maximum to at least the initial energy, then writes both values back through the editor.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.game.info.FlashAnimationInfo;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.menu.LabelMenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.SelectionMenuEntry;
import com.lanronia.state.GameState;

public class PainterFlashAnimationItemProps extends PainterEditorProps implements LevelChangeListener {

	private static final int TITLE 			= 2;
	private static final int NAME 			= 4;
	private static final int INITIALENERGY 	= 6;
	private static final int MAXENERGY		= 8;	

	private static final boolean DEBUG = false;
		
	/**
	 * Labels for both selection entries. Each label must stay at the same index as its value in
	 * numbers, because selection indices are used to read numbers.
	 */
	private String[] numberEntries = {"10", "20", "40", "50", "60", "75", "80", "100", "120", "125", "150", "160", "180", "200", "225", "250", "300", "350", "400", "500", "600", "750", "800", "900", "1000", "1200", "1400", "1500", "1600", "1750", "1800", "2000", "2500", "3000", "4000", "5000", "7500", "8000", "10000", "20000", "25000", "30000", "40000", "50000", "75000", "80000", "100000", "200000", "250000", "300000", "400000", "500000", "1000000", "2000000", "2500000", "5000000"};
	private int[]   numbers = {10, 20, 40, 50, 60, 75, 80, 100, 120, 125, 150, 160, 180, 200, 225, 250, 300, 350, 400, 500, 600, 750, 800, 900, 1000, 1200, 1400, 1500, 1600, 1750, 1800, 2000, 2500, 3000, 4000, 5000, 7500, 8000, 10000, 20000, 25000, 30000, 40000, 50000, 75000, 80000, 100000, 200000, 250000, 300000, 400000, 500000, 1000000, 2000000, 2500000, 5000000};
	
	private LabelMenuEntry nameMenuEntry = new LabelMenuEntry(this, "Nothing selected", NAME, 0, Colors.yellow, FontSize.Small);
	private SelectionMenuEntry initialEnergyMenuEntry = new SelectionMenuEntry(this, "Initial energy: ", numberEntries, INITIALENERGY, 0, Colors.yellow, FontSize.Small);
	private SelectionMenuEntry maxEnergyMenuEntry = new SelectionMenuEntry(this, "Maximum energy: ", numberEntries, MAXENERGY, 0, Colors.yellow, FontSize.Small);
	private LabelMenuEntry titleMenuEntry = new LabelMenuEntry(this, "Initial item Properties", TITLE, 0, Colors.brighter(Colors.yellow), FontSize.Medium);
		
	public PainterFlashAnimationItemProps() {
		initializeMenuEntries();	
		hideBackground = true; 
	}
	
	@Override
	public boolean isActive() {
		if (getEditor() != null && getEditor().getSelectedFlashAnimationItem() != null && 
				getEditor().getCurrentLevelInfo() instanceof FlashAnimationInfo  
				&& !getEditor().isShowingHelp())			
			return true;
		return false;
	}
	
	private void initializeMenuEntries() {
		addMenuEntry(titleMenuEntry);
		addMenuEntry(nameMenuEntry);
		addMenuEntry(initialEnergyMenuEntry);
		addMenuEntry(maxEnergyMenuEntry);
	}
		
	private void applyThingProperties() {
		ItemInfo t = getEditor().getSelectedFlashAnimationItem();
		if (t != null) {
			// Defaults come from the picked item, but an ItemInfo found at the selected point
			// overrides them.
			int en = t.initialEnergy;
			int maxEn = t.initialMaxEnergy;
			if (getEditor().getSelectedPoint() != null) {
				ItemInfo ii = getEditor().findItemInfo(getEditor().getSelectedPoint());
				if (ii != null) {
					en = ii.initialEnergy;
					maxEn = ii.initialMaxEnergy;
				}
			}
			// findIntegerIndex turns each stored energy into an index into numbers for its
			// selection entry.
			initialEnergyMenuEntry.setSelectionIndex(findIntegerIndex(en, numbers));
			maxEnergyMenuEntry.setSelectionIndex(findIntegerIndex(maxEn, numbers));
			maxEnergyMenuEntry.setVisible(true);
			nameMenuEntry.setDisplayText(Utils.getFormattedClassName(t.className));
		} else
			nameMenuEntry.setDisplayText("Nothing selected");
	}
	
	@Override
	public void paint(Graphics g, GameState state) {
		if (isActive()) {
			// Entries are reloaded from the editor before every paint, so they follow changes to
			// the pick.
			applyThingProperties();
			super.paint(g, state);
		}
	}
	
	private void setThingProperties() {
		if (getEditor().getSelectedFlashAnimationItem() != null) {
			// Selection indices are read through numbers; for example, index 7 writes 100.
			getEditor().setSelectedFlashAnimationItemProperties(numbers[initialEnergyMenuEntry.getSelectionIndex()], 
					numbers[maxEnergyMenuEntry.getSelectionIndex()]);
		}
	}
				
	@Override
	protected void updateFocus(MouseEvent e) {
		super.updateFocus(e);
	}
	
	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		// The maximum is never left below the initial energy. When the initial index is higher,
		// the maximum is raised to it and tinted orange; for example, an initial 500 with a
		// maximum of 200 becomes 500 and 500. The list is ascending, so comparing indices compares
		// the values.
		if (initialEnergyMenuEntry.getSelectionIndex() > maxEnergyMenuEntry.getSelectionIndex()) {
			maxEnergyMenuEntry.setSelectionIndex(initialEnergyMenuEntry.getSelectionIndex());
			maxEnergyMenuEntry.setColor(Colors.orange);
			mouseArea = maxEnergyMenuEntry.getYpos();
		} else 
			maxEnergyMenuEntry.setColor(Colors.yellow);
		// Values are written back on every menu click, whichever entry was clicked.
		setThingProperties();
	}

	@Override 
	public boolean handleEvent(MouseEvent e) {
		return super.handleEvent(e);		
	}

	@Override
	public void levelChanged(LevelInfo li) {
		// A level change reloads the entries from the editor's current pick.
		applyThingProperties();
	}
	
	@Override
	public void levelSetChanged() {
	}
	
}
