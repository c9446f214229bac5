/*
 * Computer-controlled Figure that moves by rating the points around it. On each tick,
 * doCalculateNextPoint counts speedCount up until wantsToMove allows a step. calculateNextPoint
 * then scores the current point and its orthogonal neighbours with calculatePointRating, takes the
 * highest score and breaks ties at random. calculatePointRating looks at the occupant first:
 * another figure goes through isRamTarget and an item goes through calculateItemRating. Unless the
 * occupant decides the score alone, it then adjusts by the point's colour in modifyByColor. getIq
 * shifts the inherited IQ by difficulty, and doSpecialUpdate keeps wantsToUseItem in line with
 * whether an item is held.
 */
package com.lanronia.game;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.ItemBigMine;
import com.lanronia.game.item.ItemBlackRain;
import com.lanronia.game.item.ItemBomb;
import com.lanronia.game.item.ItemChainExplosion;
import com.lanronia.game.item.ItemCode;
import com.lanronia.game.item.ItemColorBucket;
import com.lanronia.game.item.ItemDoubleShields;
import com.lanronia.game.item.ItemDriller;
import com.lanronia.game.item.ItemEnergy;
import com.lanronia.game.item.ItemEnergyLoss;
import com.lanronia.game.item.ItemEnergyPlusSuper;
import com.lanronia.game.item.ItemExplosion;
import com.lanronia.game.item.ItemExtraLive;
import com.lanronia.game.item.ItemFireball;
import com.lanronia.game.item.ItemGrayRocket;
import com.lanronia.game.item.ItemHover;
import com.lanronia.game.item.ItemInitialEnergy;
import com.lanronia.game.item.ItemInvisibility;
import com.lanronia.game.item.ItemInvulnerability;
import com.lanronia.game.item.ItemJungleTree;
import com.lanronia.game.item.ItemMagentaPotion;
import com.lanronia.game.item.ItemMine;
import com.lanronia.game.item.ItemMud;
import com.lanronia.game.item.ItemMystery;
import com.lanronia.game.item.ItemMystify;
import com.lanronia.game.item.ItemNewThings;
import com.lanronia.game.item.ItemNextLevel;
import com.lanronia.game.item.ItemNoFX;
import com.lanronia.game.item.ItemPeace;
import com.lanronia.game.item.ItemPhantomPoints;
import com.lanronia.game.item.ItemPointLoss;
import com.lanronia.game.item.ItemPoints;
import com.lanronia.game.item.ItemRamPowerSimple;
import com.lanronia.game.item.ItemRandomTune;
import com.lanronia.game.item.ItemRock;
import com.lanronia.game.item.ItemRocket;
import com.lanronia.game.item.ItemSatellite;
import com.lanronia.game.item.ItemSinker;
import com.lanronia.game.item.ItemSmartBomb;
import com.lanronia.game.item.ItemStun;
import com.lanronia.game.item.ItemWarpPoints;

import java.util.ArrayList;
import java.util.List;

public class ComputerFigure extends Figure
{
    private static final boolean DEBUG = false;
    private static final boolean DEBUG2 = false;

    /**
     * Number of waiting calls before a step: wantsToMove needs speedCount to reach this, so a
     * larger value means a slower figure. The constructor replaces the default with
     * FigureInfo.speed.
     */
    private int speed = 10;
    /**
     * Calls spent waiting since the last step; reset to 0 whenever a new point is calculated.
     */
    protected int speedCount = 0;
    /**
     * While true, modifyByColor rewards stepping onto any of the four blue shades; staying on one,
     * or this flag being false, costs 5000 instead.
     */
    protected boolean wantsToEnterBlue = true;
    /**
     * Reused buffer for the points tied at the best rating during one calculateNextPoint call; it
     * is cleared at the start and whenever a strictly better point appears.
     */
    protected ArrayList<Point> pointList = new ArrayList<Point>(5);

    static final long serialVersionUID = 10001030L;

    public ComputerFigure( FigureInfo f )
    {
        super( f );
        speed = f.speed;
        // Starts willing to use items; doSpecialUpdate then sets the flag on each update from
        // whether an item is held.
        wantsToUseItem = true;
    }


