/*
 * A score item whose energy is the point bonus it gives. The constructor draws the amount from a
 * chain of 1-in-3 chances, and pickup only adds a special clip for large amounts.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

/**
 * Points item. Gives players extra points. Different amounts possible.
 * 
 */
public class ItemPoints extends Item{

	static final long serialVersionUID = 10008750L;
	
	public ItemPoints(){
		this.maxEnergy  = 100000;
		this.energy 	= 500;     

		// Each step continues with chance 1/3: 500 has chance 2/3, 1000 has 2/9, 5000 2/27, 10000
		// 2/81, 25000 2/243 and 100000 1/243.
		if (Math.random() * 3 > 2){
			// 1000 points
			this.energy 	= 1000;
			if (Math.random() * 3 > 2){
				// 5000 points
				this.energy 	= 5000;
				if (Math.random() * 3 > 2){
					// 10000 points
					this.energy 	= 10000;
					if (Math.random() * 3 > 2){
						// 25000 points
						this.energy 	= 25000;
						if (Math.random() * 3 > 2){
							// 100000 points
							this.energy 	= 100000;
						}
					}
				}
			}
		}
		
		this.pickupClip = "item_points";
		this.imageName = "item_pointspic";
		
		this.innerColor = Colors.orange;
        this.outerColor = Colors.yellow;
		// This later assignment replaces item_pointspic, so item_points is the name kept.
		this.imageName = "item_points";
		this.category = ItemCategory.Score;
	}
	
	public String getPainterClassname(){
		return "com.lanronia.painter.arena2D.PainterItemPoints";
	}

	public int getItemRating(){
	    // The rating is half the points, e.g. 1000 points rate 500.
	    return energy / 2;
	}
	
	public boolean onBePickedUp(Figure picker, AnimationInfo animation){
		if (energy >= 25000){
			// This item gives at least 25000 points, 
			// so insert special item pickup clip
			getGame().getSoundFx().insertClip("item_points25000");
		}
		return false;
	}
	
	
	public int getPointBonus(){
		return energy;
	}
	
}
