/*
 * Permanent protection item that also listens for the holder's death. When explodes runs, it
 * cancels the death unless the reason is blackened while ItemBlackBlocker is held. The rescue
 * refills energy, grants 5 updates of invulnerability and starts activationCounter at 5.
 * doSpecialUpdate then, for each of those updates, adds the kit's energy to the user and stops
 * sinking, and drops the kit when the counter reaches 0. A separate intro count, advanced by
 * performPermanentEffect, switches the drawn images from underlay intro frames to overlay frames.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.Thing;
import com.lanronia.game.listener.FigureKillListener;

/**
 * A Rescue Kit that gets your swift back on the surface.
 */
public class ItemRescueKit extends ItemPermanent implements FigureKillListener {

    private static final boolean DEBUG               = false;

    /**
     * Remaining rescue updates; any nonzero value means a rescue is running and selects the ovl
     * overlay frames.
     */
    protected int                activationCounter   = 0;

    static final long            serialVersionUID    = 10008100L;

    /**
     * -1 until the kit is added, then runs 0 to 6; values up to 5 are the intro, 6 ends it.
     */
    private int                  imageIntroCount     = -1;

    /**
     * Constructor;
     */
    public ItemRescueKit() {
        super();
        this.innerColor = Colors.white;
        this.outerColor = Colors.lightgray;
        energy = 120;
        maxEnergy = 150;
        this.drawDuration = false;
        imageName = "item_rescuekit";
        pickupClip = "item_invulnerability";
        useClip = "item_rescuekit";
        category = ItemCategory.Protection;
        this.unique = true;
        this.pointBonus = 10000;
    }

    // Do not calculate...
    protected int calculateDuration() {
        return 1;
    }

    public boolean isAddingEnergy() {
        return true;
    }

    protected float getAddingEnergyFactor() {
        return 0.2f;
    }

    public int getItemRating() {
        return 10000;
    }

    @Override
    public void onAddedAsPermanentItem(Figure user, AnimationInfo animation) {
        imageIntroCount = 0;
    }

    @Override
    public String getFigureUnderlayImageName(AnimationInfo animation) {
        if (imageIntroCount > 5) {
            return null;
        }
        // Integer division maps counts 0 to 5 onto frames 0, 0, 1, 1, 2, 2.
        return "item_rescuekit_sm_in_" + (imageIntroCount / 2);
    }

    @Override
    public String getFigureOverlayImageName(AnimationInfo animation) {
        if (imageIntroCount > 5 || activationCounter != 0) {
            if (activationCounter == 0) {
                if (this.isOK()) {
                    return "item_rescuekit_sm_" + animation.getIndex() % 4; // cycle
                } else {
                    // Adding explosionCounter shifts the 3-frame cycle, so the same animation
                    // index can show a different frame.
                    return "item_rescuekit_ex" + (this.explosionCounter + animation.getIndex()) % 3; // cycle
                }
            } else {
                return "item_rescuekit_ovl_" + animation.getIndex() % 4;
            }
        }
        return null;
    }

    @Override
    public void performPermanentEffect(Figure owner, AnimationInfo animation) {
        // Stops at 6, the first value above 5 that ends the intro in both image getters.
        if (imageIntroCount < 6) {
            imageIntroCount++;
        }
    }

    protected void onLevelFinished() {
        if (activationCounter > 0) {
            // lose the item
            getUser().losePermanentItemInternal(this, null, AnimationInfo.EMPTY);
        }
        // Skips any unfinished intro, so only the idle overlay is drawn afterwards.
        imageIntroCount = 6;
    }

    @Override
    protected void doSpecialUpdate(AnimationInfo animation) {
        super.doSpecialUpdate(animation);

        // invulnerable and recreate health
        if (activationCounter > 0) {
            activationCounter--;
            getUser().addEnergy(getEnergy(), animation);
            getUser().stopSink(); // important! Sink after energy is added!
            if (activationCounter == 0) {
                // now lose item
                getUser().losePermanentItem(this, animation);
            }
        }
    }

    /**
     * Sets the killed Figure "invulnerable".
     */
    public boolean explodes(Figure f, Thing source, DieReason reason, AnimationInfo animation) {
        // Returns true without touching the figure in this case; every other death is turned into
        // a rescue and returns false.
        if (reason == DieReason.blackened && f.hasPermanentItem("ItemBlackBlocker")) {
            return true;
        }
        f.clearTexts();
        f.displayText("Rescue Kit activated!", Colors.white);
        f.setEnergy(f.getMaxEnergy());
        // invulnerable for 5 game updates:
        f.invulnerable(5);
        // Matches the 5 invulnerable updates, so doSpecialUpdate tops up energy during that window
        // and then removes the kit.
        activationCounter = 5;
        return false;
    }

}
