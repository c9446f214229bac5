/*
 * A misc item that, when picked up, covers nearby items with mystery items, each remembering the
 * item it hides. It scans a 7x7 square around its own cell but keeps only cells whose Manhattan
 * distance is below 5, so the square's corners are skipped. Pickup always returns false.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

public class ItemMystify extends Item{

static final long serialVersionUID = 10008590L;
	
	public ItemMystify(){
		this.pickupText  = "How good is your memory?";

		this.energyFx = false;
		
		this.innerColor = Colors.magenta;
		this.outerColor = Colors.orange;
		this.energy 	= 80;
		this.imageName  = "item_mystify";
		this.pickupClip = "item_mystify";		

		this.category   = ItemCategory.Misc;
	}

	public int getItemRating(){
		return 0;
	}

	/**
	 * Ignores the animation and always returns the same image name.
	 */
	public String getImageName(AnimationInfo animation){
		return "item_mystery0";
	}

	public boolean onBePickedUp(Figure picker, AnimationInfo animation){
		ItemMystery im; 

		// Occupy surrounding points with mystery items
		for (int x = -3; x<4; x++){
			for (int y = -3; y<4; y++){
				// Manhattan test: offset (3,2) sums to 5 and is skipped, while (2,2) sums to 4 and
				// is covered.
				if (Math.abs(x) + Math.abs(y) < 5
					&& getField().getPoint(getX() + x, getY() + y).getOccupant() != null
					&& getField().getPoint(getX() + x, getY() + y).getOccupant() instanceof Item	){

					im = (ItemMystery)getGame().createItem("ItemMystery");
					im.setOrigin ( (Item)getField().getPoint(getX() + x, getY() + y).getOccupant());
					picker.getField().getPoint(getX() + x, 
											   getY() + y).occupy(im,false, animation);
				}
			}
		}
		
		return false;
	}
}
