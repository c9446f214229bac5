/*
 * Draws a bomb item by doing the normal item painting first. Unless the bomb is exploding or
 * destroyed, it then adds a half-scale overlay whose image is picked by the current animation
 * index.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.game.Status;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

public class PainterItemBomb extends PainterItem {

	public void paint(Graphics g, ThingState t, GameState state,
			int xCenter, int yCenter, int repaintCounter) {

		super.paint(g, t, state, xCenter,yCenter,repaintCounter);

		if (t.getStatus() != Status.exploding && t.getStatus() != Status.destroyed) {
			g.drawImageCentered("mine_ovl_"+state.getAnimationIndex()+".png",
					xCenter, yCenter, 0.5);
		}
	}

}
