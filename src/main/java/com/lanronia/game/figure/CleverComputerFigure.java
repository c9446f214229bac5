/*
 * Drives a computer-controlled figure that rates squares of the field, picks the best one within a
 * reach that grows with IQ, and steers toward it. Many of its choices only switch on at certain IQ
 * levels. doSpecialUpdate runs once per round: it ages the rating modifiers, decides whether to
 * use the held item, drops a target it has reached, checks the hurry conditions, and then may pick
 * a new target. getPointRatingInternal rates a square from explosion checks, its occupant or item,
 * fog, the RatingModifier list and a color adjustment; calculatePointRating adds a bonus for
 * squares toward the target. The bit set hurryingReason, together with hurrySpeed, makes
 * wantsToMove fire more often while a danger or a strong target is active. As a FieldListener
 * registered in reInit, the figure reacts to big mines and rockets by adding modifiers and
 * choosing panic targets.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.ComputerFigure;
import com.lanronia.game.Field;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.Point;
import com.lanronia.game.Skin;
import com.lanronia.game.Status;
import com.lanronia.game.Thing;
import com.lanronia.game.fog.FogHeal;
import com.lanronia.game.fog.FogHide;
import com.lanronia.game.fog.FogInvulnerable;
import com.lanronia.game.fog.FogSink;
import com.lanronia.game.fog.FogSlow;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.ItemBigMine;
import com.lanronia.game.item.ItemBlackBlocker;
import com.lanronia.game.item.ItemBlackRain;
import com.lanronia.game.item.ItemBomb;
import com.lanronia.game.item.ItemBombKit;
import com.lanronia.game.item.ItemChainExplosion;
import com.lanronia.game.item.ItemColorBucket;
import com.lanronia.game.item.ItemDarkRedBlocker;
import com.lanronia.game.item.ItemDoubleShields;
import com.lanronia.game.item.ItemECM;
import com.lanronia.game.item.ItemEnergy;
import com.lanronia.game.item.ItemEnergyLoss;
import com.lanronia.game.item.ItemEnergyPlusSuper;
import com.lanronia.game.item.ItemEnergyTransformer;
import com.lanronia.game.item.ItemExplosion;
import com.lanronia.game.item.ItemExtraLive;
import com.lanronia.game.item.ItemFastRocket;
import com.lanronia.game.item.ItemFireExtinguisher;
import com.lanronia.game.item.ItemFlameThrower;
import com.lanronia.game.item.ItemFlameThrowerGenerator;
import com.lanronia.game.item.ItemFlameThrowerMK2;
import com.lanronia.game.item.ItemGrayBlocker;
import com.lanronia.game.item.ItemGrayRocket;
import com.lanronia.game.item.ItemHealingPotion;
import com.lanronia.game.item.ItemHover;
import com.lanronia.game.item.ItemHoverPower;
import com.lanronia.game.item.ItemInitialEnergy;
import com.lanronia.game.item.ItemInvisibility;
import com.lanronia.game.item.ItemInvulnerability;
import com.lanronia.game.item.ItemMagentaDouble;
import com.lanronia.game.item.ItemMagentaPotion;
import com.lanronia.game.item.ItemMine;
import com.lanronia.game.item.ItemMoney;
import com.lanronia.game.item.ItemMovingEnergyLoss;
import com.lanronia.game.item.ItemMystery;
import com.lanronia.game.item.ItemMystify;
import com.lanronia.game.item.ItemNewThings;
import com.lanronia.game.item.ItemNoFX;
import com.lanronia.game.item.ItemPeace;
import com.lanronia.game.item.ItemPhantomPoints;
import com.lanronia.game.item.ItemPointLoss;
import com.lanronia.game.item.ItemPoints;
import com.lanronia.game.item.ItemRamGenerator;
import com.lanronia.game.item.ItemRamPowerSimple;
import com.lanronia.game.item.ItemRandomTune;
import com.lanronia.game.item.ItemRocket;
import com.lanronia.game.item.ItemRocketGenerator;
import com.lanronia.game.item.ItemSmartBomb;
import com.lanronia.game.item.ItemStun;
import com.lanronia.game.item.ItemVeryBigMine;
import com.lanronia.game.item.ItemVeryVeryBigMine;
import com.lanronia.game.item.ItemWarpPoints;
import com.lanronia.game.listener.FieldListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CleverComputerFigure extends ComputerFigure implements FieldListener {
    private final static boolean DEBUGDETAIL=false;
    private final static boolean DEBUG=false;
    private final static boolean DRAWDEBUG=false;

    /**
     * Round divisor used by wantsToMove: while any hurry reason is set, the figure moves on every
     * round whose count is a multiple of this value, so 1 means every round and 2 means every
     * other round.
     */
    protected int hurrySpeed=0;
    /**
     * Single-bit flags OR'd into hurryingReason. Because each is a distinct power of two, several
     * reasons can be active at once and stopHurry(int) can clear one without touching the others.
     */
    protected final static int BIGMINE_PLACED=1;
    protected final static int ROCKET_ACTIVE=2;
    protected final static int INVULNERABLE=4;
    protected final static int ENEMY_NEARBY=8;
    private final static int COOL_TARGET=16;
    /**
     * Covers all eight low bits, which include every flag above and COOL_TARGET.
     */
    private final static int PANIC=255;
    protected int hurryingReason=0;

    /**
     * A null target makes checkIfNewTargetShouldBeSelected return true on the next update.
     * Comparisons against it mix identity (==) and equals, so it must be a Point obtained from the
     * field.
     */
    protected Point target=null;
    /**
     * Set true by the bombPlaced and rocketStarted callbacks and reset at the end of every
     * doSpecialUpdate. It therefore blocks reselecting a still-valid target only during the update
     * that follows a bomb or rocket event.
     */
    protected boolean danger=false;
    protected int targetRadius=6;
    /**
     * Decremented once per update and reset by setTarget to 1500/getIq(). For example, at IQ 100 a
     * target rated under 3000 may be replaced after 15 updates.
     */
    protected int targetCountDown=0;
    /**
     * Rating the current target had when it was chosen. If the target's live rating later falls
     * more than 100 below this, a new target is selected.
     */
    protected int targetRating=0;
    /**
     * Dangers being fled. updateRatingModifiers clears each one once its isOK() turns false and
     * also drops the matching hurry reason.
     */
    protected Item bigMine;
    protected Item rocket;
    /**
     * Closest enemy as of the previous update. A change in this value ends the ENEMY_NEARBY hurry.
     */
    protected Figure nearestEnemy;

    /**
     * Weight for fighting. selectTarget adds it for attackable figures, rateWeapon adds it to
     * weapon ratings, and divided by 200 it gives the chase distance for ram targets: 800/200 = 4
     * squares.
     */
    protected int aggressiveness=800;
    /**
     * Added once per axis in modifyBaseRatingByTargetDirection, so a square that lies toward the
     * target on both axes gains 2000 at the default value.
     */
    protected int purposefulness=1000;
    /**
     * History of recent targets. setTarget trims it to seven entries and counts repeats in it.
     */
    protected ArrayList<Point> targets=new ArrayList<Point>();
    /**
     * Active danger modifiers. Each is applied in list order to every rating and is removed once
     * its update() returns false.
     */
    protected List<RatingModifier> ratingModifier=new LinkedList<RatingModifier>();

    static final long serialVersionUID=10002040L;

    
    public CleverComputerFigure(FigureInfo figureInfo) {
        super(figureInfo);
        skin=new Skin("enemy8", Colors.red, Colors.orange,40,0,150,250,100,0);
    }

    /**
     * Subtracts 20 from the base IQ while the game's background flickers, then clamps the result
     * to at least 1. The clamp keeps the division 1500/getIq() in setTarget defined; for example,
     * a base IQ of 15 during flicker gives -5, which is raised to 1.
     */
    @Override
    public int getIq() {
        int iq=super.getIq();
        if(getGame()!=null && getGame().isBackgroundFlickering()) {
            iq-=20;
        }
        if(iq<=0) {
            iq=1;
        }
        return iq;
    }

    @Override
    protected void doSpecialUpdate(AnimationInfo animation) {
        if(getIq()>=100) {
            updateRatingModifiers();
        }
        if(item!=null) {
            determineItemUsage();
        }

        // Reaching the target calls the no-argument stopHurry, which clears every hurry reason at
        // once, not only COOL_TARGET.
        if( (getPoint().equals(target)) ) {
            stopHurry();
            target=null;
        }

        checkHurryingBecauseOfPointColor();
        checkHurryingBecauseOfEnemyNearby();

        selectNewTargetPoint();
        danger=false;
    }

    /**
     * Three overrides come before the base behaviour: the hurry cadence, standing on a hazardous
     * color (which forces a move), and sinking. While sinking, a random draw from 160 must fall
     * below IQ, so a higher IQ escapes more often and the outcome replaces the base decision
     * entirely.
     */
    @Override
    protected boolean wantsToMove() {
        if( isHurrying() && getGame().getRoundCount()%hurrySpeed==0) {
            return true;
        }
        if(checkHurryingBecauseOfPointColor()) {
            return true;
        }


        if(isSinking()) {
            if(Utils.getRandomInt(160)<getIq()) {
                return true;
            }
            return false;
        }
        return super.wantsToMove();
    }

    /**
     * At IQ 200 or more every figure counts as visible. From 140 to 199, a figure that has moved
     * is seen even if it is hidden. Below 140, the check falls back to the figure's own
     * visibility.
     */
    @Override
    protected boolean isVisible(Figure f) {
        if(getIq()>=200) {
            return true;
        }
        if( getIq()>=140) {
            if(f.hasMoved()) {
                return true;
            }
        }
        return f.isVisible();
    }


    /**
     * Starts by assuming the held item will be used, then lets the rocket check (IQ 120 or more)
     * or the big-mine check (IQ 100 or more) withdraw that. Blockers are used only while the
     * figure is affected by the color they block, and that assignment overrides whatever was set
     * before.
     */
    public void determineItemUsage() {
        wantsToUseItem=true;
        if( getIq()>=120 && item instanceof ItemRocket ) {
            checkRocketUsage();
        } else if( getIq()>=100 && item instanceof ItemBigMine ) {
            checkBigMineUsage();
        }
        if(item instanceof ItemBlackBlocker ) {
            wantsToUseItem=isAffectedByBlack;
        } else if(item instanceof ItemGrayBlocker) {
            wantsToUseItem=isAffectedByGray;
        }
    }

    /**
     * At IQ 140 or more, the mine is placed only when the nearest enemy is strictly inside its
     * blast radius; below 140 it is placed whenever it is held. On placement the mine is recorded,
     * blue squares become unwanted, and a target two squares beyond the radius is chosen. Example:
     * a very big mine has radius 4, so an enemy at distance 3 triggers placement and the escape
     * square lies 6 squares away along an axis.
     */
    protected void checkBigMineUsage() {
        int maxd=getBigMineRadius(getItem());
        if(getIq()>=140) {
            wantsToUseItem=false;
            Figure closest=nearestEnemy;
            if(closest!=null) {
                int d=getDistance(closest.getPoint());
                if(d<maxd) {
                    wantsToUseItem=true;
                }
            }
        }

        if(wantsToUseItem) {
            bigMine=getItem();
            wantsToEnterBlue=false;
             hurry(CleverComputerFigure.BIGMINE_PLACED);
             selectSafeTargetAfterBigMinePlacement(maxd+2);
        }
    }

    /**
     * Withdraws firing when any square on the rocket's target line holds an Item; figures on the
     * line do not stop the shot. A null line also withdraws it.
     */
    protected void checkRocketUsage() {
        ArrayList<Point> al=((ItemRocket)item).getTargetLine();
        if(al!=null) {
            Thing t;
            for(Iterator<Point> tl=al.iterator();tl.hasNext();) {
                if((t=tl.next().getOccupant())!=null) {
                    if(t instanceof Item) {
                        wantsToUseItem=false;
                        break;
                    }
                }
            }
        } else {
            wantsToUseItem=false;
        }
    }

    /**
     * The countdown is decremented every update, whether or not a new target is chosen.
     */
    protected void selectNewTargetPoint() {
        targetCountDown--;
        if(checkIfNewTargetShouldBeSelected()) {
            selectTarget();
        }
    }

    /**
     * A missing or reached target is always replaced, even during danger. Otherwise, danger
     * freezes the current target. Outside danger, a target is replaced once the countdown has run
     * out and it rates under 3000, or when its rating has dropped by more than 100. Example: a
     * target chosen at 2500 that now rates 2350 is replaced, since 2350 < 2400.
     */
    protected boolean checkIfNewTargetShouldBeSelected() {
        if(target==null) {
            return true;
        }
        if(p.equals(target)) {
            return true;
        }
        if(danger) {
            return false;
        }
        if(targetCountDown<=0 && getTargetRating(target)<3000) {
            return true;
        }
        if(getTargetRating(target)<targetRating-100) {
            return true;
        }
        return false;
    }

    /**
     * Passing selectTarget=true means only the colors that cannot be ignored are applied, while
     * items are still rated.
     */
    protected int getTargetRating(Point target) {
        return getPointRatingInternal(target,true,false);
    }

    /**
     * The local variable shadows the field so the previous enemy can be compared with the new one;
     * the field is updated only at the end. A dangerous enemy that cannot be rammed and is within
     * distance 2 triggers a hurry. A ram target is chased by making it the target at rating 1000,
     * which is not above 1000 and so adds no COOL_TARGET hurry. Once it is farther away than
     * aggressiveness/200 squares (4 by default), the chase is dropped.
     */
    protected void checkHurryingBecauseOfEnemyNearby() {
        Figure nearestEnemy=findClosestEnemy();
        if(this.nearestEnemy!=nearestEnemy) {
            stopHurry(CleverComputerFigure.ENEMY_NEARBY);
        }
        if(nearestEnemy!=null) {
            if(!isRamTarget(nearestEnemy)) {
                if(isDangerous(nearestEnemy)) {
                     if(getDistance(nearestEnemy.getPoint())<3) {
                         hurry(CleverComputerFigure.ENEMY_NEARBY);
                        findPanicTargetPoint(nearestEnemy.getPoint(),3);
                     }
                }
             } else if(getDistance(nearestEnemy.getPoint())>(aggressiveness/200)) {
                 stopHurry(CleverComputerFigure.ENEMY_NEARBY);
                 target=null;
             } else {
                 setTarget(nearestEnemy.getPoint(),1000);
             }
        }
        this.nearestEnemy=nearestEnemy;
    }

    /**
     * The glass-index limit rises with IQ: at 180 or more, only an index above 2 counts as
     * hazardous; below 180, anything above 1 does.
     */
    protected boolean checkHurryingBecauseOfPointColor() {
        int c=p.getColor();
        if(     c==Colors.gray ||
                c==Colors.darkgray ||
                c==Colors.lava ||
                c==Colors.black ||
                c==Colors.darkred ||
                Colors.getGlassColorIndex(c)>(getIq()>=180?2:1)) {
            return true;
        }
        return false;
    }

    private boolean isHurrying() {
        if(hurryingReason!=0) {
            return true;
        }
        return false;
    }

    /**
     * Iterates backwards so that removing an entry by index does not skip the next modifier.
     */
    protected void updateRatingModifiers() {
        for(int i=ratingModifier.size()-1;i>=0;i--) {
            RatingModifier rm=ratingModifier.get(i);
            if(!rm.update()) {
                ratingModifier.remove(i);
            }
        }
        if( bigMine!=null && !bigMine.isOK()) {
            bigMine=null;
            if(isHurryingReason(CleverComputerFigure.BIGMINE_PLACED)) {
                stopHurry(CleverComputerFigure.BIGMINE_PLACED);
            }
        }
        if(rocket!=null && !rocket.isOK()) {
            rocket=null;
            if(isHurryingReason(CleverComputerFigure.ROCKET_ACTIVE)) {
                stopHurry(CleverComputerFigure.ROCKET_ACTIVE);
            }
        }
    }

    @Override
    protected int calculatePointRating(Point p) {
        if(p==target) {
            if(wantsToEnterTargetPoint()) {
                return 15000;
            } else {
                return -10000;
            }
        }
        if(isRocketFirePoint(p)) {
            return -10000;
        }

        int baseRating=getPointRatingInternal(p,false,false);
        baseRating=modifyBaseRatingByTargetDirection(p,baseRating);
        return baseRating;
    }

    /**
     * Uses the first square of the held rocket's target line. This applies only while
     * wantsToUseItem is set, so a vetoed rocket does not block that square.
     */
    protected boolean isRocketFirePoint(Point p) {
        if(    getItem() instanceof ItemRocket && 
                wantsToUseItem) {
            if(    ((ItemRocket)item).getTargetLine()!=null && 
                    !((ItemRocket)item).getTargetLine().isEmpty() && 
                    ((ItemRocket)item).getTargetLine().get(0)==p) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refuses a square whose occupant is exploding, with one exception: an exploding item is
     * acceptable when the figure has a fire extinguisher. A figure occupant is entered only if it
     * is a ram target. An empty square, or no target at all, is always acceptable.
     */
    private boolean wantsToEnterTargetPoint() {
        if(target==null) {
        	return true;
        }
    	Thing occupant=target.getOccupant();
        if(occupant!=null) {
        	if(occupant instanceof Figure) {
        		if(occupant.isExploding()) {
        			return false;
        		}
        		if(!isRamTarget((Figure)occupant)) {
        			return false;
        		} else {
        			return true;
        		}
        	} else { 
        		if(occupant.isExploding() && !hasFireExtinguisher()) {
        			return false;
        		} else {
        			return true;
        		}
        	}
        } else {
        	return true;
        }
    }

    /**
     * Skipped while standing on the target. Otherwise each axis adds purposefulness independently:
     * with the target up and to the left, a square to the left gains 1000, and a square both left
     * and up gains 2000.
     */
    protected int modifyBaseRatingByTargetDirection(Point p,int baseRating) {
        if(this.p!=target) {
		    if(isInTargetDirX(p)) {
	        	baseRating+=purposefulness;
	        }
	        if(isInTargetDirY(p)) {
	        	baseRating+=purposefulness;
	        }
        }
        return baseRating;
    }

    /**
     * Scans the whole field but keeps only squares within the Manhattan radius IQ/20+1, so IQ 100
     * reaches 6 squares. Positive ratings are divided by the distance, and by 5 on the figure's
     * own square; negative ratings keep their full weight. Example: a square rated 3000 at
     * distance 3 contributes 1000. If no square beats -100000, the current target is kept.
     */
    protected void selectTarget() {
        int radius=getIq()/20+1;
        int maxRating=-100000;
        int pr=0;
        Point targ=target;
        for(int x=0;x<getField().getWidth();x++) {
            for(int y=0;y<getField().getHeight();y++) {
                int dist=Math.abs(p.x-x)+Math.abs(p.y-y);
                if(dist<=radius) {
                    int rr=0;
                    Point pfx=getField().getPoint(x,y);
                    if(pfx.getOccupant()!=null && pfx!=p) {
                        // A visible enemy adds aggressiveness when it can be rammed, or when the
                        // figure holds a rocket or a big mine to use against it.
                        if(pfx.getOccupant() instanceof Figure && isVisible((Figure)pfx.getOccupant())) {
                            if(isRamTarget((Figure)pfx.getOccupant()))  {
                                rr+=aggressiveness;
                            } else if(item!=null && (item instanceof ItemRocket || item instanceof ItemBigMine)) {
                                rr+=aggressiveness;
                            }
                        }
                    }
                    pr=getPointRatingInternal(pfx,true,false);
                    if(pr>0) {
                        pr=pr/(dist>0?dist:5);
                    }
                    rr+=pr;
                    if(rr>maxRating) {
                        targ=pfx;
                        maxRating=rr;
                    }
                }
            }
        }
        setTarget(targ,maxRating);
    }

    
    /**
     * Registers a modifier for the mine. If that modifier rates the figure's own square below
     * zero, the figure is inside the danger and picks a panic target at least the mine's radius
     * away.
     */
    public void handleBigMineDetection(Point pfx,Item i) {
        int maxd=getBigMineRadius(i);
        BombRatingModifier brm=new BombRatingModifier(this,(ItemBigMine)i);
        ratingModifier.add(brm);
        if(brm.modifyRating(p,0)<0) {
            selectPanicTarget(pfx,maxd,CleverComputerFigure.BIGMINE_PLACED,i);
        }
    }

    
    /**
     * Any negative rating on the figure's own square starts a ROCKET_ACTIVE hurry at speed 2. A
     * rating below -2000 also picks a panic square at least 3 away from the rocket's target point
     * and tightens the hurry to speed 1.
     */
    public void handleRocketDetection(Point pfx,Item i) {
        Point rocketTarget=((ItemRocket)i).getTargetPoint();
        RocketRatingModifier rrm=new RocketRatingModifier(this,(ItemRocket)i);
        ratingModifier.add(rrm);
        if(rrm.modifyRating(p,0)<0) {
            hurry(CleverComputerFigure.ROCKET_ACTIVE,2);
        }

        if(rrm.modifyRating(p,0)<-2000) {
            selectPanicTarget(rocketTarget,3,CleverComputerFigure.ROCKET_ACTIVE,i);
            hurry(CleverComputerFigure.ROCKET_ACTIVE,1);
        }
    }

    /**
     * Tests only the four squares exactly maxdistance away along the axes that lie on the field.
     * Because maxr starts at 0, only a positive rating is accepted, and each better square
     * replaces the previous one via another setTarget call at 5000. If none rates above zero, the
     * target is left unchanged.
     */
    protected void selectSafeTargetAfterBigMinePlacement(int maxdistance) {
        int maxr=0;
        for(int x=-1;x<=1;x+=2) {
            int xt=getX()+x*maxdistance;
            if(xt>=0 && xt<getField().getWidth()) {
                Point p=getField().getPoint(xt,getY());
                int r=getPointRatingInternal(p,true,false);
                if(r>maxr) {
                    maxr=r;
                    setTarget(p,5000);
                }
            }
        }
        for(int y=-1;y<=1;y+=2) {
            int yt=getY()+y*maxdistance;
            if(yt>=0 && yt<getField().getHeight()) {
                Point p=getField().getPoint(getX(),yt);
                int r=getPointRatingInternal(p,true,false);
                if(r>maxr) {
                    maxr=r;
                    setTarget(p,5000);
                }
            }
        }
    }

    /**
     * A new square is searched only when there is no target or the current one lies within
     * maxdistance of the danger. The hurry is applied in either case, and the danger item is
     * recorded only when a square is found.
     */
    protected void selectPanicTarget(Point dangerPoint,int maxdistance,int hurryingReason,Item danger) {
        if(target==null || getDistance(target,dangerPoint)<=maxdistance) {
            Point t=findPanicTargetPoint(dangerPoint, maxdistance);
            if(t!=null) {
                setTarget(t,10000);
                if(hurryingReason==CleverComputerFigure.BIGMINE_PLACED && danger instanceof ItemBigMine) {
                    bigMine=(ItemBigMine)danger;
                }
                if(hurryingReason==CleverComputerFigure.ROCKET_ACTIVE && danger instanceof ItemRocket) {
                    rocket=(ItemRocket)danger;
                }
            }
        }
        hurry(hurryingReason);
    }

    /**
     * When the danger lies mostly along x, columns on the opposite side are scanned: for a danger
     * at (10,5) seen from (7,5), xd=3, so x runs from 0 to 6. If that finds nothing, or the
     * offsets tie, rows on the opposite vertical side are scanned. Candidates must be at least
     * maxdistance from the danger and score their item-blind rating minus 50 per step from the
     * figure. Anything below -20000 is rejected, so the result may be null.
     */
    public Point findPanicTargetPoint(Point dangerPoint,int maxdistance) {
        int xd=dangerPoint.getX()-getX();
        int yd=dangerPoint.getY()-getY();
        Point t=null;

        int maxr=-20000;
        if(Math.abs(xd)>Math.abs(yd)) {
            if(xd>0) {
                for(int x=0;x<getX();x++) {
                    for(int y=0;y<getField().getHeight()-1;y++) {
                        Point ptest=getField().getPoint(x,y);
                        if(getDistance(ptest,dangerPoint)>=maxdistance) {
                            int pr=getPointRatingInternal(ptest,false,true)-getDistance(ptest)*50;
                            if(pr>maxr) {
                                t=ptest;
                                maxr=pr;
                            }
                        }
                    }
                }
            } else {
                for(int x=getField().getWidth()-1;x>getX();x--) {
                    for(int y=0;y<getField().getHeight()-1;y++) {
                        Point ptest=getField().getPoint(x,y);
                       if(getDistance(ptest,dangerPoint)>=maxdistance) {
                           int pr=getPointRatingInternal(ptest,false,true)-getDistance(ptest)*50;
                           if(pr>maxr) {
                               t=ptest;
                               maxr=pr;
                           }
                       }
                   }
                }
            }
        }

        if(t==null) {
            if(yd>0) {
                for(int y=0;y<getY();y++) {
                    for(int x=0;x<getField().getWidth()-1;x++) {
                        Point ptest=getField().getPoint(x,y);
                        if(getDistance(ptest,dangerPoint)>=maxdistance) {
                            int pr=getPointRatingInternal(ptest,false,true)-getDistance(ptest)*50;
                            if(pr>maxr) {
                                t=ptest;
                                maxr=pr;
                            }
                        }
                    }
                }
            } else {
                for(int y=getField().getHeight()-1;y>getY();y--) {
                    for(int x=0;x<getField().getWidth()-1;x++) {
                        Point ptest=getField().getPoint(x,y);
                        if(getDistance(ptest,dangerPoint)>=maxdistance) {
                            // This branch alone adds the row offset, which slightly favours rows
                            // farther from the figure.
                            int pr=getPointRatingInternal(ptest,false,true)+(y-getY())-getDistance(ptest)*50;
                            if(pr>maxr) {
                                t=ptest;
                                maxr=pr;
                            }
                        }
                    }
                }
            }
        }

        return t;
    }

    /**
     * A figure that is itself invulnerable treats nothing as dangerous. Otherwise an enemy is
     * dangerous if it is invulnerable, if its ram power exceeds this figure's by more than 40, or
     * if it holds a rocket or a big mine.
     */
    protected boolean isDangerous(Figure f) {
        if(isInvulnerable()) {
            return false;
        }
        if(f.isInvulnerable()) {
            return true;
        }
        if(f.getRamPower(this)-getRamPower(f)>40) {
            return true;
        }
        if( f.getItem()!=null && (f.getItem() instanceof ItemRocket || f.getItem() instanceof ItemBigMine) ) {
            return true;
        }
        return false;
    }

    /**
     * The modifiers are chained, each receiving the previous one's output, so their order can
     * matter for modifiers that are not additive.
     */
    protected int modifyByRatingModifiers(Point p,int baseRating) {
        for(RatingModifier rm:ratingModifier) {
            baseRating=rm.modifyRating(p,baseRating);
        }
        return baseRating;
    }

    /**
     * The explosion check runs first. An exploding square rates -10000 unless the figure is
     * invulnerable or entersExplosion accepts its power. A visible figure returns early (4000 if
     * it can be rammed, -15000 otherwise), skipping fog, modifiers and color; an invisible figure
     * is treated like an empty square. Fog is considered only at IQ 100 or more.
     */
    protected int getPointRatingInternal(Point p,boolean selectTarget,boolean ignoreItems) {
        int currentRating=0;
        if(p.isExploding()) 
        {
            if(!isInvulnerable() && !entersExplosion(p.getExplosionPower())) {
                return -10000;
            }
        }

        Thing o=p.getOccupant();
        if(o!=null) {
            if(o instanceof Figure) {
                if(o==this) {
                     currentRating=-100;
                } else {
                    Figure fig=(Figure)o;
                    if(fig.isVisible()) {
                        if(isRamTarget(fig)) {
                             return 4000;
                         } else {
                             return -15000;
                         }
                    }
                }
            } else {
                if(((Item)o).getCategory()==ItemCategory.Forbidden) {
                    return -100000000;
                }
                if(o.isExploding() && status!=Status.invulnerable && !hasFireExtinguisher()) {
                     return -20000;
                }
                if(!ignoreItems) {
                     currentRating=modifyByItem(currentRating,((Item)o));
                 }
            }
        }
        if(getIq()>=100) {
            currentRating+=getFogRating(p);
        }
        currentRating=modifyByRatingModifiers(p,currentRating);
        // Chooses between two color rules: target selection applies only the colors that cannot be
        // ignored, while step-by-step movement applies the full color rating.
        if(selectTarget) {
            return modifyByUnignorableColors(p,currentRating);
        } else {
            return modifyByColor(p,currentRating);
        }
    }

    /**
     * Every color branch returns immediately, and several return fixed values that discard
     * currentRating (white at low energy, gray, dark gray). On white, a figure that is not
     * hurrying and has less than half its energy rates its own square at missing energy × 15; for
     * example, max 1000 and energy 400 gives 9000. On magenta, max 1000 and energy 80 gives 100 +
     * 4600 + 500 = 5200, doubled at IQ 120 or more with ItemMagentaDouble.
     */
    @Override
    protected int modifyByColor(Point p,int currentRating) {
        if( getIq()>=120 && p.isSwirling() && (isAffectedByBlackInternal() || energy<50)) {
            return currentRating-3000;
        }
        if( p.getColor()==Colors.black ) 
        {
            if(isAffectedByBlackInternal()) {
                // An invulnerable figure with more than two rounds of invulnerability left ignores
                // black entirely.
                if(status==Status.invulnerable  && getInvulnerableRounds()>2) {
                    return currentRating;
                } else {
                    return currentRating-100000;
                }
            }
        } else if( p.getColor()==Colors.white) 
        {
            if(!isHurrying() && p.equals(this.p) && energy<getMaxEnergy()/2) {
                return (getMaxEnergy()-energy)*15;
            }
            if(energy>100) {
                return currentRating;
            } else if(energy>30) {
                return currentRating-500;
            } else {
                return -80000;
            }
        } 
        else if ( p.getColor()==Colors.blue || p.getColor() == Colors.lightblue ||
                  p.getColor() == Colors.darkblue || p.getColor() == Colors.verydarkblue) 
        {
            return modifyByBlueColor(p,currentRating);
        } 
        else if ( p.getColor()==Colors.green) {
            return currentRating;
        } else if (p.getColor()==Colors.darkgreen) {
            return currentRating;
        } 
        else if ( p.getColor()==Colors.red) 
        {
            if(p.equals(this.p)) {
                return currentRating-10;
            } else {
                if(energy<50) {
                    return currentRating-5000;
                } else {
                    return currentRating+15;
                }
            }
        } 
        else if ( p.getColor()==Colors.cyan) 
        {
            if(p.equals(this.p)) {
                if(energy<20) {
                    return currentRating+1000;
                } else {
                    return currentRating-10;
                }
            } else {
                return currentRating+200;
            }
        } 
        else if ( p.getColor()==Colors.gray) 
        {
            if(!isAffectedByGrayInternal()) {
                return currentRating-(isAffectedByGray?100:0);
            }
            if(energy<=getGame().getLevel().getGrayEnergyLoss()*4) {
                return -10000;
            } else {
                return currentRating-100;
            }
        } else if ( p.getColor()==Colors.darkgray) {
            if(!isAffectedByGrayInternal()) {
                return currentRating-100;
            }
            if(energy<=getGame().getLevel().getGrayEnergyLoss()*6) {
                return -10000;
            } else {
                return currentRating-500;
            }
        } 
        else if ( p.getColor()==Colors.lightgray) 
        {
            if(p.equals(this.p)) {
                return currentRating-10;
            } else {
                return currentRating;
            }
        } 
        else if ( p.getColor()==Colors.magenta) 
        {
            int r=100+(getMaxEnergy()-energy)*5;

            if(energy<100) {
                r+=500;
            }
            if( getIq()>=120 && hasPermanentItem("ItemMagentaDouble")) {
                r=r*2;
            }
            return currentRating+r;
        } 
        else if ( p.getColor()==Colors.orange) 
        {
            if(p.equals(this.p)) {
                return currentRating-10;
            } else {
                return currentRating-20;
            }
        } 
        else if ( p.getColor()==Colors.pink) 
        {
            if(p.equals(this.p)) {
                return currentRating-10;
            } else {
                return currentRating+2500;
            }
        } 
        else if ( p.getColor()==Colors.yellow) 
        {
            if(p.equals(this.p)) {
                return currentRating-10;
            } else {
                return currentRating+500;
            }
        } 
        else if ( p.getColor()==Colors.darkred) 
        {
            if(p.equals(this.p) && hasPermanentItem()) {
                return currentRating-4000;
            } else {
                return currentRating-50;
            }
        } 
        else if ( p.getColor()==Colors.brown) 
        {
            return currentRating-50;
        } 
        else if ( p.getColor()==Colors.lava) 
        {
            return currentRating-10000;
        }

        return currentRating;
    }



    /**
     * When blue is unwanted, its squares cost 8000. Near a recorded big mine, a figure of IQ 140
     * or more that is already inside the mine's radius pays only 100 + mine energy/5 (for example,
     * energy 500 costs 200); a figure of IQ 120 or more outside it pays 5000. Otherwise, darker
     * shades earn larger bonuses.
     */
    protected int modifyByBlueColor(Point p,int currentRating) {
        if(!wantsToEnterBlue) {
            return currentRating-8000;
        }
        if( getIq()>=130 && target!=null && target .getOccupant() instanceof Item) {
            int rad=getGame().getDefaultExplosionRadius(p.getColor());
            if(rad<=getDistance(p,target)) {
                return currentRating-3000;
            }
        } 
        if(bigMine!=null && getDistance(bigMine.getPoint(),p)<=getGame().getDefaultExplosionRadius(p.getColor())) {
            if(getIq()>=140 && getDistance(bigMine.getPoint())<=getBigMineRadius(bigMine)) {
                return currentRating-(100+bigMine.getEnergy()/5);
            } else if(getIq()>=120) {
                return currentRating-5000;
            }
        } 
        if(p.getColor()==Colors.blue) {
            return currentRating+2000;
        } else if(p.getColor()==Colors.darkblue) {
            return currentRating+5000;
        } else if(p.getColor()==Colors.verydarkblue) {
            return currentRating+7000;
        } else if(p.getColor()==Colors.lightblue) {
            return currentRating+1000;
        }
        return currentRating;
    }


    /**
     * Black is a fixed -100000 that replaces the incoming rating. The dark-gray limits scale with
     * the level's gray energy loss: with a loss of 10, energy under 100 costs 25000 and energy
     * under 200 costs 2000. Above both limits, dark gray passes unchanged.
     */
    protected int modifyByUnignorableColors(Point p,int currentRating) {
        if(p.getColor()==Colors.black && isAffectedByBlackInternal()) {
            return -100000;
        }
        if(p.getColor()==Colors.darkgray && isAffectedByGrayInternal()) {
            if(energy<getGame().getLevel().getGrayEnergyLoss()*10) {
                 return currentRating-25000;
            } else if(energy< getGame().getLevel().getGrayEnergyLoss()*20) {
                return currentRating-2000;
            }
        } else {
            if(p.getColor()==Colors.gray && isAffectedByGrayInternal()
                    && energy< getGame().getLevel().getGrayEnergyLoss()*5) {
                return currentRating-2000;
            }
            if( getIq()>=130 && p.isSwirling() && (isAffectedByBlackInternal() ||  energy<50)) {
                return currentRating-3000;
            }
        }
        return currentRating;
    }

      /**
       * Resets the incoming rating to 0, so an item's value replaces the rating rather than adding
       * to it. Forbidden and unwanted items are checked first and short-circuit. Everything else
       * is rated by kind: permanent, weapon or other.
       */
      public int modifyByItem(int currentRating,Item i) {
        currentRating=0;
          if(isForbiddenItem(i)) {
            return -1000000;
        } else if(isUnwantedItem(i)) {
            return -100000;
        }
        if(i instanceof ItemPermanent) {
            return ratePermanentItem(currentRating, i);
        } else if(i.isWeapon()) {
            return rateWeapon(currentRating, i);
        } else {
            return rateOtherItem(currentRating, i);
        }
    }

    /**
     * Three if-chains run in sequence, and a match in a later chain overwrites an earlier result;
     * bombs return immediately. Example: an ItemEnergy worth 20, for a figure missing more than
     * 100 energy and holding under 400, rates 20 × 50 = 1000. An energy loss larger than the
     * current energy rates -1000000.
     */
    protected int rateOtherItem(int currentRating,Item i) {
        if( i instanceof ItemPoints) { 
            if(isInLead()) {
                currentRating=i.getEnergy()/10;
            } else {
                currentRating=i.getEnergy();
            }
        } else if (i instanceof ItemEnergy ) {
            if( getMaxEnergy()-getEnergy()> 100 && getEnergy()<400) {
                currentRating=i.getEnergy()*50;
            } else {
                currentRating=i.getEnergy()*15;
            }
        } else if (i instanceof ItemInitialEnergy) {
            if(getIq()>120 && getMaxEnergy()>800) {
                currentRating=i.getEnergy()*20;
            } else {
                currentRating=i.getEnergy()*200;
            }
        } else if (i instanceof ItemEnergyLoss) {
            if(i.getEnergy()>energy) {
                currentRating=-1000000;
            } else {
                currentRating=i.getEnergy()*-150;
            }
        } else if (i instanceof ItemMovingEnergyLoss) {//gleiche arbeit für 2 instanceof
            if(i.getEnergy()>energy) {
                currentRating=-1000000;
            } else {
                currentRating=i.getEnergy()*-150;
            }
        } 

        if(i instanceof ItemMoney){
            currentRating=0;
        } else if(i instanceof ItemInvulnerability) {
            currentRating=10000;
        } else if(i instanceof ItemHover) {
            currentRating=3000;
        } else if(i instanceof ItemDoubleShields) {
            if(getIq()>120) {
                currentRating=calculateDoubleShieldEffect();
            } else {
                currentRating=5000;
            }
        } else if(i instanceof ItemInvisibility) {
            currentRating=2500;
        } else if(i instanceof ItemMystery) {
            currentRating=200;
        } else if(i instanceof ItemMystify) {
            currentRating=1000;
        } else if(i instanceof ItemNewThings) {
            currentRating=1000;
        } else if(i instanceof ItemExplosion) {
            currentRating=-100000;
        } else if(i instanceof ItemExtraLive) {
            currentRating=0;
        } else if(i instanceof ItemRandomTune) {
            currentRating=500;
        } else if(i instanceof ItemPeace) {
            currentRating=200;
        } else if(i instanceof ItemColorBucket) {
            currentRating=1000;
        } else if(i instanceof ItemHealingPotion) {
            currentRating=1000;
        } else if(i instanceof ItemMagentaPotion) {
            currentRating=500;
        } else if(i instanceof ItemNoFX) {
            currentRating=200;
        } else if(i instanceof ItemStun) {
            currentRating=1600;
        } else if(i instanceof ItemBlackRain) {
            currentRating=2500;
        } else if(i instanceof ItemSmartBomb) {
            currentRating=5000;
        }
            
        if(i instanceof ItemBomb) {
            if( getIq()>=120 && hasBombKit())  {
                 return currentRating-500;
            } else {
                 return -50000;
            }
        } else if(i instanceof ItemPhantomPoints) {
            currentRating=0;
        } else if( i instanceof ItemWarpPoints) { 
            if(isInLead()) {
                currentRating=i.getEnergy()/10;
            } else {
                currentRating=i.getEnergy();
            }
        } else if (i instanceof ItemPointLoss) {
            currentRating=-1*i.getEnergy();
        }
        return currentRating;
    }

    /**
     * aggressiveness is added once more at the end. With the default of 800, an inactive rocket
     * rates 500 + 800 + 800 = 2100, and a flame thrower rates 3000 + 1600 + 800 = 5400. An active
     * gray rocket at IQ above 140 returns -100 directly, without the final addition.
     */
    protected int rateWeapon(int currentRating,Item i) {
        if(i instanceof ItemRocket) {
            if(!((ItemRocket)i).isActive()) {
                 currentRating=500+aggressiveness;
             } else {
                 currentRating=-50000;
             }
        } else if(i instanceof ItemGrayRocket) {
            if(!((ItemRocket)i).isActive()) {
                 currentRating=400+aggressiveness;
             } else {
                 if(getIq()>140) {
                     return -100;
                 } else {
                     currentRating=-50000;
                 }
             }
        } else if(i instanceof ItemFastRocket) {
            if(!((ItemRocket)i).isActive()) {
                 currentRating=1500+aggressiveness;
             } else {
                 currentRating=-50000;
             }
        } else if (i instanceof ItemChainExplosion) {
            currentRating=500;
        } else if (i instanceof ItemBigMine) {
            if(!((ItemBigMine)i).isActive()) {
                 currentRating=(i instanceof ItemVeryVeryBigMine)?8000:(i instanceof ItemVeryBigMine)?5000:2500;
             } else {
                 if( getIq()>130 && hasBombKit()) {
                     currentRating=1000;
                 } else {
                     currentRating=-100000;
                 }
             } 
        } else if (i instanceof ItemMine) {
            if(!((ItemMine)i).isActive()) {
                 currentRating=400;
             } else {
                 currentRating=-100000;
             }
        } else if (i instanceof ItemFlameThrower) {
            currentRating=3000+aggressiveness*2;
        } else if (i instanceof ItemFlameThrowerMK2) {
            currentRating=5000+aggressiveness*2;
        }
        return currentRating+aggressiveness;
    }

    /**
     * The second chain overwrites the first for any matching type. Example: an ItemRamPowerSimple
     * worth 20 rates 20 × 30 + 2000 = 2600.
     */
    protected int ratePermanentItem(int currentRating,Item i) {
        if( i instanceof ItemRamPowerSimple) { 
            currentRating=i.getEnergy()*30+2000;
        } else if(i instanceof ItemEnergyPlusSuper) {
            currentRating=(i.getEnergy()>40)?8000:1000;
        }

        if(i instanceof ItemBlackBlocker ) {
            currentRating=5000;
        } else if(i instanceof ItemBombKit) {
            currentRating=2000;
        } else if(i instanceof ItemFireExtinguisher) {
            currentRating=3000;
        } else if(i instanceof ItemDarkRedBlocker) {
            currentRating=3000;
        } else if(i instanceof ItemGrayBlocker) {
            currentRating=3000;
        } else if(i instanceof ItemRocketGenerator) {
            currentRating=8000;
        } else if(i instanceof ItemFlameThrowerGenerator) {
            currentRating=8000;
        } else if(i instanceof ItemRamGenerator) {
            currentRating=3000;
        } else if(i instanceof ItemECM) {
            if(getIq()>=120) {
                currentRating=5000;
            } else {
                currentRating=2000;
            }
        } else if(i instanceof ItemHoverPower) {
            currentRating=2000;
        } else if(i instanceof ItemMagentaDouble) {
            currentRating=2000;
        } else if(i instanceof ItemEnergyTransformer) {
            currentRating=5000;
        }

        return currentRating;
    }

    /**
     * Double shields are rated by the current shielding value itself.
     */
    private int calculateDoubleShieldEffect() {
        return getShielding();
    }

    
    protected boolean hasFireExtinguisher() {
        for(Item i:getPermanentItems()) {
            if(i instanceof ItemFireExtinguisher) {
                return true;
            }
        }
        return false;
    }

    
    protected boolean hasBombKit() {
        for(Item i:getPermanentItems()) {
            if(i instanceof ItemBombKit) {
                return true;
            }
        }
        return false;
    }

    
    /**
     * Holding a permanent ItemBlackBlocker cancels the black effect for every rating check.
     */
    protected boolean isAffectedByBlackInternal() {
        if(!isAffectedByBlack()) {
            return false;
        }
        for(Item i:getPermanentItems()) {
            if(i instanceof ItemBlackBlocker) {
                return false;
            }
        }
        return true;
    }

    
    /**
     * A permanent ItemGrayBlocker likewise cancels the gray effect; the base condition here reads
     * the isAffectedByGray field.
     */
    protected boolean isAffectedByGrayInternal() {
        if(!isAffectedByGray) {
            return false;
        }
        for(Item i:getPermanentItems()) {
            if(i instanceof ItemGrayBlocker) {
                return false;
            }
        }
        return true;
    }

    /**
     * Healing fog is worth missing energy × 10. Invulnerability fog rises from 100 to 4000 while
     * fleeing a mine or rocket, or while leading. Above IQ 130 without ECM, slow fog is worth 1000
     * plus 2500 per other level figure that has ECM; two such figures give 6000.
     */
    protected int getFogRating(Point p) {
        if(p.getFog()==null) {
            return 0;
        }
        if(p.getFog() instanceof FogHeal) {
            return (getMaxEnergy()-energy)*10;
        } else if(p.getFog() instanceof FogHide) {
            if(isInLead()) {
                return 500;
            } else {
                return 0;
            }
        } else if(p.getFog() instanceof FogInvulnerable) {
            if(!isHurryingReason(CleverComputerFigure.BIGMINE_PLACED) &&
                    !isHurryingReason(CleverComputerFigure.ROCKET_ACTIVE) &&
                    !isInLead()) {
                return 100;
            } else {
                return 4000;
            }
        } else if(p.getFog() instanceof FogSink) {
            return -1500;
        } else if(p.getFog() instanceof FogSlow) {
            if(getIq()<=130) {
                return 1000;
            } else if(hasPermanentItem("ItemECM")) {
                return -2000;
            } else {
                List<Figure> f=getGame().getLevelFigures();
                int ret=1000;
                for(Figure fi:f) {
                    if(fi!=this && fi.hasPermanentItem("ItemECM")) {
                        ret+=2500;
                    }
                }
                return ret;
            }
        }
        return 0;
    }

    protected boolean isInLead() {
        return Utils.isInLead(this,getGame().getLevelFigures());
    }

    
    protected void hurry(int reason) {
        hurry(reason,1);
    }

    /**
     * The speed is lowered only when it is below both getSpeed() and the current hurrySpeed; any
     * other call resets hurrySpeed to getSpeed(). Example with getSpeed() 4 and hurrySpeed 4: a
     * call with speed 2 sets 2, a later call with 1 sets 1, and a following call with 3 resets to
     * 4. The reason bit is set in every case.
     */
    protected void hurry(int reason,int speed) {
        if(speed<getSpeed() && speed<hurrySpeed) {
            hurrySpeed=speed;
        } else {
            hurrySpeed=getSpeed();
        }
        hurryingReason|=reason;
    }

    protected boolean isHurryingReason(int reason) {
        if((hurryingReason & reason)!=0) {
            return true;
        } else {
            return false;
        }
    }

    private void stopHurry() {
        hurryingReason=0;
        hurrySpeed=getSpeed();
    }

    
    /**
     * Subtracting the flag is correct only for single-bit reasons that are already set; hurrySpeed
     * returns to normal only once no reason remains.
     */
    protected void stopHurry(int reason) {
        if(isHurryingReason(reason)) {
            hurryingReason-=reason;
        }
        if(hurryingReason==0) {
            hurrySpeed=getSpeed();
        }
    }

    /**
     * While fleeing its own big mine, a figure of IQ above 130 enters only when the damage after
     * shielding stays under 30, or under 0 when energy is below 100. For example, power 50 with
     * 50% shielding gives 25, which is accepted at energy 100 or more. Otherwise it enters when
     * power × 3 is below energy: power 40 at energy 150 gives 120, so it enters.
     */
    protected boolean entersExplosion(int power) {
        if(isHurryingReason(CleverComputerFigure.BIGMINE_PLACED)) {
            if( getIq()>130) {
                if(power-(power*getShielding()/100)<(energy<100?0:30)) {
                    return true;
                } else {
                    return false;
            }
            } else {
                return true;
            }
        } else {
            if(power*3<energy) {
                return true;
            } else {
                return false;
            }
        }
    }

    protected void stay(int rounds) {
        speedCount=getSpeed()-rounds;
    }

    protected void moveFast() {
        speedCount=getSpeed();
    }

    /**
     * The COOL_TARGET hurry thresholds drop as IQ rises. At IQ 100, a rating of 6000 or more gives
     * speed 1, 4500 or more gives speed 2, and any other rating above 1000 gives speed 3. The
     * countdown is reset to 1500/IQ. The return value is false when this target makes up four or
     * more entries of the recent history.
     */
    protected boolean setTarget(Point targ,int targetRating) {
        // The old COOL_TARGET hurry is dropped before the new target's rating decides whether to
        // add it back.
        if(targ!=target && isHurryingReason(COOL_TARGET)) {
            stopHurry(COOL_TARGET);
        }
        if(targetRating>1000) {
            if(targetRating>=10000-(getIq()*40)) {
                hurry(COOL_TARGET,1);
            } else if (targetRating>=7500-(getIq()*30)) {
                hurry(COOL_TARGET,2);
            } else {
                hurry(COOL_TARGET,3);
            }
        }
        targetCountDown=1500/getIq();
        this.targetRating=targetRating;
        target=targ;
        if(targets==null) {
            targets=new ArrayList<Point>();
        }
        targets.add(targ);
        if(targets.size()>=8) {
            targets.remove(0);
        }
        int count=0;
        for(int i=0;i<targets.size();i++) {
            if(targets.get(i).equals(targ)) {
                count++;
            }
        }
        if(count<4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unregisters from the old field before the base reInit switches fields, then registers on the
     * new one, so events are received from exactly one field. All target, danger and hurry state
     * is cleared so that nothing carries over into the new field.
     */
    @Override
    protected void reInit(Field f) {
        if(getField()!=null) {
            getField().removeFieldListener(this);
        }
        super.reInit(f);
        nearestEnemy=null;
        target=null;
        targetCountDown=0;
        targetRating=0;
        bigMine=null;
        rocket=null;
        hurryingReason=0;
        ratingModifier.clear();
        f.addFieldListener(this);
    }

    /**
     * A square counts as toward the target on x when it is on the target's side or in the same
     * column as the figure, with the target itself always counting and the figure's own square
     * never counting. Example: with the figure at x=5 and the target at x=2, any other square with
     * x ≤ 5 qualifies.
     */
    protected boolean isInTargetDirX(Point p) {
        if(target==null) {
            return false;
        }
        if(target==p) {
            return true;
        }
        if(this.p.equals(p)) {
            return false;
        }
        if(target.getX()<getX() && p.getX()<=getX()) {
            return true;
        }

        if(target.getX()==getX() && p.getX()==getX()) {
            return true;
        }

        if(target.getX()>getX() && p.getX()>=getX()) {
            return true;
        }

        return false;
    }

    /**
     * Applies the same rule as isInTargetDirX to the y axis.
     */
    protected boolean isInTargetDirY(Point p) {
        if(target==null) {
            return false;
        }
        if(target==p) {
            return true;
        }
        if(this.p.equals(p)) {
            return false;
        }
        if(target.getY()<getY() && p.getY()<=getY()) {
            return true;
        }

        if(target.getY()==getY() && p.getY()==getY()) {
            return true;
        }

        if(target.getY()>getY() && p.getY()>=getY()) {
            return true;
        }

        return false;
    }

    /**
     * The first matching instanceof wins, so the order of the checks decides the radius for an
     * item of several types. Items that are none of these get 0.
     */
    protected static int getBigMineRadius(Item i) {
        if(i instanceof ItemChainExplosion) {
            return 4;
        } else if(i instanceof ItemVeryVeryBigMine) {
            return 5;
        } else if(i instanceof ItemVeryBigMine) {
            return 4;
        } else if(i instanceof ItemBigMine) {
            return 3;
        }
        return 0;
    }

    @Override
    public boolean isApplyingLevelInfoIQ() {
        return true;
    }

    
    /**
     * Combined bit values other than PANIC fall through to the default; for example, 3 yields "3
     * (?)".
     */
    protected String getHurryReasonString(int reason) {
        switch(reason) {
        case CleverComputerFigure.BIGMINE_PLACED:
            return "Bigmine";
        case CleverComputerFigure.ROCKET_ACTIVE:
            return "Rocket";
        case CleverComputerFigure.ENEMY_NEARBY:
            return "Enemy";
        case CleverComputerFigure.COOL_TARGET:
            return "Cool target";
        case CleverComputerFigure.PANIC:
            return "Panic";
        }
        return reason+" (?)";
    }

    @Override
    public void bombPlaced(ItemBigMine b,AnimationInfo animation) {
        if( getIq()>=120 && b instanceof ItemBigMine && b.isActive()) {
            handleBigMineDetection(b.getPoint(),b);
        }
        danger=true;
    }

    @Override
    public void rocketStarted(ItemRocket r,AnimationInfo animation) {
        if( getIq()>=140 && r instanceof ItemRocket && r.isActive()) {
            handleRocketDetection(r.getPoint(),r);
        }
        danger=true;
    }
}
