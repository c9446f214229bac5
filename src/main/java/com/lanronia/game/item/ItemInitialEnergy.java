package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

/**
 * Raises the maximum energy of the Figure that picks it up by the item's energy.
 */
public class ItemInitialEnergy extends Item {
	static final long serialVersionUID = 10008500L;

	public ItemInitialEnergy() {
		super();
		energy = 50;
		maxEnergy = 200;
		pointBonus = 500;
		pickupText = "Max. energy up!";
		innerColor = Colors.cyan;
		outerColor = Colors.white;
		imageName = "item_initialenergy";
		pickupClip = "item_energy";
		category = ItemCategory.Energy;
	}

	@Override
	public int getItemRating() {
		return energy * 20;
	}

	@Override
	protected boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		// The maximum grows (capped at Figure.ABSMAXENERGY) and the new room is filled at once.
		picker.addMaxEnergy(energy, animation);
		// Runs after the maximum is raised, so the new room exists when the energy is added.
		picker.addEnergy(energy, animation);
		return false;
	}
}
