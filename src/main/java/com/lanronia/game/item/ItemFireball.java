/*
 * A damage item, not offered in the editor, that moves one step per field effect in its stored
 * direction. It explodes when it hits an item, when it is hit, when it is picked up, or when it
 * cannot advance. It first drains its energy from the thing involved, then explodes the field
 * around that thing or around its own point. The radius grows with energy up to 3, and the blast
 * uses a quarter of the energy.
 */
package com.lanronia.game.item;

import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.animation.FigureAnimation;
import com.lanronia.game.DieReason;
import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Point;
import com.lanronia.game.Thing;

/**
 * A flying bomb. Explodes when bumping into something else. Keeps flying until it collides with something.
 */
public class ItemFireball extends Item {
    static final long serialVersionUID = 10008570L;

    /**
     * Set by setDir. move uses it to find the next point, and pickup passes its opposite to the
     * picker's hit animation.
     */
    private Direction dir = Direction.None;

    public ItemFireball() {
        super();
        maxEnergy = 400;
        energy = 200;
        isAffectedByBlack = false;
        isAffectedByGray = false;
        affectsBlue = false;
        
		category = ItemCategory.Damage;
    }

    @Override
	public int getItemRating() {
		return energy * -100;
	}
    
    @Override
    public boolean isAvailableInEditor() {
    	return false;
    }

    @Override
    public String getImageName(AnimationInfo animation) {
        // A random offset plus 3 selects the explosion image, so the frame changes from call to
        // call.
        return "explosion"+(Utils.getRandomInt(8)+3);
    }

    @Override
    protected void performFieldEffect(AnimationInfo animation) {
        move(animation);
    }

    @Override
    public boolean onHitItem(Item rammedItem, AnimationInfo animation) {
        performExplosionEffect(rammedItem, animation);
        return false;
    }

    @Override
    public boolean onBeHitByItem(Thing rammer, AnimationInfo animation) {
        performExplosionEffect(rammer, animation);
        return true;
    }

    protected void performExplosionEffect(Thing rammer, AnimationInfo animation) {
        Point p = getPoint();
        // With a thing involved, its energy is drained first, with the user as the source, and the
        // blast centres on its point. Without one, the blast centres on the fireball's own point.
        if (rammer != null) {
            rammer.removeEnergy(energy, this.getUser(), DieReason.explosion, animation);
           p = rammer.getPoint();
        }
        // Blast power is a quarter of the energy, so 200 gives 50.
        getGame().getField().explode(p, getRadius(), energy/4, 3, true, getUser());
    }

    private int getRadius() {
        // Integer division: 200 energy gives radius 2, under 100 gives 0, and 400 or more is
        // capped at 3.
        int rad = energy/100;
        if (rad > 3)
            rad = 3;
        return rad;
    }

    protected void move(AnimationInfo animation) {
        Point target = Utils.getNextPoint(getPoint(), dir);
        // An unchanged next point means the fireball cannot advance, so it explodes in place
        // instead of registering a move.
        if (target.equals(getPoint())) {
            performExplosionEffect(null, animation);
        } else {
            getGame().registerThingMove(this, target);
        }
    }

    @Override
    public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
        performExplosionEffect(picker, animation);
    	FigureAnimation fa = animation.getFigureAnimation(picker);    	
        // Besides the damage, the picker's animation is marked as hit by a rocket coming against
        // the flight direction.
        fa.setHitByRocket(energy, Utils.getOppositeDirection(dir));
        return false;
    }

	public Direction getDir() {
		return dir;
	}

	public void setDir(Direction dir) {
		this.dir = dir;
	}
	
	@Override
	public int getMoveAnimationLength() {
		return 4;
	}
}
