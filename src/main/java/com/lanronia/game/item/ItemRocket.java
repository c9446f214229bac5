package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Point;
import com.lanronia.game.Status;
import com.lanronia.game.Thing;
import com.lanronia.state.ThingState;

import java.util.ArrayList;
import java.util.List;

/**
 * Combined Bombe and Orange.
 * Has no Character - refused to implement that!
 */
public class ItemRocket extends Item {

    protected boolean       DEBUG               = false;

    protected static int    OFF                 = -1;

    protected int           explosionDuration   = 4;

    protected boolean       active              = false;

    protected Point         dropPoint           = null;

    private int             nextTargetLinePointX = -1;
    private int             nextTargetLinePointY = -1;

    protected boolean       detonating          = false;
    protected int           targetX             = -1;
    protected int           targetY             = -1;
    protected ArrayList<Point> targetLine;

    protected int           speed               = 3;
    private int             speedCount          = 0;

    protected Figure        owner;

    boolean                 pausedMusic         = false;

    protected String        loopName            = "item_rocket";

    private boolean         nasty               = false;

    private Item            rocketeer;

    private Direction       lastDirection       = Direction.None;             // to catch direction
                                                                               // changes

    static final long       serialVersionUID    = 10008820L;

    /**
     * Constructor
     */
    public ItemRocket() {
        super();
        this.innerColor = Colors.red;
        this.outerColor = Colors.orange;
        this.isAffectedByBlack = false;
        this.pickupText = "Rocket";
        this.pointBonus = 250;
        this.energy = 100; // = 100%
        this.maxEnergy = 250;
        this.pickupClip = "item_rocket_pickup";
        this.imageName = "item_rocket";
        this.isWeapon = true;
        this.category = ItemCategory.Weapon;
    }

    public String getPainterClassname() {
        return "com.lanronia.painter.arena2D.PainterItemRocket";
    }

    public int getItemRating() {
        if (active) {
            return -10000; // do *not* pick up!!! :)
        }
        return energy * 12;
    }

    protected void addStateProperties(ThingState state, AnimationInfo animation) {
        state.addProperty("active", isActive());
        state.addProperty("nextTargetLinePointX", nextTargetLinePointX);
        state.addProperty("nextTargetLinePointY", nextTargetLinePointY);
        state.addProperty("detonating", detonating);
        state.addProperty("targetX", targetX);
        state.addProperty("targetY", targetY);
        state.addProperty("speed", getSpeed());
        state.addProperty("lastDirection", lastDirection);
    }

    /**
     * Category of the item;
     * @return the category of that item so it can easily be compared with other items
     */
    public ItemCategory getCategory() {
        return isActive() ? ItemCategory.Damage : ItemCategory.Weapon;
    }

    /**
     * Stops the rocket sound if the rocket is flying.
     */
    public void die(Thing source, DieReason reason, AnimationInfo animation) {
        if (active) {
            stopClip();
        }
        super.die(source, reason, animation);
    }

    /**
     * @return Returns the owner.
     */
    protected Figure getOwner() {
        return owner;
    }

    /**
     * @param owner The owner to set.
     */
    protected void setOwner(Figure owner) {
        this.owner = owner;
    }

    /**
     * Faster rockets = skipping lines of target array.
     */
    public void accelerate() {
        if (targetLine != null && !targetLine.isEmpty()) {
            targetLine.remove(0);
        }
    }

    /**
     * Detonates the rocket; the blast radius depends on the rocket energy.
     */
    public void detonate(Point p, AnimationInfo animation) {
        if (status != Status.destroyed) {
            if (DEBUG) {
                System.out.println("Rocket (energy=" + energy + ") detonates on " + this.getPoint() + "!");
            }
            detonating = true;
            active = false;
            status = Status.exploding;
            setDieReason(DieReason.explosion);
            {
                // Blast radius is energy/50 clamped to 1..3: 100 energy gives 2, 250 gives 3 (5
                // capped).
                int r = energy / 50;
                if (r < 1) {
                    r = 1; // minimal
                }
                if (r > 3) {
                    r = 3; // maximum
                }
                // Scans a square of side 2r-1 but hits only points within Manhattan distance r;
                // strength r-rc+2 and damage energy*2/rc fall off with distance, centre counted as
                // distance 1.
                for (int x = 1 - r; x < r; x++) {
                    for (int y = 1 - r; y < r; y++) {
                        int rc = Math.abs(x) + Math.abs(y);
                        if (rc == 0) {
                            rc = 1; // prohibit division by zero
                        }
                        if (rc <= r) {
                            getField().getPoint(p.getX() + x, p.getY() + y).explode(r - rc + 2, energy * 2 / rc,
                                    getUser());
                        }
                    }
                }
            }
            // ensure that invisible rockets do not occupy a point at the end of their flight:
            if (this.getUser() == null || getX() != this.getUser().getX() || getY() != this.getUser().getY()) {
                // (... erase it unless it's the used bomb of the user...)
                getField().getPoint(getX(), getY()).occupy(null, false, animation);
            }
            stopClip();
        }
    }

