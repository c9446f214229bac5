/*
 * Weapon that, on pickup, calls explode on every point of the field except the one it lies on,
 * passing energy / 5 as strength and the picker along, so the default 120 energy gives 24.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

/**
 * When picked up, explodes every point of the field except its own
 */
public class ItemSmartBomb extends Item {

	static final long serialVersionUID = 10008900L;

	public ItemSmartBomb() {
		pointBonus = 500;
		innerColor = Colors.yellow;
		outerColor = Colors.red;
		energy = 120;
		maxEnergy = 500;
		imageName = "item_smartbomb";
		isWeapon = true;
		category = ItemCategory.Weapon;
	}

	@Override
	public int getItemRating() {
		return energy * 50;
	}

	@Override
	public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		int xo = getX();
		int yo = getY();
		for (int x = 0; x < getField().getWidth(); x++) {
			for (int y = 0; y < getField().getHeight(); y++) {
				// Only the bomb's own point is skipped; every other point is visited once, column
				// by column.
				if (x != xo || y != yo) {
					getField().getPoint(x, y).explode(2, energy / 5, picker);
				}
			}
		}
		return false;
	}
}
