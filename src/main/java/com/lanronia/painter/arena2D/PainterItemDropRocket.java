/*
 * Paints a drop rocket like any rocket. While its detonating flag is set, it adds a stun effect of
 * strength 2.5 at its own grid cell instead of at the passed center.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

public class PainterItemDropRocket extends PainterItemRocket {
    static private final boolean DEBUG = false;

    @Override
    public void paint(Graphics g, ThingState t, GameState state,
            int xCenter, int yCenter, int repaintCounter) {
        super.paint(g, t, state, xCenter, yCenter, repaintCounter);

        if(t.getBooleanProperty("detonating")) {
            int x1 = getXCoordinate(t.getX());
            int y1 = getYCoordinate(t.getY());

            paintStunEffect(g, t, state, x1, y1, 1, 2.5);
        }
    }

}
