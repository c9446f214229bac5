package com.lanronia.game.item;

import com.lanronia.Colors;

/**
 * A big bomb, similar to {@link ItemBigMine}, but even more powerful.
 */
public class ItemVeryBigMine extends ItemBigMine {
	
	/**
	 * Serial version UID
	 */
	static final long serialVersionUID = 10008970l;
	
	/**
	 * Basic constructor
	 */
	public ItemVeryBigMine() {
		pointBonus = 1500;
		clipStr = "item_verybigmine";
		innerColor = Colors.red;
		outerColor = Colors.darkgray;
		pickupText = "Very big bomb";
		energy = 80;
		maxEnergy = 200;
		imageName = "item_verybigmine";
		countDown = 12;
		maxcountDown = 12;
		this.isWeapon = true;
	}
	
	/**
	 * @return the classname of this item's painter
	 */
	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemVeryBigMine";
	}
	
	/**
	 * Rate this item. When active as bomb, -10000. Otherwise 80 times the energy
	 */
	@Override
	public int getItemRating() {
		// An armed bomb rates -10000, otherwise 80 per energy point, e.g. 6400 for the default 80.
		return state == BombState.active ? -10000 : 80 * this.energy;
	}

	/**
	 * Explodes with a range of 3 and an explosion strength of 8 - distance.
	 */
	@Override
	public void doDetonate() {
		if (DEBUG) {
			System.out.println("ItemVeryBigMine (energy=" + energy + ") detonates on " + getPoint() + " (explosion source is " + explosionSource + ")!");
		}
		// This covers a 7x7 square cut to the cells with |x| + |y| below 5, a diamond of radius 4.
		for (int x = -3; x < 4; x++) {
			for (int y = -3; y < 4; y++) {
				if (Math.abs(x) + Math.abs(y) < 5) {
					// Strength drops by one per step of Manhattan distance, from 8 at the centre
					// to 4 at the rim.
					getField().getPoint(getX() + x, getY() + y).explode(8 - (Math.abs(x) + Math.abs(y)), getDetonationPower(), explosionSource);
				}
			}
		}
		getGame().getSoundFx().insertClip("explosion_verybigbomb");
	}

	/**
	 * @return the detonation power. Very high (100 + energy / 4)! Should be used with care.
	 */
	@Override
	public int getDetonationPower() {
		// With the default energy of 80 this is 100 + 20 = 120.
		return 100 + energy / 4;
	}
}
