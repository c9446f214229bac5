/*
 * Creates a bucket with a randomly chosen color and a matching image, and exports that color with
 * its state. Using it recolors a random subset of the cells around the user. The higher its
 * energy, the more cells change.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Point;
import com.lanronia.state.ThingState;

/**
 * 
 * Item to change color on the playfield around user
 * 
 *
 */
public class ItemColorBucket extends Item{
	int color = Colors.lightgray;
	static final long serialVersionUID = 10008190L;
	
	/**
	 * Creates a color bucket with a random color
	 */
	public ItemColorBucket(){
		// This local shadows the field, and init copies it across. Math.random()*4 gives red below
		// 1 (25%), blue below 2.8 (45%) and light gray otherwise (30%).
		int color = Colors.lightgray;
		double prob = Math.random()*4;
		if (prob<1) color=Colors.red;
		else if (prob<2.8) color=Colors.blue;
		init(color);
		pickupText = "Color bucket";
		energyFx = false;
		maxEnergy = 220;
		energy = 100;
		useClip="item_colorbucket";	
		category = ItemCategory.Misc;
	}
	
	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation){
		state.addProperty("color", color);		
	}
	
	@Override
	public int getItemRating() {
		return 100;
	}
	
	/**
	 * Sets the bucket's color and the matching image
	 * @param color
	 */
	private void init(int color){
		this.color = color;
		outerColor=color;
		innerColor=color;
		// Any color other than -1, light gray or red maps to the blue image.
		if (this.color==-1 || this.color==Colors.lightgray) imageName="item_colorbucket_lightgray";
		else if (this.color==Colors.red) imageName="item_colorbucket_red";
		else imageName="item_colorbucket_blue";
	}
	

	/**
	 * Changes colors in around the user randomly
	 */
	@Override
	public boolean onBeUsed(Figure user, AnimationInfo animation){
		// With the default energy of 100, prob is 43, so a cell changes when the random value from
		// 0 to 99 is below 43.
		int prob = (energy+30)/3;
		for (int x=-2; x<3; x++){
			for (int y=-2; y<3; y++){
				// This drops only the four corners of the 5x5 square, where |x|+|y| is 4, which
				// leaves 21 cells.
				if (Math.abs(x)+Math.abs(y)<4){
					if ((int)(Math.random()*100)<prob){
						Point p = this.getField().getPoint(user.getX()+x,user.getY()+y);
						p.stopSwirling();			
						p.setColor(color, this, animation);
					}
				}
			}
		}
		return false;
	}
	

}
