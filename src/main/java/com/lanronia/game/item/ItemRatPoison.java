/*
 * Poison that, once held as a permanent item, drains its holder on every permanent-effect call
 * while losing one energy of its own per call. onAddedAsPermanentItem fixes the drain amount from
 * the item's energy at that moment. performPermanentEffect applies that drain, crediting the
 * figure given to setSource. onReinitForNewLevel drops the item when the holder is set up for a
 * new level.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.figure.TheRat;

/**
 * Poison bottle that can be used or will be dropped. Anyone having this
 * item now is cursed and gets weaker and weaker...
 */
public class ItemRatPoison extends ItemPermanent {

    protected int                   energyLoss                              = 0;

    /**
     * Credited as the source of the holder's energy loss; stays null unless setSource is called.
     */
    private Figure                  src                                     = null;

    static final long               serialVersionUID                        = 10008330L;

    /**
     * Constructor;
     */
    public ItemRatPoison() {
        pointBonus = 500;
        this.innerColor = Colors.cyan;
        this.outerColor = Colors.lightgray;
        this.pickupText = "Regeneration";
        this.energy = 100;
        this.maxEnergy = 150;
        this.energyLoss = 0;
        this.imageName = "item_ratpoison";
        this.useClip = "item_ratpoison";
        this.useText = "Ahhhrg! Poison!";
        this.energyFactor = 3;
        this.category = ItemCategory.Damage;
    }

    @Override
    public int getItemRating() {
        // want to get rid of this item!
        return energy * -100;
    }

    @Override
    public boolean isAvailableInEditor() {
        return false;
    }

    @Override
    public void onAddedAsPermanentItem(Figure user, AnimationInfo animation) {
        // Drain is a tenth of the energy above 50, otherwise 2, capped at 12: energy 100 gives 10,
        // 150 gives 15 then 12, and 40 gives 2.
        energyLoss = (energy > 50 ? energy / 10 : 2);
        if (energyLoss > 12) {
            energyLoss = 12;
        }
    }

    @Override
    public void performPermanentEffect(Figure owner, AnimationInfo animation) {
        owner.removeEnergy(getEnergyLoss(), src, DieReason.exhausted, animation);
        // The poison loses 1 energy per call as well.
        this.removeEnergy(1, owner, DieReason.exhausted, animation);
    }

    private int getEnergyLoss() {
        return energyLoss;
    }

    public void setSource(TheRat theRat) {
        this.src = theRat;
    }

    protected void createExit(int x, int y, AnimationInfo animation) {
        // no exit
    }

    @Override
    protected void onReinitForNewLevel(Figure user) {
        // lose me after the level!
        user.losePermanentItem(this, AnimationInfo.EMPTY);
    }

}
