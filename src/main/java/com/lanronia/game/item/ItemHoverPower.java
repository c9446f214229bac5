/*
 * Permanent item that listens for its owner's hovers: each time a hover starts, it spends one
 * charge through useUp and returns twice the requested rounds. The draw text shows
 * calculateDuration followed by "x".
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.listener.FigureHoverListener;

/**
 * Permanent item that doubles the rounds of every hover of its owner, one charge per hover.
 */
public class ItemHoverPower extends ItemPermanent implements FigureHoverListener {
	static final long serialVersionUID = 10008490L;

	public ItemHoverPower() {
		super();
		drawDuration = true;
		unique = true;
		pointBonus = 1000;
		pickupText = "Hover power";
		innerColor = Colors.yellow;
		outerColor = Colors.orange;
		energy = 50;
		maxEnergy = 150;
		imageName = "item_hoverpower";
		useClip = "item_hoverpower";
		useText = "Hover power!";
		isPermanentlyActive = false;
		energyFactor = 10;
		category = ItemCategory.Benefit;
	}

	@Override
	public int getItemRating() {
		return energy * 40;
	}

	@Override
	public String getDrawText() {
		return calculateDuration() + "x";
	}

	@Override
	public int startsHovering(Figure figure, int rounds, AnimationInfo animation) {
		// The charge is spent before the doubled count is returned, so a hover asked for 10 rounds
		// lasts 20.
		useUp(animation);
		return rounds * 2;
	}
}
