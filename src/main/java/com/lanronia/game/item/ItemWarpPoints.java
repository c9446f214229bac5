package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Point;
import com.lanronia.state.ThingState;

/**
 * A score item that warps itself over the game field every {@link #BEAM_FREQUENCY} rounds,
 * leaving an {@link ItemPhantomPoints} with its energy behind. If a figure stands on the
 * chosen target point, that figure takes the item.
 */
public class ItemWarpPoints extends Item {
	
	/**
	 * Enable debug output.
	 */
	private static final boolean DEBUG = false;
	
	/**
	 * The warp frequency in rounds.
	 */
	public static final int BEAM_FREQUENCY = 8;
	
	/**
	 * Current count down.
	 */
	protected int countDown = BEAM_FREQUENCY;
	
	/**
	 * The x coordinate of the warp target, -1 if none.
	 */
	protected int targetX = -1;
	
	/**
	 * The y coordinate of the warp target, -1 if none.
	 */
	protected int targetY = -1;
	
	/**
	 * Serial version UID.
	 */
	static final long serialVersionUID = 10008990l;
	

	/**
	 * Basic constructor.
	 */
	public ItemWarpPoints() {
		innerColor = Colors.blue;
		outerColor = Colors.lightblue;
		maxEnergy = 500000;
		energy = 250000;
		countDown = BEAM_FREQUENCY;
		pickupClip = "item_points";
		imageName = "item_points";
		this.affectsBlue = false;
		category = ItemCategory.Score;
	}
	
	/**
	 * Add counters for rounds and x / y target position
	 */
	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation) {
		state.addProperty("countDown", countDown);
		state.addProperty("targetX", targetX);
		state.addProperty("targetY", targetY);
	}
	
	/**
	 * @return the name of the painter class for this item
	 */
	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemWarpPoints";
	}
	
	/**
	 * Rate this item.
	 * @return the item rating, it's just the energy
	 */
	@Override
	public int getItemRating() {
		// Rating equals energy, so the default item rates 250000.
		return this.energy;
	}
	
	/**
	 * Play a special sound.
	 * @param picker			our picker
	 * @param animation			the animation
	 * @return					false
	 */
	@Override
	public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		// Only a sound is played; returning false is the whole pickup result.
		getGame().getSoundFx().insertClip("item_points25000");
		return false;
	}
	
	/**
	 * The point bonus is the item's energy.
	 * @return the item's energy
	 */
	@Override
	public int getPointBonus() {
		// The score awarded equals the current energy, not a fixed bonus.
		return this.energy;
	}

	/**
	 * Count down; at 3 choose a random free target point, at 0 warp there.
	 */
	@Override
	protected void performFieldEffect(AnimationInfo animation) {
		// The counter stops at 0 and never goes negative.
		if (countDown > 0) {
			countDown--;
		}
		// The target is chosen three rounds before the warp, so it is fixed ahead of the jump.
		if (countDown == 3) {
			// find a target point
			boolean free = false;
			// At most 50 random points are tried; if none is free, the target stays at -1.
			for (int n = 0; !free && n < 50; n++) {
				Point p = getField().getRandomPoint();
				if (p.getOccupant() == null) {
					// we found one!
					free = true;
					targetX = p.getX();
					targetY = p.getY();
				}
			}
			
		} else if (countDown == 0) {
			Point p = getField().getPoint(targetX, targetY);
			if (p.getOccupant() instanceof Figure) {
				// the figure on the target takes the item
				((Figure) p.getOccupant()).takeItem(this, animation);
				// The old point is cleared only if this item still occupies it after the figure
				// takes it.
				if (getPoint().getOccupant() == this) {
					this.p.occupy(null, false, animation);
				}
			} else {
				// leave phantom points behind and move to new position
				Item ipp = getGame().createItem("ItemPhantomPoints");
				ipp.setEnergy(this.energy);
				if (p.getOccupant() != null) {
					// killed a "thing"
					p.getOccupant().die(this, DieReason.blackened, animation);
				}
				// The phantom points take over the old point before this item moves, so the old
				// point is never left empty.
				this.p.occupy(ipp, false, animation);
				p.occupy(this, false, animation);
				// reset countdown and position
				countDown = BEAM_FREQUENCY;
				targetX = -1;
				targetY = -1;
			}
		}
	}

}
