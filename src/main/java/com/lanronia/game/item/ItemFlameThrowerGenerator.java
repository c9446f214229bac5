package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.Status;
import com.lanronia.state.ThingState;

/**
 * Each round the owner's hand is empty counts toward fireFrequency; on reaching it a flame thrower
 * is handed over and one charge is spent. Capacity and flame power depend on the energy; the
 * equipment added by {@link ItemFlameThrowerGeneratorBoost} raises power and frequency.
 */
public class ItemFlameThrowerGenerator extends ItemPermanent {
	public static final String FLAME_THROWER_GENERATOR_BOOST = "FlameThrowerGeneratorBoost";
	/**
	 * Counts only rounds with an empty hand, and is kept rather than reset while the hand holds an
	 * item.
	 */
	int roundCount = 0;
	protected int fireFrequency = 15;
	/**
	 * Starts at -1, is set to 0 when added as a permanent item, and to 6 when a level ends.
	 */
	private int imageIntroCount = -1;
	static final long serialVersionUID = 10008430L;

	public ItemFlameThrowerGenerator() {
		super();
		this.pointBonus = 8000;
		this.drawDuration = true;
		this.pickupText = "Flame thrower generator";
		this.innerColor = Colors.yellow;
		this.outerColor = Colors.red;
		this.energy = 100;
		this.maxEnergy = 200;
		this.useClip = "item_rocketgenerator";
		this.energyFactor = 5;
		this.imageName = "item_flamethrowergenerator";
		this.unique = true;
		this.useText = "Flame Thrower Generator!";
		this.category = ItemCategory.PermanentWeapon;
	}

	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemFlameThrowerGenerator";
	}

	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation) {
		// Only the intro counter is exposed in the state; the round count is not.
		state.addProperty("imageIntroCount", this.imageIntroCount);
	}

	@Override
	public int getItemRating() {
		return this.energy * 300;
	}

	@Override
	public String getDrawText() {
		return this.calculateDuration() + "x";
	}

	@Override
	public String getFigureUnderlayImageName(AnimationInfo animation) {
		return this.isOK() ? "item_flamethrowergenerator_sm" : null;
	}

	@Override
	protected void onAddedAsPermanentItem(Figure user, AnimationInfo animation) {
		this.imageIntroCount = 0;
	}

	@Override
	protected void onLevelFinished() {
		// Ends any intro still running when the level ends.
		this.imageIntroCount = 6;
	}

	@Override
	protected void onBeLost(Figure oldOwner, AnimationInfo animation) {
		// The boost belongs to this generator and goes with it.
		oldOwner.removeAdditionalEquipment(FLAME_THROWER_GENERATOR_BOOST);
	}

	@Override
	public void performPermanentEffect(Figure owner, AnimationInfo animation) {
		// Produces only while intact and while the owner holds nothing, so no carried item is
		// displaced.
		if (this.status != Status.destroyed && owner.getItem() == null) {
			boolean boosted = owner.hasAdditionalEquipment(FLAME_THROWER_GENERATOR_BOOST);
			// Counted before the test, so with a frequency of 15 the 15th empty-hand round hands
			// one over.
			this.roundCount++;
			// A boost cuts the wait by a third (15 to 10 rounds) and adds half of the power.
			if (this.roundCount >= (boosted ? this.fireFrequency * 2 / 3 : this.fireFrequency)) {
				Item flameThrower = this.getGame().createItem("ItemFlameThrower");
				// Power is energy plus 50: 100 energy gives 150, or 225 with the boost.
				flameThrower.setEnergy(boosted ? (this.energy + 50) * 3 / 2 : this.energy + 50);
				owner.takeItem(flameThrower, null);
				this.roundCount = 0;
				this.getGame().getSoundFx().insertClip("reload");
				this.useUp(animation);
			}
		}
		// Counts up from 0 after pickup and stops at 6, for the painter's intro.
		if (this.imageIntroCount < 6) {
			this.imageIntroCount++;
		}
	}
}
