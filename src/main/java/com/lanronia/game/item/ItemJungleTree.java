package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemRammable;
import com.lanronia.game.Thing;

/**
 * A tree in the field: an obstacle that hurts rammers a little and that explosions spare.
 */
public class ItemJungleTree extends Item implements ItemRammable {
	static final long serialVersionUID = 10008530L;

	public ItemJungleTree() {
		super();
		pickupText = "";
		innerColor = Colors.darkgreen;
		outerColor = Colors.brown;
		energy = 300;
		maxEnergy = 1000;
		energyFx = false;
		imageName = "item_jungletree";
		category = ItemCategory.Damage;
	}

	@Override
	public int getItemRating() {
		// A negative rating marks the tree as an obstacle rather than a prize.
		return -5000;
	}

	@Override
	public int getRamPower() {
		// With 300 energy a rammer loses 30.
		return energy / 10;
	}

	/**
	 * Trees can't be rammed away.
	 */
	@Override
	public boolean beRammed(Figure rammer, AnimationInfo animation) {
		return false;
	}

	/**
	 * Trees lose no energy.
	 */
	@Override
	public int onBeforeRemoveEnergy(int energyLoss, Thing source, DieReason reason, AnimationInfo animation) {
		// Returning 0 discards every loss, which is why explosions spare trees.
		return 0;
	}
}
