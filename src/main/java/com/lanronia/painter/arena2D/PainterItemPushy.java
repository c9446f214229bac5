/*
 * Paints a pushy item normally and, when its destroyedItem flag is set, adds the inherited
 * exploding animation at the same center.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemState;
import com.lanronia.state.ThingState;

public class PainterItemPushy extends PainterItem {
	
	public void paint(Graphics g, ThingState t, GameState state, int xCenter,
			int yCenter, int repaintCounter) {
		super.paint(g, t, state, xCenter, yCenter, repaintCounter);
		
		if(t.getBooleanProperty("destroyedItem")) {
			super.paintExplosionExploding(g, (ItemState) t, xCenter, yCenter, repaintCounter);
		}
	}

}
