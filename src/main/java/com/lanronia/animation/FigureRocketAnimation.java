/*
 * Records the power and impact direction of a rocket hit on a figure for three steps.
 */
package com.lanronia.animation;

import com.lanronia.game.Direction;

public class FigureRocketAnimation extends Animation {
	private static final boolean DEBUG = false;
		
	int rocketPower = 0;
	private Direction impactDirection = Direction.None;
	 
	private static final long serialVersionUID = 933533368141946718L;
	
	public FigureRocketAnimation(int rocketPower, Direction impactDirection) {
		super(3);
		this.rocketPower = rocketPower;
		this.impactDirection = impactDirection;
	}
	
	/**
	 * True only for positive power, whereas FigureAnimation.isHitByRocket is true whenever a
	 * rocket animation exists, even with power 0.
	 */
	public boolean isHitByRocket() {
		if (rocketPower > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	protected int getRocketPower() {
		return rocketPower;
	}

	public void setHitByRocket(int rocketPower) {
		this.rocketPower = rocketPower;
	}

	public Direction getImpactDirection() {
		return impactDirection;
	}

	public void setImpactDirection(Direction impactDirection) {
		this.impactDirection = impactDirection;
	}

	
}
