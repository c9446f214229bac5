/*
 * Heavy forbidden-category item that can be used to ram: it supplies half its energy as ram power,
 * refuses to be rammed itself, and reports zero for every energy loss.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemRammable;
import com.lanronia.game.Thing;

/**
 * A powerful rock.
 */
public class ItemRock extends Item implements ItemRammable {

    private static final long serialVersionUID = -582650510618932707L;

    /**
     * Constructor;
     */
    public ItemRock() {
        super();
        this.pickupText = "";
        this.innerColor = Colors.green;
        this.outerColor = Colors.brown;
        maxEnergy = 1000;
        energy = 500;
        energyFx = false;
        pointBonus = 25000;
        imageName = "item_rock";

        category = ItemCategory.Forbidden;
    }

    @Override
    public int getItemRating() {
        return -10000;
    }

    public String getImageName(AnimationInfo animation) {
        // Without a field point, the rock shows the small pile image.
        if (getPoint() == null) {
            // no blinking!
            return "item_rock_sm"; // pile of rocks
        }
        return "item_rock";
    }

    public int getRamPower() {
        // With the constructor's 500 energy this gives 250.
        return energy / 2;
    }

    /**
     * Rock can't be rammed.
     */
    public boolean beRammed(Figure rammer, AnimationInfo animation) {
        return false;
    }

    /**
     * Rocks lose no energy.
     */
    @Override
    public int onBeforeRemoveEnergy(int energyLoss, Thing source, DieReason reason, AnimationInfo animation) {
        return 0;
    }

}
