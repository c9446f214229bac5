/*
 * Rocketeer enemy that fires swirl rockets with a fire frequency of 15; when its explosion counter
 * reaches 3, it swirls the colours around its point and passes its killer along.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Skin;
import com.lanronia.game.info.FigureInfo;

public class Swirlie extends Rocketeer
{
    final static long serialVersionUID = 10002300;

    public Swirlie(FigureInfo figureInfo)
    {
        super(figureInfo);
        skin = new Skin("enemy6", Colors.pink, Colors.darkred, 20, 0, 200, 600, 100, 0);
        itemNr = SWIRLROCKET;
        fireFrequency = 15;
    }

    @Override
    protected void performExplodingEffect(AnimationInfo animInfo)
    {
        if (getExplosionCounter() == 3)
            getPoint().swirlColors(20, killer);
    }
}