    @Override
    public int getIq()
    {
        // Easy lowers IQ by 80 in a 3D game and by 40 otherwise, and Hard raises it by 20. Normal,
        // or no game yet, lowers it by 40 only in 3D. For example, an inherited 100 on Easy in 3D
        // gives 20.
        if( getGame() != null && getGame().getOptions().getDifficultyLevel() == DifficultyLevel.Easy ) {
            return super.getIq() - (getGame().is3DGame() ? 80 : 40);
        }
        else if( getGame() != null && getGame().getOptions().getDifficultyLevel() == DifficultyLevel.Hard ) {
            return super.getIq() + 20;
        }
        else {
            return super.getIq() - (getGame() != null && getGame().is3DGame() ? 40 : 0);
        }
    }


    //methods called/overriddon from super class Figure
    @Override
    protected Point doCalculateNextPoint()
    {
        // An exploding or destroyed figure stays on p and leaves speedCount untouched.
        if( status != Status.exploding && status != Status.destroyed )
        {
            if( wantsToMove() )
            {
                speedCount = 0;
                return calculateNextPoint();
            }
            else
            {
                // Trace with speed 10: speedCount climbs from 0 to 10 over ten waiting calls, and
                // the eleventh call moves and resets it. A step therefore comes every speed+1
                // calls unless wantsToMove fires early.
                speedCount++;
                return p;
            }
        }
        return p;
    }


    public int getSpeed()
    {
        return speed;
    }


    public void setSpeed( int speed )
    {
        this.speed = speed;
    }


    protected boolean wantsToMove()
    {
        // Besides the speed countdown, the figure moves at once while sinking, or when its own
        // point is exploding on any difficulty but Easy.
        return speedCount >= getSpeed() ||
               (getGame().getOptions().getDifficultyLevel() != DifficultyLevel.Easy && p.isExploding()) ||
               isSinking();
    }


    @Override
    protected void doSpecialUpdate( AnimationInfo animation )
    {
        // wantsToUseItem simply mirrors whether an item is held at this update.
        if( item != null ) {
            wantsToUseItem = true;
        } else {
            wantsToUseItem = false;
        }
    }

    //end current calculation stuff



    //the following methods represent the "AI" of this computer figure
    //they try to find the field with the best "rating", based on several factors
    //like next enemy, weapons, power to gain energy etc...
    protected final Point calculateNextPoint()
    {
        final Field field = getField();
        // pointList is a field, so ties left over from the previous call must be dropped first.
        pointList.clear();
        // Starting floor: a candidate rated below -1,000,000 can never be picked, and if no
        // candidate reaches the floor the figure stays on p.
        int bestRating = -1000000;
        Point point = null;
        Point bestPoint = p;
        for( int x = -1; x < 2; x++ )
        {
            // Offsets that would leave the field are skipped, so fewer candidates are rated at an
            // edge or corner.
            if( getX() + x < 0 || getX() + x >= field.getWidth() ) { continue; }
            for( int y = -1; y < 2; y++ )
            {
                if( getY() + y < 0 || getY() + y >= field.getHeight() ) { continue; }
                // XOR is true only when exactly one offset is zero, so diagonals are excluded and
                // the candidates are the four orthogonal neighbours plus the current point.
                boolean orthogonalMove = (x == 0) ^ (y == 0);
                if( orthogonalMove ||
                        (x == 0 && y == 0)) //also include staying on the current point
                {
                    point = field.getPoint( getX() + x, getY() + y );
                    int rating = calculatePointRating( point );
                    // A strictly higher rating discards any earlier ties.
                    if( rating > bestRating )
                    {
                        bestRating = rating;
                        pointList.clear();
                        bestPoint = point;
                    }
                    else if( rating == bestRating )
                    {
                        //bei gleichem Wert für mehrere Felder zufällige Wahl
                        if( pointList.isEmpty() ) pointList.add( bestPoint );
                        // On the first tie the current best is added as well, so ratings 10, 10, 5
                        // leave pointList holding both 10-rated points.
                        pointList.add( point );
                    }
                }
            }
        }

        if( ! pointList.isEmpty() )
        {
            // r lies in 0..99 and r % size picks one tied point; for example, r = 57 with three
            // ties picks index 0.
            int r = (int) (Math.random() * 100d);
            bestPoint = pointList.get( r % pointList.size() );
        }

        // The view direction runs from the figure's current point to the chosen point.
        viewDir = Utils.getDirection( p, bestPoint );
        return bestPoint;
    }


    protected Figure findClosestEnemy()
    {
        List<Figure> fs = getGame().getLevelFigures();

        // Distances are Manhattan steps from getDistance, and a strictly smaller distance is
        // required. Among equally close enemies the first in getLevelFigures order wins, and null
        // is returned when no figure passes checkEnemy.
        int minDist = Integer.MAX_VALUE;
        Figure closest = null;
        for( Figure f: fs )
        {
            if( checkEnemy( f ) )
            {
                int d = getDistance( f.getPoint() );
                if( d < minDist )
                {
                    closest = f;
                    minDist = d;
                }
            }
        }
        return closest;
    }


