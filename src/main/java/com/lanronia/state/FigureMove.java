package com.lanronia.state;

import com.lanronia.game.Direction;
import com.lanronia.game.Point;

import java.io.Serializable;

/**
 * Describes the current move state of the figure in the current move phase, if any. Will be <code>null</code> if this figure is not moving
 */
public class FigureMove implements Serializable {

	/** X position of the source point */
	private int sourceX;

	/** Y position of the source point */
	private int sourceY;

	/** X position of the target point */
	private int targetX;

	/** Y position of the target point */
	private int targetY;

	/** Whether the end of the game state is a ramming operation */
	private boolean isRamming = false;

	/** Whether the ramming operation ends on an empty or occupied (normal-sized) field */
	private boolean rammingEmpty = false;

	/** Whether the target or source point is blocked (for ramming operation) */
	private boolean isBlocked = false;

	/** Ram power of the end of the game state (if any ramming) */
	private int ramPower;

	/** Animation index of flash animation state (if any ramming) */
	private int animationIndex;

	/** Relative ramming direction (if any ramming): The direction in where the ramming occurs.
	 * This is seen from the point of view of the according figure and can be used to show ramming
	 * animation relative to the skin of a figure that can be in any direction. 
	 */
	private Direction ramDir;

	/**
	 * Changing the fields requires a new serialVersionUID to keep saved states readable.
	 */
	private static final long serialVersionUID = -8143931172873765847L;

	/**
	 * @param srcPoint Source point of state move (i.e. point of the source figure
	 *        or the point hit by source shot at the beginning of its game state)
	 * @param targetPoint Target point of state move (i.e. point of the target figure or 
	 *        the point that contains the target element at the end of its game state)
	 * @param isRamming Whether we are ramming
	 * @param rammingEmpty Whether we are ramming an empty (= 1x1) point, not a figure (= 2x1 point)
	 * @param ramPower Ram power, if any ramming involved
	 * @param ramDir <b>Relative</b> ramming direction, if any ramming involved (see variable doc)
	 * @param isBlocked Whether source or target are blocked
	 * @param animationIndex Animation index of flash animation state
	 */
	public FigureMove(Point srcPoint, Point targetPoint, boolean isRamming, boolean rammingEmpty, int ramPower, Direction ramDir, boolean isBlocked, int animationIndex) {
		// Only the coordinates are kept, not the Point objects, so later changes to srcPoint or
		// targetPoint do not reach this move; a null point throws NullPointerException here.
		sourceX = srcPoint.getX();
		sourceY = srcPoint.getY();
		targetX = targetPoint.getX();
		targetY = targetPoint.getY();
		// All ramming values are stored as given; ramPower, ramDir and rammingEmpty only have
		// meaning when isRamming is true.
		this.isRamming = isRamming;
		this.ramPower = ramPower;
		// May be null when there is no ramming; callers must check isRamming first.
		this.ramDir = ramDir;
		this.rammingEmpty = rammingEmpty;
		this.isBlocked = isBlocked;
		this.animationIndex = animationIndex;
	}

	/** @return Whether the end of the game state is a ramming operation */
	public boolean isRamming() {
		return isRamming;
	}

	/** @return Whether we are ramming an empty (= 1x1) point, not a figure (= 2x1 point)  */
	public boolean isRammingEmpty() {
		return rammingEmpty;
	}

	/** @return Whether target or source point is blocked by some game element */
	public boolean isBlocked() {
		return isBlocked;
	}

	/** @return Ram power of the end of the game state (only relevant if it is a ramming operation) */
	public int getRamPower() {
		// Holds whatever the constructor got, even when isRamming is false, so read it only for
		// ramming moves.
		return ramPower;
	}

	/** @return <b>Relative</b> ramming direction (if any ramming): The direction in where the ramming occurs.
	 * This is seen from the point of view of the according figure and can be used to show ramming
	 * animation relative to the skin of a figure that can be in any direction. 
	 */
	public Direction getRamDir() {
		// Relative to the figure, not absolute like FigureState's view direction; rotate by the
		// figure's heading before drawing in field coordinates.
		return ramDir;
	}

	/** @return source point X position */
	public int getSourceX() { return sourceX; }
	
	/** @return source point Y position */
	public int getSourceY() { return sourceY; }
	
	/** @return target point X position */
	public int getTargetX() { return targetX; }
	
	/** @return target point Y position */
	public int getTargetY() { return targetY; }
	
	/** @return Animation index of flash animation state */
	public int getAnimationIndex() { return animationIndex; }
	
	/** Has the figure moved at all? */
	public boolean hasMoved() {if (sourceX != targetX || sourceY != targetY) return true; else return false;}

}
