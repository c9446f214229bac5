/*
 * Paints an item as eight small sprites orbiting its center, shown only for the EMPTY state, in
 * the editor, or while the thing's isActive property is true. Each sprite's image, radius, scale
 * and angle come from its index, the countDown property, the animation index and the repaint
 * counter.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Colors;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

public class PainterItemSecretLevel extends PainterItem {
	
	private static final boolean DEBUG = false;
	
	protected double factor = 1.0;
	protected int color = Colors.red;

	@Override
	public void paint(Graphics g, ThingState t, GameState state, int xCenter, int yCenter, int repaintCounter) {
		if(state == GameState.EMPTY || state.isEditor() || t.getBooleanProperty("isActive")) {
			paintMovingDots(g, t, state, xCenter, yCenter, repaintCounter);
		}		
	}
	
	protected void paintMovingDots(Graphics g, ThingState t, GameState state, int xCenter, int yCenter, int repaintCounter) {
		int counter = t.getIntProperty("countDown");
		String n = "item_secretlevel_";
		int animIndex = (state.getAnimationIndex() +2) % 4;
		// At countDown 2 or 8 the t0/t1 image set is used, switching to t1 when animIndex is 3 or
		// 0.
		if(counter == 2) {
			n = "item_secretlevel_t0_";
			if(animIndex == 3 || animIndex == 0) n = "item_secretlevel_t1_";
		}
		if(counter == 8) {
			n = "item_secretlevel_t0_";
			if(animIndex == 3 || animIndex == 0) n = "item_secretlevel_t1_";
		}
		for(int i = 0; i < 8; i++) {
			int col = i % 3;
			String nc = n + col + ".png";
			int rad = 15 + (i * 3);
			double factor = 0.6 + (i * 0.13);
			// Each animation step adds 11.25°, and repaintCounter fills the gap between steps: at
			// frame rate 25 and repaintCounter 10 it adds 4.5°.
			double angle = Math.toRadians(i * 145 + 45 * counter + 45/4d*animIndex + 45/4d/getOptions().getFrameRate() * repaintCounter);
			// Odd-indexed sprites mirror x, so they circle the other way; y is squashed by 0.4,
			// 0.55 or 0.7 (i % 3) for elliptical orbits.
			int xAdd = (int)(rad * Math.cos(angle)) * (1 - (i % 2 * 2));
			int yAdd = (int)(rad * Math.sin(angle) * (0.4 + (i % 3 * 0.15)));
			
			g.drawImageCentered(nc, xCenter + xAdd, yCenter + yAdd, factor);
		}
	}
	

	
}
