/*
 * Contract for the playing grid. It provides width and height, point lookup by coordinates, a
 * random point and listener registration. It also provides the actions that change points: placing
 * big mines, starting rockets, plain and chain explosions, recolouring points, cracking glass,
 * black rain, and stopping effects or explosions for a number of rounds. Finally, it lists all
 * items on the field.
 */
package com.lanronia.game;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.item.ItemBigMine;
import com.lanronia.game.item.ItemRocket;
import com.lanronia.game.listener.FieldListener;

import java.util.List;

public interface Field
{
    public int getWidth();
    public int getHeight();

    public Point getPoint( int x, int y );

    public Point getRandomPoint();

    public void addFieldListener(FieldListener l);
    public void removeFieldListener(FieldListener l);

    //current game action methods


    public void bigMinePlaced( ItemBigMine mine );
    public void rocketStarted( ItemRocket rocket );
    /**
     * includeCenter also explodes the point p itself; source is the thing causing the
     * explosion.
     */
    public void explode( Point p, int radius, int power, int rounds, boolean includeCenter, Thing source );
    public void chainExplode( Point p, int radius, int power, int rounds, Thing source );
    public int getDefaultExplosionRadius( int color );
    public void colorPoints( Point from, int radius, int color, Thing t, boolean includeCenter, AnimationInfo animation );
    public void crackleGlassPoint( Point p, Thing t, AnimationInfo animation );
    public void startBlackRain( Figure figure, AnimationInfo animation );
    public void stopFX( int rounds );
    public void stopExplosions( int rounds );

    public List<Item> getAllFieldItems();
}
