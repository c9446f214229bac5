/*
 * Single-use item whose use calls stopSink and stopHover on its user; ItemStabilizerDevice creates
 * it for a sinking owner.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

/**
 * Stops sinking and hovering of its user
 */
public class ItemStabilizer extends Item {

	private static final long serialVersionUID = 2955227346475547747L;

	
	public ItemStabilizer() {
		pointBonus = 0;
		innerColor = Colors.gray;
		outerColor = Colors.brown;
		maxEnergy = 500;
		energy = 200;
		imageName = "item_stabilizer";
		category = ItemCategory.Benefit;
	}
	
	@Override
	public int getItemRating() {
		return 100;
	}

	@Override
	public String getUseClip() {
		// The use clip comes from this override rather than from a useClip field set in the
		// constructor.
		return "item_flamethrower";
	}
	
	@Override
	public boolean onBeUsed(Figure user, AnimationInfo animation) {
		// stops sinking and hovering
		user.stopSink();
		user.stopHover();
		return false;
	}
}
