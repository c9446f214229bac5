/*
 * Shows the level editor's item palette as a row of category tabs. Tab 0 lists the current level's
 * random items, and each later tab lists one group of StarpointEditor.itemClasses. Each entry's
 * selection index picks a probability from the inherited numbers table. Clicking an entry writes
 * that probability back into the level's randomItems, then reinitializes the editor and returns to
 * the same tab. applyLevelProperties does the reverse, loading the entry selections from the
 * level. Entries are also drawn with the item's preview, how many times the level places that
 * item, and selection frames.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Item;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.editor.EditorClickMode;
import com.lanronia.impl.editor.StarpointEditor;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.PainterFactory;
import com.lanronia.impl.painter.menu.MenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.SelectionMenuEntry;
import com.lanronia.painter.arena2D.PainterThing;
import com.lanronia.state.GameState;

import java.util.HashMap;
import java.util.Hashtable;

public class PainterLevelItems extends PainterMenuHorizontal{

	/**
	 * Width in pixels of one category tab, used both to draw the tab labels and to map a mouse x
	 * position to a tab index.
	 */
	protected final static int CATEGORY_WIDTH = 200;
	
	
	public String[] itemCategories = {" <Level items>", "Bonus", "Energy", "Weapons", "Weapons 2", "Protection", "Misc", "Misc 2", "Additional"};
	
	/**
	 * Class names of the level's random items, in the same order as the tab-0 entries; rebuilt by
	 * resetLevelEntries.
	 */
	private String[] levelEntryClasses;
	
	
	/**
	 * Row 0 holds the level's own random items and row i+1 holds the entries for
	 * StarpointEditor.itemClasses[i]; row 0 stays null until resetLevelEntries runs.
	 */
	private SelectionMenuEntry[][] itemMenuEntries = new SelectionMenuEntry[StarpointEditor.itemClasses.length+1][];
	
	
	private HashMap<String, MenuEntry> menuEntryMap = new HashMap<String, MenuEntry>();
	
	
	/**
	 * Sum of the probabilities of all random items in the level, the divisor for the percentage
	 * labels.
	 */
	private int sum = 0;
	
	
	private int selectedCategory = 0;
	/**
	 * Tab under the mouse for hover highlighting, or -1 when the mouse is not over a tab.
	 */
	private int focussedCategory = -1;
	
	private static Hashtable<Integer, String> itemImages;
	
	
	private static boolean DEBUG = false;
	/**
	 * Either 0 or -1, added to the tab count so that the last tab is hidden when the last
	 * item-class group is empty.
	 */
	private int additionals = 0;

	private PainterFactory painterFactory;
	
	public PainterLevelItems(StarpointController controller, PainterFactory painterFactory){
		this.controller = controller;
		this.painterFactory = painterFactory;
	}
	
	@Override
	public void onStartGame(GameState gameState){
		// Fills the per-category entry arrays before the base start runs; in the editor it then
		// opens the first item-class tab with nothing selected.
		initializeMenuEntries();
		super.onStartGame(gameState);

		if (controller.getGame() instanceof StarpointEditor){
			loadItemImages();
			selectCategory(1);
			selectionIndex = -1;
		}

	}
	
	private void selectCategory(int category){
		// Switching tabs drops the editor's editing item, so a selection from the previous tab
		// does not stay active. The visible entries are then replaced by this category's array,
		// which must already exist.
		selectedCategory = category;
		if (getEditor() != null){
			getEditor().setEditingItem(null);
		}
		entries.clear();
		for (int j=0; j<itemMenuEntries[category].length; j++){
				addMenuEntry(itemMenuEntries[category][j]);
			
		}
	}
	
	private void initializeMenuEntries(){

		for (int i=0;i<StarpointEditor.itemClasses.length;i++){
			
			// Only the last group can set the hiding flag; an empty group earlier in the list
			// still gets its own empty tab.
			if (i==StarpointEditor.itemClasses.length-1 && StarpointEditor.itemClasses[i].length == 0){
				additionals = -1;
			}
			itemMenuEntries[i+1] = new SelectionMenuEntry[StarpointEditor.itemClasses[i].length];
			for (int j=0; j<StarpointEditor.itemClasses[i].length; j++){
				// The entry's y position is its index j in the group, which later methods use to
				// find the matching item class and item.
				itemMenuEntries[i+1][j] = new SelectionMenuEntry(this, "", numberEntries, j, 0, Colors.yellow, FontSize.Medium); 
				// If a class name appears in more than one group, the map keeps the entry from the
				// later group.
				menuEntryMap.put(StarpointEditor.itemClasses[i][j], itemMenuEntries[i+1][j]);
			}
		}

	}
	
	@Override
	protected String getDisplayText(MenuEntry me){
		// An entry at selection index 0 shows no text.
		return  ((SelectionMenuEntry)me).getSelectionIndex() == 0 ? "" : me.getDisplayText();
	}
	
	@Override
	public Font getFontSize(MenuEntry me){
		return Font.DIALOG_28;
	}
	
	@Override
	protected String getImage(MenuEntry me){
		return null;
	}
	
	protected int getImageKey(int category, int ypos){
		// Example: category 2, entry 5 gives key 205. This assumes fewer than 100 entries per
		// category.
		return category*100 + ypos;
	}
	
	@Override
	protected void applyLevelProperties(){
		// Clears every item-class entry to index 0 before reloading, so classes no longer in the
		// level's random items show as unselected.
		for (int i=1; i<itemMenuEntries.length; i++){
			for (int j=0; j<itemMenuEntries[i].length; j++){
				itemMenuEntries[i][j].setSelectionIndex(0);
			}
		}
		
		for (int j=0; j<getEditor().getLevelInfo().randomItems.size(); j++){
		
			for (int i=0;i<StarpointEditor.itemClasses.length;i++){
				
				// A class is matched in the first group that contains it; break stops further
				// groups from also taking the probability.
				int index = Utils.findIndex(getEditor().getLevelInfo().randomItems.get(j).className, StarpointEditor.itemClasses[i]);
				
				if (index != -1){
					itemMenuEntries[i+1][index].setSelectionIndex(findIntegerIndex(getEditor().getLevelInfo().randomItems.get(j).probability, numbers));
					break;
				}
			}
		}
			


		resetLevelEntries(getEditor().getLevelInfo());

		// After a level is loaded, the palette opens on the level-items tab with no entry
		// selected.
		selectCategory(0);
		selectionIndex = -1;
		
	}


	private void resetLevelEntries(LevelInfo levelInfo) {
		itemMenuEntries[0] = new SelectionMenuEntry[levelInfo.randomItems.size()];
		levelEntryClasses = new String[levelInfo.randomItems.size()];
		int index = 0;
		sum = 0;
		for (ItemInfo ii : levelInfo.randomItems){
			SelectionMenuEntry me = new SelectionMenuEntry(this, "", numberEntries, index, 0, Colors.yellow, FontSize.Medium);
			me.setSelectionIndex(findIntegerIndex(ii.probability, numbers));
			itemMenuEntries[0][index] = me;
			levelEntryClasses[index] = ii.className;
			// The sum adds the raw probabilities, not their positions in the numbers table.
			sum += ii.probability;
			index++;
		}
		// Reselecting the level tab refreshes the visible entries with the new array; other tabs
		// do not need this.
		if (selectedCategory == 0){
			selectCategory(0);
		}
	}
	
	@Override
	protected String getProbabilityString(SelectionMenuEntry me){
		int prob = numbers[me.getSelectionIndex()];
		// Integer percentage of this entry's probability against the level total. Example:
		// probability 5 with sum 20 gives "25%". A level with no probability total shows "-" and
		// avoids dividing by zero.
		return sum > 0 ? prob*100/sum +"%" : "-";
	}
	
	/**
	 * Caches the image file name (with ".png" appended) of every item, keyed by category*100 + index.
	 */
	private void loadItemImages(){
		// The cache is static, so only the first instance to start in the editor fills it; it is
		// keyed by group index times 100 plus entry index.
		if (itemImages == null){
			itemImages = new Hashtable<Integer, String>();
			for (int k=0;k<StarpointEditor.itemClasses.length;k++){
				for (int j=0;j<StarpointEditor.itemClasses[k].length; j++){
					Item it = getEditor().getItemList()[k][j];
					String s = it.getImageName(AnimationInfo.EMPTY);
					itemImages.put(j + k*100, s+".png");		
				}
			}					

		}
		if (DEBUG) System.out.println("--");
	}
	
	

	
	@Override
	public int getIndent(){
		return 250;
	}
	
	
	@Override
	protected void paintMenuEntry(Graphics g, MenuEntry me, String image){
		
		Item it;
		String itemClass;
			
		// Item-class tabs find the item by group and position; the level tab looks it up by the
		// random item's class name and may get null.
		if (selectedCategory > 0){
			it = getEditor().getItemList()[selectedCategory-1][me.getYpos()];
			itemClass = StarpointEditor.itemClasses[selectedCategory-1][me.getYpos()];
		} else {
			itemClass = getEditor().getLevelInfo().randomItems.get(me.getYpos()).className;
			it = getEditor().getItemForClassname(itemClass);
		}

		// 3D items are left out completely when the graphics context cannot draw them.
		if (!controller.getContext().isSupporting3D() && it != null && it.is3DItem()){
			return;
		}

			
		super.paintMenuEntry(g, me, null);

		if (it != null){
			PainterThing pt = painterFactory.getPainterForThing(it);
			// Draws the item in its empty animation state, 12 pixels above the entry centre.
			pt.paint(g, it.createState(AnimationInfo.EMPTY), GameState.EMPTY, getXCenter(me), getYCenter(me)-12, 0);
			// A gray frame marks the hovered entry, but only while this painter has the editor's
			// focus; a yellow frame marks the selected entry.
			if (me.getYpos() == focussedIndex && getEditor().getFocussedPainter() == this){
				drawImageFrame(g, me, Colors.gray);
			}
			if (me.getYpos() == selectionIndex){
				drawImageFrame(g, me, Colors.yellow);
			}
		}
		
		
		// Counts placed items in the level, not random ones, so the badge shows how often the item
		// is already placed.
		int count = getItemAppearance(itemClass);
		if (count > 0){
			drawAmount(g, me, count);
		}

		if ((((SelectionMenuEntry)me).getSelectionIndex() == 0)){
			paintSelectionIcon(g, me, false);
		}

		
	}

	@Override
	public int getYTextCoordinate(MenuEntry me){
		// Entries with y position below 20 form the first row and get a smaller text offset than
		// the second row.
		return (me.getYpos() < 20) ? 5 : 15;
	}

	
	@Override
	public int getYPercentageCoordinate(MenuEntry me){
		return (me.getYpos() < 20) ? 7 : 17;
	}
	
	@Override
	public int getYCenter(MenuEntry me){
		// Entries are laid out in rows of 20. Each row after the first moves down by five twelfths
		// of the base height, rounded down by integer division. Example: y position 25 is in row
		// 1.
		return 20 + (me.getYpos()/20)*((getBaseHeight()/12)*5);
	}
		
	private int getItemAppearance(String itemClass){
		int ret = 0;
		for (ItemInfo ii : getEditor().getLevelInfo().items){
			if (ii.className.equals(itemClass)){
				ret++;
			}
		}
		return ret;
	}

	@Override
	protected boolean drawProbability(SelectionMenuEntry me){
		if (me.getSelectionIndex() != 0){
			return true;
		} else {
			return false;
		}	
	}
	
	@Override
	protected boolean showSelected(MenuEntry me){
		// The selection frame is shown only while the editor actually holds an editing item.
		if (super.showSelected(me) && getEditor().getEditingItem() != null){
			return true;
		} else {
			return false;
		}		
	}
	
	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e){
		
		if (selectedCategory == 0){
			// On the level tab the entry position indexes randomItems directly.
			getEditor().getLevelInfo().randomItems.get(((SelectionMenuEntry)menuItem).getYpos()).probability =	numbers[((SelectionMenuEntry)menuItem).getSelectionIndex()];		
		} else {
			ItemInfo ii = getEditor().findRandomItemInfo(StarpointEditor.itemClasses[selectedCategory-1][((SelectionMenuEntry)menuItem).getYpos()]);			
			if (ii != null){
				ii.probability = numbers[((SelectionMenuEntry)menuItem).getSelectionIndex()];
			} else {
				// A class that is not yet a random item of the level is added with the chosen
				// probability.
				ii = new ItemInfo(StarpointEditor.itemClasses[selectedCategory-1][((SelectionMenuEntry)menuItem).getYpos()], numbers[((SelectionMenuEntry)menuItem).getSelectionIndex()], 100, 200);
				getEditor().getLevelInfo().randomItems.add(ii);
			}
		}
				
		// The current tab is kept and selected again after the editor reinitializes, so the user
		// stays on the same tab.
		int selectedTab = selectedCategory;
		
		getEditor().reinitialize();

		selectCategory(selectedTab);
		
		getEditor().setUnsavedChanges();

	}
	
	@Override
	protected void onSelectedIndexChange(){
		getEditor().setEditingItem( getEditingItem());	
		getEditor().setClickMode(EditorClickMode.Edit);
	}

	
	public String getEditingItem(){
		// Gives the class name behind the selected entry, using the item-class table or the
		// level's random items depending on the tab; gives null with no selection.
		if (selectionIndex != -1){
			if (selectedCategory > 0){
				return StarpointEditor.itemClasses[selectedCategory-1][selectionIndex];
			} else {
				return getEditor().getLevelInfo().randomItems.get(selectionIndex).className;
			}
		} else {
			return null;
		}
	}
	
	@Override
	public void levelSetChanged(){
		
	}
	
	
	@Override
	public boolean mouseClicked(MouseEvent e){
		// Clicks below y 203 fall in the tab strip, and each tab is 200 pixels wide. Example: x
		// 450 picks tab 2. The click is consumed even when it hits no valid tab.
		if (e.getY() > 203){
			int xIndex = e.getX() / CATEGORY_WIDTH;
			if (xIndex >= 0 && xIndex < itemCategories.length + additionals && xIndex != selectedCategory){
				selectCategory(xIndex);
			}
			
			return true;
			
		} else {
			return super.mouseClicked(e);
		}
		
	}
	
	@Override
	public boolean mouseMoved(MouseEvent e){
		if (e.getY() > 203){
			int xIndex = e.getX() / CATEGORY_WIDTH;
			if (xIndex >= 0 && xIndex < itemCategories.length + additionals){
				focussedCategory = xIndex;
			} else {
				focussedCategory = -1;
			}
			return true;
		} else {
			focussedCategory = -1;
			return super.mouseMoved(e);
		}
		
	}
	
	
	@Override
	public void paint(Graphics g, GameState gameState){
		super.paint(g, gameState);
		
		for (int i=0; i<itemCategories.length + additionals; i++){
			// The selected tab is yellow, the hovered tab a darker yellow and the others gray.
			g.setColor(i==selectedCategory ? Colors.yellow : i == focussedCategory ? Colors.darker(Colors.yellow) : Colors.gray  );
			g.drawString(itemCategories[i], i*CATEGORY_WIDTH, 225, Font.DIALOG_24);
		}
	}

}
