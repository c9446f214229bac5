/*
 * Paints a driller item carried by a figure; paintItemOnFigureOverlay hands every call to
 * paintDrilling. While aiming at a set target, a reticle glides from the previously stored point
 * to the current target. While drilling, it draws driller and target overlays and repaints
 * whatever occupies the target cell. lastPoints is refreshed at animation index 0 and supplies
 * each glide's start point to drawAim.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.graphics.Graphics;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemState;
import com.lanronia.state.PointState;
import com.lanronia.state.ThingState;

import java.util.HashMap;

public class PainterItemDriller extends PainterItem {
    static private final boolean DEBUG = false;
    
    /**
     * Per-item start point of the aim glide, written whenever aiming is drawn at animation index
     * 0.
     */
    private HashMap<ItemState, PointState> lastPoints = new HashMap<ItemState, PointState>();

    public void paintDrilling(Graphics g, ThingState t, GameState state,
            int xCenter, int yCenter, int repaintCounter) {
        ItemState dr = (ItemState)t;
        // A targetX of -1 means no target is set, so no reticle is drawn.
        if(dr.getIntProperty("targetX") != -1 &&
           dr.getBooleanProperty("isAiming")) {
            if ( state.getAnimationIndex() == 0)
                lastPoints.put(dr, getTargetPoint(state, dr));

            drawAim(g, dr, state, xCenter, yCenter, repaintCounter);
        }
        if(dr.getBooleanProperty("isDrilling")) {
            int drillIndex = dr.getIntProperty("drillAnimationIndex");
            String imName;
            imName = "item_driller_ovl"+state.getAnimationIndex()+".png";

            g.drawImageCentered(imName, xCenter, yCenter);
            // The target overlay stage follows drillAnimationIndex but stops at 2; for example, 5
            // still uses stage 2.
            imName = "item_target_ovl"+
                    ((drillIndex < 3) ? drillIndex : "2")+
                    "_"+state.getAnimationIndex()+".png";

            g.drawImageCentered(imName,
                    getXCoordinate(dr.getIntProperty("targetX")),
                    getYCoordinate(dr.getIntProperty("targetY")));
            // The occupant is painted after the target overlay, so it appears on top of it.
            PointState ps = getTargetPoint(state, dr);
            if (ps.getOccupant() != null) {
                PainterThing pt = getPainterForThing(ps.getOccupant());
                if (pt != null)
                    pt.paint(g, ps.getOccupant(), state, getXCoordinate(dr.getIntProperty("targetX")), getYCoordinate(dr.getIntProperty("targetY")), repaintCounter); 
            }
        }
        // The inherited overlay is drawn last, above all drilling images.
        super.paintOverlay(g, t, state, xCenter, yCenter, repaintCounter);
    }
    
    private PointState getTargetPoint(GameState state, ItemState dr) {
        return state.getPoint(dr.getIntProperty("targetX"), dr.getIntProperty("targetY"));
    }
    
    private void drawAim(Graphics g, ItemState dr, GameState state, int xCenter, int yCenter, int repaintCounter) {
        PointState target = getTargetPoint(state, dr);
        int targetX = getXCoordinate(dr.getIntProperty("targetX"));
        int targetY = getYCoordinate(dr.getIntProperty("targetY"));

        PointState last = target;
        if(lastPoints.containsKey(dr)) {
            last = lastPoints.get(dr);
        }

        // The offset is animIndex/(4*frameRate) of the distance. With frame rate 10, animation
        // index 2 and repaint counter 5, the reticle is 15/40 of the way to the target.
        double animIndex = animationIndex(state, repaintCounter);
        targetX = getXCoordinate(last.getX()) + (int)
            (animIndex * straightMoveFactor(getXCoordinate(last.getX()), targetX));

        targetY = getYCoordinate(last.getY()) + (int)
            (animIndex * straightMoveFactor(getYCoordinate(last.getY()), targetY));

        g.drawImageCentered("target2_"+state.getAnimationIndex()+".png", targetX, targetY, 1.5);
    }

    public void paintItemOnFigureOverlay(Graphics g,
            FigureState f, ItemState item, GameState state,
            int xCenter, int yCenter, int repaintCounter) {
            paintDrilling(g, item, state, xCenter, yCenter, repaintCounter);
    }

    protected double straightMoveFactor(int xs, int xt) {
        // Returns the share of the distance covered per repaint step, since one full glide spans 4
        // animation indexes of frameRate repaints each.
        return (double)(xt-xs)/(4*getOptions().getFrameRate());
    }

    protected int animationIndex(GameState state, int repaintCounter) {
        // Rotates the index so the glide starts at index 1 (value 0 plus the counter) and finishes
        // on index 0 (3*frameRate plus the counter).
        return ((state.getAnimationIndex() + 3) % 4) * getOptions().getFrameRate() + repaintCounter;
    }



}
