/*
 * Draws a moving rocket item on the 2D arena by turning its cell-based ItemMove into a pixel
 * position and a direction-specific image each frame. paint looks up the next target point and
 * derives the current and next Direction. It then calls calculateRocketAnimationX/Y, which split a
 * move into a straight part, a quarter-circle curve between curveStartIndex and curveEndIndex, and
 * a last straight leg toward the next target. Three maps keyed by item ID carry state between
 * frames: the position frozen when the rocket starts exploding, and the last image name, which is
 * reused when no move is present.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Utils;
import com.lanronia.game.Direction;
import com.lanronia.game.Status;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemMove;
import com.lanronia.state.ItemState;
import com.lanronia.state.PointState;
import com.lanronia.state.ThingState;

import java.util.HashMap;

/**
 * Paint a rocket.
 * 
 */
public class PainterItemRocket extends PainterItem {

	private static final boolean DEBUG = false;
	private static final boolean DEBUG_DETAIL = false;
	/**
	 * Pixel x of each rocket ID at the first frame it was seen exploding; once stored,
	 * calculateRocketAnimationX returns it so the explosion stays in place.
	 */
	HashMap<Integer, Integer> explodingRocketsX = new HashMap<Integer, Integer>();
	HashMap<Integer, Integer> explodingRocketsY = new HashMap<Integer, Integer>();
	/**
	 * Last image name painted per rocket ID, reused below when the rocket has no ItemMove so it
	 * keeps its last heading.
	 */
	HashMap<Integer, String> imageNames = new HashMap<Integer, String>();
	boolean replay = false;

	@Override
	public void paint(Graphics g, ThingState t, GameState state, int xCenter, int yCenter, int repaintCounter) {
		checkForLevelChange(state);

		ItemState i = (ItemState) t;
		String imageName = t.getImageName() + ".png";
		if (isActive(t) && t.getStatus() != Status.destroyed) {
			ItemMove anim = i.getItemMove();
			if (anim != null) {
				// Without a finished move step, the passed-in centre and the plain base image are
				// kept.
				if (anim.hasMoved()) {
					PointState nextTarget = findNextTargetPoint(i, state);
					Direction current = anim.getDirection();
					// Without a next target, next equals current, which turns off the curve
					// branches in the position and image methods.
					Direction next = nextTarget != null ? Utils.getDirection(getTargetPoint(anim, state), nextTarget)
							: current;
					// Must run before the two position calls: once the explosion point is stored,
					// those calls return it unchanged.
					checkForExplodingRocket(t, anim, repaintCounter, nextTarget, current, next);

					xCenter = calculateRocketAnimationX(i, anim, repaintCounter, nextTarget, current, next);
					yCenter = calculateRocketAnimationY(i, anim, repaintCounter, nextTarget, current, next);

					imageName = getImageName(i, anim, current, next, repaintCounter);
					imageNames.put(i.getID(), imageName);
				}
			} else {
				if (imageNames.containsKey(i.getID())) {
					imageName = imageNames.get(i.getID());
				}
			}

			// An exploding rocket uses its frozen position if one was recorded, otherwise the
			// centre computed above.
			if (i.getStatus() == Status.exploding) {
				if (explodingRocketsX.containsKey(i.getID())) {
					xCenter = explodingRocketsX.get(i.getID());
					yCenter = explodingRocketsY.get(i.getID());
				}
				paintExplosion(g, i, state, xCenter, yCenter);
			} else {
				g.drawImageCentered(imageName, xCenter, yCenter);
				drawEnergyFx(g, state, i, xCenter, yCenter, 1.0);
			}
		} else {
			super.paint(g, t, state, xCenter, yCenter, repaintCounter);
		}
	}

	private boolean isActive(ThingState t) {
		return t.getBooleanProperty("active");
	}

	private void checkForExplodingRocket(ThingState t, ItemMove anim, int repaintCounter, PointState nextTarget,
			Direction current, Direction next) {
		// Only the first exploding frame is recorded; later frames find the ID already present and
		// keep the original point.
		if (t.isExploding() && !explodingRocketsX.containsKey(t.getID())) {
			int x = calculateRocketAnimationX(t, anim, repaintCounter, nextTarget, current, next);
			int y = calculateRocketAnimationY(t, anim, repaintCounter, nextTarget, current, next);
			explodingRocketsX.put(t.getID(), x);
			explodingRocketsY.put(t.getID(), y);
		}
	}

