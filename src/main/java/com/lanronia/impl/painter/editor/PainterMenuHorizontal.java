package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.editor.StarpointEditor;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.PainterMenu;
import com.lanronia.impl.painter.menu.MenuEntry;
import com.lanronia.impl.painter.menu.SelectionMenuEntry;
import com.lanronia.state.GameState;

/**
 * Horizontal PainterMenu laid out in rows of 20 entries.
 */

public abstract class PainterMenuHorizontal extends PainterMenu implements LevelChangeListener
{

	/**
	 * debug output
	 */
	private final static boolean DEBUG = false;

	/**
	 * index of selected menu entry
	 */
	protected int selectionIndex = -1;

	/**
	 * index of focussed menu entry
	 */
	protected int focussedIndex = -1;

	/**
	 * image of a selected menu item
	 */
	private String iconSelected = "icon_selected.png";

	/**
	 * image of a deselected menu item
	 */
	private String iconDeselected = "icon_deselected.png";

	/**
	 * Default Constructor
	 */
	public PainterMenuHorizontal()
	{
		// Horizontal offset for this menu; subclasses inherit it unchanged.
		offset = 242;
	}

	/*
	 *** 2D Painting
	 **/

	public void paint(Graphics g, GameState state)
	{
		// The frame counter goes up even when no entry is visible.
		paintCount++;

		// display menuentries
		for (MenuEntry menuItem : entries.values())
		{
			if (menuItem.isVisible())
			{
				paintMenuEntry(g, menuItem, getImage(menuItem) );
			}

		}
	}

	
	public int getBaseWidth()
	{
		return 1920;
	}

	
	public int getBaseHeight()
	{
		return 300;
	}

	/**
	 * Returns name of item-image displayed next to menu entries.
	 * Can be overriden by subclasses.
	 */
	protected String getImage(MenuEntry me)
	{
		return null;
	}

	/**
	 * Handle click events on menu areas.
	 */
	public boolean mouseClicked(MouseEvent e)
	{
		// The mouse area must be updated before the row tests read it.
		updateFocus(e);
		// A click selects only inside a 50-pixel band of each row: above the upper bound in the
		// first row, or within 50 pixels below the split in the second.
		if ( (e.getY() < getMouseAreaYSplit() && e.getY() < getMouseSelectionUpperYCoordinate())
			|| (e.getY() >= getMouseAreaYSplit() && e.getY() < (getMouseAreaYSplit() + 50)) )
		{
			if ( entries.containsKey(mouseArea) ) 
			{
					// Clicking the entry that is already selected clears the selection (-1); any
					// other entry replaces it.
					if ( getSelectionIndex() == mouseArea )
						selectionIndex = -1;
					else
						selectionIndex = mouseArea;
					
					onSelectedIndexChange();
					// Resetting the area and focus after a selection change keeps a stale index
					// from carrying into the next event, and this click from reaching the entry.
					mouseArea = -1;
					focus(null);
			
			}
		}

		// process menu item events
		handleEvent(e);

		return true;
	}

	protected int getMouseSelectionUpperYCoordinate()
	{
		return 50;
	}
	
	/**
	 * Take the focus and remember the focussed entry when the mouse is over this menu.
	 */
	public boolean mouseMoved(MouseEvent e)
	{
		if ( super.mouseMoved(e) )
		{
			getEditor().setFocussedPainter(this);
			// The focussed index only changes while the superclass reports the mouse over this
			// menu.
			focussedIndex = mouseArea;
			return true;
		}
		return false;
	}
	

	/**
	 * Handle key-press events.
	 * Don't process if we don't have the focus.
	 */
	public boolean keyPressed(KeyEvent e)
	{
		// don't process if we don't have the focus
		if ( getEditor().getFocussedPainter() != this )
			return false;
		else
			return super.keyPressed(e);
	}

	/**
	 * Override to react on SelectedIndex-change events.
	 */
	protected void onSelectedIndexChange()
	{
	}

	
	
	public void onStartGame(GameState state)
	{
		super.onStartGame(state);
		// Properties are applied before the editor listener is registered, so the first display
		// does not wait for a level change.
		applyLevelProperties();
		
		if (controller.getGame() instanceof StarpointEditor)
		{
			((StarpointEditor)controller.getGame()).addLevelChangeListener(this);
		}
	}

	/**
	 * Apply levelproperties/thing-properties to display.
	 */
	protected abstract void applyLevelProperties();
	
	/**
	 * draw entry
	 */
	protected void paintMenuEntry(Graphics g, MenuEntry me, String image)
	{
		String s = getDisplayText(me);       

		// draw image (if defined)
		if ( image != null )
		{
			g.drawImageCentered(image, getXCenter(me)- 3, getYCenter(me) - 10, getImageScaleFactor());

		}
		
		// draw frame if entry is focussed
		if ( me.getYpos() == focussedIndex && getEditor().getFocussedPainter() == this )
			drawImageFrame(g, me, Colors.gray);
		
		
		if ( showSelected(me) )
		{
			drawImageFrame(g, me, Colors.yellow);
		}    		


		// draw text
		draw(g, s, getTextXPosition(me), getYTextCoordinate(me), me.getDisplayColor(focussedIndex == me.getYpos()), getFontSize(me) );
		
		// draw Probability if menuEntry is Selection-Menuentry
		if ( me instanceof SelectionMenuEntry )
		{
			if ( drawProbability((SelectionMenuEntry)me) )
			{
				s = getProbabilityString((SelectionMenuEntry)me);
				draw( g, s, getTextXPosition(me), getYPercentageCoordinate(me), Colors.gray, Font.DIALOG_16 );
			}

		}
	}

	
	

