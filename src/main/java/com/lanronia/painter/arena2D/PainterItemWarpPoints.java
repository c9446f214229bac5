/*
 * Paints a warp-points item after the base item painting. For a thing that is OK, it writes the
 * energy as white text with a red shade. It adds orbiting sprites at the item when countDown is 8
 * or below 3, and a second ring at the target cell when targetX is not -1. The orbit math matches
 * the secret-level painter, but all eight sprites share one image chosen from the counter
 * property.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

public class PainterItemWarpPoints extends PainterItem {
	
	private static final boolean DEBUG = false;

	@Override
	public void paint(Graphics g, ThingState t, GameState state, int xCenter, int yCenter, int repaintCounter) {
		super.paint(g, t, state, xCenter, yCenter, repaintCounter);
		if(t.isOK()) {
			Font f = Font.getFont(0, 1, 24);
			String s = Utils.formatString(t.getEnergy());
			g.drawShadedString(s, xCenter - 23, yCenter - 1, Colors.white, Colors.red, f, 1);
			if(t.getIntProperty("countDown") == 8 || t.getIntProperty("countDown") < 3) {
				paintMovingDots(g, t, state, xCenter, yCenter, repaintCounter);		
			}
			if(t.getIntProperty("targetX") != -1) {
				// targetX/targetY are grid values, turned into screen coordinates through the
				// painter factory.
				int x = getXCoordinate(t.getIntProperty("targetX"));
				int y = getYCoordinate(t.getIntProperty("targetY"));
				paintMovingDots(g, t, state, x, y, repaintCounter);
			}
		}
	}
	
	
	protected void paintMovingDots(Graphics g, ThingState t, GameState state, int xCenter, int yCenter, int repaintCounter) {
		// The counter property is inverted. Property 7 gives counter 1 and picks the t1 image, 0
		// or 8 pick t0, and other values use the plain image.
		int counter = 8 - t.getIntProperty("counter");
		String n = "item_warppoints.png";
		if(counter == 0 || counter == 8) n = "item_warppoints_t0.png";
		if(counter == 1 || counter == 7) n = "item_warppoints_t1.png";
		
		int animIndex = (state.getAnimationIndex() +2) % 4;
		for(int i = 0; i < 8; i++) {
			int rad = 20 + (i * 3);
			double factor = 0.4 + (i * 0.08);
			double angle = Math.toRadians(i * 145 + 45 * counter + 45/4d*animIndex + 45/4d/getOptions().getFrameRate() * repaintCounter);
			int xAdd = (int)(rad * Math.cos(angle)) * (1 - (i % 2 * 2));
			int yAdd = (int)(rad * Math.sin(angle) * (0.4 + (i % 3 * 0.15)));
			
			g.drawImageCentered(n, xCenter + xAdd, yCenter + yAdd, factor);
		}
	}
	
	

}
