package com.lanronia.game.item;

import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Direction;
import com.lanronia.game.Item;
import com.lanronia.game.Point;
import com.lanronia.game.Thing;
import com.lanronia.state.ThingState;

/**
 * Item that moves around and inflicts damage when passing by or through.
 */
public class ItemMovingEnergyLoss extends ItemEnergyLoss {

	int counter = 0;
	int speed = 10;
	boolean moved = true;
    Direction moveDir = Direction.None;
	
	static final long serialVersionUID = 10008570L;

	/**
	 * Creates a moving energy loss field that can damage other items and players.
	 */
	public ItemMovingEnergyLoss() {
		maxEnergy = 400;
		energy = 250;
		counter = 0;
		// The base speed is 8 to 12; a lower value means more frequent moves.
		speed = 8 + Utils.getRandomInt(5);
	}
    
    /**
     * Item-specific properties that need to be synchronized   
     * @param state
     */
    protected void addStateProperties(ThingState state, AnimationInfo animation) {
        super.addStateProperties(state, animation);
        state.addProperty("moved", this.moved);
        state.addProperty("moveDir", this.moveDir);
    }

	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemMovingEnergyLoss";
	}	
	
	@Override
	public int getItemRating() {
		return energy * -100;
	}	
		
	/**
	 * Moves the item from time to time, more often with more energy
	 */
	protected void performFieldEffect(AnimationInfo animation) {
		counter++;
		moved = false;
        moveDir = Direction.None;
		// Each 50 energy lowers the interval by one, with a minimum of 1. A move happens once
		// counter/n reaches 2, i.e. every 2n ticks; e.g. speed 10 and energy 250 give n=5, so it
		// moves every 10 ticks.
		int n = speed - energy / 50;
		if (n <= 0) n = 1;
		if (counter / n > 1) {
			counter = 0;
			move(animation);
		}
	}
	
	/**
	 * When hitting the item, other items that are rammed get the same damage. 
	 * If the other item has no more energy than this one, the moving energy loss field can move forward in the same move cycle.
	 */
	@Override
	public boolean onHitItem(Item rammedItem, AnimationInfo animation) {
		performEnergyLossEffect(rammedItem, animation);
		// Returning true lets it carry on into the rammed item's field in the same cycle.
		if (this.energy >= rammedItem.getEnergy())
			return true;
		return false;
	}
	
	/**
	 * When being hit by items, the other item gets the energy loss effect.
	 */
	@Override
	public boolean onBeHitByItem(Thing rammer, AnimationInfo animation) {
	    performEnergyLossEffect(rammer, animation);
		return true;
	}
		
	protected void move(AnimationInfo animation) {
		// move into a random point around the current point
		int x = 0, y = 0;
		// The loop picks a single orthogonal step: x is chosen first, and y only when x is 0, so
		// diagonal moves never happen.
		while (x == 0 && y == 0) {
			x = (int)Math.round(Math.random() * 2) - 1;
            y = 0;
			if (x == 0) y = (int)Math.round(Math.random() * 2) - 1;
		}
		// Border rows and columns at index 0 are excluded, so the field never moves onto them. A
		// move that would leave the area is skipped.
		if (getX() + x > 0 && getX() + x < getField().getWidth() && getY() + y > 0 && getY() + y < getField().getHeight()) {
			Point target = getField().getPoint(getX() + x, getY() + y);
			moved = true;
			moveDir = Utils.getDirection(getPoint(), target);
			getGame().registerThingMove(this, target);
		}
	}

	public int getMoveAnimationLength() {
		return 3;
	}

}
