/*
 * Draws the blaster tank's firing overlay at the animated position, then hands those same animated
 * coordinates to PainterFigure.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.graphics.Graphics;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

/**
 * PainterBlasterTank
 *
 */
public class PainterBlasterTank extends PainterFigure 
{
	
	@Override
	public void paintOverlay(Graphics g, ThingState t, GameState state,
			int xCenter, int yCenter, int repaintCounter) 
	{
		int fireIndex = t.getIntProperty("fireCounter");
		
		xCenter = getAnimatedXCoordinate(xCenter, state, (FigureState) t, repaintCounter);
		yCenter = getAnimatedYCoordinate(yCenter, state, (FigureState) t, repaintCounter);
		// fireCounter values 0 and 1 both give image 3, 2 gives 2 and 3 gives 1. Values above 3
		// draw no overlay.
		if (fireIndex <= 3) {
			int imIndx = 4 - fireIndex;
			if (imIndx == 4) {
				imIndx = 3;
			}
			g.drawImageCentered(new StringBuilder()
					.append("blastertank_ovl")
					.append(imIndx)
					.append(".png")
					.toString(), xCenter, yCenter);
		}
		
		super.paintOverlay(g, t, state, xCenter, yCenter, repaintCounter);
	}
	
}
