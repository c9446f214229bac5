package com.lanronia.state;

import com.lanronia.game.Direction;

import java.io.Serializable;

/** Holds information about a rocket hit that the figure experienced (only one rocket hit per figure possible) */
public class FigureRocketHit implements Serializable {

	/** Impact direction of the rocket */
	private Direction impactDirection = Direction.None;
	
	/** The rocket power/damage that the figure has experienced */
	private int rocketPower = 0;
	
	private static final long serialVersionUID = 1538610719143527965L;

	/** @param impactDirection Impact direction of the rocket
	 * @param power The power/damage that the figure has experienced
	 */
	public FigureRocketHit(Direction impactDirection, int power) {
		// The Direction.None default is replaced here, so passing null leaves the impact direction
		// null.
		this.impactDirection = impactDirection;
		rocketPower = power;
	}

	/**
	 * Damage before any shielding; FigureShielding carries the reduced part.
	 */
	public int getRocketPower() {
		return rocketPower;
	}

	/**
	 * Direction.None means no known impact direction.
	 */
	public Direction getImpactDirection() {
		return impactDirection;
	}
	
}