    protected boolean checkEnemy( final Figure f )
    {
        // An enemy is any other figure that isVisible accepts and that isOK. isVisible is a
        // separate protected hook, so subclasses can change the visibility test alone.
        if( f != this && isVisible( f ) && f.isOK() )
        {
            return true;
        }
        return false;
    }


    protected boolean isVisible( final Figure f )
    {
        return f.isVisible();
    }


    protected int getDistance( final Point ptest )
    {
        // Manhattan distance from this figure; for example, a point at (2,3) seen from (5,1) is 3
        // + 2 = 5 steps away.
        return Math.abs( ptest.getX()-getX() ) + Math.abs( ptest.getY()-getY() );
    }


    protected int getDistance( final Point ptest, final Point dangerPoint )
    {
        // The same Manhattan measure, taken between two given points instead of from this figure.
        return Math.abs( ptest.getX()-dangerPoint.getX() ) + Math.abs( ptest.getY()-dangerPoint.getY() );
    }


    /**
     * Returns whether the Figure wants to do a move ignoring danger of explosion.
     * Invulnerable Figure automatically ignore those dangers, so this is only for non-invulnerable Figures
     * @return whether the move over an exploding field is ok for this Figure
     */
    protected boolean entersExplosion()
    {
        // The default refuses exploding points, so calculatePointRating gives them -10000 unless
        // the figure is invulnerable.
        return false;
    }


    protected int calculatePointRating( final Point p )
    {
        final Field field = getField();
        int currentRating = -1;
        // An exploding point is rejected before its occupant or colour is looked at.
        if( p.isExploding() && status!=Status.invulnerable && entersExplosion() == false )
        {
            return -10000;
        }

        //first: evaluate field occupant
        final Thing o = p.getOccupant();
        // With no occupant the rating stays at -1, and only the colour changes it.
        if( o != null )
        {
            if( o instanceof Figure )
            {
                if( o == this )
                {
                    // Staying put starts at -100, which the colour adjustment then shifts.
                    currentRating = -100;
                }
                else
                {
                    Figure fig = (Figure)o;
                    if( fig.isVisible() )
                    {
                        // Another visible figure decides the rating on its own, with no colour
                        // adjustment: 4000 if isRamTarget allows ramming it, otherwise -10000. An
                        // invisible figure leaves -1 and falls through to the colour step.
                        if( isRamTarget( fig ) )
                        {
                            return 1000 * 4;
                        }
                        else
                        {
                            return -1000 * 10; //avoid figure with more power
                        }
                    }
                }
            }
            else
            {
                // Any occupant that is not a Figure is treated as an Item.
                currentRating = calculateItemRating( (Item)o );
            }
        }

        currentRating = modifyByColor( p, currentRating );

        return currentRating;
    }


