/*
 * Paints the overlay of a figure's permanent bomb-kit item while the kit throws a bomb in one of
 * four directions. After the inherited overlay, and only when detail is not reduced and the item
 * is OK, it draws a direction-specific kit image offset from the figure. From animation index 1
 * on, it also paints the last bomb through that bomb's own painter and clears the figure's item.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.game.Direction;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.PermanentItemState;
import com.lanronia.state.ThingState;

public class PainterItemBombKit extends PainterItem {
    static private final boolean DEBUG = false;

    public void paintPermanentItemOverlay(Graphics g, GameState state,
            FigureState f, PermanentItemState ip, int xCenter, int yCenter,
            double scaleFactor) {

        super.paintPermanentItemOverlay(g, state, f, ip, xCenter, yCenter, scaleFactor);
        
        if (!getOptions().lowDetail && ip.isOK()) {
            // Draws only on selected frames. With pickCount 0 that is animation index 2 alone;
            // with pickCount 1 it is every index divisible by 3, such as 0 and 3.
            if (ip.getBooleanProperty("pickedBomb") && 
                    ((state.getAnimationIndex()==2 && ip.getIntProperty("pickCount") == 0)
                     || (state.getAnimationIndex() % 3 == 0 && ip.getIntProperty("pickCount") == 1))) {
                Direction pickDir = (Direction) ip.getProperty("pickDir");

                int xOffset=0, yOffset=0;
                // For horizontal picks the bomb is painted before the kit image, so the kit covers
                // it. Vertical picks paint the bomb after the kit image instead, lifted 2 pixels
                // rather than 5.
                if (state.getAnimationIndex() != 0 && (pickDir == Direction.Left || pickDir == Direction.Right)) {
                    ThingState bombState = (ThingState) ip.getProperty("lastBomb");
                    PainterThing bombPainter = getPainterForThing(bombState);
                    bombPainter.paint(g, bombState, state, getXCoordinate(bombState.getX()), getYCoordinate(bombState.getY()) - 5, 0);
                    // disappear
                    f.setItem(null);
                }

                String imgName = "item_bombkit_sm_ovl_"
                    + pickDir.toString().toLowerCase()
                    + "_"+state.getAnimationIndex() + ".png";

                xOffset=0; yOffset = 0;

                // Each offset places the image on the pick side of the figure: Left moves it 62
                // pixels left and 5 down, and Down moves it 49 down and 3 left.
                if(pickDir == Direction.Left)  { xOffset=-62; yOffset=5; }
                if(pickDir == Direction.Right) { xOffset=62; yOffset=5; }
                if(pickDir == Direction.Up) { yOffset=-44; xOffset=-1; }
                if(pickDir == Direction.Down) { yOffset=49; xOffset=-3; }

                g.drawImageCentered(imgName, xCenter + xOffset, yCenter + yOffset);

                if (state.getAnimationIndex() != 0 && (pickDir == Direction.Up || pickDir == Direction.Down)) {
                    ThingState bombState = (ThingState) ip.getProperty("lastBomb");
                    PainterThing bombPainter = getPainterForThing(bombState);
                    bombPainter.paint(g, bombState, state, getXCoordinate(bombState.getX()), getYCoordinate(bombState.getY()) - 2, 0);
                    // disappear
                    f.setItem(null);
                }
            }
        }
    }	
}
