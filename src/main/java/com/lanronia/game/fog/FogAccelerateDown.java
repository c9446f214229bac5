/*
 * Accelerator fog that always pushes things that enter it downward, instead of along their entry
 * direction.
 */
package com.lanronia.game.fog;

import com.lanronia.game.Direction;

public class FogAccelerateDown extends FogAccelerate
{
    private static final long serialVersionUID = 8382140302546999489L;

    @Override
    protected Direction determineDirection()
    {
        return Direction.Down;
    }    
}