    protected int modifyByColor( final Point p, int currentRating )
    {
        //second: evaluate field's color
        if( p.getColor() == Colors.black )
        {
            // Black costs 5000, but only when isAffectedByBlack holds and the figure is not
            // invulnerable.
            if( isAffectedByBlack() )
            {
                if( status != Status.invulnerable )
                    currentRating -= 5000;
            }
        }
        else if( p.getColor() == Colors.white )
        {
            // White overwrites rather than adds. Staying on it while energy is below max gives a
            // flat 4500. Otherwise it adds 25 when energy is over 50 and sets a flat -10000 when
            // energy is 50 or less.
            if( p.equals( this.p ) && energy < getMaxEnergy() )
            {
                currentRating = 5*900;
            }
            else if( energy > 50 )
            {
                currentRating += 25;
            }
            else
            {
                currentRating = -10000;
            }
        }
        else if( p.getColor() == Colors.blue )
        {
            // The blue shades share one rule. Entering another such point adds 2000 for lightblue,
            // 5000 for blue, 7000 for darkblue or 9000 for verydarkblue. Staying on one, or not
            // wanting blue, costs 5000.
            if( wantsToEnterBlue && this.p != p )
            {
                currentRating += 1000 * 5;
            }
            else
            {
                currentRating -= 1000 * 5;
            }
        }
        else if( p.getColor() == Colors.darkblue )
        {
            if( wantsToEnterBlue && this.p != p )
            {
                currentRating += 1000 * 7;
            }
            else
            {
                currentRating -= 1000 * 5;
            }
        }
        else if( p.getColor() == Colors.verydarkblue )
        {
            if( wantsToEnterBlue && this.p != p )
            {
                currentRating += 1000 * 9;
            }
            else
            {
                currentRating -= 1000 * 5;
            }
        }
        else if( p.getColor() == Colors.lightblue )
        {
            if( wantsToEnterBlue && this.p != p )
            {
                currentRating += 1000 * 2;
            }
            else
            {
                currentRating -= 1000 * 5;
            }
        }
        else if( p.getColor() == Colors.green )
        {
            if( p == this.p )
            {
                currentRating -= 10; //do not stay on your own field
            }
            else
            {
                currentRating += 10;
            }
        }
        else if( p.getColor() == Colors.darkgreen )
        {
            //do nothing
        }
        else if( p.getColor() == Colors.red )
        {
            if( p == this.p )
            {
                currentRating -= 10; //do not stay on your own field
            }
            else
            {
                currentRating += 5;
            }
        }
        else if( p.getColor() == Colors.cyan )
        {
            if( p == this.p )
            {
                currentRating -= 10; //do not stay on your own field
            }
            else
            {
                currentRating += 10;
            }
        }
        else if( p.getColor() == Colors.gray )
        {
            // Gray costs 50 and darkgray costs 100, whether the figure stays or moves.
            currentRating -= 100 / 2;
        }
        else if( p.getColor() == Colors.darkgray )
        {
            currentRating -= 100;
        }
        else if( p.getColor() == Colors.lightgray )
        {
            if( p == this.p )
            {
                currentRating -= 10; //do not stay on your own field
            }
            else
            {
                currentRating += 5;
            }
        }
        else if( p.getColor() == Colors.magenta )
        {
            // Magenta scales with missing energy: with max 100 and energy 60, an empty point gives
            // -1 + 100 + 40 = 139.
            currentRating = currentRating + 100 + (getMaxEnergy() - energy);
        }
        else if( p.getColor() == Colors.orange )
        {
            if( p == this.p )
            {
                currentRating -= 10; //do not stay on your own field
            }
            else
            {
                currentRating += 20;
            }
        }
        else if( p.getColor() == Colors.pink )
        {
            if( p == this.p )
            {
                currentRating -= 10; //do not stay on your own field
            }
            else
            {
                // Pink adds 2500 and yellow adds 500 for stepping onto them, far more than the
                // other plain colours.
                currentRating += 2500;
            }
        }
        else if( p.getColor() == Colors.yellow )
        {
            if( p == this.p )
            {
                currentRating -= 10; //do not stay on your own field
            }
            else
            {
                currentRating += 500;
            }
        }
        else if( p.getColor() == Colors.darkred )
        {
            // Darkred costs 2500, but only while a permanent item is held.
            if( hasPermanentItem() )
            {
                currentRating = currentRating - 250 * 10;
            }
        }

        return currentRating;
    }


