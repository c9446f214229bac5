package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

/**
 * Carried item; when used the user hovers above the field: point colors have no effect,
 * explosions hurt less and the ram power is higher (see Figure).
 */
public class ItemHover extends Item {
	static final long serialVersionUID = 10008480L;

	public ItemHover() {
		super();
		energy = 100;
		maxEnergy = 300;
		pointBonus = 500;
		pickupText = "Hover";
		innerColor = Colors.yellow;
		outerColor = Colors.white;
		imageName = "item_hover";
		useClip = "item_hover";
		category = ItemCategory.Benefit;
	}

	@Override
	public int getItemRating() {
		return energy * 10;
	}

	@Override
	protected boolean onBeUsed(Figure user, AnimationInfo animation) {
		// Two levels high for one round per 10 energy, then the figure sinks back level by level.
		user.hover(2, energy / 10, animation);
		return false;
	}
}
