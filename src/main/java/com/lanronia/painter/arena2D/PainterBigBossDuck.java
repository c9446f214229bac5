/*
 * Paints the big boss duck. A zombie duck gets an extra overlay image at its animated position.
 * Its shielding is shifted by the duck's corner position and drawn with factor 2.4.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.game.figure.BigBossDuck;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.painter.Explosions;
import com.lanronia.state.FigureShielding;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

/**
 * PainterBigBossDuck
 *
 */
public class PainterBigBossDuck extends PainterFigure 
{
	private static final boolean DEBUG = false;
	
	public void paintOverlay(Graphics g, ThingState t, GameState state,
			int xCenter, int yCenter, int repaintCounter)
	{
		// The overlay name is the thing's image name plus "_ovl.png". The centre is reassigned, so
		// super.paintOverlay receives animated coordinates only for zombies.
		if (t.getBooleanProperty("isZombie")) {
			String imgKey = t.getImageName() + "_ovl.png";
			xCenter = getAnimatedXCoordinate(xCenter, state, (FigureState) t, repaintCounter);
			yCenter = getAnimatedYCoordinate(yCenter, state, (FigureState) t, repaintCounter);
			g.drawImageCentered( 
					imgKey, 
					xCenter, yCenter);
		}
		super.paintOverlay(g, t, state, xCenter, yCenter, repaintCounter);
	}

	
	@Override
	protected void paintShielding(Graphics g, int xc, int yc, FigureState f, 
			FigureShielding fsaMax, int shieldImageIndex) {
		// A TOPLEFT duck's shield moves 52 right and 38 down, and a BOTTOMRIGHT one moves 52 left
		// and 38 up. Any other position value takes the else branches.
		xc = modifyX(xc, f);
		yc = modifyY(yc, f);
		Explosions.paintShielding(g, 
				xc, 
				yc, 
				shieldImageIndex, 
				fsaMax.getType(), 
				getShieldingFactor());		
	}
	
	// offsets the shielding vertically depending on the figure position
	private int modifyY(int yc, FigureState f) {
		if (f.getIntProperty("position") == BigBossDuck.TOPLEFT || f.getIntProperty("position") == BigBossDuck.TOPRIGHT) {
			return yc + 38;
		} else {
			return yc - 38;
		}
	}

	// offsets the shielding horizontally depending on the figure position
	private int modifyX(int xc, FigureState f) {
		if (f.getIntProperty("position") == BigBossDuck.TOPLEFT || f.getIntProperty("position") == BigBossDuck.BOTTOMLEFT) {
			return xc + 52;
		} else {
			return xc - 52;
		}
	}
	
	@Override
	protected double getShieldingFactor() {
		return 2.4;
	}
	
	protected double getRocketXFactor() {
		return 1.9;
	}
}