    protected int calculateItemRating( final Item i )
    {
        // Checks run first-match in this order. Forbidden beats exploding, and exploding beats
        // unwanted. A subtype must be tested before any of its supertypes to get its own value.
        if( isForbiddenItem( i ) ) {
            return -1000 * 10000;
        }
        else if( i.getStatus() == Status.exploding &&
                status != Status.invulnerable &&
                hasPermanentItem( "ItemFireExtinguisher" ) == false ) {
            // An exploding item scores -150,000 unless the figure is invulnerable or holds a
            // permanent item named "ItemFireExtinguisher".
            return -1500 * 100;
        }
        else if( isUnwantedItem( i ) ) {
            return -1000 * 100;
        }
        else if( i instanceof ItemBomb ) {
            return -1000 * 100;
        }
        else if( i instanceof ItemColorBucket ) {
            return 600;
        }
        else if( i instanceof ItemEnergy ) {
            // Energy items scale with their energy; for example, 30 energy gives 300.
            return i.getEnergy() * 10;
        }
        else if( i instanceof ItemEnergyLoss ) {
            return -19 * 500;
        }
        else if( i instanceof ItemEnergyPlusSuper ) {
            // Super energy is worth 5000 only when it carries more than 80 energy, otherwise 0.
            return i.getEnergy() > 80 ? 5 * 1000 : 0;
        }
        else if( i instanceof ItemExplosion ) {
            return -10 * 1000;
        }
        else if( i instanceof ItemExtraLive ) {
            return 5 * 500;
        }
        else if( i instanceof ItemGrayRocket ) {
            // Rockets and mines are worth picking up while inactive and are rated -10000 while
            // active.
            return ! ((ItemRocket)i).isActive() ? 400 : -1000 * 10;
        }
        else if( i instanceof ItemHover ) {
            return 800;
        }
        else if( i instanceof ItemInvulnerability ) {
            return 20 * 500;
        }
        else if( i instanceof ItemMine ) {
            return ! ((ItemMine)i).isActive() ? 400 : -1000 * 10;
        }
        else if( i instanceof ItemMystery ) {
            return 200;
        }
        else if( i instanceof ItemMystify ) {
            return 1000;
        }
        else if( i instanceof ItemNewThings ) {
            return 1000;
        }
        else if( i instanceof ItemPointLoss ) {
            return -1 * i.getEnergy();
        }
        else if( i instanceof ItemPoints ) {
            return i.getEnergy();
        }
        else if( i instanceof ItemRamPowerSimple ) {
            // For example, a ram-power item with energy 2 gives 2*50 + 50 = 150.
            return i.getEnergy() * 5 * 10 + 5 * 10;
        }
        else if( i instanceof ItemDoubleShields ) {
            return 1000;
        }
        else if( i instanceof ItemRocket ) {
            return ! ((ItemRocket)i).isActive() ? 500 : -10 * 1000;
        }
        else if( i instanceof ItemRandomTune ) {
            return 500;
        }
        else if( i instanceof ItemSmartBomb ) {
            return 5000;
        }
        else if( i instanceof ItemStun ) {
            return 600;
        }
        else if( i instanceof ItemBigMine ) {
            return ! ((ItemBigMine)i).isActive() ? 400 : -10 * 1000;
        }
        else if( i instanceof ItemBlackRain ) {
            return 5 * 500;
        }
        else if( i instanceof ItemChainExplosion ) {
            return 500;
        }
        else if( i instanceof ItemInitialEnergy ) {
            return 5 * 500;
        }
        else if( i instanceof ItemInvisibility ) {
            return 3 * 500;
        }
        else if( i instanceof ItemMagentaPotion ) {
            return 500;
        }
        else if( i instanceof ItemNoFX ) {
            return 200;
        }
        else if( i instanceof ItemPeace ) {
            return 200;
        }
        else if( i instanceof ItemPhantomPoints ) {
            return 0;
        }
        else if( i instanceof ItemWarpPoints ) {
            return 10 * 500;
        }
        // Any item type not listed above is rated by its raw energy.
        return i.getEnergy();
    }


    protected boolean isForbiddenItem( final Item i )
    {
        // Forbidden items, whether matched by type or by ItemCategory.Forbidden, rate -10,000,000
        // in calculateItemRating.
        if( i instanceof ItemCode ) return true;
        if( i instanceof ItemNextLevel ) return true;
        if( i instanceof ItemRock ) return true;
        if( i instanceof ItemSatellite ) return true;
        if( i.getCategory() == ItemCategory.Forbidden ) return true;
        return false;
    }


    protected boolean isUnwantedItem( Item i )
    {
        // Unwanted items rate -100,000; a mine counts as unwanted only while it is active.
        if( i instanceof ItemJungleTree ) return true;
        if( i instanceof ItemMine && ((ItemMine)i).isActive() ) return true;
        if( i instanceof ItemMud ) return true;
        if( i instanceof ItemFireball ) return true;
        if( i instanceof ItemSinker ) return true;
        if( i instanceof ItemDriller ) return true;
        return false;
    }


    /**
     * Returns whether the Figure has enough power to ram the other Figure successfully
     */
    protected boolean isRamTarget( final Figure f )
    {
        // A null or invulnerable target is never rammed.
        if( f == null ) return false;
        if( f.isInvulnerable() ) return false;

        // First gate: this figure's energy must be at least twice the other figure's ram power
        // against it.
        if( energy < f.getRamPower( this ) * 2 )
        {
            return false; //never ram the other figure unless you're a lot stronger
        }

        // The ram-power difference plus half the energy difference must then be positive. Example:
        // energies 100 and 60, ram powers 20 and 30. The gate passes because 100 >= 60, and d =
        // -10 + 20 = 10 > 0, so the figure rams.
        int d = getRamPower( f ) - f.getRamPower( this );
        d += (energy - f.getEnergy()) / 2;
        return d > 0; //if you have no power advantage against the player, don't ram!
    }
    //end "AI" methods



    @Override
    public boolean isDummy()
    {
        return false;
    }


    @Override
    public boolean isApplyingLevelInfoIQ()
    {
        return true;
    }
}
