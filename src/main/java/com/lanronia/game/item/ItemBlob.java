/*
 * A spreading blob that turns into diamonds once it and the blobs it spawned are fully enclosed.
 * performFieldEffect occasionally grows new blobs into free or earth-covered neighbours and
 * records them in otherBlobs with their own checks turned off. doSpecialUpdate runs
 * checkForBlocking at most once a round, and if everything is enclosed, turnBlobToDiamonds flags
 * this blob and every adjacent blob. Each flagged blob replaces itself with a diamond at the next
 * round begin, which also clears checkedBarrier. Blocking enemies that touch or ram a blob die.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemRammable;
import com.lanronia.game.Point;
import com.lanronia.game.Thing;
import com.lanronia.game.figure.BoulderDashEnemy;

import java.util.LinkedList;
import java.util.List;

public class ItemBlob extends Item implements ItemRammable {
	static final boolean DEBUG = false;
	/**
	 * Marks that this round's blocking check has run; it also stops the recursion through
	 * otherBlobs from visiting a blob twice.
	 */
	boolean checkedBarrier = false;
	/**
	 * Set to false on spawned blobs, so only the blob that spawned them runs the enclosure check.
	 */
	boolean performCheck = true;
	boolean turnToDiamond = false;
	/**
	 * Only the blobs this one spawned directly; deeper generations are reached through each
	 * child's own list.
	 */
	List<ItemBlob> otherBlobs = new LinkedList<ItemBlob>();
	private static final long serialVersionUID = 4300965654323770236L;

	public ItemBlob() {
		super();
		this.energy = 75;
		this.maxEnergy = 500;
		this.pickupText = "";
		this.innerColor = Colors.green;
		this.outerColor = Colors.magenta;
		this.imageName = "item_blob_0";
		this.category = ItemCategory.Misc;
	}

	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemBlob";
	}

	@Override
	public String getImageName(AnimationInfo animation) {
		// Indices outside 0 to 3 fall back to 0; for example, index 5 yields "item_blob_0".
		int index = animation != null ? animation.getIndex() : 0;
		if (index > 3 || index < 0) {
			index = 0;
		}
		return "item_blob_" + index;
	}

	@Override
	public int getItemRating() {
		return 0;
	}

	@Override
	protected boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		if (picker instanceof BoulderDashEnemy) {
			picker.die(this, DieReason.rammed, animation);
		}
		return false;
	}

	@Override
	protected void onRoundBegin(AnimationInfo animation) {
		if (this.turnToDiamond) {
			// The diamond takes over this blob's own point.
			this.getPoint().occupy(this.getGame().createItem("ItemDiamond"), false, animation);
		}
		this.checkedBarrier = false;
	}

	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		// A blob already checked this round or one with checks disabled never triggers the
		// conversion here.
		boolean blocked = (!this.checkedBarrier && this.performCheck && this.checkForBlocking());
		if (blocked) {
			this.turnBlobToDiamonds();
		}
	}

	protected void turnBlobToDiamonds() {
		// The flag guards the spread: two adjacent blobs would otherwise call each other without
		// end.
		if (this.turnToDiamond) {
			return;
		}
		this.turnToDiamond = true;
		// trigger neighbouring blobs
		for (Point p : Utils.getNeighbouredPoints(getField(), this.getPoint(), false, false)) {
			if (p.getOccupant() instanceof ItemBlob) {
				((ItemBlob) p.getOccupant()).turnBlobToDiamonds();
			}
		}
	}

	protected boolean checkForBlocking() {
		// 1. if checked the barrier already earlier in this round --> check passed
		if (this.checkedBarrier) {
			// A blob already visited counts as blocked, so repeated visits in one round end the
			// recursion.
			return true;
		}
		this.checkedBarrier = true;
		// 2. any neighbouring point that is not blocked --> check failed
		for (Point p : Utils.getNeighbouredPoints(getField(), this.getPoint(), false, false)) {
			// An empty neighbour, or one holding anything not listed in isBlocked, means the blob
			// can still grow.
			if (!this.isBlocked(p)) {
				return false;
			}
		}
		// 3. blobs spawned by this one have to be blocked as well
		for (ItemBlob blob : this.otherBlobs) {
			if (!blob.checkForBlocking()) {
				return false;
			}
		}
		return true;
	}

	private boolean isBlocked(Point p) {
		Thing t = p.getOccupant();
		if (t != null) {
			if (t instanceof FallingItem)
				return true;
			if (t instanceof ItemNextLevelBoulderDash)
				return true;
			if (t instanceof ItemRock)
				return true;
			if (t instanceof Figure)
				return true;
			if (t instanceof ItemBlob)
				return true;
		}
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
		if (rammer instanceof BoulderDashEnemy) {
			rammer.die(this, DieReason.exhausted, animation);
		}
		return false;
	}

	@Override
	protected void performFieldEffect(AnimationInfo animation) {
		// the blob occasionally spreads to free or earth-covered neighbouring points
		for (Point p : Utils.getNeighbouredPoints(getField(), this.getPoint(), false, false)) {
			if (p.getOccupant() != null && !(p.getOccupant() instanceof ItemEarth))
				continue;
			// A neighbour is filled only when the random value exceeds 98, so growth is rare per
			// point and call.
			if (Utils.getRandomInt(100) <= 98)
				continue;
			ItemBlob newBlob = (ItemBlob) this.getGame().createItem("ItemBlob");
			newBlob.performCheck = false;
			this.otherBlobs.add(newBlob);
			p.occupy(newBlob, false, animation);
		}
		// The sound is inserted on every call, whether or not a blob was spawned.
		this.getGame().getSoundFx().insertClip("item_blob");
	}
}
