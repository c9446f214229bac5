/*
 * A Boulder Dash-style enemy that moves by trying directions in turn and leaves diamonds behind
 * instead of exploding. doCalculateNextPoint picks each step and sets turnToDiamond when all four
 * tries are blocked; the next doSpecialUpdate then marks it destroyed and puts a diamond on its
 * own point. On death, onBeforeDie fills the points within radius 2 of myPoint with diamonds. The
 * inherited update refreshes myPoint.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Direction;
import com.lanronia.game.Field;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.Point;
import com.lanronia.game.Skin;
import com.lanronia.game.Status;
import com.lanronia.game.Thing;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.FallingItem;
import com.lanronia.game.item.ItemNextLevelBoulderDash;

import java.util.List;

public class BoulderDashButterfly extends BoulderDashEnemy {

	private static final boolean DEBUG = false;

	/**
	 * Set by doCalculateNextPoint when no direction is free, acted on by doSpecialUpdate and
	 * cleared by reInit.
	 */
	boolean turnToDiamond = false;

	boolean dying = false;

	static final long serialVersionUID = 10002240L;

	public BoulderDashButterfly(FigureInfo figureInfo) {
		super(figureInfo);

		skin = new Skin("figure_bdbutterfly_0", Colors.magenta, Colors.gray, 2000, 0, 1000, 1000, 100, 0);
	}

	/**
	 * A null animation or a frame index outside 0 to 3 falls back to frame 0, e.g. index 5 gives
	 * figure_bdbutterfly_0.
	 */
	@Override
	public String getImageName(AnimationInfo animation) {
		int index = (animation != null) ? animation.getIndex() : 0;
		if (index > 3 || index < 0)
			index = 0;
		String imageBase = "figure_bdbutterfly_";
		return imageBase + index;
	}

	@Override
	protected void reInit(Field f) {
		super.reInit(f);
		dying = false;
		turnToDiamond = false;
	}

	/**
	 * Falling items and rockets cost ten times the given energy, e.g. 100 becomes 1000; any other
	 * attacker does no damage. A ram from a falling item while moved is set also moves myPoint,
	 * the centre used by onBeforeDie, to p.
	 */
	@Override
	protected int onBeforeRemoveEnergy(int e, Thing attacker, DieReason dr, AnimationInfo animation) {
		if (attacker instanceof FallingItem) {
			if (dr == DieReason.rammed && moved)
				myPoint = p;
			return (e * 10);
		}
		if (dr == DieReason.rocket)
			return (e * 10);
		return 0;
	}

	@Override
	protected boolean onBeforeDie(Thing attacker, DieReason dr, AnimationInfo animation) {
		// Re-entry guard, set before the loop: killing neighbours can call back into this figure's
		// death, and without the flag each call would place diamonds again.
		if (dying)
			return true;
		dying = true;
		List<Point> neighbours = Utils.getPointsInRadius(getField(), myPoint, 2, false);
		for (Point p : neighbours) {
			Thing t = p.getOccupant();
			if (t != null) {
				// Non-enemy figures lose 1000 energy instead of being turned into diamonds; the
				// butterfly itself and the next-level exit are left in place.
				if (t instanceof Figure && !(t instanceof BoulderDashEnemy))
					t.removeEnergy(1000, this, DieReason.rammed, animation);
				else if (t != this && !(t instanceof ItemNextLevelBoulderDash)) {
					// Other BoulderDashEnemy occupants land here too, so they die and become
					// diamonds as well.
					t.die(this, DieReason.rammed, animation);
					p.occupy(createDiamond(), false, animation);
				}
			} else {
				p.occupy(createDiamond(), false, animation);
			}
			// The clip is queued once for every point in the radius, whichever branch ran.
			this.getGame().getSoundFx().insertClip("chrystal_placed");

		}
		return true;
	}

	private Thing createDiamond() {
		return this.getGame().createItem("ItemDiamond");
	}

	/**
	 * Starts one counterclockwise turn from lastDir and turns clockwise after each blocked try,
	 * four tries at most. A point blocks if it is the current point, holds another
	 * BoulderDashEnemy, or holds an item that is not a falling item on its way down; in any
	 * direction, a falling item that is falling does not block.
	 */
	@Override
	protected Point doCalculateNextPoint() {
		moved = false;
		if (status == Status.exploding || status == Status.destroyed)
			return p;
		Direction dir = Utils.getCounterclockDir(lastDir);
		for (int i = 0; i < 4; i++) {
			Point p = Utils.getNextPoint(getPoint(), dir);
			if (p == getPoint()
					|| (p.getOccupant() instanceof Item
							&& (!(p.getOccupant() instanceof FallingItem) || !((FallingItem) p.getOccupant())
									.isFallingDown())) || (p.getOccupant() instanceof BoulderDashEnemy)) {
				dir = Utils.getClockWiseDir(dir);
			} else {
				lastDir = dir;
				moved = true;
				return p;
			}
		}
		// trapped on all sides: turn into a diamond on the next update
		turnToDiamond = true;
		// Turning lastDir while trapped makes the next search start from a different direction.
		lastDir = Utils.getClockWiseDir(lastDir);
		return getPoint();
	}

	/**
	 * super.doSpecialUpdate runs first, so myPoint is refreshed and the blob check is done before
	 * a trapped butterfly becomes a diamond.
	 */
	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		super.doSpecialUpdate(animation);
		if (turnToDiamond) {
			status = Status.destroyed;
			getPoint().occupy(createDiamond(), false, animation);
			this.getGame().getSoundFx().insertClip("chrystal_placed");
		}

	}

}
