/*
 * Magenta fog that heals whatever is on it: entering adds four times the level's magenta energy
 * gain, and each stay update adds three times that gain.
 */
package com.lanronia.game.fog;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Fog;
import com.lanronia.game.Thing;

public class FogHeal extends Fog
{
    final static long serialVersionUID = 10003110;

    public FogHeal()
    {
        this.name = "FogHeal";
        this.innerColor = Colors.magenta;
    }

    @Override
    public String getImageName(AnimationInfo animInfo)
    {
        int index = 0;
        if (getField() != null)
            index = ((getGame().getRoundCount() * 4 + animInfo.getIndex()) / 2 + Utils.getRandomInt(1)) % 8;

        return "fog_heal" + index;
    }

    @Override
    protected void performEnterEffect(Thing t, AnimationInfo animInfo)
    {
        t.addEnergy(getLevel().getMagentaEnergyGain() * 4, animInfo);
    }

    @Override
    protected void performStayEffect(Thing t, AnimationInfo animInfo)
    {
        t.addEnergy(getLevel().getMagentaEnergyGain() * 3, animInfo);
    }
}
