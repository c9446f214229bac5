/*
 * Records a point's colour change, keeping the new colour, the old colour and whether a swirl
 * caused it, all fixed at construction.
 */
package com.lanronia.state;

import java.io.Serializable;

public class PointColorChange implements Serializable {
	
	private int color;
	private int oldColor;
	private boolean causedBySwirl = false;
	
	public PointColorChange(int color, int oldColor, boolean causedBySwirl) {
		this.color = color;
		this.oldColor = oldColor;
		this.causedBySwirl = causedBySwirl;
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
	
	private static final long serialVersionUID = 8222173612299451486L;

}
