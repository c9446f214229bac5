/*
 * Value object recording a point's new color and its previous one, plus a flag marking whether a
 * swirl caused the change.
 */
package com.lanronia.animation;

public class PointColorAnimation extends Animation implements Cloneable {
	int color;
	int oldColor;
	/**
	 * Stays false unless the three-argument constructor or the setter sets it.
	 */
	private boolean causedBySwirl=false;
	private static final long serialVersionUID=-220701014065009348L;
	
	public PointColorAnimation(int color, int oldColor)  {
		super(2);
		this.color=color;
		this.oldColor=oldColor;
	}
	
	public PointColorAnimation(int color, int oldColor, boolean causedBySwirl) {
		this(color, oldColor);
		this.causedBySwirl=causedBySwirl;
	}
	
	public int getColor() {
		return color;
	}

	public int getOldColor() {
		return oldColor;
	}

	public boolean isCausedBySwirl() {
		return causedBySwirl;
	}

	public void setCausedBySwirl(boolean causedBySwirl) {
		this.causedBySwirl = causedBySwirl;
	}
	
}