	/**
	 * @param t, thing state
	 * @param anim, item move (direction)
	 * @param repaintCounter
	 * @return the actual x-coordinate in graphics translation of the rocket.
	 */
	public int calculateRocketAnimationX(ThingState t, ItemMove anim, int repaintCounter, PointState nextTarget,
			Direction current, Direction next) {
		if (explodingRocketsX.containsKey(t.getID()))
			return explodingRocketsX.get(t.getID());

		int xSource = getXCoordinate(anim.getSourceX());
		int xTarget = getXCoordinate(anim.getTargetX());
		// Example with frameRate 10, speed 1, xSource 0, xTarget 120 and next target x 240: the
		// curve covers indexes 11 to 40, and at index 41 the last leg gives 120 + 2 * 2 + 20 =
		// 144, using factor 120 / 60 = 2 and offset 120 / 6.
		if (animationIndex(anim, repaintCounter) > curveStartIndex(t) && nextTarget != null && current != next) {
			if (animationIndex(anim, repaintCounter) <= curveEndIndex(t)) {
				return calculateCurveX(t, anim, nextTarget, current, next, repaintCounter);
			} else {
				int xNextTarget = getXCoordinate(nextTarget.getX());
				double factor = factorForLastStraightMove(xNextTarget - xTarget, t);
				int calcIndex = indexForLastStraightMove(t, anim, repaintCounter);
				int offset = (xNextTarget - xTarget) / 6;
				return xTarget + (int) (factor * calcIndex) + offset;
			}
		} else {
			// The straight part starts a third of the way to the target and, in the example above,
			// adds 3 pixels per index, so index 0 gives 40 and index 10 gives 70.
			return xSource + (int) (straightMoveFactor(t, xSource, xTarget) * animationIndex(anim, repaintCounter))
					+ ((xTarget - xSource) / 3);
		}
	}

	protected double straightMoveFactor(ThingState t, int xSource, int xTarget) {
		// The divisor equals curveEndIndex, so the full source-to-target distance is added over
		// that many indexes.
		return ((double) xTarget - (double) xSource)
				/ ((t.getIntProperty("speed") * 4 * getOptions().getFrameRate()));
	}

	protected int indexForLastStraightMove(ThingState t, ItemMove anim, int repaintCounter) {
		// At the first index after the curve (curveEndIndex + 1) this returns 2.
		return animationIndex(anim, repaintCounter) + 1 - curveEndIndex(t);
	}

	protected int animationIndex(ItemMove anim, int repaintCounter) {
		// Overall frame position within the move; for example, lifecycle step 2 with frameRate 10
		// and repaint counter 3 gives 23.
		return anim.getLifecycleIndex() * getOptions().getFrameRate() + repaintCounter;
	}

	/**
	 * Curve part of the x movement: the rocket follows a quarter circle while it turns from the current
	 * direction into the next one.
	 */
	private int calculateCurveX(ThingState t, ItemMove anim, PointState nextTarget, Direction current,
			Direction next, int repaintCounter) {
		int xSource = getXCoordinate(anim.getSourceX());
		int xTarget = getXCoordinate(anim.getTargetX());
		int curveDuration = curveDuration(t);
		// For a horizontal heading, x approaches xTarget with sin(angle), starting from the
		// straight position at curveStartIndex; in the example xOffset is 70, at index 25 (45
		// degrees) x is 70 + 35 = 105, and at 90 degrees it is 120.
		if (current != Direction.Up && current != Direction.Down) {
			double angle = Math
					.toRadians(90 / (double) curveDuration * (animationIndex(anim, repaintCounter) - curveStartIndex(t)));
			int xOffset = xSource + (xTarget - xSource) / 3
					+ (int) (straightMoveFactor(t, xSource, xTarget) * curveStartIndex(t));
			int xAdd = (int) (Math.sin(angle) * (xOffset - xTarget)) * -1;
			return xOffset + xAdd;
		} else {
			double angle = Math
					.toRadians(90 / (double) curveDuration * (animationIndex(anim, repaintCounter) - curveStartIndex(t)));
			int xOffset = xTarget + (getXCoordinate(nextTarget.getX()) - xTarget) / 3;
			int xAdd = (int) (Math.cos(angle) * ((getXCoordinate(nextTarget.getX()) - xTarget) / 3)) * -1;
			return xOffset + xAdd;
		}
	}

