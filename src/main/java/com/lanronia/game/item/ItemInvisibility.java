package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

/**
 * Carried item; when used the user is invisible for some rounds, so rockets can't target it.
 */
public class ItemInvisibility extends Item {
	static final long serialVersionUID = 10008510L;

	public ItemInvisibility() {
		super();
		energy = 100;
		maxEnergy = 300;
		pointBonus = 500;
		pickupText = "Invisibility";
		innerColor = Colors.lightgray;
		outerColor = Colors.white;
		imageName = "item_invisibility";
		useClip = "item_invisibility";
		category = ItemCategory.Protection;
	}

	@Override
	public int getItemRating() {
		return energy * 25;
	}

	@Override
	protected boolean onBeUsed(Figure user, AnimationInfo animation) {
		// One round per 5 energy, e.g. 20 rounds for the default 100.
		user.setInvisible(energy / 5, animation);
		return false;
	}
}
