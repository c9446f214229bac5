/*
 * Picking up the potion adds to the picker exactly the energy it lacks to reach its maximum, so
 * the figure ends at full energy; the potion's own energy plays no part in the amount healed.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

/**
 * Restores the energy of the Figure that picks it up to 100%.
 */
public class ItemHealingPotion extends Item {
	static final long serialVersionUID = 10008470L;

	public ItemHealingPotion() {
		super();
		energy = 100;
		maxEnergy = 200;
		pointBonus = 200;
		pickupText = "Full energy!";
		innerColor = Colors.magenta;
		outerColor = Colors.red;
		imageName = "item_healpotion";
		pickupClip = "item_healpotion";
		category = ItemCategory.Energy;
	}

	@Override
	public int getItemRating() {
		return energy * 10;
	}

	@Override
	protected boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		// The gain is the gap to the maximum: a figure at 40 of 100 gets 60, and one already at
		// full energy gets 0.
		picker.addEnergy(picker.getMaxEnergy() - picker.getEnergy(), animation);
		return false;
	}
}
