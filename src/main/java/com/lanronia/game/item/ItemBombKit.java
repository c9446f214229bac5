/*
 * A permanent protection item that lets its owner pick up bombs. pickesUpBomb spends one use,
 * records the direction from figure to bomb and a state snapshot of the bomb, and sets pickCount
 * to 0. Later effect calls advance pickCount from 0 to 1 and then clear everything, so the pick
 * data lasts across two effect calls. All four fields are exported with the item's state for the
 * painter.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.listener.FigureItemListener;
import com.lanronia.state.ItemState;
import com.lanronia.state.ThingState;

public class ItemBombKit extends ItemPermanent implements FigureItemListener {
	/**
	 * Holds the bomb's state as captured at pick time rather than a reference to the bomb item.
	 */
	protected ItemState lastBomb = null;
	protected boolean pickedBomb = true;
	/**
	 * -1 means idle, 0 means a bomb was just picked, and 1 means one effect call has passed since.
	 */
	protected int pickCount = -1;
	protected Direction pickDir = Direction.None;
	static final long serialVersionUID = 10008150L;

	public ItemBombKit() {
		super();
		this.pointBonus = 2500;
		this.unique = true;
		this.energyFx = true;
		this.drawDuration = true;
		this.pickupText = "Bomb Kit";
		this.innerColor = Colors.white;
		this.outerColor = Colors.gray;
		this.energy = 100;
		this.maxEnergy = 300;
		this.imageName = "item_bombkit";
		this.useClip = "item_bombkit";
		this.useText = "Pick up bombs!";
		this.energyFactor = 8;
		this.category = ItemCategory.Protection;
	}

	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation) {
		state.addProperty("lastBomb", this.lastBomb);
		state.addProperty("pickedBomb", this.pickedBomb);
		state.addProperty("pickDir", this.pickDir);
		state.addProperty("pickCount", this.pickCount);
	}

	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemBombKit";
	}

	@Override
	public int getItemRating() {
		return 100 * this.energy;
	}

	@Override
	public String getDrawText() {
		return this.calculateDuration() + "x";
	}

	@Override
	public boolean pickesUpBomb(Figure f, Item explosive, AnimationInfo animation) {
		this.useUp(animation);
		this.pickedBomb = true;
		// Direction is taken from the figure's point toward the bomb's point.
		this.pickDir = Utils.getDirection(f.getPoint(), explosive.getPoint());
		this.lastBomb = (ItemState) explosive.createState(animation);
		this.pickCount = 0;
		if (DEBUG)
			System.out.println("ItemBombKit [" + this.getID() + "] picks bomb!");
		this.getGame().getSoundFx().insertClip("item_bombkit_pick");
		return false;
	}

	@Override
	public String getFigureOverlayImageName(AnimationInfo animation) {
		if (this.isOK()) {
			return "item_bombkit_sm";
		}
		return "item_bombkit_ex" + (this.explosionCounter + animation.getIndex()) % 3;
	}

	@Override
	public void performPermanentEffect(Figure owner, AnimationInfo animation) {
		// Second call after a pick: every pick field returns to its idle value.
		if (this.pickCount == 1) {
			this.pickedBomb = false;
			this.lastBomb = null;
			this.pickDir = Direction.None;
			this.pickCount = -1;
			if (DEBUG)
				System.out.println("ItemBombKit updates with pickCount = 1 --> resetting. AnimationIndex is "
						+ animation.getIndex());
		} else if (this.pickCount == 0) {
			// First call after a pick only advances the counter, so the pick stays visible one
			// more step.
			this.pickCount = 1;
			if (DEBUG)
				System.out.println("ItemBombKit updates with pickCount = 0 --> increasing. AnimationIndex is "
						+ animation.getIndex());
		}
	}

	@Override
	protected void onLevelFinished() {
		// Only the flag and direction are cleared here; lastBomb and pickCount keep their values.
		this.pickedBomb = false;
		this.pickDir = Direction.None;
	}
}
