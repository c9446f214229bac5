/*
 * Drives a rocket-firing drone tied to the BigBoss found on the level. It moves by copying the
 * boss's chosen move offset. It dies when the boss explodes or when it stops being an orthogonal
 * neighbour of the boss. Its image comes from the side of the boss it occupies. It fires boss
 * rockets only when the line ahead is free or holds a human player, and when neither the boss nor
 * any drone has just fired. A shot keeps it marked as having fired for several updates.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Point;
import com.lanronia.game.Skin;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.ItemBigMine;
import com.lanronia.game.item.ItemMine;
import com.lanronia.game.item.ItemRocket;

import java.util.ArrayList;

public class BigBossDrone extends Rocketeer {
    private static final boolean DEBUG = false;
    
    /**
     * Found and cached on the first getBoss call. It stays null, and the search is repeated on
     * later calls, while no field is set or no boss exists.
     */
    private BigBoss parent;
    /**
     * Set to 7 when the drone decides to fire and decremented once per update.
     */
    private int fireCounter;
    
    private static final long serialVersionUID = 9004848266410253034L;

    public BigBossDrone(FigureInfo fi) {
        super(fi);
        skin = new Skin(null, Colors.gray, Colors.lightgray, 300, 125, 800, 800, 100, 0);
    }

    @Override
    public String getImageName(AnimationInfo animation) {
        return "bb_" + getDirString();
    }

    @Override
    public String getPainterClassname() {
        return "com.lanronia.painter.arena2D.PainterBigBossDrone";
    }
    
    @Override
    public boolean isAvailableInEditor() {
        return false;
    }
    
    /**
     * The x axis is checked before y. A boss at (5,5) and a drone at (4,5) give "left", meaning
     * the drone sits on the boss's left side.
     */
    private String getDirString() {
        if (getBoss() != null) {
            if (getBoss().getX() > getX()) {
                return "left";
            }
            if (getBoss().getX() < getX()) {
                return "right";
            }
            if (getBoss().getY() > getY()) {
                return "top";
            }
            if (getBoss().getY() < getY()) {
                return "bottom";
            }   
        }
        return "none";
    }
    
    @Override
    protected ItemRocket createRocket(AnimationInfo animation) {
        return (ItemRocket) getGame().createItem("ItemBigBossRocket");
    }
    
    @Override
    protected Point doCalculateNextPoint() {
        Point p = getBoss().getNextPoint();
        if (p == null) {
            return this.p;
        }
        return modifyPoint(p);
    }

    private Point modifyPoint(Point p) {
        // The drone keeps its offset to the boss. For example, a boss moving from (5,5) to (6,5)
        // sends a drone at (5,4) to (6,4).
        return getField().getPoint(p.getX() + getX() - getBoss().getX(), p.getY() + getY() - getBoss().getY());
    }
    
    @Override
    protected void doSpecialUpdate(AnimationInfo animation) {
        super.doSpecialUpdate(animation);
        if (getBoss().isExploding()) {
            die(null, getBoss().getDieReason(), animation);
        }
        if (! isInPosition(getBoss())) {
            getGame().getSoundFx().insertClip("bigboss_scream");
            die(null, DieReason.rammed, animation);
        }
        if (fireCounter > 0) {
            fireCounter--;
        }
    }

    /**
     * Exactly one of the four orthogonal neighbours of the boss passes; diagonal or farther
     * positions fail.
     */
    private boolean isInPosition(BigBoss boss) {
        if (getBoss().getX() == getX() + 1 && getBoss().getY() == getY()) return true;
        if (getBoss().getX() == getX() - 1 && getBoss().getY() == getY()) return true;
        if (getBoss().getX() == getX() && getBoss().getY() == getY() + 1) return true;
        if (getBoss().getX() == getX() && getBoss().getY() == getY() - 1) return true;
        return false;
    }

    @Override
    protected void performExplodingEffect(AnimationInfo animation) {
        // don't create explosions
    }
    
    /**
     * Destroyed drones never count as having just fired, even while their counter is still
     * running.
     */
    protected boolean hasJustFired() {
        if (fireCounter > 0 && ! isDestroyed()) {
            return true;
        } else {
            return false;
        }
    }
    
    public BigBoss getBoss() {
        if (parent == null) {
            parent = findBoss();
        }
        return parent;
    }

    private BigBoss findBoss() {
        if (getField() != null) {
            for (Figure f : getGame().getLevelFigures()) {
                if (f instanceof BigBoss) {
                    return (BigBoss) f;
                }
            }   
        }
        return null;
    }
    
    @Override
    public boolean retrieveWantsToUseItem() {
        if (item != null && (item instanceof ItemBigMine || item instanceof ItemMine)) {
            return false; 
        }
        if (item instanceof ItemRocket) {
            return wantsToFire((ItemRocket) item);
        }
        return super.retrieveWantsToUseItem();
    }

    @Override
    public boolean isDummy() {
        return true;
    }

    /**
     * A true result commits the shot by setting fireCounter. The drone-wide check also covers this
     * drone, so it cannot fire again until its own counter drops to 0.
     */
    protected boolean wantsToFire(ItemRocket rocket) {
        rocket.calculateTarget(getX(), getY());
        ArrayList<Point> targets = rocket.getTargetLine();
        if (!targets.isEmpty() && targets.get(0).isOccupied() && (!(targets.get(0).getOccupant() instanceof Figure) || !((Figure)targets.get(0).getOccupant()).isHumanPlayer())) {
            return false;
        }
        if (targets.size() >= 2 && targets.get(1).isOccupied() && (!(targets.get(1).getOccupant() instanceof Figure) || !((Figure)targets.get(1).getOccupant()).isHumanPlayer())) {
            return false;
        }
        if (getBoss().hasJustFired()) { 
            return false;
        }
        if (anotherDroneHasJustFired()) {
            return false;
        }
        fireCounter = 7;
        return true;
    }

    private boolean anotherDroneHasJustFired() {
        for (Figure f : getGame().getLevelEnemies()) {
            if (f instanceof BigBossDrone && ((BigBossDrone)f).hasJustFired()) {
             return true;
            }
        }
        return false;
    }
}
