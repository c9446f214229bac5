/*
 * A pickup item that gives a player figure both the "Map" and the "AdditionalMap" equipment at
 * once. Other figures get nothing, and onBePickedUp always returns false.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.PlayerFigure;

/**
 * Boosted map that adds both the map and the additional map as equipment to a player picking it up.
 */
public class ItemMapBoost extends Item {

    private static final long serialVersionUID = 451961107661321237L;

    public ItemMapBoost() {
        energy = 100;
        maxEnergy = 500;
        pickupText = "Map Boost";
        innerColor = Colors.cyan; 
        outerColor = Colors.gray;
        pickupClip = "item_mapboost";
        category = ItemCategory.Misc;
    }

    @Override
    public int getItemRating() {
        // A rating of zero, like the plain map.
        return 0;
    }

    @Override
    public boolean is3DItem() {
        return true;
    }

    @Override
    public String getImageName(AnimationInfo animation) {
        // One fixed image for every animation frame.
        return "item_mapBoost";
    }

    @Override
    public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
        // Both entries are added only for player figures, first "Map" and then "AdditionalMap".
        if (picker instanceof PlayerFigure) {
            picker.addAdditionalEquipment("Map");
            picker.addAdditionalEquipment("AdditionalMap");
        }
        return false;
    }

    @Override
    public int getPointBonus() {
        // The bonus is fixed and does not depend on energy.
        return 1000;
    }

}
