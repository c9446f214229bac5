/*
 * Damage item that moves one point left each round and explodes on what it meets. Its energy sets
 * both the damage it deals and how fast its 48-frame image spins. A figure that walks into it
 * loses half that energy. An item it rams is destroyed, and the asteroid loses that item's energy.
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
import com.lanronia.game.Point;
import com.lanronia.game.Thing;
import com.lanronia.state.ThingState;

/**
 * An asteroid that moves to the left and explodes on contact.
 * 
 */
public class ItemAsteroid extends Item {

	/** Whether or not to print debug messages. */
	private static final boolean DEBUG = false;
	boolean turnsCounterClockwise = false;
	int speed = 1;

	static final long serialVersionUID = 10008830L;

	public ItemAsteroid() {
		pointBonus = 0;
		innerColor = Colors.gray;
		outerColor = Colors.brown;
		maxEnergy = 1500;
		energy = 1000;
		isAffectedByBlack = false;
		isAffectedByGray = false;
		affectsBlue = false;
		energyFx = false;
		imageName = "item_asteroid";
		// Spin direction is chosen at random, each way about half the time.
		turnsCounterClockwise = Math.random() > 0.5;
		category = ItemCategory.Damage;
	}

	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation) {
		state.addProperty("turnsCounterClockwise", turnsCounterClockwise);
		state.addProperty("speed", speed);
	}

	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemAsteroid";
	}

	public int getItemRating() {
		// Example: 1000 energy rates -100000, so stronger asteroids rate lower.
		return energy * -100;
	}

	/** Don't use in editor. */
	public boolean isAvailableInEditor() {
		return false;
	}

	protected void performFieldEffect(AnimationInfo animation) {
		Point target = Utils.getNextPoint(p, Direction.Left);
		// When getNextPoint returns the current point, the asteroid clears its point instead of
		// moving.
		if (target.equals(p)) {
			p.occupy(null, false, animation);
		} else {
			getGame().registerThingMove(this, target);
		}
	}

	protected void onBeforeDie(Thing source, DieReason reason, AnimationInfo animation) {
		if (source instanceof Figure) {
			((Figure) source).addScore(50000, animation);
			((Figure) source).addMoney(100);
			getGame().getSoundFx().insertClip("item_money");
			getGame().getSoundFx().insertClip("item_points25000");
		}
	}

	protected boolean onBePickedUp(com.lanronia.game.Figure picker, AnimationInfo animation) {
		// explode:
		getPoint().explode(this);
		// Half the energy both damages the picker and sets the hit animation; for example, 1000
		// energy gives 500.
		picker.removeEnergy(energy / 2, this, DieReason.rammed, animation);
		animation.getFigureAnimation(picker).setHitByRocket(energy / 2, Direction.Right);
		// disappear:
		die(picker, DieReason.rammed, animation);
		// sound:
		getGame().getSoundFx().playExplosionSound(2);
		return false;
	}

	public boolean onHitItem(Item rammedItem, AnimationInfo animation) {
		// explode:
		rammedItem.getPoint().explode(this);
		// disappear:
		rammedItem.die(this, DieReason.explosion, animation);
		// The asteroid pays the rammed item's energy, so each hit weakens it.
		removeEnergy(rammedItem.getEnergy(), rammedItem, DieReason.rammed, animation);
		// sound:
		getGame().getSoundFx().playExplosionSound(2);
		return true;
	}

	public String getImageName(AnimationInfo animation) {
		// This local speed comes from energy alone: above 1100 the frame counter is divided by 3,
		// above 400 by 2, otherwise by 1, so heavier asteroids spin slower.
		int speed = (energy > 1100) ? 3 : ((energy > 400) ? 2 : 1);
		// Example: animation index 10, round count 4990, energy 800 gives (10 + 10*4) / 2 = 25,
		// and 25 % 48 = 25. Without a game or animation info, frame 0 is used.
		int index = (getGame() != null && getGame().getAnimationInfo() != null) ? (getGame().getAnimationInfo().getIndex() + (5000 - getGame().getRoundCount()) * 4) / speed % 48 : 0;
		// Counting the frames backwards reverses the spin; frame 25 becomes 47 - 25 = 22.
		if (turnsCounterClockwise) {
			index = 47 - index;
		}
		return "item_asteroid_" + index;
	}

	public int getMoveAnimationLength() {
		return 4;
	}

	public boolean isRocketTarget() {
		return true;
	}

}
