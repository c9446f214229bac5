/*
 * A permanent regeneration item that, whenever its permanent effect runs while it is not destroyed
 * and its owner is OK on a magenta field or in healing fog, gives the owner the level's magenta
 * energy gain. Each such gain is counted, and after 100 of them every further gain carries a
 * small, growing random chance that the owner loses the item. The overlay image animates only
 * while its user stands, not hovering, on a magenta field, and cycles explosion frames once the
 * item is no longer OK.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.Status;
import com.lanronia.game.fog.FogHeal;

/**
 * Double magenta effect: additional energy gain on magenta or healing fields
 */
public class ItemMagentaDouble extends ItemPermanent {

    /**
     * Counts the energy gains granted so far; nothing shown resets it, so the overload chance only
     * grows over the item's life.
     */
    int usageCount = 0;
    static final long serialVersionUID = 10008550L;

    public ItemMagentaDouble() {
        pointBonus = 2000;
        useText = "Doubled magenta effect";
        innerColor = Colors.magenta;
        outerColor = Colors.blue;
        energy = 100;
        maxEnergy = 400;
        energyFx = false;
        drawDuration = false;
        duration = 1;
        imageName = "item_magentadouble";
        useClip = "item_hoverpower";
        pickupText = "Magenta booster!";
        category = ItemCategory.Regeneration;
    }

    @Override
    public int getItemRating() {
        return 3000;
    }

    @Override
    public boolean isUnique() {
        return true;
    }

    /**
     * Perform permanent magenta effect
     * @param owner figure carrying the item
     * @param animation the current animation
     */
    @Override
    public void performPermanentEffect(Figure owner, AnimationInfo animation) {
        super.performPermanentEffect(owner, animation);
        // Checked after the inherited effect has run, so the bonus is skipped once the item has
        // been destroyed.
        if (this.status != Status.destroyed)
            if (owner.isOK() && (owner.getPoint().getColor() == Colors.magenta || owner.getPoint().getFog() instanceof FogHeal)) {
                owner.addEnergy(owner.getGame().getLevel().getMagentaEnergyGain(), animation);
                usageCount++;
                if (usageCount > 100) {
                    // Integer division makes the bound rise by one per ten gains beyond 100, e.g.
                    // 150 gains give (150 - 100) / 10 = 5, and 101 to 109 gains give 0.
                    int overloadProb = (usageCount - 100) / 10;
                    // From 200 gains on, the bound stays at 10.
                    if (overloadProb > 10)
                        overloadProb = 10;
                    if (Utils.getRandomInt(100) <= overloadProb) {
                        // The item is removed first, then the overload sound and text are shown,
                        // clearing the owner's earlier texts so this message is not lost among
                        // them.
                        owner.losePermanentItem(this, animation);
                        getGame().getSoundFx().insertClip("item_magentadouble_overload");
                        owner.clearTexts();
                        owner.displayText("Magenta booster overload!", Colors.orange);
                    }
                }
            }
    }

    /**
     * Always returns false, performPermanentEffect is overridden
     */
    @Override
    public boolean isAddingEnergy() {
        return false;
    }

    /**
     * Get current overlay image name for the item.
     * @param animation the current animation, its index selects the animation frame
     * @return image name including index
     */
    @Override
    public String getFigureOverlayImageName(AnimationInfo animation) {
        if (this.isOK()) {
            int i = 0;
            // A missing user or point, or a hovering user, keeps frame 0.
            if (this.getUser() != null && this.getUser().getPoint() != null && !this.getUser().isHovering())
                if (this.getUser().getPoint().getColor() == Colors.magenta) {
                    i = animation.getIndex();
                    // Only frames 0 to 3 exist, so any other animation index falls back to 0.
                    if (i > 3 || i < 0)
                        i = 0;
                }
            return "item_magentadouble_sm_" + i;
        } else
            return "item_magentadouble_ex" + (explosionCounter + animation.getIndex()) % 3;
    }
}
