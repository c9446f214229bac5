/*
 * Paints a chain-explosion item as a big mine with size factor 2.3 in magenta. It adds a stun
 * effect at its grid cell during the last countdown steps of an active bomb.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Colors;
import com.lanronia.game.item.BombState;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

public class PainterItemChainExplosion extends PainterItemBigMine {
    
    public PainterItemChainExplosion() {
        this.factor = 2.3;
        this.color = Colors.magenta;
    }
    
    public void paint(Graphics g, ThingState t, GameState state,
            int xCenter, int yCenter, int repaintCounter) {
        super.paint(g, t, state, xCenter, yCenter, repaintCounter);

        if (t.getProperty("state") == BombState.active &&
            t.getIntProperty("countDown") <= 4) {

            int x1 = getXCoordinate(t.getX());
            int y1 = getYCoordinate(t.getY());

            // Strength grows as countDown falls: 4 gives 0.4, 1 gives 1.6 and 0 gives 2.0.
            paintStunEffect(g, t, state, x1, y1, 2, 
                    2.0-0.4*t.getIntProperty("countDown")
            );
        }
    }

}
