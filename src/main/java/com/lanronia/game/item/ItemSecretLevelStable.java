/*
 * Always-active form of the secret-level item: it reports a fixed active state to its painter,
 * ignores energy loss, and each pickup registers a secret-level pick with the game and plays its
 * clip. It has no counter, probability or teleport, so nothing about it changes between rounds.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Thing;
import com.lanronia.state.ThingState;

/**
 * Demo item: Always active secret level
 */
public class ItemSecretLevelStable extends Item {

	static final long serialVersionUID = 4792707072453523786L;

	/**
	 * Basic constructor
	 */
	public ItemSecretLevelStable() {
		pickupText = "Secret level found!";
		energyFx = false;
		pointBonus = 25000;
		innerColor = Colors.green;
		outerColor = Colors.yellow;
		maxEnergy = 200;
		energy = 100;
		isAffectedByBlack = false;
		isAffectedByGray = false;
		imageName = "";
		category = ItemCategory.Forbidden;
	}

	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation) {
		// Fixed values make the shared PainterItemSecretLevel draw it as active with counter 4 at
		// all times.
		state.addProperty("isActive", true);
		state.addProperty("counter", 4);
	}

	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemSecretLevel";
	}

	@Override
	public String getImageName(AnimationInfo animation) {
		return "";
	}

	@Override
	public int getItemRating() {
		return -10000000;
	}

	/**
	 * This item can't be shot at.
	 */
	@Override
	public int onBeforeRemoveEnergy(int energyLoss, Thing viaObj,
			DieReason reason, AnimationInfo animation) {
		return 0;
	}

	/**
	 * A secret level starts after picking up.
	 */
	@Override
	public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		getGame().registerSecretLevelPick();
		getGame().getSoundFx().insertClip("item_secretlevel");
		// Returns false even though the pick is registered, as ItemSecretLevel does when active.
		return false;
	}

}
