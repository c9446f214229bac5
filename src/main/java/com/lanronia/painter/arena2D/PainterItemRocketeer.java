/*
 * Draws a rocketeer item and, shortly before it fires, a rocket sprite beside it that points at
 * the rocket's target. paint decides when the rocket appears and draws it before calling
 * super.paint. paintRocketOnFigure turns the target into an angle, snaps it to one of sixteen
 * 22.5-degree steps with getFinalAngle, places the sprite on an ellipse around the figure and
 * picks the matching image with getRocketImageName.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.game.Status;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemState;
import com.lanronia.state.PointState;
import com.lanronia.state.ThingState;

/**
 * Paint a Rocketeer with his rockets.
 * 
 * 
 */
public class PainterItemRocketeer extends PainterItem {

	private static final boolean DEBUG = false;

	@Override
	public void paint(Graphics g, ThingState t, GameState state, int xCenter, int yCenter, int repaintCounter) {
		if (t.getStatus() == Status.exploding || t.getStatus() == Status.destroyed) {
			super.paint(g, t, state, xCenter, yCenter, repaintCounter);
		} else {
			int roundCount = t.getIntProperty("roundCount");
			// The rocket shows during the last rounds before fireFrequency: with fireFrequency 30
			// it appears for roundCount 23 and above.
			if (roundCount > t.getIntProperty("fireFrequency") - 8) {
				ItemState pr = (ItemState) t.getProperty("paintRocket");
				paintRocketOnFigure(g, (ItemState) t, pr, state, xCenter, yCenter - 5);
			}
			super.paint(g, t, state, xCenter, yCenter, repaintCounter);
		}
	}

	protected boolean paintRocketOnFigure(Graphics g, ItemState f, ItemState rocket, GameState state, int xCenter,
			int yCenter) {
		if (rocket == null) {
			return false;
		}
		PointState p = state.getPoint(rocket.getIntProperty("targetX"), rocket.getIntProperty("targetY"));
		// No sprite is drawn when the target point is missing, has x -1, or is the rocketeer's own
		// cell.
		if (p != null && p.getX() != -1 && !p.equals(state.getPoint(f.getX(), f.getY()))) {
			double a = calculateAngle(f.getX(), f.getY(), rocket.getIntProperty("targetX"), rocket
					.getIntProperty("targetY"));
			if (a == 1000) // no rocket
				return false;
			a = getFinalAngle(Math.toDegrees(a));
			// The offsets lie on an ellipse 22 pixels wide and 20 high and are subtracted, so 0
			// degrees puts the rocket 20 pixels above and 90 degrees 22 pixels to the left,
			// matching the _up and _left images.
			int xCenterp = calculateRocketX(a);
			int yCenterp = calculateRocketY(a);
			int xp = xCenter - xCenterp;
			int yp = yCenter - yCenterp;
			String imageName = getRocketImageName(rocket, f, a) + ".png";
			g.drawImageCentered(imageName, xp, yp);
			return true;
		}
		return false;
	}

	/**
	 * @param angle
	 * @return angle of the middle of the imagename 0, 22.5, 45, 67,5 ...
	 */
	private double getFinalAngle(double angle) {
		// Normalising first lets negative angles fall into the right sector; for example, -30
		// becomes 330 and snaps to 337.5.
		angle = (angle + 360) % 360;
		if (angle < 11.25 || angle >= 348.75) {
			angle = 0;
		} else if (angle < 33.75) {
			angle = 22.5;
		} else if (angle < 56.25) {
			angle = 45;
		} else if (angle < 78.75) {
			angle = 67.5;
		} else if (angle < 101.25) {
			angle = 90;
		} else if (angle < 123.75) {
			angle = 112.5;
		} else if (angle < 146.25) {
			angle = 135;
		} else if (angle < 168.75) {
			angle = 157.5;
		} else if (angle < 191.25) {
			angle = 180;
		} else if (angle < 213.75) {
			angle = 202.5;
		} else if (angle < 236.25) {
			angle = 225;
		} else if (angle < 258.75) {
			angle = 247.5;
		} else if (angle < 281.25) {
			angle = 270;
		} else if (angle < 303.75) {
			angle = 292.5;
		} else if (angle < 326.25) {
			angle = 315;
		} else {
			angle = 337.5;
		}
		return angle;
	}

	protected int calculateRocketX(double alpha) {
		return (int) (Math.sin(Math.toRadians(alpha)) * 22);
	}

	protected int calculateRocketY(double alpha) {
		return (int) (Math.cos(Math.toRadians(alpha)) * 20);
	}

	private String getRocketImageName(ItemState rocket, ItemState f, double angle) {
		// Uses the same sector bounds as getFinalAngle, so a snapped angle always lands in its own
		// image's sector; 22.5 gives _upleft0 and 337.5 gives _rightup2.
		angle = (angle + 360) % 360;
		if (angle < 11.25 || angle >= 348.75) {
			return rocket.getImageName() + "_up";
		} else if (angle < 33.75) {
			return rocket.getImageName() + "_upleft0";
		} else if (angle < 56.25) {
			return rocket.getImageName() + "_upleft1";
		} else if (angle < 78.75) {
			return rocket.getImageName() + "_upleft2";
		} else if (angle < 101.25) {
			return rocket.getImageName() + "_left";
		} else if (angle < 123.75) {
			return rocket.getImageName() + "_leftdown0";
		} else if (angle < 146.25) {
			return rocket.getImageName() + "_leftdown1";
		} else if (angle < 168.75) {
			return rocket.getImageName() + "_leftdown2";
		} else if (angle < 191.25) {
			return rocket.getImageName() + "_down";
		} else if (angle < 213.75) {
			return rocket.getImageName() + "_downright0";
		} else if (angle < 236.25) {
			return rocket.getImageName() + "_downright1";
		} else if (angle < 258.75) {
			return rocket.getImageName() + "_downright2";
		} else if (angle < 281.25) {
			return rocket.getImageName() + "_right";
		} else if (angle < 303.75) {
			return rocket.getImageName() + "_rightup0";
		} else if (angle < 326.25) {
			return rocket.getImageName() + "_rightup1";
		} else {
			return rocket.getImageName() + "_rightup2";
		}
	}
}
