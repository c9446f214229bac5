/*
 * Paints a tower figure's overlay. While the thing is OK, it draws a target marker if a target is
 * set and it is not firing, or a laser beam to the target while isFiring is true. The base overlay
 * is then drawn over it. The shielding factor is 1.9.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Colors;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.painter.Explosions;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

public class PainterLaserTower extends PainterFigure {
	
	
	public void paintOverlay(Graphics g, ThingState t, GameState state, int xCenter, int yCenter, int repaintCounter) {
		if(t.isOK()) {
			if(t.getIntProperty("targetX") != -1 && !t.getBooleanProperty("isFiring")) {
				drawAim(g, t, state, xCenter, yCenter);
			}
			if(t.getBooleanProperty("isFiring")) {
				drawLaserBeam(g, t, state, xCenter, yCenter);
			}
		}
		super.paintOverlay(g, t, state, xCenter, yCenter, repaintCounter);
	}
	
	protected double getShieldingFactor() {
		return 1.9;
	}
	
	
	private void drawAim(Graphics g, ThingState t, GameState state, int xCenter, int yCenter) {
		int targetX = getXCoordinate(t.getIntProperty("targetX"));
		int targetY = getYCoordinate(t.getIntProperty("targetY"));
		// The marker frame follows the animation index and is drawn at 1.5 times scale.
		g.drawImageCentered("target_" + state.getAnimationIndex() + ".png", targetX, targetY, 1.5);
	}
	
	
	private void drawLaserBeam(Graphics g, ThingState t, GameState state, int xCenter, int yCenter) {
		int targetX = getXCoordinate(t.getIntProperty("targetX"));
		int targetY = getYCoordinate(t.getIntProperty("targetY"));
		int startX = xCenter;
		// The beam starts 50 pixels above the tower's center.
		int startY = yCenter - 50;
		g.setColor(t.getColor());
		// Five lines shifted by one pixel on each side form a thick beam in the thing's color. A
		// white line offset by one on both axes then adds a highlight.
		g.drawLine(startX, startY, targetX, targetY);
		g.drawLine(startX-1, startY, targetX-1, targetY);
		g.drawLine(startX+1, startY, targetX+1, targetY);
		g.drawLine(startX, startY-1, targetX, targetY-1);
		g.drawLine(startX, startY+1, targetX, targetY+1);
		g.setColor(Colors.white);
		g.drawLine(startX+1, startY+1, targetX+1, targetY+1);
		// A small explosion at the target, its frame advanced by the animation index.
		Explosions.paintExplosion(g, targetX, targetY, 0.2, 2+state.getAnimationIndex(), 0);
	}

}
