/*
 * Paints the player figure as either an animated directional sprite or its static image, depending
 * on the animatePlayer option. A per-ID map of the last animated image name, cleared per level,
 * keeps a standing figure on its last move frame. Skin overlays are drawn only when animation is
 * off.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Utils;
import com.lanronia.game.Status;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.FigureMove;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

import java.util.HashMap;

public class PainterPlayerFigure extends PainterFigure {
	
	private static final boolean DEBUG = false;
	
	protected HashMap<Integer, String> animatedImages = new HashMap<Integer, String>();
	
	@Override
	protected void initializeForNewLevel() {
		animatedImages.clear();
	}	
	
	@Override
	public void paint(Graphics g, ThingState t, GameState state, int xCenter, int yCenter, int repaintCounter) {
		// The level check runs before super.paint, so any per-level reset happens before this
		// frame's image lookup.
		checkForLevelChange(state);
		super.paint(g, t, state, xCenter, yCenter, repaintCounter);
	}

	protected void paintFigureImage(Graphics g, FigureState f, GameState state, int xc, int yc, double factor) {
		super.paintFigureImage(g, f, state, xc, yc, factor);
		if(f.getStatus() != Status.destroyed && !getOptions().animatePlayer) {
			for(String im : f.getSkinOverlayImages()) {				
				g.drawImageCentered(im + ".png", xc, yc, factor);
			}
		}
	}	
	
	protected String getFigureImage(FigureState f) {
		if(getOptions().animatePlayer) {
			if(f.getFigureMove() != null && f.getFigureMove().hasMoved()) {
				FigureMove fm = f.getFigureMove();
				String s = f.getImageName();
				// The name is built from the image name, the direction from the move's source to
				// its target, and the move's animation index, then ".png".
				s += Utils.getDirection(fm.getSourceX(), fm.getSourceY(), fm.getTargetX(), fm.getTargetY()).toString();
				s += fm.getAnimationIndex() + ".png";
				animatedImages.put(f.getID(), s);
				return s;
			} 
			// With no movement, the figure reuses its last animated frame if one was stored;
			// otherwise it falls back to the static image.
			if(animatedImages.containsKey(f.getID())) {
				return animatedImages.get(f.getID());
			}
		}	
		return f.getImageName() + ".png";
	}
	


	
}
