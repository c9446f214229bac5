/*
 * Holds the target cell and animation index for one explosion in a chain, as fixed values set at
 * construction.
 */
package com.lanronia.state;

import java.io.Serializable;

public class PointChainExplosion implements Serializable {
	
	private int targetX;
	private int targetY;
	private int animationIndex;
	
	public PointChainExplosion(int targetX, int targetY, int animationIndex) {
		this.targetX = targetX;
		this.targetY = targetY;
		this.animationIndex = animationIndex;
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

	private static final long serialVersionUID = 1608228120091318316L;

}
