/*
 * A computer figure that heads for the nearest visible human player. calculatePointRating adds a
 * bonus to the inherited rating for each axis on which a candidate point does not lead away from
 * the target. Before every rating it refreshes the target (xt, yt) by scanning the whole field.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.game.ComputerFigure;
import com.lanronia.game.Field;
import com.lanronia.game.Figure;
import com.lanronia.game.Point;
import com.lanronia.game.Skin;
import com.lanronia.game.Thing;
import com.lanronia.game.info.FigureInfo;

public class KamikazeFigure extends ComputerFigure {

    /**
     * Target cell, 0,0 until a target is found; it keeps its last value when a scan finds no
     * visible human.
     */
    protected int xt;
    protected int yt;

    static final long serialVersionUID = 10002170L;

    public KamikazeFigure(FigureInfo figureInfo) {
        super(figureInfo);
        skin = new Skin("enemy2", Colors.red, Colors.white, 80, 0, 200, 250, 100, 0);

    }

	@Override
	public String getPainterClassname(){
		return "com.lanronia.painter.arena2D.PainterKamikaze";
	}

    /**
     * Adds a bonus for points lying in the direction of the closest visible human player.
     */
    @Override
    protected int calculatePointRating(Point p) {
        int currentRating = super.calculatePointRating(p);
        calculateTarget();
        // Example: at (5,5) with target (8,2), point (6,4) gets both bonuses for +5000, while
        // (4,5) gets only the Y bonus for +2500.
        if (isInTargetDirX(p)) {
            currentRating += 2500;
        }
        if (isInTargetDirY(p)) {
            currentRating += 2500;
        }
        return currentRating;
    }

    /**
     * Method supports diagonal movement
     */
    protected boolean isInTargetDirX(Point p) {
        if (xt < getX() && p.getX() <= getX()) {
            return true;
        } else {
            if (xt == getX() && p.getX() == getX()) {
                return true;
            } else {
                if (xt > getX() && p.getX() >= getX()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rule as isInTargetDirX, applied to y and yt.
     */
    protected boolean isInTargetDirY(Point p) {
        if (yt < getY() && p.getY() <= getY()) {
            return true;
        } else {
            if (yt == getY() && p.getY() == getY()) {
                return true;
            } else {
                if (yt > getY() && p.getY() >= getY()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only humans closer than 1000 and at distance 1 or more are taken. The smallest Euclidean
     * distance wins, and ties keep the first one found in column-by-column order.
     */
    protected void calculateTarget() {
        double distance = 1000.0;
        Field f = getField();
        for (int x = 0; x < f.getWidth(); x++) {
            for (int y = 0; y < f.getHeight(); y++) {
                Thing t = f.getPoint(x, y).getOccupant();
                if ((t instanceof Figure) && ((Figure) t).isHumanPlayer() && ((Figure) t).isVisible()) {
                    double xydist = Math.sqrt((getX() - x) * (getX() - x) + (getY() - y) * (getY() - y));
                    if (xydist < 1.0) {
                        continue;
                    }
                    if (xydist < distance) {
                        distance = xydist;
                        xt = x;
                        yt = y;
                    }
                }
            }
        }
    }
}
