package com.lanronia.animation;

import com.lanronia.game.ShieldType;

/**
 * Shield hit on a figure, lasting three steps; hits of the same type add up their power.
 */
public class FigureShieldedAnimation extends Animation {

	private ShieldType type;
	private int power = 0;

	private static final long serialVersionUID = -3049817216558043127L;

	public FigureShieldedAnimation(ShieldType type, int power) {
		super(3);
		this.type = type;
		this.power = power;
	}

	public ShieldType getType() {
		return type;
	}

	public int getPower() {
		return power;
	}

	/**
	 * Overwrites the power; adding up the powers of hits of one type is left to the caller.
	 */
	public void setPower(int power) {
		this.power = power;
	}

}
