/*
 * Draws a flame-thrower generator's underlay beneath a figure, skipped only when the item is not
 * OK and detail is low. The image sinks lower as the item's duration shrinks, and it rises into
 * place over its first intro frames.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.graphics.Graphics;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.PermanentItemState;

public class PainterItemFlameThrowerGenerator extends PainterItem {

    public void paintPermanentItemUnderlay(Graphics g, GameState state,
            FigureState f, PermanentItemState ip, int xCenter, int yCenter,
            double scalingFactor) {
        String im = ip.getUnderlayImage();
        if (im != null && (ip.isOK() || !getOptions().lowDetail)) {
            int imageIntroCount = ip.getIntProperty("imageIntroCount");

            int duration = ip.getDuration();
            if (duration > 80) duration = 80;
            if (duration < 10) duration = 10;
            // Duration is clamped to 10..80, so this shift runs from 3 down to -11 scaled units;
            // 80 gives 5-16 = -11.
            yCenter += (5-duration/5) * scalingFactor;

            // Intro count 0 adds 20 units and count 4 adds 4; from count 5 on, nothing is added.
            if (imageIntroCount < 5)
                yCenter +=
                    (20-(imageIntroCount) * 4) * scalingFactor;

            g.drawImageCentered(im+".png", xCenter,
                    yCenter,scalingFactor);
        }
    }

}
