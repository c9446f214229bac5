/*
 * Defines a pickup that multiplies a figure's current shielding by a factor chosen from its energy
 * level. That level also sets its image name, its rating and the count exported with its state.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.state.ThingState;

/**
 * 
 * Item to double user shields
 * 
 */
public class ItemDoubleShields extends Item{
	public static final boolean DEBUG=false;
	int count=0;
	static final long serialVersionUID = 10008230L;
	
	/** Factor for the shielding added on pickup */
	int[] fakt = new int[]{1,3,7}; 
	/**
	 * Empty constructor
	 */
	public ItemDoubleShields(){
		super();
		pointBonus = 2000;
		energyFx = false;
		pickupText="Shielding doubled!";
		innerColor = Colors.lightgray;
		outerColor = Colors.yellow;	
		energy = 80;
		maxEnergy = 500;
		category = ItemCategory.Shielding;
	}
	
	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation){
		state.addProperty("count", count);		
	}
	
	@Override
	public int getItemRating() {
		// The rating is 0, 1000 or 2000, following the level.
		return getCount() * 1000;
	}
	
	@Override
	public String getImageName(AnimationInfo animation){
		if (getCount()==0) return "item_doubleshields";
		else return "item_doubleshields"+getCount();
	}
	
	/**
	 * Maps energy to a level: 0 up to 250, 1 above 250 and 2 above 500; the default 80 gives 0.
	 */
	protected int getCount(){
		int count = 0;
		if (energy>250) {
			count = 1;
			if (energy>500) count = 2;
		}
		return count;
	}


	
	/**
	 * Increases the user's shielding
	 */
	@Override
	public boolean onBePickedUp(Figure picker, AnimationInfo animation){
		if (picker.getShielding()>0){
			// The level indexes fakt: 0 gives 1, 1 gives 3 and 2 gives 7.
			int fakt = this.fakt[getCount()];
			// Adds shielding times the factor, so shielding 10 at level 1 adds 30. A figure with
			// no shielding gains nothing, and no sound plays.
			picker.addShielding(picker.getShielding()*fakt);
			getGame().getSoundFx().insertClip("item_doubleshields");
		}
		return false;
	}
	

	
}
