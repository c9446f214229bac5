/*
 * A unique permanent protection item that listens to its owner's pickups and lets the owner take
 * exploding items. Each such pickup calls useUp and starts a five-update collecting animation. The
 * overlay shows that animation while it runs, a still image otherwise, and explosion frames once
 * the item is no longer OK. Its text shows the remaining count, and finishing a level stops the
 * animation.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.listener.FigureItemListener;

/**
 * Lets its owner pick up exploding Items until it is used up.
 */
public class ItemFireExtinguisher extends ItemPermanent implements FigureItemListener {
	
	private int pickedFlag = 0; //remaining updates of the collecting animation after picking up an exploding item
	
    static final long serialVersionUID = 10008400L;

    public ItemFireExtinguisher() {
        super();
        unique = true;
        drawDuration = true;
        pickupText = "Pick explod. items!";
        innerColor = Colors.red;
        outerColor = Colors.orange;
        energy = 80;
        pointBonus = 2000;
        
        imageName = "item_fireextinguisher";
        useClip = "item_fireextinguisher";
        useText = "Pick up exploding items!";
        
        energyFactor = 10;
        
    	category = ItemCategory.Protection;
    }
    
    @Override
	public int getItemRating() {
		return energy * 200;
	}
    
    @Override
    public String getFigureOverlayImageName(AnimationInfo animation) {
        if (isOK()) {
        	int imageIndex = 0;
        	// While collecting, animation indices 0 to 3 map to images 2, 3, 0 and 1, shifting the
        	// frame by two. Any other index shows 0.
        	if (pickedFlag > 0) {
            	switch (animation.getIndex()) {
            	case 0:
            		imageIndex = 2;
            		break;
            	case 1:
            		imageIndex = 3;
            		break;
            	case 2:
            		imageIndex = 0;
            		break;
            	case 3:
            		imageIndex = 1;
            		break;
            	default:
            		imageIndex = 0;
            		break;
            	}
            }
            return "item_fireextinguisher_sm_"+imageIndex;
        }
        else
            return "item_fireextinguisher_ex"+((explosionCounter + animation.getIndex())%3);
    }

    @Override
    protected void onLevelFinished() {
		pickedFlag = 0;
	}

	@Override
	public String getDrawText() {
        // Appends x, so the remaining duration reads as a count of uses, for example 3x.
        return calculateDuration()+"x";
    }
	
	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		// Counts the collecting animation down by one per update before the base update runs, so
		// the 5 set on pickup lasts five updates.
		if (pickedFlag > 0) {
			pickedFlag--;
		}
		super.doSpecialUpdate(animation);
	}

	@Override
	public boolean pickesUpExplosive(Figure f, Item i, AnimationInfo animation) {
    	useUp(animation);
    	pickedFlag = 5; //show the collecting animation
		return false; 
	}


}
