package com.lanronia.state;

import java.io.Serializable;

/** Describes the current state of the game field */
public class FieldState implements Serializable {

	/** The points where game elements and figures are on */
	private final PointState points[][];
	
	/**
	 * Changing the field layout requires a new serialVersionUID to keep saved states readable.
	 */
	private static final long serialVersionUID = 2796408625854487741L;
	
	public FieldState(int width, int height) {
		// Array is indexed [x][y]; slots start as null until setPoint fills them.
		points = new PointState[width][height];
	}
	
	/** Set state of a point
	 * @param x X position
	 * @param y Y position
	 * @param p The new state of the point
	 */
	public void setPoint(int x, int y, PointState p) {
		// No bounds check: x outside 0..width-1 or y outside 0..height-1 throws
		// ArrayIndexOutOfBoundsException.
		points[x][y] = p;
	}
	
	/** Get state of a point
	 * @param x X position
	 * @param y Y position
	 * @return The state of the point
	 */
	public PointState getPoint(int x, int y) {
		return points[x][y];
	}
	
	/** @return Width of the field */
	public int getWidth() {
		return points.length;
	}
	
	/** @return Height of the field */
	public int getHeight() {
		// Reads the first column, so a field built with width 0 throws here instead of returning a
		// height.
		return points[0].length;
	}

}
