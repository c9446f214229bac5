/*
 * A permanent item that hands its owner a fresh blaster every fireFrequency effect calls, counting
 * only calls where the owner's item slot is empty. Each handout puts a blaster with blasterEnergy
 * into that slot, resets the counter, plays a reload sound and spends one use. The counter is
 * exported with the item's state.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.Status;
import com.lanronia.game.listener.FieldListener;
import com.lanronia.state.ThingState;

public class ItemBlasterGenerator extends ItemPermanent implements FieldListener {
	/**
	 * Counts qualifying effect calls since the last handout and is saved through
	 * addStateProperties.
	 */
	int roundCount = 0;
	/**
	 * With the default of 15, a blaster is handed over on the 15th call that finds the slot empty.
	 */
	protected int fireFrequency = 15;
	Item blaster;
	/**
	 * Energy given to each generated blaster.
	 */
	protected int blasterEnergy = 200;
	private static final long serialVersionUID = -2359623767651716953L;

	public ItemBlasterGenerator() {
		super();
		this.pointBonus = 10000;
		this.drawDuration = true;
		this.pickupText = "Blaster generator";
		this.innerColor = Colors.red;
		this.outerColor = Colors.orange;
		this.energy = 100;
		this.maxEnergy = 200;
		this.useClip = "item_rocketgenerator";
		this.energyFactor = 2;
		this.imageName = "item_blastergenerator";
		this.unique = true;
		this.useText = "Blaster Generator!";
		this.category = ItemCategory.PermanentWeapon;
	}

	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation) {
		state.addProperty("roundCount", this.roundCount);
	}

	@Override
	public int getItemRating() {
		return this.energy * 10;
	}

	@Override
	public String getDrawText() {
		return this.calculateDuration() + "x";
	}

	@Override
	public String getFigureOverlayImageName(AnimationInfo animation) {
		if (this.isOK()) {
			return "item_blastergenerator_sm";
		}
		return "item_blastergenerator_ex" + (this.explosionCounter + animation.getIndex()) % 3;
	}

	@Override
	public void performPermanentEffect(Figure owner, AnimationInfo animation) {
		if (this.status == Status.destroyed)
			return;
		// While the owner holds any item the counter does not advance and no blaster is given.
		if (owner.getItem() != null) {
			return;
		}
		this.roundCount++;
		if (this.roundCount >= this.fireFrequency) {
			this.blaster = (ItemBlaster) this.getGame().createItem("ItemBlaster");
			this.blaster.setEnergy(this.blasterEnergy);
			owner.takeItem(this.blaster, null);
			// Resetting here restarts the count for the next blaster.
			this.roundCount = 0;
			this.getGame().getSoundFx().insertClip("reload");
			this.useUp(animation);
		}
	}
}
