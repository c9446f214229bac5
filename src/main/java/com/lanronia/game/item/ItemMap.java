/*
 * A pickup item that gives a player figure the "Map" equipment. Any other figure that picks it up
 * gets nothing, and in both cases onBePickedUp returns false.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.PlayerFigure;

/**
 * Map that is added as additional equipment to a player picking it up.
 */
public class ItemMap extends Item {

    private static final long serialVersionUID = 2940330858741272193L;

    public ItemMap() {
        energy = 75;
        maxEnergy = 500;
        pickupText = "Map";
        innerColor = Colors.cyan; 
        outerColor = Colors.gray;
        pickupClip = "item_mystery";
        category = ItemCategory.Misc;
    }

    @Override
    public int getItemRating() {
        // A rating of zero leaves the map out of any preference based on rating.
        return 0;
    }

    @Override
    public boolean is3DItem() {
        return true;
    }

    @Override
    public String getImageName(AnimationInfo animation) {
        return "item_map";
    }

    @Override
    public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
        // Only player figures receive the equipment.
        if (picker instanceof PlayerFigure)
            picker.addAdditionalEquipment("Map");
        return false;
    }

    @Override
    public int getPointBonus() {
        // The bonus is fixed and does not depend on the item's energy.
        return 1000;
    }

}
