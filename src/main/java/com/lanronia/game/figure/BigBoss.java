/*
 * Controls a boss that moves as one block with its drones and attacks along diagonals. Each update
 * it throws a line of explosions along every diagonal holding a live figure and discards any mine
 * it carries. Once every drone is destroyed, it keeps a boss rocket loaded and fires it
 * periodically. Its move choice stands still while a drone explodes or has just fired. Candidate
 * points are rated so drones are not pushed off the field or onto an active rocket or big mine.
 * The chosen point is kept for the drones to copy, and on death the boss scatters explosions and
 * tries to drop a secret-level item nearby.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.ComputerFigure;
import com.lanronia.game.Field;
import com.lanronia.game.Figure;
import com.lanronia.game.Point;
import com.lanronia.game.Skin;
import com.lanronia.game.Status;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.ItemBigBossRocket;
import com.lanronia.game.item.ItemBigMine;
import com.lanronia.game.item.ItemMine;
import com.lanronia.game.item.ItemRocket;
import com.lanronia.game.item.ItemSecretLevel;
import com.lanronia.state.ThingState;

import java.util.ArrayList;
import java.util.LinkedList;

public class BigBoss extends ComputerFigure {
    private static final boolean DEBUG = false;
    /**
     * These are values for hasFired. The corner codes come from xd*2 + yd + 3 with steps of -1 or
     * +1, so (-1,-1) gives 0, (1,-1) gives 4, (-1,1) gives 2 and (1,1) gives 6.
     */
    public static final int NOFIRE = -1;
    public static final int TOPLEFT = 0;
    public static final int TOPRIGHT = 4;
    public static final int BOTTOMLEFT = 2;
    public static final int BOTTOMRIGHT = 6;
    
    LinkedList<BigBossDrone> children = new LinkedList<BigBossDrone>();
    /**
     * This is the point picked by the latest move calculation, read by drones through
     * getNextPoint. It is null after reInit.
     */
    Point nextPoint;
    private int hasFired = NOFIRE;
    /**
     * Set to 3 after a diagonal attack and decremented once per update. While it is positive,
     * hasJustFired reports true.
     */
    private int hasFiredCount = 0;
    
    /**
     * Raised once per update while all drones are destroyed and reset on launch. It must exceed
     * FIRE_FREQUENCY, so at least 13 increments are needed between boss rockets.
     */
    private int rocketCount = 0;
    public static final int FIRE_FREQUENCY = 12;
    
    private static final long serialVersionUID = 2512285224624711162L;

    public BigBoss(FigureInfo f) {
        super(f);
        skin = new Skin("bb", Colors.gray, Colors.lightgray, 400, 250, 1200, 1200, 100, 0);
    }

    @Override
    protected void addStateProperties(ThingState state, AnimationInfo animation) {
        state.addProperty("hasFired", hasFired);
    }

    @Override
    public String getPainterClassname() {
        return "com.lanronia.painter.arena2D.PainterBigBoss";
    }
    
    @Override
    public boolean isAvailableInEditor() {
        return false;
    }
    
    /**
     * Staying on the current point makes the drones stay too, because they move by the offset
     * between the boss and nextPoint.
     */
    @Override
    protected Point doCalculateNextPoint() {
        if (anyDroneExploding()) {
            nextPoint = getPoint();
        } else if (anyDroneHasFired()) {
            nextPoint= getPoint();
        } else {
            nextPoint  = super.doCalculateNextPoint();
        }
        return nextPoint;
    }
    
    /**
     * Up to 20 random offsets (getRandomInt(6) minus 3 on each axis) are tried. Only offsets with
     * a Manhattan distance above 3 that stay on the field qualify; for example (2,-2) sums to 4
     * and passes, while (1,2) sums to 3 and fails. The first unoccupied qualifying point gets the
     * item, and if none is found the item is not placed. Explosions and the round count follow in
     * every case.
     */
    @Override
    protected void onAfterDeath(Point p, AnimationInfo animation) {
        //place secret level item
        ItemSecretLevel isl = (ItemSecretLevel)getGame().createItem("ItemSecretLevel");
        isl.setActivationProbability(0);
        isl.activate(13);
        for (int placeCount= 0; placeCount < 20; placeCount++) {
            int xp = Utils.getRandomInt(6) - 3; int yp = Utils.getRandomInt(6) - 3;
            if (Math.abs(xp) + Math.abs(yp) > 3 && !Utils.isOffField(p.getX() + xp, p.getY() + yp, p.getField())) {
                Point target = p.getField().getPoint(p.getX() + xp, p.getY() + yp);
                if (!target.isOccupied()) {
                    target.occupy(isl, false, animation);
                    break;
                }
            }
        }
        getGame().getField().explode(p, 1, 20, 5, true, this);
        p.explode(8, 30, this);
        getGame().setRoundCount(15);
    }
    
    @Override
    protected int calculatePointRating(Point p) {
        Field f = getField();
        
        if (anyDroneOutOfField(p, f)) {
            return -100000;
        }
        
        int ret = super.calculatePointRating(p);

        if (anyDroneHitsRocket(p, f)) {
            ret -= 30000;
        }
        return ret;
    }

    private boolean anyDroneOutOfField(Point p, Field f) {
        for (Figure fig : getGame().getLevelEnemies()) {
            if (fig instanceof BigBossDrone && !fig.isExploding()) {
                int droneX = fig.getX() + (p.getX() - getX());
                int droneY = fig.getY() + (p.getY() - getY());
                if (droneX < 0 || droneY < 0 || droneX >= f.getWidth() || droneY >= f.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private boolean anyDroneHasFired() {
        for (Figure drone : getGame().getLevelEnemies()) {
            if (drone instanceof BigBossDrone && ((BigBossDrone) drone).hasJustFired()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only drones that are not destroyed count. A hit means an active ItemRocket or any
     * ItemBigMine on the drone's target point.
     */
    private boolean anyDroneHitsRocket(Point p, Field f) {
        for (Figure drone : getGame().getLevelEnemies()) {
            if (drone instanceof BigBossDrone && !drone.isDestroyed()) {
                Point targetPointOfDrone = f.getPoint(drone.getX() + (p.getX() - getX()), drone.getY() + (p.getY() - getY()));
                if (targetPointOfDrone.getOccupant() != null) {
                    if (targetPointOfDrone.getOccupant() instanceof ItemRocket && ((ItemRocket) targetPointOfDrone.getOccupant()).isActive()) {
                        return true;
                    }
                    if (targetPointOfDrone.getOccupant() instanceof ItemBigMine) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    private boolean anyDroneExploding() {
        for (Figure f : getGame().getLevelEnemies()) {
            if (f instanceof BigBossDrone && f.isExploding()) {
                return true;
            }
        }
        return false;
    }

    public Point getNextPoint() {
        return nextPoint;
    }
    
    @Override
    public boolean retrieveWantsToUseItem() {
        if (item != null && (item instanceof ItemBigMine || item instanceof ItemMine)) {
            return false;
        }
        if (item instanceof ItemBigBossRocket) {
            if (rocketCount > FIRE_FREQUENCY) {
                if (checkTargetLine((ItemRocket) item)) {
                    rocketCount = 0;
                    return true;
                }
                return false;
            } else {
                return false;
            }
        }
        return super.retrieveWantsToUseItem();
    }
    
    /**
     * The target is recalculated from the current position first. Firing is refused when either of
     * the first two line points is occupied by anything other than a human player figure; empty
     * points or a human player allow the shot.
     */
    private boolean checkTargetLine(ItemRocket rocket) {
        rocket.calculateTarget(getX(), getY());
        ArrayList<Point> targets = rocket.getTargetLine();
        if (!targets.isEmpty() && targets.get(0).isOccupied() && (!(targets.get(0).getOccupant() instanceof Figure) || !((Figure)targets.get(0).getOccupant()).isHumanPlayer())) {
            return false;
        }
        if (targets.size() >= 2 && targets.get(1).isOccupied() && (!(targets.get(1).getOccupant() instanceof Figure) || !((Figure)targets.get(1).getOccupant()).isHumanPlayer())) {
            return false;
        }
        return true;
    }

    @Override
    protected void doSpecialUpdate(AnimationInfo animation) {
        hasFired = NOFIRE;
        if (hasFiredCount > 0) {
            hasFiredCount--;
        }
        if (status == Status.exploding) {
            if (getExplosionCounter() == 3) {
                getGame().getField().explode(p, 4, 80, 4, true, this);
            }
            if (getExplosionCounter() == 6) {
                getGame().getField().explode(p, 2, 80, 1, true, this);
            }
        }
        super.doSpecialUpdate(animation);
        dropItem(animation);
        performFlameThrowerEffect();
        // A rocket is only loaded and counted once no drone remains undestroyed.
        if (allDronesDead()) {
            loadRocket(animation);
        }
    }

    private void loadRocket(AnimationInfo animation) {
        rocketCount++;
        if (item == null) {
            ItemBigBossRocket ibbr = (ItemBigBossRocket) getGame().createItem("ItemBigBossRocket");
            ibbr.setEnergy(150);
            takeItem(ibbr, animation);
        }
    }

    private boolean allDronesDead() {
        for (Figure drone : getGame().getLevelEnemies()) {
            if (drone instanceof BigBossDrone && ! drone.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    private void dropItem(AnimationInfo animation) {
        if (item != null && (item instanceof ItemBigMine || item instanceof ItemMine)) {
            setItem(null, animation);
        }
    }

    /**
     * A figure lies on a diagonal when its x and y distances are equal. For example, a boss at
     * (5,5) and a figure at (8,2) give xd=1, yd=-1 and hasFired=4. If several figures qualify,
     * each gets a line, and hasFired keeps the last direction.
     */
    private void performFlameThrowerEffect() {
        for (Figure f : getGame().getLevelFigures()) {
            if (f.isOK() && f != this && Math.abs(f.getX() - getX()) == Math.abs(f.getY() - getY())) {
                int xd = -1; int yd= -1;
                if (f.getX() > getX()) {
                    xd= 1;
                }
                if (f.getY() > getY()) {
                    yd= 1;
                }
                int xp = getX(); int yp= getY();
                // The delay grows by 0.5 per point and is truncated to an int. Points at 0.1 and
                // 0.6 explode at once, while 1.1 and 1.6 both wait 1 and 2.1 and 2.6 both wait 2,
                // so the line spreads two points per delay step.
                double delay= 0.1;
                hasFired = xd * 2 + yd + 3;
                while (xp >= 0 && yp >= 0 && xp< getField().getWidth() && yp < getField().getHeight()) {
                    xp+= xd; yp+= yd;
                    if (delay < 1) {
                        getField().getPoint(xp, yp).explode(3, 100, this);
                    } else {
                        getField().getPoint(xp, yp).explodeDelayed((int)delay, 100, 0, 3, this);
                    }
                    delay+= 0.5;
                }
                hasFiredCount = 3;
            }
        }
    }
    
    @Override
    protected void reInit(Field field) {
        // nextPoint is cleared so drones hold their place until the boss computes a new move.
        super.reInit(field);
        nextPoint = null;
    }

    public int getHasFiredDirection() {
        return hasFired;
    }

    public boolean hasJustFired() {
        if (hasFiredCount > 0) {
            return true;
        }
        return false;
    }
}
