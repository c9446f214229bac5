/*
 * A Misc item worth a 10000 point bonus that gives the picker one extra life. The extra-life sound
 * plays only when addLife reports success. Its pickup returns false, and its rating is 0 whatever
 * its energy.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

public class ItemExtraLive extends Item {
    static final long serialVersionUID = 10008360L;

    public ItemExtraLive() {
        super();        
        pointBonus = 10000;
        energyFx = false;
        pickupText = "EXTRA LIVE!";
        innerColor = Colors.white;
        outerColor  = Colors.white;
        maxEnergy = 100000;
        energy = 1500;
        imageName = "item_extralive";
        
		category = ItemCategory.Misc;
    }
    
    @Override
	public int getItemRating() {
		return 0;
	}

	@Override
	    public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
	        if (picker.addLife())
	            getGame().getSoundFx().playExtraLiveSound();
	        return false;
	    }
}
