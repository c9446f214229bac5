/*
 * A misc item, hidden from the editor, that on pickup stops explosions on the field for
 * getDuration() and plays one of three tunes chosen by energy.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.MusicMode;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

public class ItemPeace extends Item{

	static final long serialVersionUID = 10008650L;
	
	public ItemPeace(){
	    this.pointBonus = 5000;

		this.innerColor = Colors.black;
		this.outerColor = Colors.green;
		this.energy 	= 180;
        this.maxEnergy  = 1500;
		this.imageName  = "item_peace";

		this.category   = ItemCategory.Misc;
	}

	public int getItemRating(){
		return 0;
	}

	public boolean isAvailableInEditor(){
		return false;
	}
	
	public boolean onBePickedUp(Figure picker, AnimationInfo animation){
		
		getGame().getField().stopExplosions(getDuration());
		// The thresholds are strict: energy 600 plays item_peace1, 601 plays item_peace2, and the
		// default 180 plays item_peace0.
		if (energy > 600){
			getGame().getSoundFx().playMusic("item_peace2", MusicMode.ExtraMusic);
		}else if (energy > 250){
			getGame().getSoundFx().playMusic("item_peace1", MusicMode.ExtraMusic);
		}else{
			getGame().getSoundFx().playMusic("item_peace0", MusicMode.ExtraMusic);			
		}
		return false;
	}
	
	/**
	 * Energy/15 with a floor of 8, so 180 gives 12 and 1500 gives 100.
	 */
	public int getDuration(){
		int r = energy / 15;
		if (r < 8){r = 8;}
		return r;
	}
	
}
