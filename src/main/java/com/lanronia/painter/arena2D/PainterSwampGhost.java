/*
 * Paints a ghost whose overlay and size follow its fire cycle. Overlay frames 0 to 3 show during
 * the last four counts before fireFrequency, and frames 1 then 0 show while fireCounter is 0 or 1.
 * The scale grows quadratically from 0.7 toward 1.1 as fireCounter nears fireFrequency.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.graphics.Graphics;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

public class PainterSwampGhost extends PainterFigure {

	private static final boolean DEBUG = false;
	
	@Override
	public void paintOverlay(Graphics g, ThingState t, GameState state, int xCenter, int yCenter, int repaintCounter) {
		// paint firing animation overlay
		if(t.getIntProperty("fireCounter") >= t.getIntProperty("fireFrequency")-4) {
			int imgKey = getImageKey(t);
			g.drawImageCentered("swampghost_overlay" + imgKey + ".png", xCenter, yCenter);
		}
		if(t.getIntProperty("fireCounter") < 2) {
			// fireCounter 0 shows frame 1 and fireCounter 1 shows frame 0.
			int imgKey = 1 - t.getIntProperty("fireCounter");			
			g.drawImageCentered("swampghost_overlay" + imgKey + ".png", xCenter, yCenter);
		}
		super.paintOverlay(g, t, state, xCenter, yCenter, repaintCounter);
	}
	
	private int getImageKey(ThingState t) {
		// With fireFrequency 10 and fireCounter 8 the index is 2; the result is clamped to 0..3.
		int index = t.getIntProperty("fireCounter") - (t.getIntProperty("fireFrequency") - 4);
		if(index < 0) index = 0;
		if(index > 3) index = 3;
		return index;
	}


	
	@Override
	protected double getImageScalingFactor(FigureState f, GameState state) {
		int fireCounter = f.getIntProperty("fireCounter");
		int fireFrequency = f.getIntProperty("fireFrequency");
		// With fireCounter 5 and fireFrequency 10 the scale is 0.7 + 25 × 0.004 = 0.8.
		return 0.7 + (fireCounter * fireCounter) * (0.4 / (fireFrequency * fireFrequency));
	}	

	
}
