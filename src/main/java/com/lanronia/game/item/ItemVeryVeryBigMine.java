package com.lanronia.game.item;

import com.lanronia.Colors;

/**
 * A bomb even stronger than {@link ItemVeryBigMine}.
 */
public class ItemVeryVeryBigMine extends ItemBigMine {

	/**
	 * Serial version UID
	 */
	static final long serialVersionUID = 10008980l;
	
	/**
	 * Basic constructor.
	 */
	public ItemVeryVeryBigMine() {
		super();
		pointBonus = 2500;
		clipStr = "item_veryverybigmine";
		innerColor = Colors.red;
		outerColor = Colors.darkgray;
		pickupText = "VERY BIG bomb";
		energy = 100;
		maxEnergy = 250;
		countDown = 15;
		maxcountDown = 15;
		imageName = "item_veryverybigmine";
		this.isWeapon = true;
	}
	
	/**
	 * @return the name of the painter class for this item
	 */
	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemVeryVeryBigMine";
	}
	
	/**
	 * Rate this as 120 * energy or -10000, if it is an active bomb.
	 */
	@Override
	public int getItemRating() {
		return state == BombState.active ? -10000 : 120 * this.energy;
	}

	/**
	 * A VERY big explosion with a range of 4.
	 */
	@Override
	public void doDetonate() {
		// This covers a 9x9 square cut to |x| + |y| below 7, so the far corners are left out.
		for (int x = -4; x < 5; x++) {
			for (int y = -4; y < 5; y++) {
				if (Math.abs(x) + Math.abs(y) < 7) {
					// Strength is 8 minus Manhattan distance, from 8 at the centre down to 2 at
					// distance 6.
					getField().getPoint(getX() + x, getY() + y).explode(8 - (Math.abs(x) + Math.abs(y)), getDetonationPower(), explosionSource);
				}
			}
		}
		getGame().getSoundFx().insertClip("explosion_verybigbomb");
	}

	/**
	 * @return the detonation power. HUGE (120 + energy / 2)! Must always be used with great care!
	 */
	@Override
	public int getDetonationPower() {
		// With the default energy of 100 this is 120 + 50 = 170.
		return 120 + energy / 2;
	}
}
