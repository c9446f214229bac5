/*
 * Defines a falling collectible whose image alternates between two frame pairs from round to
 * round. Picking it up while it is still falling kills the picker. Picking up the last diamond on
 * the field places an exit at a random free point, or activates an exit that is already there.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Point;

public class ItemDiamond extends FallingItem {
	private static final long serialVersionUID = -905501682414927362L;

	public ItemDiamond(){
		energy = 75;
		maxEnergy = 500;
		pickupText = "";
		innerColor = Colors.brown;
		outerColor = Colors.yellow;
		imageName = "item_diamond";
		pickupClip = "item_diamond";		
		category = ItemCategory.Misc;
	}

	@Override
	public String getImageName(AnimationInfo animation){
		// An odd round with animation index 3 gives 1*2 + 3/2 = 3, so "item_diamond_3"; without a
		// game the index is 0.
		int index = (getGame() != null ? (getGame().getRoundCount() % 2) * 2 + animation.getIndex() / 2 : 0);
		return "item_diamond_" + index;
	}


	@Override
	public int getItemRating(){
		return 0;
	}

	
	@Override
	protected String getCrashSound() {
		return "chrystal_placed";
	}

	@Override
	protected boolean onBePickedUp(Figure picker, AnimationInfo animation){
		// The ramming death applies only while the diamond is falling; the exit check below runs
		// in either case.
		if (isFallingDown()) picker.die(this, DieReason.rammed, animation);
		if (isLastDiamond()) placeExit(animation);
		return false;
	}

	private void placeExit(AnimationInfo animation){
		if (!fieldContainsExit()){
			ItemNextLevelBoulderDash nl = (ItemNextLevelBoulderDash)getGame().createItem("ItemNextLevelBoulderDash");
			nl.activate();
			Point p = Utils.getFreeRandomPoint(getField());
			p.occupy(nl, false, animation);
			this.getGame().getSoundFx().insertClip("item_boulderdashexit_placed");
		}
	}

	private boolean fieldContainsExit(){
		for (Item item : getField().getAllFieldItems())	{
			// Besides reporting an exit, this activates the first one found, so placeExit
			// reactivates it instead of creating a second one.
			if (item instanceof ItemNextLevelBoulderDash){
				((ItemNextLevelBoulderDash)item).activate();
				return true;
			}
		}
		return false;
	}

	private boolean isLastDiamond(){
		for (Item i: getField().getAllFieldItems()){
			// This instance is skipped, so only other diamonds on the field count.
			if (i instanceof ItemDiamond && i != this) return false;
		}
		return true;
	}

	@Override
	public int getPointBonus(){
		return 10000;
	}

}
