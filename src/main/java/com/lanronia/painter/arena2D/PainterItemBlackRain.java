/*
 * Draws a type-1 explosion under the item while it is neither exploding nor destroyed. The
 * explosion frame counter cycles from 2 through 12, one step per paint call.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.game.Status;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.painter.Explosions;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

public class PainterItemBlackRain extends PainterItem
{
	int counter = 2;
	

	public void paint(Graphics g, ThingState t, GameState state, final int xCenter,
		final int yCenter, int repaintCounter)
	{
		if(t.getStatus() != Status.exploding && t.getStatus() != Status.destroyed)
		{
			Explosions.paintExplosion(g, xCenter, yCenter, 0.8, counter, 1);
		}
		super.paint(g, t, state, xCenter, yCenter, repaintCounter);
		// The counter advances on every call and is shared by all items this painter draws.
		counter ++;
		if(counter>12) counter = 2;
	}

}
