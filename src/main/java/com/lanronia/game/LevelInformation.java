/*
 * Declares read-only accessors for a level's field size, energy rules, colors, enemy count, name,
 * sound path and flags.
 */
package com.lanronia.game;

public interface LevelInformation {
	
	int getWidth();
	
	int getHeight();
	
	int getGrayEnergyLoss();
	
	int getExplosionEnergyLoss();
	
	int[] getColors();
	
	int getMagentaEnergyGain();
	
	int getEnemyCount();

	String getName();
	
	String getSoundPath();
	
	boolean looseLives();
	
	boolean dontKill();

	boolean isSecret();
	
}
