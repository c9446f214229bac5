/*
 * Shielding pickup whose gain is a tenth of its energy, never below 1; on pickup it passes ten
 * times that gain to the picker's addShielding and shows one of two messages depending on whether
 * anything was added.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

/**
 * Boosts the shielding of the picking figure
 */
public class ItemShielding extends Item  {	

	private static final long serialVersionUID = -6486254311621670772L;
	
	public ItemShielding() {
		energy = 100;
		maxEnergy = 250;
		pickupText = null;
		innerColor = Colors.white;
		outerColor = Colors.lightgray;
		pickupClip = "item_shield";
		category = ItemCategory.Shielding;
		imageName = "item_shield";
	}

	@Override
	public int getItemRating() {
		return energy * 500;
	}

	public int calculateGain()  {
		// Integer division: 100 energy gives 10, 250 gives 25, and anything under 10 still gives
		// 1.
		return (energy < 10) ? 1 : (energy / 10);
	}
	
	/**
	 * Draws the amount of shielding gained in percent.
	 */
	@Override
	public String getDrawText() {
		return "+" + calculateGain() + "%";
	}

	/**
	 * Adds shielding if maximum is not reached.
	 */
	@Override
	protected boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		// The gain is shown as a percent but added times ten, e.g. 100 energy shows +10% and adds
		// 100; a result of 0 or less is treated as the maximum already reached.
		int effective = picker.addShielding(calculateGain() * 10);
		if (effective > 0) {
			picker.displayText("Shielding boosted!", Colors.white);
		} else {
			picker.displayText("Max shielding reached!", Colors.orange);
		}
		return false;
	}

	@Override
	public int getPointBonus() {
		return energy * 5;
	}
}
