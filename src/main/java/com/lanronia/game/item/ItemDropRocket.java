/*
 * Defines a rocket that, on detonation, makes each figure on the impact point or its four direct
 * neighbours lose permanent items. While active, it does the same to a figure that picks it up.
 * More energy means more items lost.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Point;
import com.lanronia.game.Status;
import com.lanronia.game.Thing;

/**
 * Rocket that makes figures near the impact lose permanent items
 *
 */
public class ItemDropRocket extends ItemRocket {
	static final long serialVersionUID = 10008240L;
	
	public ItemDropRocket(){
		innerColor=Colors.darkred;
		outerColor=Colors.gray;			
		loopName="item_droprocket";
		pickupText="Drop Rocket";
		explosionDuration = 8;
		energy = 150;
		maxEnergy = 250;
		pointBonus = 200;
		imageName = "item_droprocket";
		isWeapon = true;
	}
	
	@Override
	public int getItemRating(){
		// -10000 while active; otherwise, for example, 150 energy gives 1500.
		return (active?-10000:energy*10);
	}
	
	@Override
	public void detonate(Point detonationPoint, AnimationInfo animation){
		if (status != Status.destroyed){
			this.detonating = true;
			this.active = false;
			status = Status.exploding;			
			for (int x=-1; x<2; x++){
				for (int y=-1; y<2; y++){					
					// Keeps the centre and the four orthogonal cells of the 3x3 block and drops
					// the diagonals.
					if ((Math.abs(x)+Math.abs(y))<=1) {
						Thing t = this.getField().getPoint(detonationPoint.getX()+x, detonationPoint.getY()+y).getOccupant();
						if (t instanceof Figure) {
							Figure fi = (Figure)t;
							fi.losePermanentItem(animation);	
							// One item is always lost, a second above 140 energy and a third above
							// 240, so the default 150 costs two.
							if (energy>140) fi.losePermanentItem(animation);	
							if (energy>240) fi.losePermanentItem(animation);	
						}
					}
				}
			}
		}
		// This runs even when the rocket is already destroyed.
		stopClip();
	}

	@Override
	public boolean onBePickedUp(Figure picker, AnimationInfo animation){
		if (active){
			if (picker instanceof Figure) {
				picker.losePermanentItem(animation);	
				if (energy>140) picker.losePermanentItem(animation);	
				if (energy>240) picker.losePermanentItem(animation);	
			}
		}
		return super.onBePickedUp(picker, animation);	
	}
}
