/*
 * Holds the target point of a chain explosion and counts it down over four steps; PointAnimation
 * reads its lifecycle index.
 */
package com.lanronia.animation;

import com.lanronia.game.Point;

public class PointChainExplodeAnimation extends Animation {
	Point target;
	
	private static final long serialVersionUID = 6213081575806411415L;
	
	public PointChainExplodeAnimation(Point newP) {
		super(4);
		this.target = newP;
	}
	
	public Point getTarget() {
		return target;
	}
}
