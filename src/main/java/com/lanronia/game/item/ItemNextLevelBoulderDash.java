/*
 * A next-level exit that stays dormant, drawn as a rock, until activate() is called. Only then can
 * it be picked up or rammed to finish the level through the inherited exit rules. The new-level
 * reinit hook clears the active flag, so each level needs its own activation. Activation plays a
 * burst of sounds and briefly flashes the background.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemRammable;

public class ItemNextLevelBoulderDash extends ItemNextLevel implements ItemRammable{
	
	boolean active = false;
	private static final long serialVersionUID = -3540781398328553823L;
	public ItemNextLevelBoulderDash(){
		this.innerColor  = Colors.black;
		this.outerColor  = Colors.gray;
		this.maxEnergy 	 = 500;
		this.energy		 = 200;
		this.isAffectedByBlack = false;
		this.category    = ItemCategory.Forbidden;
		this.pickupClip = "item_boulderdashexit";

	}
	
	public String getImageName(AnimationInfo animation){
		// With the EMPTY animation the exit image is shown even while inactive. When active, the
		// frame alternates by animation index parity, e.g. index 5 gives _1.
		if (!active && !animation.equals(AnimationInfo.EMPTY)){
			return "item_rock";
		}else{
			return "item_nextlevel_bd_" + (animation.getIndex() % 2);
		}
	}
	
	@Override
	protected void onReinitForNewLevel(Figure user) {
		active = false;
		
	}
	
	public boolean onBePickedUp(Figure picker, AnimationInfo animation){
		if (active){
			return super.onBePickedUp(picker, animation);	
		}else{
			return false;
		}
	}

	public void activate(){
		
		// This guard stops repeated calls from replaying the sounds and the flash.
		if (active == true){return;}
		active = true;
		getGame().getSoundFx().insertClip(   "item_boulderdashexit_placed" );
		getGame().getSoundFx().insertClip(   "energymax" );
		getGame().getSoundFx().insertClip(   "energymax" );
		getGame().getSoundFx().insertClip(   "energymax" );
		getGame().getSoundFx().insertClip(   "energymax" );
		getGame().setBackgroundColor(Colors.white , 3);
	}

	@Override
	public int getRamPower() {
		return 0;
	}
	
	@Override
	public boolean beRammed(Figure rammer, AnimationInfo animation) {
		// Ramming an active exit counts as picking it up and also plays the pickup clip.
		if (active){
			bePickedUp(rammer, animation);
			getGame().getSoundFx().insertClip(   pickupClip );
			return true;
		}else{
		    return false;
		}
	}
}
