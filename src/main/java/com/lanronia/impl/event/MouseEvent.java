package com.lanronia.impl.event;

import com.lanronia.graphics.Rectangle;

/**
 * A simple mouse event class that wraps mouse keyActions.
 */
public class MouseEvent {
	
	/** The mask for the first mouse button. */
	public static final int BUTTON1_MASK = 16;
	
	/** The mask for the second mouse button. */
	public static final int BUTTON2_MASK = 4;

	/** The modifier of the event: Button1 mask or button2 mask. */
	private int modifiers;
	
	/** The x coordinate of the event - will be modified when translating the point for the editor. */
	private int x;
	
	/** The y coordinate of the event - will be modified when translating the point for the editor. */
	private int y;

	public MouseEvent(int x, int y, int modifiers) {
		this.modifiers = modifiers;
		this.x = x;
		this.y = y;
	}

	public int getModifier() {
		return modifiers;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * Shifts this event in place; the overload below instead builds a new event.
	 */
	public void translatePoint(int xp, int yp) {
		x += xp;
		y += yp;
	}
	
	/** Creates a copy of the event. */
	public MouseEvent copy() {
		return new MouseEvent(x, y, modifiers);
	}

	/** Creates a new mouse event object which has the coordinates of the old event translated into the rectangle given. */
	public MouseEvent translatePoint(Rectangle area, double xFactor, double yFactor) {
		return new MouseEvent(
			(int)((x - area.x) / xFactor), 
			(int)((y - area.y) / yFactor), modifiers);
	}
	
}