	/**
	 * Mirrors calculateRocketAnimationX on the y axis, with the same frozen-explosion, straight,
	 * curve and last-leg cases.
	 */
	public int calculateRocketAnimationY(ThingState t, ItemMove anim, int repaintCounter, PointState nextTarget,
			Direction current, Direction next) {
		if (explodingRocketsY.containsKey(t.getID()))
			return explodingRocketsY.get(t.getID());

		int ySource = getYCoordinate(anim.getSourceY());
		int yTarget = getYCoordinate(anim.getTargetY());
		if (animationIndex(anim, repaintCounter) > curveStartIndex(t) && nextTarget != null && current != next) {
			if (animationIndex(anim, repaintCounter) <= curveEndIndex(t)) {
				return calculateCurveY(t, anim, nextTarget, current, next, repaintCounter);
			} else {
				int yNextTarget = getYCoordinate(nextTarget.getY());
				double factor = factorForLastStraightMove(yNextTarget - yTarget, t);
				int calcIndex = indexForLastStraightMove(t, anim, repaintCounter);
				int offset = (yNextTarget - yTarget) / 6;
				return yTarget + (int) (factor * calcIndex) + offset;
			}
		} else {
			return ySource + (int) (straightMoveFactor(t, ySource, yTarget) * animationIndex(anim, repaintCounter))
					+ ((yTarget - ySource) / 3);
		}
	}

	private double factorForLastStraightMove(int targetdiff, ThingState t) {
		return (targetdiff /(((t.getIntProperty("speed") * 6) * getOptions().getFrameRate()) ));
	}

	/**
	 * @see calculateCurveX
	 */
	public int calculateCurveY(ThingState t, ItemMove anim, PointState nextTarget, Direction current,
			Direction next, int repaintCounter) {
		int ySource = getYCoordinate(anim.getSourceY());
		int yTarget = getYCoordinate(anim.getTargetY());
		int curveDuration = curveDuration(t);
		// The roles swap relative to calculateCurveX: a vertical heading uses the sine approach to
		// yTarget, a horizontal heading the cosine sideways shift.
		if (current != Direction.Left && current != Direction.Right) {
			double angle = Math
					.toRadians(90 / (double) curveDuration * (animationIndex(anim, repaintCounter) - curveStartIndex(t)));
			int yOffset = ySource + (yTarget - ySource) / 3
					+ (int) (straightMoveFactor(t, ySource, yTarget) * curveStartIndex(t));
			int yAdd = (int) (Math.sin(angle) * (yOffset - yTarget)) * -1;
			return yOffset + yAdd;
		} else {
			double angle = Math
					.toRadians(90 / (double) curveDuration * (animationIndex(anim, repaintCounter) - curveStartIndex(t)));
			int yOffset = yTarget + (getYCoordinate(nextTarget.getY()) - yTarget) / 3;
			int yAdd = (int) (Math.cos(angle) * ((getYCoordinate(nextTarget.getY()) - yTarget) / 3)) * -1;
			return yOffset + yAdd;
		}
	}

	@Override
	protected void initializeForNewLevel() {
		// Drops all per-rocket state so that rocket IDs from a previous level cannot pick up
		// frozen positions or cached images.
		explodingRocketsX.clear();
		explodingRocketsY.clear();
		imageNames.clear();
	}

	private int curveDuration(ThingState t) {
		return curveEndIndex(t) - curveStartIndex(t);
	}

