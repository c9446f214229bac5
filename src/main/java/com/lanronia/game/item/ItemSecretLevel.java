/*
 * Hidden item that switches between dormant and active, tracked in counter, where -1 means
 * dormant. Each field-effect call either counts an active item down and, on reaching -1, moves it
 * to a random free point, or rolls against activationProbability to activate a dormant one. Unless
 * setActivationProbability was called, doSpecialUpdate derives that probability from energy on
 * every update. A pickup while active registers a secret-level pick with the game and plays its
 * clip, while a pickup while dormant only relocates the item.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Thing;
import com.lanronia.state.ThingState;

/**
 * A teleporting item, that jumps to a random location and possibly starts the
 * secret game level, which is 8 rounds active
 */
public class ItemSecretLevel extends Item {

	/**
	 * Percent chance compared against Utils.getRandomInt(100) in performFieldEffect; it starts at
	 * 10 and, unless fixed by setActivationProbability, becomes energy / 10 on each special
	 * update, e.g. 100 energy gives 10.
	 */
	private int activationProbability;

	public static final int ACTIVITY_DURATION = 8;

	/**
	 * Rounds of activity left; -1 means dormant, which is what isActive tests.
	 */
	private int counter;

	/**
	 * Once true, doSpecialUpdate stops overwriting activationProbability from energy.
	 */
	private boolean activityProbSet;

	static final long serialVersionUID = 4792707072453523786L;

	/**
	 * Basic constructor
	 */
	public ItemSecretLevel() {
		activationProbability = 10;
		counter = -1;
		activityProbSet = false;
		pickupText = "Secret level found!";
		energyFx = false;
		pointBonus = 25000;
		innerColor = Colors.green;
		outerColor = Colors.yellow;
		maxEnergy = 200;
		energy = 100;
		isAffectedByBlack = false;
		isAffectedByGray = false;
		imageName = "";
		category = ItemCategory.Forbidden;
	}
	
	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation) {
		// Painter state carries the active flag and the remaining count.
		state.addProperty("isActive", isActive());
		state.addProperty("counter", counter);
	}

	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemSecretLevel";
	}

	@Override
	public String getImageName(AnimationInfo animation) {
		return "";
	}

	@Override
	public String getPickupText(Figure picker) {
		// A dormant item shows no pickup text, since its pickup only relocates it.
		if (isActive()) {
			return pickupText;
		}
		return null;
	}

	private boolean isActive() {
		if (counter != -1) {
			return true;
		}
		return false;
	}

	@Override
	public int getItemRating() {
		return -10000000;
	}

	public void setActivationProbability(int prob) {
		activationProbability = prob;
		activityProbSet = true;
	}

	/*
	 * @see Item.performFieldEffect()
	 */
	@Override
	protected void performFieldEffect(AnimationInfo animation) {
		if (isActive()) {
			// Starting from ACTIVITY_DURATION 8, the first eight calls bring counter down to 0 and
			// the ninth reaches -1, which makes the item dormant and teleports it.
			counter--;
			if (counter == -1) {
				// removeOld is true here because the item still occupies its current point.
				teleport(animation, true);
			}
		} else {
			if (Utils.getRandomInt(100) < activationProbability) {
				activate(ACTIVITY_DURATION);
			}
		}
	}

	/**
	 * activation probability increases with energy
	 */
	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		if (!activityProbSet) {
			activationProbability = getEnergy() / 10;
		}
	}

	public void activate(int rounds) {
		counter = ACTIVITY_DURATION;
	}

	/**
	 * This item can't be shot at.
	 */
	@Override
	public int onBeforeRemoveEnergy(int energyLoss, Thing viaObj,
			DieReason reason, AnimationInfo animation) {
		return 0;
	}

	/**
	 * If active, a secret level starts after picking up. If not, it teleports
	 * in the points
	 */
	@Override
	public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		if (isActive()) {
			getGame().registerSecretLevelPick();
			getGame().getSoundFx().insertClip("item_secretlevel");
		} else {
			// A dormant pickup relocates the item with removeOld false, so only the new point is
			// occupied here.
			teleport(animation, false);
		}
		return false;
	}

	private void teleport(AnimationInfo animation, boolean removeOld) {
		// teleports to a random position
		for (int i = 0; i < 100; i++) {
			int x = Utils.getRandomInt(getLevel().getWidth() - 1);
			int y = Utils.getRandomInt(getLevel().getHeight() - 1);
			if (getField().getPoint(x, y).getOccupant() == null) {
				if (removeOld) {
					// The old point is cleared only after a free target is found, so a failed
					// search leaves the item in place.
					getPoint().occupy(null, false, animation);
				}
				getField().getPoint(x, y).occupy(this, false, animation);
				return;
			}
		}
	}
}
