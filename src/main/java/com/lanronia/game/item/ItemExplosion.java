/*
 * An item that is in the exploding state from construction, is not affected by black, and kills
 * any picker outright with the explosion reason. Each special update resets its explosion counter
 * at 3 and calls explode on its point. Its rating is minus 1000 per energy and its ram power is
 * fixed at 1000.
 */
package com.lanronia.game.item;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemRammable;
import com.lanronia.game.Status;

/**
 * An exploding Item which kills any Figure picking it up.
 */
public class ItemExplosion extends Item implements ItemRammable {
    static final long serialVersionUID = 10008350L;

    public ItemExplosion() {
        super();
        energy = 1000;
        energyFx = false;
        status = Status.exploding;
        isAffectedByBlack = false;
        
		category = ItemCategory.Damage;
    }
	@Override
    public int getItemRating() {
		// With the default 1000 energy this gives -1000000, far below every other rating in these
		// items.
		return energy * -1000;
	}

    @Override
    public String getImageName(AnimationInfo animation) {
        return "explosion9";
    }

    @Override
    public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
        picker.die(this, DieReason.explosion, animation);    	
        return false;
    }
    
    @Override
    protected void doSpecialUpdate(AnimationInfo animation) {
        if (explosionCounter == 3) {
            explosionCounter = 0;
        }
        // No explosion is triggered while p is null.
        if (p!=null)
            p.explode(1, 200, this);
    } 
    
	@Override
	public int getRamPower() {
		return 1000;
	}
	
	@Override
	public boolean beRammed(Figure rammer, AnimationInfo animation) {
		return false;		
	}

}
