/*
 * Draws a mine through the normal item painting. While its "state" property is BombState.active,
 * it adds an overlay whose frame follows the animation index, scaled by factor.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Colors;
import com.lanronia.game.item.BombState;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

public class PainterItemBigMine extends PainterItem
{
	protected double factor = 1.0;
	protected int color = Colors.red;
	
    @Override
	public void paint(Graphics g, ThingState t, GameState state, final int xCenter,
			final int yCenter, int repaintCounter) {
		super.paint(g, t, state, xCenter, yCenter, repaintCounter);
		if(t.getProperty("state") == BombState.active) {
			g.drawImageCentered("mine_ovl_"+state.getAnimationIndex()+".png", xCenter, yCenter, factor);
		}
	}

}
