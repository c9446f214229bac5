package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Item;
import com.lanronia.game.info.FlashAnimationInfo;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.editor.StarpointEditor;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.PainterFactory;
import com.lanronia.impl.painter.menu.MenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.SelectionMenuEntry;
import com.lanronia.painter.arena2D.PainterThing;
import com.lanronia.state.GameState;

/*
 * Editor menu for the initial energy, money and items of a flash animation level.
 */
public class PainterFlashAnimationItems extends PainterMenuHorizontal
{
	/** Index offset to the first menu entry in the list. **/
	private static final int STARTINDEX = 0;

	/** Text array used as part of displaying probability for items **/
	private static final String[] itemEntries = {"  -", "Yes"};

	/** Menu entries for each flash-item option. **/
	private SelectionMenuEntry[] itemMenuEntries = new SelectionMenuEntry[StarpointEditor.FLASHITEM_COUNT];

	/**
	 * Integer values used for displaying slot values.
	 */
	protected int[] slotCounts = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 14, 15, 16, 18, 20, 24};
	/**
	 * Each label lines up by position with the value in slotCounts, so both arrays must keep the
	 * same length and order.
	 */
	protected String[] slotEntries = {"  0", "  1", "  2", "  3", "  4", "  5", "  6", "  7", "  8", "  9", " 10", 
			" 12", " 14", " 15", " 16", " 18", " 20", " 24"};

	/** Integer values used for displaying flash-energy values. **/
	protected String[] energyEntries = {"100", "120", "150", "200", "250", "300", "350", "400", 
			"500", "600", "700", "750", "800", "900", "1000"};
	/**
	 * Parallel to energyEntries. A menu selection index is looked up here directly, so the two
	 * arrays must stay the same length and order.
	 */
	protected int[] energyCounts = {100, 120, 150, 200, 250, 300, 350, 400, 
			500, 600, 700, 750, 800, 900, 1000};

	/** Integer values used for displaying flash-money values.								*/
	protected String[] moneyEntries = {"  0", " 50", "100", "200", "250", "300", "400", "500", 
			"600", "700", "750", "800", "1000", "1200", "1500", "1800", "2000"};
	/**
	 * Parallel to moneyEntries. onSelectedIndexChange indexes this array with the money entry's
	 * selection index.
	 */
	protected int[] moneyCounts = {0, 50, 100, 200, 250, 300, 400, 500, 
			600, 700, 750, 800, 1000, 1200, 1500, 1800, 2000};

	/** Energy display. **/
	SelectionMenuEntry energyMenuEntry = new SelectionMenuEntry(this, "", energyEntries, 29, 0, Colors.yellow, FontSize.Small);

	/** Max-Energy display. **/
	SelectionMenuEntry maxEnergyMenuEntry = new SelectionMenuEntry(this, "", energyEntries, 30, 0, Colors.yellow, FontSize.Small);

	/** Initial-money display. **/
	SelectionMenuEntry moneyMenuEntry = new SelectionMenuEntry(this, "", moneyEntries, 32, 0, Colors.yellow, FontSize.Small);

	/** Used for display in the menu. **/
	private String energyImage = "entry_flashenergy.png";
	private String maxEnergyImage = "entry_flashmaxen.png";
	private String moneyImage = "entry_flashmoney.png";

	/** Used for display instructions for space key in menu **/
	private String initDisplay = "key_space.png";

	/** We must have a painterfactory if we want to paint items here in the menu **/
	private PainterFactory painterFactory;

	/**
	 * Constructor.
	 */
	public PainterFlashAnimationItems(PainterFactory painterFactory)
	{
		this.painterFactory = painterFactory;
		initializeMenuEntries();
	}

	/**
	 * Clears the menu-item selection index when the game
	 * starts in the editor.
	 */
	@Override 
	public void onStartGame(GameState state) {
		super.onStartGame(state);
		if (controller.getGame() instanceof StarpointEditor)
			selectionIndex = -1;
	}

	/*
	 * Base height of menu.
	 */
	@Override 
	public int getBaseHeight() { return 300; }
	
	/** Initialize menu entries **/
	private void initializeMenuEntries()
	{	
		/** Call addMenuEntry with the entries we initialized initially **/
		addMenuEntry(energyMenuEntry);
		addMenuEntry(maxEnergyMenuEntry);
		addMenuEntry(moneyMenuEntry);

		/** 
		 * Add a set of menu entries corresponding with a particular
		 * flash-item.
		 */
		for (int i=0; i<StarpointEditor.FLASHITEM_COUNT; i++) {
			// The entry's y-position is STARTINDEX+i, and paintMenuEntry subtracts STARTINDEX
			// again to get back to flash item i.
			itemMenuEntries[i] = new SelectionMenuEntry(this, "", itemEntries, 
					STARTINDEX+i, 0, Colors.yellow, FontSize.Small);
			addMenuEntry(itemMenuEntries[i]);
		}
	}

	/*
	 * Image for the energy and money entries; item entries have none.
	 */
	protected String getImage(MenuEntry me)
	{
		if (me == energyMenuEntry)
			return energyImage;
		else if (me == maxEnergyMenuEntry)
			return maxEnergyImage;
		else if (me == moneyMenuEntry)
			return moneyImage;
		else return null;
	}

	/**
	 * Foredetermined indent for menu entries (including icons).
	 */
	@Override public int getIndent() { return 240; }

	/*
	 * Ensure slightly smaller font than default size is used.
	 */
	@Override
	public Font getFontSize(MenuEntry me) {
		return Font.DIALOG_24; 
	}

	/** 
	 * Load options from LevelInfo settings into current menu-entries.
	 */
	protected void applyLevelProperties() {
		if (!isActive())
			return;
		
		FlashAnimationInfo fi = (FlashAnimationInfo) getEditor().getCurrentLevelInfo();
		// findIntegerIndex maps a stored value back to its position in the value table. For
		// example, an initial energy of 250 selects index 4.
		energyMenuEntry.setSelectionIndex(findIntegerIndex(fi.initialEnergy, energyCounts));
		maxEnergyMenuEntry.setSelectionIndex(findIntegerIndex(fi.initialMaxEnergy, energyCounts));
		moneyMenuEntry.setSelectionIndex(findIntegerIndex(fi.initialMoney, moneyCounts));
		
		// Now loop through and determine which items we've already added...
		for (int i=0; i<itemMenuEntries.length; i++)
			itemMenuEntries[i].setSelectionIndex(0);
		
		// Only items whose class appears in flashitemClasses get a checked entry. Any other class
		// in fi.items is left as it is.
		for (ItemInfo ii: fi.items) {
			int index = Utils.findIndex(ii.className, StarpointEditor.flashitemClasses);
			if (index >= 0)
				itemMenuEntries[index].setSelectionIndex(1);
		}
	}
	
	/*
	 * Determine whether this menu should be displayed.
	 */
	public boolean isActive() {
		if (getEditor() != null && getEditor().getCurrentLevelInfo() instanceof FlashAnimationInfo && !getEditor().isShowingHelp())
			return true;
		else
			return false;
	}
	
	/*
	 * Paint a menu-entry.
	 */
	protected void paintMenuEntry(Graphics g, MenuEntry me, String image)
	{
		super.paintMenuEntry(g, me, getImage(me));
		
		if (me != energyMenuEntry && me != maxEnergyMenuEntry && me != moneyMenuEntry) {
			// Any entry that is not energy, max energy or money is an item entry, so its
			// y-position minus STARTINDEX is the flash item index.
			Item it = getEditor().getFlashAnimationItem(me.getYpos()-STARTINDEX);
			if (it != null) {
				PainterThing pt = painterFactory.getPainterForThing(it);
				pt.paint(g, it.createState(AnimationInfo.EMPTY), GameState.EMPTY, getXCenter(me), getYCenter(me)-STARTINDEX, 0);
			}
			
			// Selection index 1 is "Yes" in itemEntries, so the icon shows whether the item is
			// included.
			paintSelectionIcon(g, me, ((SelectionMenuEntry) me).getSelectionIndex() == 1);
		}
	}

	/**
	 * Indicates the y-position that defines mouse hovering over
	 * top area of this menu.
	 */
	@Override 
	public int getMouseAreaYSplit() {
		// With a base height of 300 this gives 300/12*5 - 10 = 115. Integer division happens
		// before the multiply.
		return (getBaseHeight()/12*5 - 10);
	}

	/*
	 * Get the y-center of a given menu-entry.
	 */
	@Override 
	public int getYCenter(MenuEntry me) {
		// Every 20 y-positions begin a new row, 125 pixels lower. Entries 0 to 19 are centred at
		// 26 and 20 to 39 at 151.
		return (26 + (me.getYpos()/20)*(getBaseHeight()/12*5));
	}

	/*
	 * Determine whether probabilities for the given menu-item should be displayed.
	 */
	@Override
	protected boolean drawProbability(SelectionMenuEntry me) { return false; }

	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) 
	{
		if (menuItem == energyMenuEntry) {
			// Initial energy must never exceed max energy. Raising energy above max also raises
			// max and highlights it in orange.
			if (energyMenuEntry.getSelectionIndex() > maxEnergyMenuEntry.getSelectionIndex()) {
				maxEnergyMenuEntry.setSelectionIndex(energyMenuEntry.getSelectionIndex());
				maxEnergyMenuEntry.setColor(Colors.orange);
				mouseArea = maxEnergyMenuEntry.getYpos();
			}
		}
		else if (menuItem == maxEnergyMenuEntry) {
			// Lowering max below the current energy pulls the energy down to match, which keeps
			// energy <= max.
			if (energyMenuEntry.getSelectionIndex() > maxEnergyMenuEntry.getSelectionIndex()) {
				energyMenuEntry.setSelectionIndex(maxEnergyMenuEntry.getSelectionIndex());
				energyMenuEntry.setColor(Colors.orange);
				mouseArea = energyMenuEntry.getYpos();
			}
		}
		else if (menuItem != moneyMenuEntry) {
			/**
			 * Determine whether the item is being selected...
			 */
			selectionIndex = ((MenuEntry) menuItem).getYpos();
			// Index 1 means "Yes", so the item is added or selected; otherwise it is removed from
			// the level.
			selectItem(selectionIndex, ((SelectionMenuEntry) menuItem).getSelectionIndex()==1);
		}
		
		// This runs for every click, including money clicks, so all three numeric fields are
		// written back to the level.
		onSelectedIndexChange();
		getEditor().setUnsavedChanges();
	}

	/*
	 * Add or remove the flash item at the given index.
	 */
	protected void selectItem(int index, boolean select)
	{
		// An index outside flashitemClasses only clears the editor's selected item.
		if (index >= 0 && index < StarpointEditor.flashitemClasses.length) {
			if (select) {
				String itemClass = StarpointEditor.flashitemClasses[index];
				ItemInfo ii = getEditor().getFlashAnimationInfo().getOrCreateFlashAnimationItemInfo(itemClass);
				getEditor().setSelectedFlashAnimationItem(ii);
			}
			else {
				String itemClass = StarpointEditor.flashitemClasses[index];
				getEditor().getFlashAnimationInfo().removeFlashAnimationItemInfo(itemClass);
			}
		}
		else 
			getEditor().setSelectedFlashAnimationItem(null);
	}

	/**
	 * Update the flash-options for this editor-level.
	 */
	protected void onSelectedIndexChange() {
		FlashAnimationInfo fi = (FlashAnimationInfo) getEditor().getCurrentLevelInfo();
		// The casts assume the current level is a FlashAnimationInfo, which isActive requires.
		fi.initialEnergy = energyCounts[energyMenuEntry.getSelectionIndex()];
		fi.initialMaxEnergy = energyCounts[maxEnergyMenuEntry.getSelectionIndex()];
		fi.initialMoney = moneyCounts[moneyMenuEntry.getSelectionIndex()];
	}

	public void levelSetChanged() {
	}

	/*
	 * Mouse input.
	 */
	public boolean mouseClicked(MouseEvent e) {
		return super.mouseClicked(e);
	}

	/*
	 * Mouse input.
	 */
	public boolean mouseMoved(MouseEvent e) 
	{
		return super.mouseMoved(e);
	}
	
	/**
	 * Present in-menu informational text.
	 */
	public void paint(Graphics g, GameState state) {
		if (!isActive())
			return;

		super.paint(g, state);

		drawShaded(g, "Select  initial  energy,", 650, 125, Colors.lightgray, Font.DIALOG_20);
		drawShaded(g, "slots and items, when", 650, 155, Colors.lightgray, Font.DIALOG_20);
		drawShaded(g, "entering  game  here.", 650, 185, Colors.lightgray, Font.DIALOG_20);
		g.drawImageCentered(initDisplay, 1620, 158, 1.2);

		drawMaxEnergyBar(g, state);
		drawEnergyBar(g);
	}
	
	/*
	 * Show text only for the energy and money entries.
	 */
	@Override
	protected String getDisplayText(MenuEntry me) {
		// Only the energy, max energy and money entries, at y-positions 29 and above, show their
		// value text. Item entries show none.
		return (me.getYpos() >= (29)) ? me.getDisplayText() : "";
	}

	private static final int XOFFSET_ENERGY = 1350;
	private static final int YOFFSET_ENERGY = 110;
	private static final int HEIGHT_ENERGY = 32;
	private static final double ENERGY_FACTOR = 1.85;
	protected void drawEnergyBar(Graphics g) 
	{
		// selected initial energy
		int energy = energyCounts[energyMenuEntry.getSelectionIndex()];
		int offset = YOFFSET_ENERGY;
		int h = HEIGHT_ENERGY;

		g.setColor(Colors.red);
		// The red part is at most 11 pixels wide. Its own width is used only when the energy is
		// below 20.
		g.fillRect(XOFFSET_ENERGY, offset, energy < 20 ? (int)(energy/ENERGY_FACTOR) : 11, h);

		// Columns 10 to 19 fade from red to green by 13 colour units per pixel, and stop at the
		// bar's scaled length.
		for (int en=10; en<20 && en < (int)(energy/ENERGY_FACTOR); en++) {
			g.setColor(Colors.getColor(315-en*13, en*13, 0));
			g.fillRect(en+XOFFSET_ENERGY, offset, 1, h);
		}

		// The green part starts at offset 20. For 100 energy it is (int)(100/1.85)-20 = 34 pixels
		// wide.
		if (energy >= 80) {
			g.setColor(Colors.green);
			g.fillRect(XOFFSET_ENERGY+20, offset, (int) (energy/ENERGY_FACTOR)-20, h);
		}		
	}

	private static final int YOFFSET_MAXENERGY = 143;
	protected void drawMaxEnergyBar(Graphics g, GameState state) 
	{
		// selected initial energy and max energy
		int energy = energyCounts[energyMenuEntry.getSelectionIndex()];
		int maxEnergy = energyCounts[maxEnergyMenuEntry.getSelectionIndex()];
		int offset = YOFFSET_MAXENERGY;
		g.setColor(Colors.getColor(0,0,100));
		g.fillRect(XOFFSET_ENERGY, offset, (int) (energy/ENERGY_FACTOR), 5);
		g.setColor(Colors.getColor(0,0,180));
		// The lighter part shows the headroom between energy and max energy, on the same 1.85
		// scale.
		g.fillRect((int) (energy/ENERGY_FACTOR)+XOFFSET_ENERGY, offset, (int) ((maxEnergy-energy)/ENERGY_FACTOR), 5);

		// There is one tick per 20 energy below the max. For max 200 this gives 9 ticks, and every
		// fifth tick is longer and green.
		int c = maxEnergy/20 -1;
		int yAdd;
		for (int j=1; j<=c; j++) {
			if (j%5 == 0) {
				yAdd = 4;
				g.setColor(Colors.lightgreen);
			}
			else {
				yAdd = 1;
				g.setColor(Colors.lightblue);
			}
			g.drawLine((int)(j*20/ENERGY_FACTOR) + XOFFSET_ENERGY, offset + yAdd, (int)(j*20/ENERGY_FACTOR)+XOFFSET_ENERGY, offset+3+yAdd);
		}

		g.setColor(Colors.white);
		g.drawLine(XOFFSET_ENERGY+10, offset+3, XOFFSET_ENERGY+10, offset+5);

		g.setColor(Colors.orange);
		// The explosion energy loss marker is drawn only when a level state exists.
		if (state.getLevelState() != null) {
			int exp = (int) (state.getLevelState().getInfo().getExplosionEnergyLoss()/ENERGY_FACTOR);
			g.drawLine(exp+XOFFSET_ENERGY, offset, exp+XOFFSET_ENERGY, offset+6);
			g.setColor(Colors.red);
			g.drawLine(exp+XOFFSET_ENERGY+1, offset, exp+XOFFSET_ENERGY+1, offset+6);
		}

	}
}
