/*
 * Looks like a points item but gives nothing: its point bonus is 0 and pickup only shows two
 * taunting texts. Each field-effect tick lowers countDown from 4; once it drops below 2, both
 * colours turn black. The tick after it reaches 0 clears the item. countDown is also added to the
 * thing state.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.state.ThingState;

public class ItemPhantomPoints extends Item{
    private int countDown = 4;
	
	static final long serialVersionUID = 10008690L;

	public ItemPhantomPoints(){
		// The default energy is 250000, half the max of 500000.
		this(250000);
	}
	
	public ItemPhantomPoints(int energy){
		super.energy = energy;
        this.innerColor = Colors.verydarkblue;
		this.outerColor = Colors.darkblue;
		this.maxEnergy 	= 500000;
		this.countDown = 4;
		this.imageName  = "item_points";
		
		 this.affectsBlue = false;
	        
		this.category   = ItemCategory.Misc;
		this.pickupClip = "item_phantompoints";
	}
	
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemPhantomPoints";
	}
	
	public int getItemRating(){
		return 0;
	}
	
	public boolean isAvailableInEditor(){
		return false;
	}
	
    protected void addStateProperties(ThingState state, AnimationInfo animation){ 
        state.addProperty("countDown", countDown);
    }
    
	public boolean onBePickedUp(Figure picker, AnimationInfo animation){
		picker.displayText("Hahaha..."  );
		picker.displayText("Too late"   );
		
		return false;
	}
    
    protected void performFieldEffect(AnimationInfo animation){
        
        // Ticks go 4 to 3 to 2 to 1, turning black at 1, then 0. The fifth tick calls occupy(null)
        // instead.
        if (getCountDown() > 0){
            countDown--;
            if (countDown < 2){
                this.innerColor = Colors.black ;
                this.outerColor = Colors.black;
            }
        }else{
            p.occupy(null, false, animation);
        }
    }
	
	/**
	 * Always 0, whatever the energy.
	 */
	public int getPointBonus(){
		return 0;
	}

	public int getCountDown(){
	    return countDown;
	}
	
}
