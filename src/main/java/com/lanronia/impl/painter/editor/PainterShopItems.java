/*
 * Shows one toggle for each class in StarpointEditor.shopitemClasses, laid out in rows of 20,
 * where choice 0 ("Yes") means the shop offers that item and choice 1 ("   -") means it does not.
 * applyLevelProperties sets the toggles from the current ShopInfo, and menuItemClicked adds or
 * removes the item in the editor. onSelectedIndexChange hands the chosen entry to the editor as
 * its selected shop item, which PainterShopItemProps then edits. Each entry's Ypos equals its
 * class index, and that index links the entry, the class name, the image and the editor's item.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Item;
import com.lanronia.game.info.ShopInfo;
import com.lanronia.game.info.ShopItemInfo;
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

import java.util.HashMap;
import java.util.Hashtable;

public class PainterShopItems extends PainterMenuHorizontal
{
	/**
	 * Indexed like shopitemClasses; menuEntryMap holds the same entries keyed by class name.
	 */
	private SelectionMenuEntry[] itemMenuEntries = new SelectionMenuEntry[StarpointEditor.shopitemClasses.length];
	private HashMap<String, MenuEntry> menuEntryMap = new HashMap<String, MenuEntry>();
	/**
	 * Static, so the images are loaded once and shared by all instances; the keys are class
	 * indices.
	 */
	private static Hashtable<Integer, String> itemImages;
	
	
	protected String[] menuEntries = {
		    "Yes", "   -"
	};
    
    // needed to draw the items
	private PainterFactory painterFactory;
	
	
	public PainterShopItems(PainterFactory painterFactory)
	{
		initializeMenuEntries();
		this.painterFactory = painterFactory;
	}
	
	public void onStartGame( GameState gameState )
	{
		// The superclass call already applies level properties and registers this menu as a level
		// listener; after it, the images load and any earlier selection is dropped.
		super.onStartGame(gameState);
		
		if ( controller.getGame() instanceof StarpointEditor )
		{
			loadItemImages();
			selectionIndex = -1;
		}
	}
	
	public int getBaseHeight()
	{
		return 300;
	}
	
    private void initializeMenuEntries()
    {
    	for (int i=0; i<StarpointEditor.shopitemClasses.length; i++ )
    	{
    		itemMenuEntries[i] = new SelectionMenuEntry(this, "", menuEntries, i, 0, Colors.yellow, FontSize.Small);
    		menuEntryMap.put(StarpointEditor.shopitemClasses[i], itemMenuEntries[i]);
    		addMenuEntry( itemMenuEntries[i] );
    	}
    }


    
	protected String getImage(MenuEntry me)
	{
		return null;
	}
    
	
    /**
     * Selection availible if there is a selected shopItem.
     */
    protected int getSelectionIndex()
	{
		// With no selected shop item, no entry counts as selected, so no yellow frame is drawn.
		if ( getEditor().getSelectedShopItem() == null )
			return -1;
		else
			return super.getSelectionIndex();
		
	}
    
    public int getIndent()
	{
		return 235;
	}
    
    
    protected void applyLevelProperties()
    {
    	if ( !isActive() )
    		return;
    	
    	// The cast relies on isActive having confirmed a ShopInfo level.
    	ShopInfo si = (ShopInfo)getEditor().getCurrentLevelInfo();
    	
    	// clear all items
    	for (int i=0; i<itemMenuEntries.length; i++)
    	{
    		// Every toggle is first reset to "   -", so classes the shop lacks end up unselected.
    		itemMenuEntries[i].setSelectionIndex(1);
    	}
    	
    	// select items that are currently availible
    	for (int j=0; j<si.shopItems.size(); j++)
    	{
    		ShopItemInfo sii = si.shopItems.get(j);
    		int index = Utils.findIndex(sii.itemInfo.className, StarpointEditor.shopitemClasses);
    		// Class names not found in shopitemClasses give -1 and are skipped.
    		if ( index != -1 )
    			itemMenuEntries[index].setSelectionIndex(0);
    	}
    }
    
    

   /**
    * Shop-Painter only active if there is shop-level.
    */
   public boolean isActive()
	{
		if ( getEditor() != null && getEditor().getCurrentLevelInfo() instanceof ShopInfo && !getEditor().isShowingHelp() )
			return true;
		else
			return false;
	}

    /**
     * Get the shop item for the given index or create a new one.
     */
    public ShopItemInfo getOrCreateShopItem(int itemIndex)
    {
    	return getEditor().getOrCreateShopItem(itemIndex);
    }
    
    /**
     * Don't display entry text.
     */
    protected  String getDisplayText(MenuEntry me)
	{
			return "";
	}
    
    
	private void loadItemImages()
	{
		if ( itemImages == null )
		{
			itemImages = new Hashtable<Integer, String>();
			
			for (int k=0; k<StarpointEditor.shopitemClasses.length; k++)
			{
				Item it = getEditor().getItemForClassname( StarpointEditor.shopitemClasses[k] );
				// The image name of the empty animation state, with ".png" appended.
				String s = it.getImageName(AnimationInfo.EMPTY);
				itemImages.put(k, s + ".png");
			}
		}
	}
	
	
    /**
	 * Draw the entry, the shop item and its selection icon.
	 */
	protected void paintMenuEntry(Graphics g, MenuEntry me, String image)
	{        
        super.paintMenuEntry(g, me, image);
        
        
        // Ypos doubles as the index into shopitemClasses; the item is drawn 4 pixels above the
        // entry centre, and the icon below it marks entries set to "Yes".
        Item it = getEditor().getShopItemForClassname( StarpointEditor.shopitemClasses[me.getYpos()] );
        if ( it != null )
        {
	        PainterThing pt = painterFactory.getPainterForThing(it);
			pt.paint(g, it.createState(AnimationInfo.EMPTY), GameState.EMPTY, getXCenter(me), getYCenter(me)-4, 0);
        }
        paintSelectionIcon(g, me, me instanceof SelectionMenuEntry && ((SelectionMenuEntry)me).getSelectionIndex() == 0);
	}

	
	public void paint(Graphics g, GameState gameState)
	{
		if ( isActive() )
			super.paint(g, gameState);
	}

    
    /**
	 * Split between upper and lower row of the mouse area.
	 */
	public int getMouseAreaYSplit()
	{
		// With base height 300 this is 300/12*5 - 10 = 115. For example, updateFocus maps a click
		// at (358, 151) to column 358/96 = 3, plus 20 for the lower row, giving entry 23.
		return (getBaseHeight()/12*5 - 10);
	}
	
	public int getYCenter(MenuEntry me)
	{
		// Rows sit 125 pixels apart (300/12*5), starting at 26; for example, entry 23 is centred
		// at y 151 and at x (23%20)*96+70 = 358.
		return 26 + me.getYpos()/20 * (getBaseHeight()/12 * 5);
	}
	
	
	/**
	 * Do not draw probability.
	 */
	protected boolean drawProbability(SelectionMenuEntry me)
	{
		return false;
	}

   	

	/**
	 * Process MouseClicks on selection-entries.
	 * Add/remove newly selected objects.
	 */
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e)
	{		
		// add new item
		if( ((SelectionMenuEntry)menuItem).getSelectionIndex() == 0 )
		{
			// Choosing "Yes" also makes this entry the selected one, so its properties can be
			// edited at once.
			selectionIndex = ((SelectionMenuEntry)menuItem).getYpos();
			getOrCreateShopItem( ((SelectionMenuEntry)menuItem).getYpos() );
			onSelectedIndexChange();			
		}
		// remove item
		else
		{
			// Choosing "   -" removes the item by class index but leaves selectionIndex unchanged.
			getEditor().removeShopInfoItem( ((SelectionMenuEntry)menuItem).getYpos() );
		}
	}
	

	/**
	 * Get current selectedItemIndex and apply to editor
	 */
	protected void onSelectedIndexChange()
	{
		if ( selectionIndex != -1 )
		{
			// The editor receives whatever getOrCreateShopItem returns for this class index, also
			// when the selection came from a click handled by mouseClicked.
			getEditor().setSelectedShopItem(getEditor().getOrCreateShopItem(selectionIndex));
		}
		else
			getEditor().setSelectedShopItem(null);
	}
	
	
	/*
	 ***** Implementation of interfaces
	 */
	 
   
	/**
     * Not relevant for menu.
     */
    public void levelSetChanged()
    {
    }
    
    
    public boolean mouseClicked(MouseEvent e)
    {
    	// The superclass toggles the selection for clicks in the top 50 pixels of each row band (y
    	// below 50, or from 115 to 164) and passes every click on to handleEvent.
    	return super.mouseClicked(e);
    }


    public boolean mouseMoved(MouseEvent e)
    {
    	return super.mouseMoved(e);
    }

}
