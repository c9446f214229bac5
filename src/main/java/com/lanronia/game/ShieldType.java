package com.lanronia.game;

/**
 * Different types of shields.
 */
public enum ShieldType {

	explosion,
	ram, 
	rocket, 
	heat, 
	blackened, 
	grayed, 
	darkred,
	/**
	 * Each value names a kind of damage a shield can block, with general as the catch-all.
	 */
	general

}
