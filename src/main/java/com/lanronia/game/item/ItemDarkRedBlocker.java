/*
 * Defines a unique permanent protection item that listens for its figure's item events. When the
 * figure is about to lose a permanent item, it plays a dark red shield animation for the computed
 * duration and uses itself up. Its drawn text is that duration, and its rating is energy times 20.
 */
package com.lanronia.game.item;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.ShieldType;
import com.lanronia.game.listener.FigureItemListener;

public class ItemDarkRedBlocker extends ItemPermanent implements FigureItemListener{
	static final long serialVersionUID = 10008220L;
	
	public ItemDarkRedBlocker(){
		this.drawDuration = true;
		unique = true;
		pointBonus = 1500;
		pickupText = "Item protection!";
		energy = 100;
		maxEnergy = 300;
		imageName = "item_darkredblocker";
		useClip = "item_darkredblocker";	
		useText = "Items are protected!";
		energyFactor = 20;
		category = ItemCategory.Protection;
	}

	
	@Override
	public int getItemRating() {
		return energy * 20;
	}

	@Override
	public String getDrawText(){
		// For example, a duration of 3 is drawn as "3x".
		return ""+calculateDuration()+"x";
	}
	
	@Override
	public String getFigureOverlayImageName(AnimationInfo animation){
		// When not OK, the image name ends in (explosionCounter + animation index) % 3, so the
		// suffix cycles through 0, 1 and 2.
		if (isOK()) return "item_darkredblocker_sm";
		else return  "item_darkredblocker_ex"+((explosionCounter+animation.getIndex())%3);
	}
	
	@Override
	public boolean losesPermanentItem(Figure figure, Item item, AnimationInfo animation) {
		animation.addFigureShieldAnimation(figure, ShieldType.darkred, calculateDuration());
		useUp(animation);
		return false;
	}

}