    // ......................................................................

    /**
     * Stop playing the sound.
     */
    protected void stopClip() {
        getGame().getSoundFx().stopRocketSound(this);
    }

    public void onEnemyKilled(Figure enemy, DieReason reason, AnimationInfo animation) {
        // If user does'nt exist - ignore all!
        if (getUser() == null) {
            return;
        }
        if (enemy.equals(getUser())) {
            getUser().displayText("Suicidal tendencies?");
        } else {
            enemy.displayText("Greetings from " + getUser().getName() + "!");
        }
    }

    // ......................................................................

    /**
     * If activated, hit the picker!
     * @param picker the player who picks the rocket up
     * @return if the item will stay after "pick up"; implies that the item will now be owned by picker
     */
    public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
        if (status != Status.destroyed) {
            if (!active) {
                if (DEBUG) {
                    System.out.println("Rocket [" + getID() + "] is picked up by " + picker + ", Energy is " + energy);
                }
                this.setOwner(picker);
                // returns a true; will be moved by picker.pick()
                return true;
            } else {
                // explode immediately and to the picker's adress...
                // will seriously harm the bombee!
                picker.removeEnergy((energy * 3), this, DieReason.rocket, animation);
                // Damage and hit animation use the same energy*3 so the shown hit matches the
                // loss.
                animation.getFigureAnimation(picker).setHitByRocket(energy * 3, Utils.getOppositeDirection(lastDirection));
                status = Status.destroyed;
                stopClip();
            }
        }
        return false;
    }

    /**
     * Fires the rocket on use if it has a target.
     */
    public boolean onBeUsed(Figure user, AnimationInfo animation) {
        if (DEBUG) {
            System.out.println("Rocket [" + getID() + "] is used by " + user + ", Energy is " + energy);
        }
        this.setPoint(user.getPoint());
        this.dropPoint = user.getPoint();
        // must be done in any case, whether active or not:
        calculateTarget(user.getX(), user.getY());
        if (hasTarget()) {
            if (DEBUG) {
                System.out.println("...and moves to target!");
            }
            // Only a rocket with a target is fired; otherwise it stays inactive and is just
            // dropped.
            beFired();
            {
                moveToTarget(animation);
            }
        } else if (DEBUG) {
            System.out.println("...but has no target!");
        }
        return false;
    }

    protected void beFired() {
        active = true;
        getField().rocketStarted(this);
        getGame().getSoundFx().insertClip("rocket_start");
        getGame().getSoundFx().loopRocketSound(loopName, this);
    }

    public Point getTargetPoint() {
        // Without a field the rocket's own point stands in for the target.
        return (getField() != null ? getField().getPoint(targetX, targetY) : p);
    }

    /**
     * Moves an active rocket and counts down a running explosion.
     */
    protected void performFieldEffect(AnimationInfo animation) {
        if (status != Status.exploding && status != Status.destroyed) {
            if (active) {
                moveToTarget(animation);
                // Start the motor if we are still acitve and changed our direction
                if (speedCount % speed == 1) {
                    Point nextp = getNextCalculatedPoint();

                    Direction nextDir = Utils.getDirection(this.p, nextp);
                    if (nextDir != lastDirection) {
                        getGame().getSoundFx().insertClip("rocket_start");
                    }
                }
                updateNextTargetPoint();
                if (DEBUG) {
                    System.out.println();
                }
            }
        }
        if (status == Status.exploding) {
            explosionCounter++;
            // After explosionDuration updates (4 by default) the rocket leaves the field.
            if (explosionCounter == explosionDuration) {
                // remove
                status = Status.destroyed;
                if (p != null) {
                    p.occupy(null, false, animation); // remove from field
                }
                explosionCounter = 0;
            }
        }
    }

    /**
     * If not fired yet: Set target to "nearest player"
     */
    protected void doSpecialUpdate(AnimationInfo animation) {
        if (!active) {
            if (owner != null) {
                calculateTarget(owner.getX(), owner.getY());
            }
        }
    }

    /**
     * Rocket has its own speed counter once fired and moves "under itself".
     */
    public void paintUpdate() {
        speedCount++;
    }

    /**
     * Will explode if it hits another item.
     */
    public boolean onHitItem(Item rammedItem, AnimationInfo animation) {
        detonate(rammedItem.getPoint(), animation);
        return true;
    }

    // ......................................................................

    /**
     * Moves one step along the target line on every speed-th call;
     * detonates when the line is used up.
     */
    protected void moveToTarget(AnimationInfo animation) {
        // Moves only on every speed-th call; speedCount also advances in paintUpdate, so both feed
        // the same step counter.
        if (speedCount % speed == 0) {
            // get next point from calculated line since the player may have
            // been moved, or the rocket may have missed its target.
            // check validity of the rocket 'line' !
            Point oldP = this.p;
            Point psrc = null;
            if (oldP != null) {
                psrc = oldP;
            } else {
                if (getUser() != null) {
                    psrc = getUser().getPoint();
                } else {
                    // Rocket thrown at nothing - ignore it.
                    System.out.println(">>> Rocket " + this + " has no src point!");
                }
            }
            Point p = getNextCalculatedPoint();
            // A next point more than one step away means the rocket no longer stands on its line,
            // so it blows up in place.
            if (p != null && Utils.getDistance(psrc, p) > 1) {
                // rocketLine invalid - as if rocket has been removed from the field:
                this.p.explode(3, energy, this);
                this.die(null, DieReason.explosion, animation);
            } else {
                if (p != null) {
                    // remove point from line
                    targetLine.remove(0);
                    getGame().registerThingMove(this, p);
                    // Heading is taken from the source point to the new point.
                    lastDirection = Utils.getDirection(psrc, p);
                } else {
                    // otherwise we detonate on this very position (destroy target point!):
                    if (DEBUG) {
                        System.out.println("Rocket " + this.toString()
                                + " detonates on target point!");
                    }
                    // p is null here, so the rocket detonates at the stored target coordinates.
                    detonate((p != null ? this.p : this.getField().getPoint(targetX, targetY)), animation);
                }
            }
        }
        speedCount++;
    }

    /**
     * @return next calculated point that decreases the distance so that the targetPoint is reached.
     */
    protected Point getNextPoint(int xp, int yp) {
        // Steps one field along the axis with the larger gap, x first on ties: from (0,0) to (2,1)
        // the line is (1,0),(1,1)... then (2,1).
        int xd = Math.abs(targetX - xp);
        int yd = Math.abs(targetY - yp);
        int max = Math.max(xd, yd);
        if (max == xd) {
            if (targetX < xp) {
                return getField().getPoint(xp - 1, yp);
            }
            return getField().getPoint(xp + 1, yp);
        } else {
            if (targetY < yp) {
                return getField().getPoint(xp, yp - 1);
            }
            return getField().getPoint(xp, yp + 1);
        }
    }

    /**
     * @param newDropPoint The dropPoint to set.
     */
    public void setDropPoint(Point newDropPoint) {
        this.dropPoint = newDropPoint;
    }

    /**
     * Builds the line of points from the starting point to the target.
     */
    protected void calculateTargetLine() {
        if (DEBUG) {
            System.out.println("Rocket " + toString() + " calculates target line:");
        }
        // Always replaced with a fresh list; stays empty when no starting point exists.
        targetLine = new ArrayList<Point>();
        Point np = getStartingPoint();
        if (np == null) {
            if (DEBUG) {
                System.out.println(">>>>>>>>>>>> ItemRocket " + this + " finds no starting point!");
            }
            return;
        }
        // Loops until the target is reached; with no target (-1,-1) it only ends if getNextPoint
        // reaches those coordinates.
        do {
            np = getNextPoint(np.getX(), np.getY());
            if (DEBUG) {
                System.out.print(np + " -> ");
            }
            targetLine.add(np);
        } while (np.getX() != targetX || np.getY() != targetY);
    }

    /**
     * @return rocket's starting point: 
     * owner if exists
     * otherwise: rocketeer if exists
     * otherwise: dropPoint!
     */
    public Point getStartingPoint() {
        if (owner != null) {
            return getField().getPoint(owner.getX(), owner.getY());
        } else if (rocketeer != null) {
            return getField().getPoint(rocketeer.getX(), rocketeer.getY());
        }
        return dropPoint;
    }

    /**
     * @return Returns the targetLine.
     */
    public ArrayList<Point> getTargetLine() {
        return targetLine;
    }

    /**
     * Commons: Calculate target position:
     * i.e. enemy position.
     * if there's no enemy then no target is checked
     */
    public void calculateTarget(int xpos, int ypos) {
        calculateTarget(xpos, ypos, true, true);
    }

    /**
     * Commons: Calculate target position:
     * i.e. enemy position.
     * if there's no enemy then no target is checked
     */
    public void calculateTarget(int xpos, int ypos, boolean checkInvisibility, boolean checkECM) {
        // Old target is kept only to detect a change for the aim sound.
        int oldX = this.targetX;
        int oldY = this.targetY;
        // reset!
        targetX = -1;
        targetY = -1;
        Thing target = getNearestTarget(xpos, ypos, checkInvisibility, checkECM);
        if (target != null) {
            targetX = target.getX();
            targetY = target.getY();
        }
        // The line is rebuilt even without a target, using targetX/Y of -1.
        calculateTargetLine();

        // If someone has picked up the rockets of his enemy, then also SFX
        // only for human players!

        // it is a "big thing" (or not :) that the rocket now changes its target!
        if (getOwner() != null && getOwner().isHumanPlayer() && (oldX != this.targetX || oldY != this.targetY)) {
            getGame().getSoundFx().insertClip("rocket_aim");
        }
    }

    /**
     * Finds the nearest valid rocket target on the field.
     * 
     * @param xpos x position to measure from
     * @param ypos y position to measure from
     * @return the nearest target, or null if there is none
     */
    protected Thing getNearestTarget(int xpos, int ypos, boolean checkInvisibility, boolean checkECM) {
        if (this.getField() == null) {
            System.out.println(">>>> ItemRocket.getNearestFigure() for rocket of " + this.getUser() + " finds no field!");
        }
        List<Figure> fs = getGame().getLevelFigures();
        if (fs == null) {
            return null;
        }
        Thing target = null;

        // Starting limit: targets 1000 or more away are never picked.
        double distance = 1000;
        for (int x = 0; x < this.getField().getWidth(); x++) {
            for (int y = 0; y < this.getField().getHeight(); y++) {
                Thing t = getField().getPoint(x, y).getOccupant();
                if (t != null) {
                    // A nasty rocket considers only human players.
                    if (!nasty || (t instanceof Figure && ((Figure) t).isHumanPlayer())) {
                        double xydist = Math.sqrt((xpos - x) * (xpos - x) + (ypos - y) * (ypos - y));
                        // Distance below 1 excludes the thing on the measuring point itself,
                        // usually the owner.
                        if (xydist >= 1 && xydist < distance) {
                            if (t instanceof Figure) {
                                // Figures must be alive and, when checked, rocket targets and
                                // visible; other occupants are cast to Item.
                                if (t.isOK() && (!checkECM || ((Figure) t).isRocketTarget())
                                        && (!checkInvisibility || (((Figure) t).isVisible()))) {
                                    distance = xydist;
                                    target = t;
                                }
                            } else {
                                // must be an item :)
                                Item item = (Item) t;
                                if (item.isRocketTarget()) {
                                    distance = xydist;
                                    target = t;
                                }
                            }
                        }
                    }
                }
            }
        }
        return target;
    }

    public boolean hasTarget() {
        // -1 marks no target; targetY is reset together with targetX.
        if (targetX != -1) {
            return true;
        }
        return false;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * @param active The active to set.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    protected Point getNextCalculatedPoint() {
        if (targetLine != null) {
            if (!targetLine.isEmpty()) {
                return targetLine.get(0);
            }
        }
        return null;
    }

    private void updateNextTargetPoint() {
        Point p = null;
        if (this.getTargetLine() != null && !this.getTargetLine().isEmpty()) {
            p = this.getTargetLine().get(0);
        }
        if (p == null) {
            nextTargetLinePointX = -1;
            nextTargetLinePointY = -1;
        } else {
            nextTargetLinePointX = p.getX();
            nextTargetLinePointY = p.getY();
        }
    }

    public void setTarget(int x, int y) {
        this.targetX = x;
        this.targetY = y;
    }

    /**
     * @return Returns the speedCount.
     */
    public int getSpeedCount() {
        return speedCount;
    }

    /**
     * @return Returns the speed.
     */
    public int getSpeed() {
        return speed;
    }

    /**
     * @param speed The speed to set.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * @return true while explosion is active but maybe not rendered yet.
     */
    public boolean isDetonating() {
        return detonating;
    }

    public void setNasty(boolean nasty) {
        this.nasty = nasty;
    }

    public Item getRocketeer() {
        return rocketeer;
    }

    public void setRocketeer(Item rocketeer) {
        this.rocketeer = rocketeer;
    }

    public int getMoveAnimationLength() {
        // Move animation spans four frames per speed step: speed 3 gives 12.
        return this.speed * 4;
    }

}
