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
import com.lanronia.game.listener.FigureMoveListener;
import com.lanronia.state.ThingState;

/**
 * Remote controlled item that moves instead of its user and collects items for it
 */
public class ItemSatellite extends Item implements FigureMoveListener {

	/**
	 * Lifecycle: inactive until used, activated once attached to its user, moving after the first
	 * relayed move detaches it from the user's hand.
	 */
	private enum SatelliteMode {
		inactive, activated, moving
	};

	private static final boolean DEBUG = true;

	static final long serialVersionUID = 10008700L;

	protected SatelliteMode mode;

	protected boolean dropFlag;

	protected Direction lastMove;

	/**
	 * Rounds left in which the satellite is shown as transferring an item; set to 2 on a handover
	 * and counted down once per update.
	 */
	private int transferring;

	public ItemSatellite() {
		mode = SatelliteMode.inactive;
		dropFlag = false;
		lastMove = Direction.None;
		transferring = 0;
		pickupText = "Feel free to use satellite!";
		innerColor = Colors.cyan;
		outerColor = Colors.blue;
		maxEnergy = 200;
		energy = 100;
		imageName = "item_satellite";
		pickupClip = "item_satellite_pick";
		useClip = "item_satellite";
		isAffectedByBlack = false;
		category = ItemCategory.Forbidden;
	}

	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemSatellite";
	}
	
	@Override
	public int getItemRating() {
		return -1000000;
	}

	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation) {
		state.addProperty("transferring", transferring);
	}

	/**
	 * Picks a directional image from the last move; lastMove is reset to None on every update, so
	 * the plain image shows between moves.
	 */
	public String getImageName() {
		switch (lastMove) {
		case Up:
			return "item_satellite_up";
		case Down:
			return "item_satellite_down";
		case Left:
			return "item_satellite_left";
		case Right:
			return "item_satellite_right";
		default:
			break;
		}
		return imageName;
	}

	/**
	 * If satellite is inactive or picked up by its user, it disappears (returns
	 * true); any other picker is hit and the satellite dies
	 * 
	 * @see Item.onBePickedUp()
	 */
	@Override
	public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		if (mode == SatelliteMode.inactive) {
			// if satellite is inactiv, it can be picked up
			return true;
		}
		// Only the user may recall an active satellite; any other picker takes damage instead.
		if (picker.equals(getUser())) {
			if (DEBUG) {
				System.out.println("Satellite [" + getID() + "] returns to "
						+ getUser().getName());
			}

			getUser().removeFigureMoveListener(this);
			mode = SatelliteMode.inactive;
			return true;
		}
		// Damage is half the satellite's energy, e.g. 100 energy deals 50; the knockback direction
		// is opposite to the last move.
		picker.removeEnergy(energy / 2, getUser(), DieReason.rocket, animation);
		if (DEBUG) {
			System.out.println("Satellite [" + getID() + "]  hits "
					+ getUser().getName());
		}
		animation.getFigureAnimation(picker).setHitByRocket(energy / 2,
				Utils.getOppositeDirection(lastMove));
		// The listener is removed before dying so the user's later moves are no longer relayed to
		// a dead satellite.
		getUser().removeFigureMoveListener(this);
		die(picker, DieReason.rocket, animation);
		return false;
	}

	@Override
	protected void onBeforeDie(Thing viaObj, DieReason reason,
			AnimationInfo animation) {
		if (getUser() != null) {
			getUser().removeFigureMoveListener(this);
			getUser().displayText("Satellite destroyed!", Colors.red);
		}
	}

	/**
	 * If <code>Satellite</code> is used, it attaches to
	 * <code>Figure</code> and relays moves and picks up items
	 * 
	 * @see Item.onBeUsed()
	 */
	@Override
	public boolean onBeUsed(Figure user, AnimationInfo animation) {
		if (DEBUG) {
			System.out.println("Satellite [" + getID() + "]  used by "
					+ user.getName());
		}
		// The satellite starts on the user's point, so the first relayed move starts from there.
		setPoint(user.getPoint());
		user.addFigureMoveListener(this);
		user.displayText("Satellite activated!", Colors.orange);
		mode = SatelliteMode.activated;
		return true;
	}

	/**
	 * Moves the satellite instead of the Figure
	 * 
	 * @see FigureMoveListener.beforeMove()
	 */
	@Override
	public boolean beforeMove(Figure f, Point oldP, Point newP,
			AnimationInfo animation) {
		if (DEBUG) {
			System.out.println("Satellite [" + getID()
					+ "]  registers move from " + oldP + " to " + newP + "...");
		}

		// A move that doesn't change the point is vetoed without moving the satellite.
		if (oldP.equals(newP)) {
			return false;
		}

		Direction moveDirection = Utils.getDirection(oldP, newP);
		Point startingPoint;
		if (mode == SatelliteMode.moving) {
			startingPoint = getPoint();
		} else {
			startingPoint = f.getPoint();
			mode = SatelliteMode.moving;
			// dropFlag is raised around setItem(null) so that onDrop keeps the move listener while
			// the satellite leaves the user's hand; it must be cleared again so a real drop
			// removes the listener.
			dropFlag = true;
			// takes the item from the figure temporarily
			// ...no clip sound, don't show status change
			getUser().setItem(null, animation);
			dropFlag = false;
		}
		Point nextPoint = Utils.getNextPoint(startingPoint, moveDirection);
		if (DEBUG) {
			System.out.println("...and moves from " + startingPoint + " to "
					+ nextPoint);
		}
		getGame().registerThingMove(this, nextPoint);
		lastMove = moveDirection;
		transferring = 0;
		// Always returns false, so the figure itself never moves while the satellite is attached;
		// only the satellite moves.
		return false;
	}

	/**
	 * Removes the move listener from the user
	 */
	@Override
	protected void onLevelFinished() {
		if (getUser() != null) {
			getUser().removeFigureMoveListener(this);
		}
	}

	/**
	 * Two satellites destroy each other; any other rammed item is handed over
	 * to the user.
	 * 
	 * @see Item.onHitItem()
	 */
	@Override
	public boolean onHitItem(Item rammedItem, AnimationInfo animation) {
		if (DEBUG) {
			System.out.println("Satellite [" + getID() + "]  hits "
					+ rammedItem + ", transferring to " + getUser());
		}

		// Two satellites colliding both die, and neither item is handed over.
		if (rammedItem instanceof ItemSatellite) {
			rammedItem.die(this, DieReason.rocket, animation);
			die(this, DieReason.rocket, animation);
			return false;
		}

		// The rammed item goes straight to the user, wherever the user stands.
		getUser().takeItem(rammedItem, animation);
		if (DEBUG) {
			System.out.println("...User " + getUser().getName()
					+ " now owns item " + getUser().getItem());
		}
		transferring = 2;
		return true;
	}

	@Override
	public void onDrop(Figure oldOwner, AnimationInfo animation) {
		// Skipped during the temporary handover in beforeMove, where dropFlag is true.
		if (getUser() != null && !dropFlag) {
			getUser().removeFigureMoveListener(this);
		}
	}

	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		lastMove = Direction.None;
		if (transferring > 0) {
			transferring--;
		}
	}

	public boolean isTransferring() {
		if (transferring > 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public int getMoveAnimationLength() {
		return 4;
	}
}
