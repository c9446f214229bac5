/*
 * A score item that takes points away: on pickup it sets its pickup text and removes its energy
 * from the picker's score. Its rating is the negated energy.
 */
package com.lanronia.game.item;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

/**
 * Point loss item. 
 * 
 */
public class ItemPointLoss extends Item{

	static final long serialVersionUID = 10008740L;
	
	public ItemPointLoss(){
		this.maxEnergy  = 100000;
		this.energy     = 500;     

		// Each Math.random()*3 > 2 check passes with chance 1/3, so 500 has chance 2/3, 1000 has
		// 2/9 and 25000 has 1/9.
		if (Math.random() * 3 > 2){
			// 1000 points
			this.energy 	= 1000;
			if (Math.random() * 3 > 2){
				// 25000 points
				this.energy 	= 25000;
			}
		}
		
		category = ItemCategory.Score;
		imageName = "item_pointloss_pic";
	}
	
	public String getPainterClassname(){
		return "com.lanronia.painter.arena2D.PainterItemPointLoss";
	}


	public int getItemRating(){
	    return energy * -1;	           	
	}
	
	public boolean onBePickedUp(Figure picker, AnimationInfo animation){
		// The text is built before removal, so it shows the amount this item held.
		pickupText = "Lost " + energy + " points!";
		picker.removeScore(energy, animation);
		return false;
	}
}
