package com.lanronia.impl.painter.editor;

import com.lanronia.game.info.ShopInfo;

/**
 * Tabbed menu for shop levels.
 */
public class PainterShopInfoMenu extends PainterTabbedMenu
{

	/**
	 * Show only if the current level is a shop and the help is not displayed.
	 */
	public boolean isActive()
	{
		// Same rule as the shop background painter, so the tab menu shows exactly when that
		// painter does.
		if ( getEditor() != null && getEditor().getCurrentLevelInfo() instanceof ShopInfo && !getEditor().isShowingHelp() )
			return true;
		else
			return false;
	}
}