	protected boolean showSelected(MenuEntry me)
	{
		if ( me.getYpos() == getSelectionIndex() )
			return true;
		else
			return false;
	}	
	
	
	protected int getSelectionIndex()
	{
		return selectionIndex;
	}

	/**
	 * Rows with 20 entries.
	 */
	public int getYTextCoordinate(MenuEntry me)
	{
		// Text baselines differ only between the first row (index < 20) and the second.
		return me.getYpos() < 20 ? 6 : 16;
	}

	
	public int getYPercentageCoordinate(MenuEntry me)
	{
		return me.getYpos() < 20 ? 8 : 18;
	}
	
	
	public int getYCenter(MenuEntry me)
	{
		// Entries 0..19 sit in the first row, 20..39 in the second; with base height 300 the row
		// step is 300/12*5 = 125, so entry 25 gets y = 22 + 125 = 147.
		return 22 + me.getYpos()/20 * (getBaseHeight()/12 * 5);
	}
	
	protected int getXCenter(MenuEntry me)
	{
		// Column width is 1920/20 = 96, so entry 25 (column 5) centers at x = 5*96 + 70 = 550.
		return (me.getYpos() % 20) * (getBaseWidth()/20) + 70;
	}

	protected  String getDisplayText(MenuEntry me)
	{
			return me.getDisplayText();
	}
	
	

	protected int getTextXPosition(MenuEntry me)
	{
		// Gives only the column number minus 2, not a pixel coordinate, so it does not scale with
		// column width.
		return (me.getYpos() % 20) -2;
	}
	

	
	protected void paintSelectionIcon(Graphics g, MenuEntry me, boolean selected)
	{
		paintSelectionIcon(g, me, selected, 1.0);
	}
	
	protected void paintSelectionIcon(Graphics g, MenuEntry me, boolean selected, double factor)
	{
		g.drawImageCentered(selected ? iconSelected : iconDeselected ,
				getXCenter(me) - 5, 
				getYCenter(me)+40,
				(selected ? 0.8 : 0.5) * factor);
	
	}
	

	
	protected void drawImageFrame(Graphics g, MenuEntry me, int color)
	{
		int xCenter = getXCenter(me) - 5;
		int yCenter = getYCenter(me) - 12;
		int w = 60;
		int h = 60;
		
		g.setColor(Colors.lightgray);
		// The light-gray rectangle is the shadow; the colored rectangles drawn one pixel over make
		// the frame look thicker.
		g.drawRect(xCenter - w/2 , yCenter - h/2, w, h);

		g.setColor(color);
		g.drawRect(xCenter + 1 - w/2 , yCenter + 1 - h/2, w, h);
		g.drawRect(xCenter + 1 - w/2 , yCenter - h/2, w+1, h+1);
	}
	
	
	protected double getImageScaleFactor()
	{
		return 1.0;
	}

	
	/**
	 * Override to return the probability string drawn below the entry.
	 */
	protected String getProbabilityString(SelectionMenuEntry me)
	{
		return "";
	}
	
	
	/**
	 * Override to draw the probability string.
	 */
	protected boolean drawProbability(SelectionMenuEntry me)
	{
		return false;
	}
	
	
	protected void drawAmount(Graphics g, MenuEntry me, int count)
	{
		int x = getXCenter(me)-35;
		int y = getYCenter(me) - 15;
		
		g.setColor(Colors.darkred);
		g.fillOval(x-6, y-14, 26, 24);
		g.setColor(Colors.red);
		g.fillOval(x-7, y-16, 26, 24);
		
		
		g.setColor(Colors.white);
		Font f = Font.DIALOG_24;
		// Counts of two or more digits get a smaller font and move 5 pixels left to stay within
		// the oval.
		if ( count >= 10 )
		{
			f = Font.DIALOG_20;
			x -= 5;
		}
		// Shadow oval first, red oval second, so the number is drawn on top of both.
		g.drawString(count+"",  x-1, y+5,  f);
		
	}
	
	
	/**
	 * determine menuIndex
	 */
	protected void updateFocus(MouseEvent e)
	{
		// Inverse of getXCenter: x = 550 gives 550/96 = 5; a y below the split adds 20, so the
		// same x in the second row gives area 25.
		mouseArea = e.getX()/(getBaseWidth()/20);
		if ( e.getY() > getMouseAreaYSplit() )
			mouseArea += 20;
		
		MenuEntry me = entries.get(mouseArea);
		// Areas with no entry, and events above the menu, end as -1 so no click or focus lands on
		// a missing entry.
		if ( me == null || e.getY() < 0 )
			mouseArea = -1;

		oldMouseArea = mouseArea;
		// The entry under the mouse takes the focus, so that handleEvent passes a click to it.
		focus(mouseArea == -1 ? null : me);
	}
	
	protected int getMouseAreaYSplit()
	{
		return getBaseHeight()/2;
	}
	

	/**
	 * Apply current level properties to menuEntries.
	 */
	public void levelChanged(LevelInfo li)
	{
		
		applyLevelProperties();
	}
	
}
