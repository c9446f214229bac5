/*
 * Sets up a Misc collectible with 75 of 500 energy, a brown and yellow look and a pickup sound,
 * and fixes its rating at 0. Its pickup hook returns false without touching the picker.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

/**
 * An earth Item without pickup effect or point bonus.
 */
public class ItemEarth extends Item {
    private static final long serialVersionUID = -905501682414927362L;

    public ItemEarth() {
        super();
        energy = 75;
        maxEnergy = 500;
        pickupText = "";
        innerColor = Colors.brown;
        outerColor = Colors.yellow;
        imageName = "item_earth";
        pickupClip = "item_earth";
        category = ItemCategory.Misc;
    }
    @Override
	public int getItemRating() {
		return 0;
	}

	@Override
    protected boolean onBePickedUp(Figure picker, AnimationInfo animation) {
        return false;
    }

    @Override
    public int getPointBonus() {
        // Overrides whatever bonus the base class would give, so energy never affects the score
        // from this item.
        return 0; 
    }

 }
