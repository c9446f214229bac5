/*
 * Makes an item drop one point per round onto free points, or slide sideways off another falling
 * item, and passes the check on to neighbouring items. checkFall registers each move with the game
 * and sets per-round flags. onRoundBegin clears alreadyFalling and handledOthers, but
 * alreadyFallingDown stays set until the next doSpecialUpdate. That update hurts a figure below
 * and plays the crash sound once the fall ends.
 */
package com.lanronia.game.item;

import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.Thing;

/**
 * Items that fall down or slide off other falling items.
 * 
 */
public abstract class FallingItem extends Item {

	/** Whether or not to print debug messages. */
	private static final boolean DEBUG = false;
	protected boolean alreadyFallingDown = false;
	/**
	 * True once any move, down or sideways, is registered this round; other items read it through
	 * isFalling to treat this point as free.
	 */
	protected boolean alreadyFalling = false;

	protected boolean wasFalling = false;
	protected boolean handledOthers = false;

	private static final long serialVersionUID = -4840997959943986827L;

	/**
	 * Example of an item that falls two points and lands: in round one checkFall sets
	 * alreadyFallingDown; in round two wasFalling becomes true and the flag is set again; in round
	 * three the point below is taken, so the crash sound plays once.
	 */
	protected void doSpecialUpdate(AnimationInfo animation) {
		if (alreadyFallingDown) {
			wasFalling = true;
			// A figure directly below loses 800 energy and is shown hit from above.
			if (getField().getPoint(getX(), getY() + 1).getOccupant() instanceof Figure) {
				Figure f = (Figure) getField().getPoint(getX(), getY() + 1).getOccupant();
				f.removeEnergy(800, this, DieReason.rammed, animation);
				animation.getFigureAnimation(f).setHitByRocket(1500, Direction.Up);
				getGame().getSoundFx().insertClip("rambang");
			}
			alreadyFallingDown = false;
		}
		checkFall();
		if (wasFalling && !alreadyFallingDown) {
			getGame().getSoundFx().insertClip(getCrashSound());
			wasFalling = false;
		}
	}

	protected String getCrashSound() {
		return "item_boulder";
	}

	private boolean isFalling() {
		return alreadyFalling;
	}

	public boolean isFallingDown() {
		return alreadyFallingDown;
	}

	protected void onRoundBegin(AnimationInfo gameAnimation) {
		handledOthers = false;
		alreadyFalling = false;
	}

	/**
	 * Checks whether this item falls down or slides sideways, and lets the
	 * falling items above and beside it check again.
	 */
	public boolean checkFall() {
		// Neighbours may call this several times a round; a downward move already registered is
		// not registered again.
		if (alreadyFallingDown){
			return true;
		}
		// The point below counts as free when it is empty or held by a falling item that already
		// moves this round, so a stacked column falls together.
		if (!checkPointForOccupation(getX(), getY() + 1, true)) {
			getGame().registerThingMove(this, getField().getPoint(getX(), getY() + 1));
			alreadyFalling = true;
			alreadyFallingDown = true;
		}
		if (!alreadyFalling) {
			// Sliding needs a side point free of any occupant, a free or falling point below that
			// side, and a falling item under this one.
			if (!Utils.isOffField(getX() - 1, getY(), getField()) && !checkPointForOccupation(getX() - 1, getY(), false)
					&& !checkPointForOccupation(getX() - 1, getY() + 1, true)
					&& getField().getPoint(getX(), getY() + 1).getOccupant() instanceof FallingItem) {
				getGame().registerThingMove(this, getField().getPoint(getX() - 1, getY()));
				alreadyFalling = true;
			}
			if (!Utils.isOffField(getX() + 1, getY(), getField()) && !checkPointForOccupation(getX() + 1, getY(), false)
					&& !checkPointForOccupation(getX() + 1, getY() + 1, true)
					&& getField().getPoint(getX(), getY() + 1).getOccupant() instanceof FallingItem) {
				getGame().registerThingMove(this, getField().getPoint(getX() + 1, getY()));
				alreadyFalling = true;
			}
		}
		if (alreadyFalling) {
			// Once this item moves, the items above, diagonally above and beside may have room, so
			// they check again; handledOthers limits this to once per round.
			if (!handledOthers) {
				handleFallingItem(getX(), getY() - 1);
				handleFallingItem(getX() - 1, getY() - 1);
				handleFallingItem(getX() + 1, getY() - 1);
				handleFallingItem(getX() - 1, getY());
				handleFallingItem(getX() + 1, getY());
				handledOthers = true;
			}
		}
		return alreadyFalling;
	}

	private void handleFallingItem(int x, int y) {
		if (getField().getPoint(x, y).getOccupant() instanceof FallingItem) {
			((FallingItem) getField().getPoint(x, y).getOccupant()).checkFall();
		}
	}

	/**
	 * Returns true if the point is off the field or occupied. With checkFall
	 * set, a point held by a falling item counts as free.
	 */
	protected boolean checkPointForOccupation(int x, int y, boolean checkFall) {
		if (Utils.isOffField(x, y, getField())) {
			return true;
		}
		if (getField().getPoint(x, y).isOccupied()) {
			Thing t = getField().getPoint(x, y).getOccupant();
			if (t instanceof FallingItem && checkFall) {
				if (((FallingItem) t).isFalling()) {
					return false;
				} else {
					return true;
				}
			}
			return true;
		}
		return false;
	}

}
