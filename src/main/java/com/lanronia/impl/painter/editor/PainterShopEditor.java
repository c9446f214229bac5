package com.lanronia.impl.painter.editor;

import com.lanronia.game.info.ShopInfo;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.PainterBase;
import com.lanronia.state.GameState;

/**
 *
 * Draw shop background.
 */

public class PainterShopEditor extends PainterBase implements InputController
{
	public int getBaseWidth()
	{
		return 1020;
	}
	
	public int getBaseHeight()
	{
		return 626;
	}
	

	
	/**
	 * Return true if the current level is a shop.
	 * Return false, if the help is displayed.
	 */
	public boolean isActive()
	{
		// Painting needs an editor, a shop level and hidden help; if any one is missing the
		// painter does nothing.
		if ( getEditor() != null && getEditor().getCurrentLevelInfo() instanceof ShopInfo && !getEditor().isShowingHelp() )
			return true;
		else
			return false;
	}

	/**
	 * Draw shop images
	 */
	public void paint(Graphics g, GameState gameState)
	{
		if ( isActive() )
		{
			ShopInfo si = (ShopInfo)getEditor().getCurrentLevelInfo();
			
			// paint background image
			g.drawImageCentered( si.shopImage, 400, 340, 0.5 );
			
			// welcome image
			g.drawImageCentered( si.welcomeImage, 950, 280, 0.8 );
		}
	}
	

	/**
	 * Ignore keyEvents
	 */
	public boolean keyPressed(KeyEvent e)
	{
		// Returning false passes key events on to other controllers.
		return false;
	}

	/**
	 * Deselect the selected shop item
	 */
	public boolean mouseClicked(MouseEvent e)
	{
		// Any click on the shop background clears the selected shop item and consumes the event.
		getEditor().setSelectedShopItem(null);
		return true;
	}

	/**
	 * ignore mouse events
	 */
	public boolean mouseMoved(MouseEvent e)
	{
		return false;
	}

	
}
