/*
 * Moving mud item created by the sink beam: it ignores energy loss, is hidden from the editor, and
 * picks horizontal or vertical animation frames from its direction. When a figure takes its
 * energy-loss effect, that figure is sunk on behalf of the sinker's user and stunned for energy /
 * 25, and human players get a sinking message.
 */
package com.lanronia.game.item;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Thing;

/**
 * The acting part of the sinker beam.
 */
public class ItemSinker extends ItemMud {

	static final long serialVersionUID = 10008570L;

	public ItemSinker() {
		maxEnergy = 400;
		energy = 100;
		isAffectedByGray = false;
		category = ItemCategory.Damage;
	}

	@Override
	public int getItemRating() {
		return energy * -100;
	}	

	@Override
	public boolean isAvailableInEditor() {
		return false;
	}

	@Override
	public String getImageName(AnimationInfo animation) {
		// Up and Down use the vertical images, every other direction, None included, the
		// horizontal ones; the animation index is appended, e.g. item_sinker_v_2.
		String orientation = "_h_";
		if (dir == Direction.Up || dir == Direction.Down) {
			orientation = "_v_";
		}
		return "item_sinker" + orientation + animation.getIndex();
	}

	/**
	 * This item can't be shot at.
	 */
	@Override
	public int onBeforeRemoveEnergy(int energyLoss, Thing viaObj,
			DieReason reason, AnimationInfo animation) {
		return 0;
	}

	@Override
	protected void performEnergyLossEffect(Thing picker, AnimationInfo animation) {
		// sinks the picking Figure into the ground
		if (picker instanceof Figure) {
			((Figure) picker).sink(getUser(), animation);
			((Figure) picker).stun(energy / 25, animation);
			// With the default 100 energy the stun value is 4; integer division gives 0 for energy
			// below 25.
			getGame().getSoundFx().insertClip("item_sinker_hit");
			if (((Figure) picker).isHumanPlayer()) {
				((Figure) picker).clearTexts();
				((Figure) picker).displayText("Arghhh! Sinking!");
			}
		}
	}
	
	@Override
	public int getMoveAnimationLength() {
		return 4;
	}
}
