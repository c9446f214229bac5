/*
 * A usable item that, when used, may recolor each field near the user magenta, with odds that rise
 * with the potion's energy. Both its rating and its point bonus also scale with energy.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Point;

/**
 * Colors some fields around the user magenta
 */
public class ItemMagentaPotion extends Item {

	static final long serialVersionUID = 10008560L;

	public ItemMagentaPotion() {
		pickupText = "Healing energy";
		innerColor = Colors.magenta; 
		outerColor = Colors.red;
		maxEnergy = 250;
		energy = 75;
		pointBonus = 200;
		imageName = "item_magentapotion";
		useClip = "item_magentapotion";
		category = ItemCategory.Regeneration;
	}
	
	@Override
	public int getItemRating() {
		return energy * 10;
	}

	public boolean onBeUsed(Figure user, AnimationInfo animation) {
		// With the default energy 75 this gives (75 + 30) / 3 = 35, so each field has about a 35%
		// chance; from energy 270 on the value reaches 100 and every field is recolored.
		int prob = (energy + 30) / 3;
		// Covers the 5x5 square around the user without its four corners, so 21 fields including
		// the user's own.
		for (int x = -2; x < 3; x++)
			for (int y = -2; y < 3; y++) 
				if (Math.abs(x) + Math.abs(y) < 4) 
					if ((int)(Math.random() * 100) < prob) {
						Point p = this.getField().getPoint(user.getX() + x, user.getY() + y);
                        // Swirling is stopped before the field is recolored.
                        p.stopSwirling();
						p.setColor(Colors.magenta, this, animation);
					}
		return false;
	}

	@Override
	public int getPointBonus() {
		// The bonus follows the current energy, e.g. 75 energy gives 375.
		return energy * 5;
	}

}
