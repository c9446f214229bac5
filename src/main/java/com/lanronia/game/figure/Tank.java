/*
 * Rocketeer enemy with a fire frequency of 20 whose held rocket is refilled to energy 200 on every
 * update.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Skin;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.ItemRocket;

public class Tank extends Rocketeer
{
    final static long serialVersionUID = 10002310;

    public Tank(FigureInfo figureInfo)
    {
        super(figureInfo);
        skin = new Skin("tank2", Colors.lightgray, Colors.darkgray, 150, 25, 400, 600, 100, 0);
        fireFrequency = 20;
    }

    @Override
    protected void doSpecialUpdate(AnimationInfo animInfo)
    {
        super.doSpecialUpdate(animInfo);

        // reload rocket
        if (item instanceof ItemRocket)
        {
            item.setEnergy(200);
        }
    }
}