	/**
	 * Image names follow imageName_direction, inside a curve imageName_fromto plus a sub image index.
	 * @param i ItemState
	 * @param anim ItemMove
	 * @param current direction
	 * @param next direction
	 * @param repaintCounter
	 * @return String image name
	 */
	protected String getImageName(ItemState i, ItemMove anim, Direction current, Direction next,
			int repaintCounter) {
		// The end test here uses < while the position methods use <=, so at exactly curveEndIndex
		// the rocket sits at the curve end and already shows the next-direction image.
		if (animationIndex(anim, repaintCounter) > (curveStartIndex(i)) && next != null && current != next) {
			if (animationIndex(anim, repaintCounter) < curveEndIndex(i)) {
				String imageName;
				// A reversal has no curve sprites, so the next-direction image is shown for the
				// whole turn.
				if (Utils.isOppositeDirection(current, next)) {
					imageName = i.getImageName() + "_" + next.toString().toLowerCase() + ".png";
				} else {
					imageName = curveImageName(i, anim, current, next, repaintCounter);
				}
				return imageName;
			} else {
				return i.getImageName() + "_" + next.toString().toLowerCase() + ".png";
			}
		} else {
			// With no heading, the name comes from the source-to-target delta; a source with
			// smaller x and y than its target gives imageName_downright1.png, and an unchanged
			// position gives imageName_1.png.
			if (current == Direction.None)
				return i.getImageName() + "_" + getAccelerationDirection(i, anim) + ".png";
			else
				return i.getImageName() + "_" + current.toString().toLowerCase() + ".png";
		}
	}

	private String getAccelerationDirection(ItemState i, ItemMove anim) {
		String dir = "";
		if (anim.getSourceY() > anim.getTargetY()) {
			dir = "up";
		} else if (anim.getSourceY() < anim.getTargetY()) {
			dir = "down";
		}
		if (anim.getSourceX() > anim.getTargetX()) {
			dir += "left";
		} else if (anim.getSourceX() < anim.getTargetX()) {
			dir += "right";
		}
		return dir + "1";
	}

	public String curveImageName(ItemState i, ItemMove anim, Direction current, Direction next, int repaintCounter) {
		// Example with frameRate 10 and speed 1 (duration 30): relative indexes up to 10 show the
		// current-direction image, 11 to 19 give sub image 1, 20 to 29 give sub image 2 (relative
		// * 3 / 30), and 30 or more show the next-direction image.
		int curveAnimationIndex = animationIndex(anim, repaintCounter) - curveStartIndex(i);
		// At the beginning of the curve show out the previous image
		if (curveAnimationIndex <= getOptions().getFrameRate()) {
			return i.getImageName() + "_" + current.toString().toLowerCase() + ".png";
		}
		// At the end of the curve re-use standard next direction image
		if (curveAnimationIndex >= curveEndIndex(i) - getOptions().getFrameRate()) {
			return i.getImageName() + "_" + next.toString().toLowerCase() + ".png";
		}
		// subimages for curve part:
		int imgIndex = (curveAnimationIndex * 3) / curveDuration(i);
		return i.getImageName() + "_" + current.toString().toLowerCase() + next.toString().toLowerCase()
				+ imgIndex + ".png";
	}

	/**
	 * @return tick index in animation list of itemstate where the curve movement begins.
	 */
	protected int curveStartIndex(ThingState t) {
		// The rocket argument is not used; the curve starts after one full lifecycle step of
		// frameRate indexes.
		return getOptions().getFrameRate();
	}

	/**
	 * @return tick index in animation list of itemstate where the curve movement ends.
	 */
	protected int curveEndIndex(ThingState t) {
		return t.getIntProperty("speed") * 4 * getOptions().getFrameRate();
	}

	public PointState getTargetPoint(ItemMove anim, GameState state) {
		return state.getPoint(anim.getTargetX(), anim.getTargetY());
	}

	public PointState findNextTargetPoint(ItemState i, GameState state) {
		// A value of -1 in nextTargetLinePointX marks a rocket with no following path point; the
		// null result makes paint keep the current direction.
		if (i.getIntProperty("nextTargetLinePointX") != -1) {
			return state.getPoint(i.getIntProperty("nextTargetLinePointX"), i.getIntProperty("nextTargetLinePointY"));
		} else {
			return null;
		}
	}

}
