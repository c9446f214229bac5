/*
 * Paints the shop animation on a 1320 by 811 base area scaled to 90%, only while the game is in
 * Shop mode, the shop has an animation and it is selling or shopping.
 */
package com.lanronia.impl.painter;

import com.lanronia.game.GameMode;
import com.lanronia.game.ShopMode;

public class PainterShopAnimation extends PainterAnimation {

	@Override
	public int getBaseWidth() {
		
		return 1320;
	}

	@Override
	public int getBaseHeight() {

		return 811;
	}

	@Override
	protected double modifyScaleFactor(double scaleFactor) {

		return scaleFactor * .9;
	}

	@Override
	public boolean isActive() {

		if ((state != null &&
			  state.getMode() == GameMode.Shop &&
			  state.getShopState().getShopInfo().shopAnimation != null &&
			  (state.getShopState().getMode() == ShopMode.Sell ||
			   state.getShopState().getMode() == ShopMode.Shop))) {
		
			return true;
		}
		
		return false;
	}
	
	@Override
	protected int getRepaintFactor() {

		return 1;
	}
	
}
