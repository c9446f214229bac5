package com.lanronia.game.item;

/**
 * This enum is used for the BigMine
 * 
 * 
 */
public enum BombState {
	/**
	 * A mine cycles inactive, toBeDropped, active, detonating, and goes back to inactive after
	 * detonating or being disarmed.
	 */
	inactive, active, toBeDropped, detonating;
}
