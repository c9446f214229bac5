/*
 * A permanent item that amplifies explosions around its owner after the owner enters a blue color.
 * entersColor records the blue color, and the next performPermanentEffect scans a circle of that
 * color's default explosion radius around the user. It re-explodes every exploding point there
 * with boostPower, then clears the recorded color. If anything was boosted, one use is spent and
 * boostCount drives the animated overlay.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.Point;
import com.lanronia.game.listener.FigureColorListener;

public class ItemBlueBooster extends ItemPermanent implements FigureColorListener {
	/**
	 * Pending blue color waiting for the next effect call; Colors.none means nothing to boost.
	 */
	private int boost = Colors.none;
	/**
	 * Remaining effect calls during which the boosted overlay frames are shown.
	 */
	private int boostCount = 0;
	/**
	 * Fixed when the item is added, not recomputed as energy changes.
	 */
	private int boostPower = 0;
	private static final long serialVersionUID = 3580642019977139390L;

	public ItemBlueBooster() {
		super();
		this.drawDuration = true;
		this.unique = true;
		this.pointBonus = 2500;
		this.pickupText = "Blue booster!";
		this.energy = 100;
		this.maxEnergy = 200;
		this.innerColor = Colors.orange;
		this.outerColor = Colors.lightblue;
		this.imageName = "item_bluebooster";
		this.useClip = "item_bluebooster";
		this.useText = "Blue booster enabled!!";
		this.isPermanentlyActive = true;
		this.energyFactor = 1;
		this.drawDuration = true;
		this.isAffectedByBlack = true;
		this.category = ItemCategory.PermanentWeapon;
	}

	@Override
	public int getItemRating() {
		return this.energy * 200;
	}

	@Override
	protected float getAddingEnergyFactor() {
		return 0.4f;
	}

	@Override
	public String getDrawText() {
		return this.calculateDuration() + "x";
	}

	@Override
	public String getFigureOverlayImageName(AnimationInfo animation) {
		if (this.isOK()) {
			if (this.boostCount > 0)
				return "item_bluebooster_sm_" + (animation.getIndex() % 3 + 1);
			return "item_bluebooster_sm";
		}
		return "item_bluebooster_ex" + (this.explosionCounter + animation.getIndex()) % 3;
	}

	@Override
	public void onAddedAsPermanentItem(Figure user, AnimationInfo animation) {
		// Integer half of the energy at that moment; for example, 100 or 101 energy both give 50.
		this.boostPower = this.energy / 2;
	}

	@Override
	public boolean entersColor(Figure f, int c, AnimationInfo animation) {
		if (Colors.isBlueColor(c)) {
			this.boost = c;
		}
		return true;
	}

	@Override
	public void performPermanentEffect(Figure owner, AnimationInfo animation) {
		boolean boosting = false;
		if (this.boost != Colors.none) {
			int r = this.getGame().getDefaultExplosionRadius(this.boost);
			// The loops cover a square of side 2r+1, which checkIfInRadius then trims to the
			// circle.
			for (int x = r * -1; x <= r; x++) {
				for (int y = r * -1; y <= r; y++) {
					Point p = this.getField().getPoint(this.getUser().getX() + x, this.getUser().getY() + y);
					// Points off the field are skipped before the radius test.
					if (Utils.isOffField(p, this.getField()))
						continue;
					if (!Utils.checkIfInRadius(this.getUser().getPoint(), r, this.getUser().getX() + x,
							this.getUser().getY() + y))
						continue;
					if (p.isExploding()) {
						p.explode(2, this.getExplosionBoostPower(), this.getUser());
						boosting = true;
					}
				}
			}
			// Cleared whether or not anything was boosted, so one color entry gives exactly one
			// scan.
			this.boost = Colors.none;
			if (boosting) {
				// The count drops to 1 in this same call and to 0 in the next, so the animated
				// overlay lasts until then.
				this.boostCount = 2;
				this.useUp(animation);
			}
		}
		if (this.boostCount > 0) {
			this.boostCount--;
		}
	}

	@Override
	protected void onLevelFinished() {
		// Clearing all boost state keeps a pending color or power from carrying into the next
		// level.
		this.boost = Colors.none;
		this.boostCount = 0;
		this.boostPower = 0;
	}

	private int getExplosionBoostPower() {
		return this.boostPower;
	}
}
