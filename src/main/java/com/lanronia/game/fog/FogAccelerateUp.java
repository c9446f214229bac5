/*
 * Accelerator fog that always pushes things that enter it upward, instead of along their entry
 * direction.
 */
package com.lanronia.game.fog;

import com.lanronia.game.Direction;

public class FogAccelerateUp extends FogAccelerate
{
    private static final long serialVersionUID = 3965320799557081908L;

    @Override
    protected Direction determineDirection()
    {
        return Direction.Up;
    }    
}
