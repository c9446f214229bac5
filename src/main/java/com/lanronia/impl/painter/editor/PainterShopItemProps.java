/*
 * Shows and edits the properties of the shop item selected in the editor: its name, price, initial
 * and maximum energy, and maximum condition. While the menu is active, paint first copies the
 * selected item's values into the menu entries through applyThingProperties and then draws them,
 * so each frame shows the item's stored values. A click on an entry runs menuItemClicked, which
 * raises maximum energy to at least initial energy and then writes all four values back through
 * setThingProperties. Level changes arrive through levelChanged once onStartGame has registered
 * this menu with a StarpointEditor game.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.game.Item;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.game.info.ShopInfo;
import com.lanronia.game.info.ShopItemInfo;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.editor.StarpointEditor;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.menu.LabelMenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.SelectionMenuEntry;
import com.lanronia.state.GameState;

public class PainterShopItemProps extends PainterEditorProps implements LevelChangeListener
{
    private final static boolean DEBUG = false;
    
	/**
	 * Positions handed to each entry as its Ypos; menuItemClicked reads MAXENERGY back through
	 * getYpos to move the mouse area to that entry.
	 */
	private final static int TITLE				= 2;
    private final static int NAME 				= 4;
    private final static int PRICE 				= 6;
    private final static int INITIALENERGY		= 7;
    private final static int MAXENERGY			= 8;
    private final static int MAXCONDITION		= 10;
    
	/**
	 * Labels shown by the three number entries, paired by position with numbers. Both hold the
	 * same 56 values in ascending order, so a selection index converts straight into a value.
	 */
	private String[] numberEntries = { // for initial/maxEnergy and maxCondition
			"10", "20", "40", "50", "60", "75", "80",
			"100", "120", "125", "150", "160", "180",
			"200", "225", "250", "300", "350", "400", "500", "600", "750", "800",
			"900", "1000", "1200", "1400",
			"1500", "1600", "1750", "1800", "2000", "2500",
			"3000", "4000", "5000", "7500",
			"8000", "10000", "20000", "25000", "30000", "40000", "50000", "75000",
			"80000", "100000", "200000", "250000", "300000",
			"400000", "500000", "1000000", "2000000", "2500000",
			"5000000"
		};

	private int[] numbers = {
		10, 20, 40, 50, 60, 75, 80,
		100, 120, 125, 150, 160, 180,
		200, 225, 250, 300, 350, 400, 500, 600, 750, 800,
		900, 1000, 1200, 1400,
		1500, 1600, 1750, 1800, 2000, 2500,
		3000, 4000, 5000, 7500,
		8000, 10000, 20000, 25000, 30000, 40000, 50000, 75000,
		80000, 100000, 200000, 250000, 300000,
		400000, 500000, 1000000, 2000000, 2500000,
		5000000
	};

	/**
	 * Price labels, paired by position with priceCounts, which holds the same 34 ascending values;
	 * setThingProperties reads priceCounts at the price entry's selection index.
	 */
	private String[] priceEntries = { // for item-price
				"50", "100", "150", "200", "250", "300", "350", "400", "500",
				"600", "750", "800", "1000", "1200", "1250", "1400", "1500",
				"1600", "1800", "2000", "2500", "3000", "4000", "5000", "6000",
				"7500", "8000", "10000", "12000", "15000", "20000", "25000",
				"40000", "50000"
			};
	
	private int[] priceCounts = {
		50, 100, 150, 200, 250, 300, 350, 400, 500,
		600, 750, 800, 1000, 1200, 1250, 1400, 1500,
		1600, 1800, 2000, 2500, 3000, 4000, 5000, 6000,
		7500, 8000, 10000, 12000, 15000, 20000, 25000,
		40000, 50000
	};

    
    private LabelMenuEntry nameMenuEntry = new LabelMenuEntry(this, "Nothing selected", NAME, 0, Colors.yellow, FontSize.Small);
    private SelectionMenuEntry priceMenuEntry = new SelectionMenuEntry(this, "Price: ", priceEntries,  PRICE, 0, Colors.yellow, FontSize.Small);
    private SelectionMenuEntry initialEnergyMenuEntry = new SelectionMenuEntry(this, "Initial energy: ", numberEntries, INITIALENERGY, 0, Colors.yellow, FontSize.Small);
    private SelectionMenuEntry maxEnergyMenuEntry = new SelectionMenuEntry(this, "Maximum energy: ", numberEntries,  MAXENERGY, 0, Colors.yellow, FontSize.Small);
    private SelectionMenuEntry maxCondMenuEntry = new SelectionMenuEntry(this, "Max. condition: ", numberEntries,  MAXCONDITION, 0, Colors.yellow, FontSize.Small);
    private LabelMenuEntry titleMenuEntry = new LabelMenuEntry(this, "Shop item properties", TITLE, 0, Colors.brighter(Colors.yellow), FontSize.Medium);
    
	
	public PainterShopItemProps()
	{
		initializeMenuEntries();
		hideBackground = true;

	}
	
	
	/**
	 * Show only if thing-properties would be shown in a shop level.
	 */
	public boolean isActive()
	{
		// All four conditions must hold; if the editor is null, short-circuit evaluation skips the
		// later calls.
		if ( getEditor() != null && getEditor().isShowingThingProps() && getEditor().getCurrentLevelInfo() instanceof ShopInfo && !getEditor().isShowingHelp() )
			return true;
		else
			return false;
	}

	/**
	 * Create {@link MenuEntry} list.
	 */
    private void initializeMenuEntries()
    {
        
        addMenuEntry( titleMenuEntry );
        addMenuEntry( nameMenuEntry );
        addMenuEntry( priceMenuEntry );
        addMenuEntry( initialEnergyMenuEntry );
        addMenuEntry( maxEnergyMenuEntry );
        addMenuEntry( maxCondMenuEntry );
        
    }
    

    /**
     * Displays currently selected shop item properties.
     */
    private void applyThingProperties()
    {
		// With no selected item only the name label changes, and the selection entries keep their
		// last indices.
		ShopItemInfo t = getEditor().getSelectedShopItem();

		if ( t != null )
    	{
			int en = t.itemInfo.initialEnergy;
			int maxEn = t.itemInfo.initialMaxEnergy;
			
			Item i = getEditor().getShopItemForClassname(t.itemInfo.className);		// display thing-name
			// The name comes from the Item that the editor resolves from the class name, not from
			// the ShopItemInfo itself.
			nameMenuEntry.setDisplayText( i.getName() );
			
			// findIntegerIndex turns each stored value into a position in the paired array; for
			// example, price 1000 sits at index 12 of priceCounts, so the entry shows "1000".
			priceMenuEntry.setSelectionIndex( findIntegerIndex(t.price, priceCounts) );
			
			initialEnergyMenuEntry.setSelectionIndex( findIntegerIndex(en, numbers) );
			maxEnergyMenuEntry.setSelectionIndex( findIntegerIndex(maxEn, numbers) );
			// The item's minimum condition is both shown and written back through the "Max.
			// condition" entry.
			maxCondMenuEntry.setSelectionIndex( findIntegerIndex(t.itemMinCondition, numbers) );

			
			// Because paint calls this method every frame, this runs on each paint while an item
			// is selected.
			getEditor().setUnsavedChanges();
			
		}
    	else
    	{
    		nameMenuEntry.setDisplayText( "Nothing selected" );
    	}
    }
    

    
    
    public void onStartGame( GameState gameState )
    {
    	super.onStartGame( gameState );
    	if ( controller.getGame() instanceof StarpointEditor )
    	{
    		((StarpointEditor)controller.getGame()).addLevelChangeListener(this);
    	}
    }
    
    
    /*
     ***** Painting
     */
   
    public void paint( Graphics g, GameState gameState )
    {
    	if (isActive())
    	{
    		// Refreshing before drawing makes the entries follow the editor's current selection
    		// when another item is picked.
    		applyThingProperties();
    		super.paint(g, gameState);
    	}
    }
    
    
    
    /**
	 * Apply the selected menu values to the selected shop item.
	 */
	private void setThingProperties()
	{
		System.out.println("setShopItemInfoProperties...");
		
		if ( getEditor().getSelectedShopItem() != null )
		{
			// The argument order is price, initial energy, maximum energy, minimum condition; each
			// value is read by selection index from its paired value array.
			getEditor().setSelectedShopItemProperties(
				priceCounts[priceMenuEntry.getSelectionIndex()],
				numbers[initialEnergyMenuEntry.getSelectionIndex()],
				numbers[maxEnergyMenuEntry.getSelectionIndex()],
				numbers[maxCondMenuEntry.getSelectionIndex()]
			);
			
			getEditor().setUnsavedChanges();
		}
	}
	
	
	 protected void updateFocus(MouseEvent e)
	  {
	    	super.updateFocus(e);
	  }
	 
    /**
	 * Keep maximum energy at least at initial energy and apply the values.
	 */
	protected void menuItemClicked( MenuItem menuItem, MouseEvent event )
	{
		// Comparing indices is the same as comparing values because numbers is ascending. For
		// example, initial 500 (index 19) with maximum 400 (index 18) raises the maximum to index
		// 19, colours it orange and moves mouseArea to that entry.
		if ( initialEnergyMenuEntry.getSelectionIndex() > maxEnergyMenuEntry.getSelectionIndex() )
		{
			maxEnergyMenuEntry.setSelectionIndex(initialEnergyMenuEntry.getSelectionIndex());
			maxEnergyMenuEntry.setColor(Colors.orange);
			mouseArea = maxEnergyMenuEntry.getYpos();
		}
		else
			maxEnergyMenuEntry.setColor(Colors.yellow);
		
		// This runs on every click, including after the adjustment above, so the corrected maximum
		// is the value stored.
		setThingProperties();
	}
  	
   
    public boolean handleEvent( MouseEvent event )
    {
    	return super.handleEvent(event);
    }
    
    
    /*
     ***** Implementation of interfaces
     */
    
    /**
     * Apply new levelvalues
     */
    public void levelChanged( LevelInfo li )
    {
    	// A level change only refreshes the shown values from the editor's current selection.
    	applyThingProperties();
    }
    
    
    /**
     * Called if set of levels change. ignore.
     */
    public void levelSetChanged()
    {
    	
    }
 
}
