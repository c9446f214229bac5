package com.lanronia.game.item;

import com.lanronia.Colors;

/**
 * Just like a normal rocket, but a lot faster.
 */
public class ItemVeryFastRocket extends ItemRocket {
	
	/**
	 * Serial version UID.
	 */
	static final long serialVersionUID = 10008390l;

	/**
	 * Basic constructor
	 */
	public ItemVeryFastRocket() {		
		innerColor = Colors.lightgreen;
		outerColor = Colors.green;
		// The speed value here is 1, set for this fast variant.
		speed = 1;
		loopName = "item_bluerocket";
		pickupText = "Warp Rocket";
		energy = 200;
		maxEnergy = 400;
		pointBonus = 500;
		this.affectsBlue = false;
		imageName = "item_veryfastrocket";
		this.isWeapon = true;
	}

	/**
	 * Rates this by 25 * energy, or -10000 if it is active.
	 */
	@Override
	public int getItemRating() {
		// A flying rocket rates -10000, otherwise 25 per energy point, e.g. 5000 for energy 200.
		return active ? -10000 : 25 * this.energy;
	}
	
}
