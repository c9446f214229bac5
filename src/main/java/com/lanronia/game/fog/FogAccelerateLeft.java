/*
 * Accelerator fog that always pushes things that enter it to the left, instead of along their
 * entry direction.
 */
package com.lanronia.game.fog;

import com.lanronia.game.Direction;

public class FogAccelerateLeft extends FogAccelerate
{
    private static final long serialVersionUID = 5368662088762715385L;

    @Override
    protected Direction determineDirection()
    {
        return Direction.Left;
    }    
}
