package com.lanronia.game;

import com.lanronia.animation.AnimationInfo;

/** Interface for items which may get rammed on the playing field. */
public interface ItemRammable {

    /** Returns the energy this object would have when regarded as
        a destroying force.  */
    public int getRamPower();
    
    /**
     * Returns whether the ramming took effect on this object.
     */
    public boolean beRammed(Figure rammer, AnimationInfo animation);
    
}
