/*
 * Weapon that moves through BombState. Using it records the user's point and credits the user as
 * the explosion source, with the state toBeDropped. Once the user leaves that point,
 * doSpecialUpdate arms the mine there. performFieldEffect then counts down ten active rounds
 * before detonating. While active, a pickup by a figure that is not exploding disarms it for
 * reuse, while being rammed or reached by an explosion makes it detonate.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Point;
import com.lanronia.game.Status;
import com.lanronia.game.Thing;
import com.lanronia.state.ThingState;

/**
 * A big mine. Once used, it is dropped when the user leaves the drop point
 * and detonates after a countdown.
 * 
 */
public class ItemBigMine extends Item {

	protected static boolean DEBUG = false;

	static final long serialVersionUID = 10008110L;

	protected BombState state = BombState.inactive;
	protected String clipStr = "item_bigmine";

	protected int countDown = 10;
	protected int maxcountDown = 10;
	/**
	 * The user's point at the moment of use; the mine is placed there only after the user has left
	 * it.
	 */
	protected Point dropPoint = null;

	/** If mine is brought to explosion, this is used as source. */
	protected Thing explosionSource = this;

	public ItemBigMine() {
		innerColor = Colors.gray;
		outerColor = Colors.red;
		pointBonus = 500;
		pickupText = "Big mine";
		energy = 100;
		maxEnergy = 200;
		imageName = "item_bigmine";
		isWeapon = true;
		category = ItemCategory.Weapon;
	}

