package com.lanronia.game;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.item.ItemBigMine;
import com.lanronia.game.item.ItemRocket;
import com.lanronia.game.listener.FieldListener;

import java.util.List;

/**
 * Game field grid of points with width and height plus effect operations.
 */
public interface Field
{
    public int getWidth();
    public int getHeight();

    /**
     * Only coordinates from 0 up to width or height minus 1 are used by callers in this code.
     */
    public Point getPoint( int x, int y );

    public Point getRandomPoint();

    public void addFieldListener(FieldListener l);
    public void removeFieldListener(FieldListener l);

    //current game action methods


    public void bigMinePlaced( ItemBigMine mine );
    public void rocketStarted( ItemRocket rocket );
    /**
     * affectInvulnerable also damages invulnerable figures; originator is the thing causing the
     * explosion.
     */
    public void explode( Point p, int radius, int energyLoss, int duration, boolean affectInvulnerable, Thing originator );
    public void chainExplode( Point p, int radius, int duration, int energyLossPercent, Thing originator );
    public int getDefaultExplosionRadius( int playerCount );
    public void colorPoints( Point from, int radius, int color, Thing t, boolean flashColorChanges, AnimationInfo animation );
    public void crackleGlassPoint( Point p, Thing t, AnimationInfo animation );
    public void startBlackRain( Figure figure, AnimationInfo animation );
    public void stopFX( int type );
    public void stopExplosions( int fxEffectId );

    public List<Item> getAllFieldItems();
}
