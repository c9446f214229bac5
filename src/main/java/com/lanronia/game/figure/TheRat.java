/*
 * Rat enemy built on the clever computer figure. Its IQ is at least 120, it ignores heat and
 * energy loss from overheating, and it poisons any figure that rams it. Every figure that is
 * vulnerable, OK and not a dummy counts as a ram target.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Skin;
import com.lanronia.game.Thing;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.ItemRatPoison;

public class TheRat extends CleverComputerFigure
{
    private static final long serialVersionUID = -669725464099537221L;

    public TheRat(FigureInfo figureInfo)
    {
        super(figureInfo);
        skin = new Skin("therat", Colors.red, Colors.darkred, 400, 0, 1500, 2000, 100, 0);
        aggressiveness = 10000;
    }

    // rat takes no heat
    public int addHeat(int heat, boolean propagation, Thing source)
    {
        return 0;
    }

    @Override
    public int getIq()
    {
        int iq = super.getIq();
        if (iq < 120)
            iq = 120;
        return iq;
    }

    /**
     * Rat does not lose energy from overheating.
     */
    @Override
    public int onBeforeRemoveEnergy(int energy, Thing source, DieReason reason, AnimationInfo animInfo)
    {
        // Energy loss for any other reason goes through the parent unchanged.
        if (reason == DieReason.overheated)
            return 0;
        return super.onBeforeRemoveEnergy(energy, source, reason, animInfo);
    }

    @Override
    public int onBeRammed(Figure rammer, int energyLoss, AnimationInfo animInfo)
    {
        // poison
        poisonRammer(rammer, animInfo);

        return super.onBeRammed(rammer, energyLoss, animInfo);
    }

    private void poisonRammer(Figure rammer, AnimationInfo animInfo)
    {
        ItemRatPoison poison = (ItemRatPoison) getGame().createItem("ItemRatPoison");
        // The rat is recorded as the source of the poison.
        poison.setSource(this);
        rammer.takeItem(poison, animInfo);
    }

    @Override
    protected boolean isRamTarget(Figure f)
    {
        // The parent's isRamTarget is never called; only these checks decide.
        if (f.isInvulnerable() || !f.isOK())
            return false;
        if (f.isDummy()) // dummies are no ram targets
            return false;
        return true;
    }
}
