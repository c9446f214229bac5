/*
 * Defines a pickup that never loses energy and rates itself far below other items. Picking it up
 * registers a code collection with the game, plays extra music and shows a big message at the top.
 * From then on an internal counter counts updates.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.MusicMode;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Thing;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;

/**
 * Item that contains a code for the next level
 *
 */
public class ItemCode extends Item{
	static final long serialVersionUID = 10008180L;
	private static final boolean DEBUG=false;
	String code = "";
	int count=0;
	
	public ItemCode(){
		pickupText = "";
		innerColor = Colors.white;
		outerColor = Colors.white;
		isAffectedByBlack = false;
		energy = 150;
		pointBonus = 25000;
		code = "";
		count=0;
		imageName = "item_code";
		category = ItemCategory.Forbidden;
	}


	@Override
	public int onBeforeRemoveEnergy(int min, Thing source, DieReason reason, AnimationInfo animation){
		// Returning 0 for every request keeps the item's energy unchanged, whatever the source or
		// reason.
		return 0;
	}
	
	@Override
	public int getItemRating(){
		return -10000000;
	}
	
	@Override
	public boolean onBePickedUp(Figure picker, AnimationInfo animation){
		// Setting count to 1 starts the per-update counting in doSpecialUpdate; count stays 0
		// until pickup.
		count=1;
		getGame().registerCodeCollection();
		getGame().getSoundFx().playMusic("item_code", MusicMode.ExtraMusic);
		getGame().displayMessage( "Code for next level collected!", 40, MessagePosition.Top, Colors.yellow, FontSize.Big);
		return false;
	}
	
	@Override
	protected void doSpecialUpdate(AnimationInfo animation){
		if (count>0) count++;
	}

	
}
