/*
 * Energy collectible: on pickup its whole energy is added to the picker. The same value is its
 * point bonus, and its rating is ten times that value. The shown image grows with the stored
 * energy.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

/**
 * Restores energy to the Figure that picks it up.
 */
public class ItemEnergy extends Item {
    static final long serialVersionUID = 10008290L;

    public ItemEnergy() {
        super();
        energy = 75;
        maxEnergy = 500;
        pickupText = "Extra Energy";
        innerColor = Colors.cyan;
        outerColor = Colors.gray;
        pickupClip = "item_energy";
        
		category = ItemCategory.Energy;
    }

    @Override
    public int getItemRating() {
		return energy * 10;
	}

	@Override
    public String getImageName(AnimationInfo animation) {
        // Thresholds pick one of three images: up to 150 gives 0, 151 to 250 gives 1, and above
        // 250 gives 2, so energy 200 shows item_energy1. The checks run in rising order so that
        // the later match overrides the earlier one.
        int index = 0;
        if (energy > 150)
            index = 1;
        if (energy > 250)
            index = 2;
        
        return "item_energy"+index;        
    }

    @Override
    protected boolean onBePickedUp(Figure picker, AnimationInfo animation) {
        picker.addEnergy(energy, animation); // restore energy points to the collector
        return false;
    }

    @Override
    public int getPointBonus() {
        return energy; 
    }
}
