/*
 * Holds an item's movement from a source to a target point, counted down by the base Animation
 * over the duration the caller gives.
 */
package com.lanronia.animation;

import com.lanronia.game.Item;
import com.lanronia.game.Point;

public class ItemAnimation extends Animation implements Cloneable {
	protected Point srcPoint;
	protected Point targetPoint;
	protected Item item;
	
	private static final long serialVersionUID = -3249977532152663480L;
	
	/**
	 * Example: duration 3 survives two steps (3 to 2, 2 to 1) and is dropped on the third, when it
	 * reaches 0; a duration of 1 or less is dropped on the first step.
	 */
	public ItemAnimation(Item i, Point srcPoint, Point targetPoint, int duration) {
		super(duration);
		this.item = i;
		this.srcPoint = srcPoint;
		this.targetPoint = targetPoint;
	}
	
	
	
	public Point getSrcPoint() {
		return srcPoint;
	}

	public Point getTargetPoint() {
		return targetPoint;
	}

	public void setTargetPoint(Point target) {
		this.targetPoint = target;
	}
	
	/**
	 * Changes only the points; the remaining countdown is kept.
	 */
	public void setMovement(Point srcPoint, Point targetPoint) {
		this.srcPoint = srcPoint;
		this.targetPoint = targetPoint;
	}
	
	public Item getItem() {
		return item;
	}
}
