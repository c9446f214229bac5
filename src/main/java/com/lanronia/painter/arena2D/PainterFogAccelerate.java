/*
 * Adds a directional accelerator effect on top of the fog overlay. When "drawFx" is set, the image
 * for "direction" is drawn at 1.2 scale. It is offset along that direction by the animation index
 * and "drawFxCounter".
 */
package com.lanronia.painter.arena2D;

import com.lanronia.game.Direction;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

/**
 * PainterFogAccelerate
 *
 */
public class PainterFogAccelerate extends PainterFog 
{
	@Override
	public void paintOverlay(Graphics g, ThingState t, GameState state,
			int xCenter, int yCenter, int repaintCounter) 
	{	
		// The base fog overlay is drawn first, so the effect lies above it.
		super.paintOverlay(g, t, state, xCenter, yCenter, repaintCounter);
		if (t.getBooleanProperty("drawFx")) {
			Direction direction = (Direction) t.getProperty("direction");
			int fxCounter = t.getIntProperty("drawFxCounter");
			String im = getOverlayImageName(direction);
			if (im != null) {
				xCenter += modifyX(direction, state.getAnimationIndex(), fxCounter);
				yCenter += modifyY(direction, state.getAnimationIndex(), fxCounter);
				g.drawImageCentered( 
					"item_accelerator_ovl_" + im + ".png", 
					xCenter, 
					yCenter,
					1.2);
			}
		}
	}
	
	/**
	 * Left with animation index 0 and fxCounter 0 gives -80 - 10 = -90, and fxCounter 1 gives -50.
	 * Each counter step pulls the image 40 units back toward the centre. Right mirrors these
	 * values, and up or down gives 0.
	 */
	private int modifyX(Direction direction, int animationIndex, int fxCounter) {
		if (direction == Direction.Left || direction == Direction.Right) {
			if (direction == Direction.Left) {
				return -80 - ((animationIndex + 1) % 4) * 10 + (fxCounter * 40);
			} else {
				return +80 + ((animationIndex + 1) % 4) * 10 - (fxCounter * 40);
			}
		}
		return 0;
	}

	/**
	 * Same scheme as modifyX with a base of 50. Up with animation index 2 and fxCounter 0 gives
	 * -50 - 30 = -80.
	 */
	private int modifyY(Direction direction, int animationIndex, int fxCounter) {
		if (direction == Direction.Up || direction == Direction.Down) {
			if (direction == Direction.Up) {
				return -50 - ((animationIndex + 1) % 4) * 10 + (fxCounter * 40);
			} else {
				return +50 + ((animationIndex + 1) % 4) * 10 - (fxCounter * 40);
			}
		}
		return 0;
	}

	

	/**
	 * Any direction without an image name returns null, and paintOverlay then skips the effect.
	 */
	public String getOverlayImageName(Direction dir) {
		switch(dir) {
			case Up: return "up";
			case Down: return "down";
			case Left: return "left";
			case Right: return "right";
			default: return null;
		}
	}
}
