package com.lanronia.state;

import com.lanronia.game.ShieldType;

import java.io.Serializable;

/** Holds the type and power of a shield in between real laser damage strength and original shot type/power strength. */
public class FigureShielding implements Serializable {

	/** Shield type that would occur if we wouldn't hit shielding */
	private ShieldType type;
	
	/** Beam/Rocket shield that reduces damage value */
	private int power;
	
	private static final long serialVersionUID = 7761220981685563306L;

	public FigureShielding(ShieldType type, int power) {
		// Type and power are fixed at construction; a new shielding needs a new instance.
		this.type = type;
		this.power = power;
	}

	/** @return Shield type that would occur if we wouldn't hit shielding */
	public ShieldType getType() {
		return type;
	}


	/** @return Beam/Rocket shield that reduces damage value */
	public int getPower() {
		// Amount by which the beam or rocket damage is reduced, not the damage left over.
		return power;
	}
	
}
