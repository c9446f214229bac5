/*
 * Fog that hides figures: entering sets invisibility to 2 and plays a sound, and staying refreshes
 * it at 1. Things that are not figures get no effect.
 */
package com.lanronia.game.fog;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Fog;
import com.lanronia.game.Thing;

/**
 * Fog that makes figures on it invisible.
 *
 */
public class FogHide extends Fog
{
    private static boolean DEBUG = false;

    int lastIndex = 0;
    int currentImageIndex = 1;

    final static long serialVersionUID = 10003130;

    public FogHide()
    {
        name = "FogHide";
        innerColor = Colors.lightgray;
    }

    @Override
    public String getImageName(AnimationInfo animInfo)
    {
        int index = 0;
        if (getField() != null)
            index = ((getGame().getRoundCount() * 4 + animInfo.getIndex()) / 2 + Utils.getRandomInt(1)) % 8;

        return "fog_invisible" + index;
    }

    @Override
    protected void performEnterEffect(Thing t, AnimationInfo animInfo)
    {
        if (DEBUG) System.out.println(t.toString() + " enters FogHide on " + getX() + "/" + getY());

        // Exploding or destroyed things that enter get no effect.
        if (t.isExploding() || t.isDestroyed())
            return;

        if (t instanceof Figure)
        {
            ((Figure) t).setInvisible(2, animInfo);
            getGame().getSoundFx().insertClip("item_invisibility");
        }
    }

    @Override
    protected void performStayEffect(Thing t, AnimationInfo animInfo)
    {
        if (DEBUG) System.out.println(t.toString() + " stays on FogHide on " + getX() + "/" + getY());
        
        // The stay check uses isOK instead, so anything that is not OK is skipped.
        if (!t.isOK())
            return;
                
        if (t instanceof Figure)
            ((Figure) t).setInvisible(1, animInfo);
    }
}
