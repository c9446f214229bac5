/*
 * Editor panel that shows the selected thing's name and energy values and lets the user change
 * them. applyThingProperties runs on every paint and on level changes. For items it reads the
 * ItemInfo at the selected point, or the thing itself if there is none; for other things it reads
 * the EnemyInfo and hides the maximum entry. A click keeps maximum at least equal to initial, by
 * index, then passes both values to the editor.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.game.Item;
import com.lanronia.game.ThingImpl;
import com.lanronia.game.info.EnemyInfo;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.editor.StarpointEditor;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.menu.LabelMenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.SelectionMenuEntry;
import com.lanronia.state.GameState;

public class PainterThingProps extends PainterEditorProps implements  LevelChangeListener {
	private static final int TITLE = 2; // title of the menu
	private static final int NAME = 4; // name of selected object
	private static final int INITIALENERGY = 6;
	private static final int MAXENERGY = 8;
	private static final boolean DEBUG = false;
	
	/**
	 * Parallel to numbers and sorted ascending, so comparing indices compares the values.
	 */
	private String[] numberEntries = { "10", "20", "40", "50", "60", "75", "80", "100", "120", "125", "150", "160", "180", "200", "225", "250", "300", "350", "400", "500", "600", "750", "800", "900", "1000", "1200", "1400", "1500", "1600", "1750", "1800", "2000", "2500", "3000", "4000", "5000", "7500", "8000", "10000", "20000", "25000", "30000", "40000", "50000", "75000", "80000", "100000", "200000", "250000", "300000", "400000", "500000", "1000000", "2000000", "2500000", "5000000" };
	private int[] numbers = {  10, 20, 40, 50, 60, 75, 80, 100, 120, 125, 150, 160, 180, 200, 225, 250, 300, 350, 400, 500, 600, 750, 800, 900, 1000, 1200, 1400, 1500, 1600, 1750, 1800, 2000, 2500, 3000, 4000, 5000, 7500, 8000, 10000, 20000, 25000, 30000, 40000, 50000, 75000, 80000, 100000, 200000, 250000, 300000, 400000, 500000, 1000000, 2000000, 2500000, 5000000 };
	private LabelMenuEntry nameMenuEntry = new LabelMenuEntry(this, "Nothing selected", NAME, 0, Colors.yellow, FontSize.Small);
	private SelectionMenuEntry initialEnergyMenuEntry = new SelectionMenuEntry(this, "Initial energy: ", numberEntries, INITIALENERGY, 0, Colors.yellow, FontSize.Small);
	private SelectionMenuEntry maxEnergyMenuEntry = new SelectionMenuEntry(this, "Maximum energy: ", numberEntries, MAXENERGY, 0, Colors.yellow, FontSize.Small);
	private LabelMenuEntry titleMenuEntry = new LabelMenuEntry(this, "Thing Properties", TITLE, 0, Colors.brighter(Colors.yellow), FontSize.Medium);
	
	public PainterThingProps() {
		initializeMenuEntries();
		hideBackground = true;
	}

	/* definition is a bit weird but under some circumstances we don't want to be painted */
	public boolean isActive() {
		// The instanceof check also fails when no level is loaded (null).
		if(getEditor()!=null && getEditor().isShowingThingProps()	&& getEditor().getCurrentLevelInfo() instanceof LevelInfo && !getEditor().isShowingHelp())  return true;
		return false;
	}
	
	private void initializeMenuEntries() {
		addMenuEntry(titleMenuEntry);
		addMenuEntry(nameMenuEntry);
		addMenuEntry(initialEnergyMenuEntry);
		addMenuEntry(maxEnergyMenuEntry);
	}
	
	
	private void applyThingProperties() {
		ThingImpl t = getEditor().getSelectedThing();
		if(t != null) {
			if(t instanceof Item) {
				int en = t.getEnergy();
				int maxEn = t.getMaxEnergy();
				// An ItemInfo at the selected point takes precedence over the live thing's current
				// energy values.
				if(getEditor().getSelectedPoint() != null) {
					ItemInfo ii = getEditor().findItemInfo(getEditor().getSelectedPoint());
					if(ii != null) {
						en = ii.initialEnergy;
						maxEn = ii.initialMaxEnergy;
					}
				}
				nameMenuEntry.setDisplayText(t.getName());
				initialEnergyMenuEntry.setSelectionIndex(findIntegerIndex(en, numbers));
				maxEnergyMenuEntry.setSelectionIndex(findIntegerIndex(maxEn, numbers));
				maxEnergyMenuEntry.setVisible(true);
				titleMenuEntry.setDisplayText("Item properties");
			} else {
				// If no EnemyInfo is found, the entries keep whatever they showed before.
				EnemyInfo ei = getEditor().findEnemyInfo(getEditor().getSelectedPoint());
				if(ei != null) {
					nameMenuEntry.setDisplayText(t.getName());
					initialEnergyMenuEntry.setSelectionIndex(findIntegerIndex(ei.energy, numbers));
					maxEnergyMenuEntry.setVisible(false);
					titleMenuEntry.setDisplayText("Figure properties");
				}						
			}
		} else {
			// Only the name is reset; the energy entries keep their last selections.
			nameMenuEntry.setDisplayText("Nothing selected");
		}
	}

	@Override
	public void onStartGame(GameState state) {
		super.onStartGame(state);
		 if(!(controller.getGame() instanceof StarpointEditor)) return;
		 StarpointEditor editor = (StarpointEditor) controller.getGame();
		 editor.addLevelChangeListener(this);
	}
	
	@Override
	public void paint(Graphics g, GameState state) {
		if(isActive()) {
			// Refreshed every frame, so the panel follows selection changes without a dedicated
			// listener.
			applyThingProperties();
			super.paint(g, state);
		}
	}
	
	/*
	 * Take values in menu and set as default for selected thing.
	 */
	private void setThingProperties() {
		System.out.println("setThingProperties...");
		// Both values are sent even for figures, where the maximum entry is hidden.
		if(getEditor().getSelectedThing()!= null) getEditor().setSelectedThingProperties(numbers[initialEnergyMenuEntry.getSelectionIndex()], numbers[maxEnergyMenuEntry.getSelectionIndex()]);
	}
	
	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		// E.g. initial at index 7 (100) and maximum at index 3 (50): maximum is raised to index 7
		// and turned orange to show the adjustment.
		if(initialEnergyMenuEntry.getSelectionIndex() > maxEnergyMenuEntry.getSelectionIndex()) {
			maxEnergyMenuEntry.setSelectionIndex(initialEnergyMenuEntry.getSelectionIndex()); maxEnergyMenuEntry.setColor(Colors.orange);
			// Moves the menu's highlighted row to the adjusted maximum entry.
			mouseArea = maxEnergyMenuEntry.getYpos(); 
		} else { 
			maxEnergyMenuEntry.setColor(Colors.yellow); 
		}
		setThingProperties();
	}
	
	@Override
	public boolean handleEvent(MouseEvent e) {
		return super.handleEvent(e);
	}

	@Override
	public void levelSetChanged() {
	}

	@Override
	public void levelChanged(LevelInfo li) {
		applyThingProperties();
	}
}
