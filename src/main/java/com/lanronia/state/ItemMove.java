/*
 * Records one item's step from a source cell to a target cell, together with the animation index,
 * duration and lifecycle index to draw it with. hasMoved and getDirection both work from the
 * stored coordinates.
 */
package com.lanronia.state;

import com.lanronia.Utils;
import com.lanronia.game.Direction;
import com.lanronia.game.Point;

import java.io.Serializable;

public class ItemMove implements Serializable {
	
	/**
	 * The -1 defaults are always overwritten by the constructor, which copies them from the two
	 * Points.
	 */
	private int sourceX = -1;
	private int sourceY = -1;
	private int targetX = -1;
	private int targetY = -1;
	
	private int animationIndex;
	private int animationDuration;
	private int lifecycleIndex;
	
	public ItemMove(Point sourcePoint, Point targetPoint, int animationIndex,
					int animationDuration, int lifecycleIndex) {
		this.sourceX = sourcePoint.getX();
		this.sourceY = sourcePoint.getY();
		this.targetX = targetPoint.getX();
		this.targetY = targetPoint.getY();
		this.animationIndex = animationIndex;
		this.animationDuration = animationDuration;
		this.lifecycleIndex = lifecycleIndex;
	}
	
	public int getSourceX() {
		return this.sourceX;
	}
	public int getSourceY() {
		return this.sourceY;
	}
	
	public int getTargetX() {
		return targetX;
	}
	public int getTargetY() {
		return targetY;
	}
	
	public int getAnimationIndex() {
		return animationIndex;
	}

	public int getAnimationDuration() {
		return animationDuration;
	}
	
	/**
	 * False when source and target are the same cell, for example (3,4) to (3,4). Any difference
	 * on either axis counts as moved.
	 */
	public boolean hasMoved() {
		if (this.sourceX==this.targetX
				&& this.sourceY==this.targetY) {
			return false;
		}
		return true;
	}

	private static final long serialVersionUID = 1131986611062969810L;

	/**
	 * Leaves the direction calculation to Utils, passing source then target coordinates.
	 */
	public Direction getDirection() {
		return Utils.getDirection(sourceX, sourceY, targetX, targetY);
	}

	public int getLifecycleIndex() {
		return lifecycleIndex;
	}
	
}
