/*
 * Paints a figure through PainterFigure, then draws each skin overlay image over it at the same
 * center and scale, unless the status is destroyed.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.game.Status;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

public class PainterLeagueFigure extends PainterFigure {

	private static final boolean DEBUG = false;
	
	public void paint(Graphics g, ThingState t, GameState state, int xCenter, int yCenter, int repaintCounter) {
		super.paint(g, t, state, xCenter, yCenter, repaintCounter);
	}
	
	protected void paintFigureImage(Graphics g, FigureState f, GameState state, int xc, int yc, double factor) {
		super.paintFigureImage(g, f, state, xc, yc, factor);
		if(f.getStatus() != Status.destroyed) {
			// Names come without extension; later entries in the list are drawn over earlier ones.
			for(String im : f.getSkinOverlayImages()) {				
				g.drawImageCentered(im + ".png", xc, yc, factor);
			}
		}
	}
	
}