	protected void addStateProperties(ThingState state, com.lanronia.animation.AnimationInfo animation) {
		state.addProperty("state", this.state);
		state.addProperty("countDown", countDown);
	}

	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemBigMine";
	}

	public int getItemRating() {
		// Example: an inactive mine with 100 energy rates 5000; any active mine rates -10000.
		return state == BombState.active ? -10000 : energy * 50;
	}

	public ItemCategory getCategory() {
		return isActive() ? ItemCategory.Damage : ItemCategory.Weapon;
	}

	public boolean isActive() {
		if (state == BombState.active) {
			return true;
		}
		return false;
	}

	/**
	 * Nothing happens without a user. A killed user gets a message; otherwise a figure credited as
	 * source gains 2000 points and greets the victim.
	 */
	public void onEnemyKilled(Figure enemy, DieReason reason, AnimationInfo animation) {
		if (getUser() == null) {
			return;
		}
		if (enemy.equals(getUser())) {
			getUser().displayText("Suicidal tendencies?");
		} else if (explosionSource instanceof Figure) {
			((Figure) explosionSource).addScore(2000, animation);
			enemy.displayText("Greetings from " + ((Figure) explosionSource).getName() + "!");
		}
	}

	/**
	 * Inactive mines are picked up normally. Active mines are disarmed and reset to 10 unless the
	 * picker is exploding. Any other case, including toBeDropped, detonates the mine and refuses
	 * the pickup.
	 */
	public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		if (state == BombState.inactive) {
			return true;
		}
		if (state == BombState.active && !picker.isExploding()) {
			state = BombState.inactive;
			picker.displayText("Good job!");
			picker.displayText("Feel free to reuse bomb!");
			countDown = 10;
			getGame().getSoundFx().stopCountDownSound(this);
			return true;
		} else {
			detonate(animation);
		}
		return false;
	}

	@Override
	public boolean isBomb() {
		if (state == BombState.active) {
			return true;
		}
		return false;
	}

	@Override
	public String getPickupText(Figure picker) {
		return isActive() ? "Active big mine!" : pickupText;
	}

	public boolean onBeHitByItem(Thing rammer, AnimationInfo animation) {
		if (state == BombState.active) {
			detonate(animation);
			return false;
		}
		return super.onBeHitByItem(rammer, animation);
	}

	/**
	 * An active mine detonates and credits a usable source. A mine in any other state simply dies
	 * by explosion. Either way, the damage passed in is returned unchanged.
	 */
	protected int onExplosionDamage(int min, Thing source, AnimationInfo animation) {
		if (state == BombState.active) {
			if (source != null && isOK()) {
				if (DEBUG) {
					System.out.println("ItemBigMine [" + getID() + "] is brought to explosion by " + source + " -> Changing explosion source!");
				}
				explosionSource = source;
			}
			detonate(animation);
			state = BombState.inactive;
		} else {
			super.die(source, DieReason.explosion, animation);
		}
		return min;
	}

	/**
	 * This method is called when a figure uses a big Bomb.
	 */
	public boolean onBeUsed(Figure user, AnimationInfo animation) {
		dropPoint = user.getPoint();
		if (DEBUG) {
			System.out.println("ItemBigMine [" + getID() + "] is used by " + user.getName() + " on point " + user.getPoint());
		}
		state = BombState.toBeDropped;
		explosionSource = user;
		return true;
	}

	protected void doSpecialUpdate(com.lanronia.animation.AnimationInfo animation) {
		if (state == BombState.toBeDropped && dropPoint != null) {
			if (DEBUG) {
				System.out.println("ItemBigMine [" + getID() + "] is dropped by " + getUser() + "...");
			}
			// Nothing happens while the user still stands on the drop point.
			if (dropPoint.getOccupant() != getUser()) {
				if (DEBUG) {
					System.out.println("user left drop point...");
				}
				state = BombState.active;
				status = Status.ok;
				// The mine leaves the user's hand only if it is still the held item.
				if (getUser().getItem() == this) {
					getUser().setItem(null, animation);
				}

				// An empty drop point is occupied; the countdown sound and the field notice follow
				// only if the mine is still OK after occupying it.
				if (dropPoint.getOccupant() == null) {
					if (DEBUG) {
						System.out.println("...and drop point is free...");
					}
					dropPoint.occupy(this, false, animation);
					if (isOK()) {
						getGame().getSoundFx().playCountDown(clipStr, this);
						getField().bigMinePlaced(this);
					}
				} else if (dropPoint.getOccupant() != getUser()) {
					// Another figure that stepped onto the point takes the mine, which stays
					// active; any other occupant sets it off at once.
					if (dropPoint.getOccupant() instanceof Figure) {
						if (DEBUG) {
							System.out.println("...and drop point is occupied by figure! ...by " + dropPoint.getOccupant());
						}
						setPoint(dropPoint);
						((Figure) dropPoint.getOccupant()).takeItem(this, animation);
					} else {
						setPoint(dropPoint);
						detonate(animation);
						if (DEBUG) {
							System.out.println("...and drop point is occupied by " + dropPoint.getOccupant());
						}
						state = BombState.inactive;
					}
				}
			} else {
				if (DEBUG) {
					System.out.println("...and drop point is still occupied by " + dropPoint.getOccupant());
				}
			}
		}
		// Stops the countdown sound once an active mine no longer sits on its own point, for
		// example after a figure has taken it.
		if (state == BombState.active && (getPoint() == null || getPoint().getOccupant() != this)) {
			getGame().getSoundFx().stopCountDownSound(this);
		}
	}
	
	protected void performFieldEffect(AnimationInfo animation) {
		if (state == BombState.active) {
			countDown--;
			// With countDown at 10, the mine detonates on its tenth active round.
			if (countDown == 0) {
				detonate(animation);
				state = BombState.inactive;
			}
		}
	}
	
	public void die(com.lanronia.game.Thing source, com.lanronia.game.DieReason reason, AnimationInfo animation) {
		if (state == BombState.active) {
			getGame().getSoundFx().stopCountDownSound(this);
		}
		super.die(source, reason, animation);
	}
	
	protected void detonate(AnimationInfo animation) {
		// Does nothing but stop the sound unless the mine is OK.
		if (isOK()) {
			if (DEBUG) {
				System.out.println("ItemBigMine (energy=" + energy + ") detonates on " + getPoint() + " (explosion source is " + explosionSource + ")!");
			}
			// Setting detonating first means that if onExplosionDamage is reached during the
			// blast, it takes the non-active branch rather than detonating again.
			state = BombState.detonating;
			doDetonate();
			if (getPoint().getOccupant() == this) {
				getPoint().occupy(null, false, animation);
			}
		}
		getGame().getSoundFx().stopCountDownSound(this);
	}

	protected void doDetonate() {
		// Covers the 5x5 square around the mine without its four corners (|x|+|y| = 4), 21 points
		// in all, each exploded with the detonation power.
		for (int x = -2; x < 3; x++) {
			for (int y = -2; y < 3; y++) {
				if (Math.abs(x) + Math.abs(y) < 4) {
					getField().getPoint(getX() + x, getY() + y).explode(3, getDetonationPower(), explosionSource);
				}
			}
		}
		getGame().getSoundFx().insertClip("explosion_bigbomb");
	}

	public int getDetonationPower() {
		// Example: 100 energy gives 80 + 20 = 100; 200 energy gives 120.
		return 80 + energy / 5;
	}

	public int getCountDown() {
		return countDown;
	}

	public BombState getState() {
		return state;
	}

}
