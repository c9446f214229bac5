/*
 * A benefit item that, on pickup, asks the game to place random items, passing one sixth of its
 * energy; its rating grows with energy.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

public class ItemNewThings extends Item{

static final long serialVersionUID = 10008600L;
	
	public ItemNewThings(){
		
		this.innerColor = Colors.white;
		this.outerColor = Colors.red;
		this.energy 	= 80;
        this.maxEnergy  = 180;
		this.imageName  = "item_newthings";
		this.pickupClip = "item_newthings";
		this.category   = ItemCategory.Benefit;
	}

	public int getItemRating(){
		return energy * 4;
	}

	public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		// Integer division: the default energy of 80 gives 13, and the cap of 180 gives 30.
		int prob = energy / 6;
		getGame().placeRandomItems(prob);
		return false;
	}
}
