/*
 * A misc item, hidden from the editor, that on pickup stops field effects for a time derived from
 * its energy and swaps the current music for its own extra track.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.MusicMode;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

public class ItemNoFX extends Item{

	static final long serialVersionUID = 10008640L;
	
	public ItemNoFX(){
	    this.pointBonus = 2000;

		this.innerColor = Colors.red;
		this.outerColor = Colors.white;
		this.energy 	= 180;
        this.maxEnergy  = 1500;
		this.imageName  = "item_nofx";

		this.category   = ItemCategory.Misc;
	}

	public int getItemRating(){
		return 0;
	}
	
	public boolean isAvailableInEditor(){
		return false;
	}
                	
	public boolean onBePickedUp(Figure picker, AnimationInfo animation){

		// Energy/15 with a floor of 8: the default 180 gives 12, anything below 120 gives 8, and
		// the cap of 1500 gives 100.
		int r = energy / 15;
		if (r < 8){r = 8;}

		getGame().getField().stopFX(r);
		getGame().getSoundFx().stopMusicClip();
		getGame().getSoundFx().playMusic("item_nofx", MusicMode.ExtraMusic);
		
		return false;
	}
	
}
