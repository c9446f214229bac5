/*
 * A rammable block that a ramming figure pushes one cell away from itself. The block moves into
 * the next cell unless that cell holds a figure or another rammable item. Any other item there is
 * overwritten and destroyedItem is set; the special update clears the flag and the state exports
 * it. Deaths caused by ramming are ignored, and pickup does nothing of its own.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemRammable;
import com.lanronia.game.Point;
import com.lanronia.game.Thing;
import com.lanronia.state.ThingState;

public class ItemPushy extends Item implements ItemRammable{

	boolean destroyedItem = false;
	
	static final long serialVersionUID = 10008200L;

	public ItemPushy(){
		this.pickupText  = "";
		this.innerColor  = Colors.green;
		this.outerColor  = Colors.gray;
		this.energy 	 = 75;
		this.pointBonus  = 2500;
		this.imageName  = "item_pushy";
		this.pickupClip  = "item_pushy";
		this.category = ItemCategory.Misc;
	}
	
    protected void addStateProperties(ThingState state, AnimationInfo animation){
        state.addProperty("destroyedItem", destroyedItem);
    }

	public int getItemRating(){
		return 0;
	}

	public boolean onBePickedUp(Figure picker, AnimationInfo animation){
		return false;
	}
	
	protected void doSpecialUpdate(AnimationInfo animation){
		destroyedItem = false;	
	}
	
	public int getRamPower() {
		return 0;
	}
	
	public boolean beRammed(Figure rammer, AnimationInfo animation) {

		Point oldPoint = getPoint();
		Direction dir = Utils.getDirection(rammer.getPoint(), getPoint());
		Point target = Utils.getNextPoint(getPoint(), dir);
		
		// Utils.getNextPoint may return the same point; reference equality then means there is no
		// cell to move to.
		if (target != getPoint()){
			
			if (target.getOccupant() != null ){
				if (target.getOccupant() instanceof Figure 
						|| target.getOccupant() instanceof ItemRammable){
					return false;
				}else{
					destroyedItem = true;
				}
			}
			// The move animation is queued from the old position, and the old cell is cleared
			// before the target is occupied.
			animation.addItemMoveAnimation(this, getPoint(), target, 3);
			oldPoint.occupy(null, false, animation);
			target.occupy(this, true, animation);
			
			// True only if the vacated cell is still empty after the target has been occupied.
			if (oldPoint.getOccupant() == null){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	public boolean onHitItem (Item rammedItem, AnimationInfo animation){
		
		return !(rammedItem instanceof ItemRammable);
	}

	
	public void die(Thing source, DieReason reason, AnimationInfo animation){
		// Logs when debugging or when the game or its sound effects are missing; the message text
		// depends on whether the game is null.
		if (DEBUG || getGame() == null || getGame().getSoundFx() == null){
		    System.out.println(">>>>> !!! Thing " + this.getClass().getName() + " dies and " + (getGame() == null ? "Game is null!!!" : "SoundFx are null!!!") );
		}
		// Ramming never kills this item, and an item that is no longer OK is not killed again.
		if (isOK() && reason != DieReason.rammed){
			super.die(source, reason, animation);
		}
	}
    
    public String getPainterClassname(){
        return "com.lanronia.painter.arena2D.PainterItemPushy";
    }
}
