/*
 * Accelerator fog that always pushes things that enter it to the right, instead of along their
 * entry direction.
 */
package com.lanronia.game.fog;

import com.lanronia.game.Direction;

public class FogAccelerateRight extends FogAccelerate
{
    private static final long serialVersionUID = 3564008019199022027L;

    @Override
    protected Direction determineDirection()
    {
        return Direction.Right;
    }    
}
