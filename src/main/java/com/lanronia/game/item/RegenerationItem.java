package com.lanronia.game.item;

/**
 * An interface for items that can regenerate someone's energy.
 */
public interface RegenerationItem {
	
	/**
	 * @return how much energy an item regenerates.
	 */
	int getEnergyGain(); 
}
