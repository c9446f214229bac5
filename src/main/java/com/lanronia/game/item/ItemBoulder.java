/*
 * A falling item that kills whoever touches it while it is falling down and can be pushed sideways
 * by a ramming figure. A push moves it one point left or right into an empty point, with a short
 * move animation. beRammed returns true only when the push actually happened.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemRammable;
import com.lanronia.game.Point;
import com.lanronia.game.Thing;

public class ItemBoulder extends FallingItem implements ItemRammable {
	private static final long serialVersionUID = 4300965654323770236L;

	public ItemBoulder() {
		super();
		this.energy = 75;
		this.maxEnergy = 500;
		this.pickupText = "";
		this.innerColor = Colors.brown;
		this.outerColor = Colors.gray;
		this.imageName = "item_boulder";
		this.category = ItemCategory.Misc;
	}

	@Override
	public int getItemRating() {
		return 0;
	}

	@Override
	protected boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		// A boulder at rest harms nobody who touches it.
		if (this.isFallingDown()) {
			picker.die(this, DieReason.rammed, animation);
		}
		return false;
	}

	@Override
	public boolean onBeHitByItem(Thing rammer, AnimationInfo animation) {
		return false;
	}

	@Override
	public int getPointBonus() {
		return 0;
	}

	@Override
	public int getRamPower() {
		return 0;
	}

	@Override
	public boolean beRammed(Figure rammer, AnimationInfo animation) {
		Point oldPoint = this.getPoint();
		Direction dir = Utils.getDirection(rammer.getPoint(), this.getPoint());
		if (dir == Direction.Left || dir == Direction.Right) {
			Point target = Utils.getNextPoint(this.getPoint(), dir);
			// Compared by identity: at the field edge getNextPoint gives back the same point
			// object.
			if (target == this.getPoint())
				return false; // blocked
			if (target.getOccupant() != null)
				return false;
			// The move animation is queued from the current point before the occupants are
			// swapped.
			animation.addItemMoveAnimation(this, this.getPoint(), target, 3);
			// The old point is emptied before the target is occupied, so the boulder never sits on
			// both.
			oldPoint.occupy(null, false, animation);
			target.occupy(this, true, animation);
		}
		// Only a completed push leaves the old point empty; a vertical ram or a blocked push
		// returns false.
		if (oldPoint.getOccupant() == null) {
			return true;
		}
		return false;
	}
}
