package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Point;
import com.lanronia.game.Status;

/**
 * Variation of {@link ItemRocket} that changes its colors while flying and swirls the colors
 * around the detonation point.
 */
public class ItemSwirlRocket extends ItemRocket {

	/**
	 * Serial version UID.
	 */
	static final long serialVersionUID = 10008930l;
	
	/**
	 * Basic constructor.
	 */
	public ItemSwirlRocket() {
		super();
		innerColor = Colors.darkgray;
		outerColor = Colors.gray;
		loopName = "item_swirlrocket_active";
		pickupText = "Swirl rocket";
		energy = 150;
		pointBonus = 200;
		maxEnergy = 250;
		imageName = "item_swirlrocket";
		this.isWeapon = true;
	}
	
	/**
	 * Rate as 10 * energy.
	 */
	@Override
	public int getItemRating() {
		// Rating is 10 per energy point, so the default 150 rates 1500.
		return 10 * energy;
	}
	
	/**
	 * After the normal special update, randomize the rocket colors.
	 * @param animation			the animation we belong to
	 */
	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		// The inherited update runs first, then both colors are re-rolled on every special update
		// while flying.
		super.doSpecialUpdate(animation);
		innerColor = getGame().getRandomColor(false);
		outerColor = getGame().getRandomColor(false);
	}

    /**
     * The enemy is killed by the rocket. Display a friendly greeting.
     * @param enemy				the killed enemy
     * @param reason            the reason for the die
     * @param animation         the animation
     */
	@Override
	public void onEnemyKilled(Figure enemy, DieReason reason, AnimationInfo animation) {
		// Inherited kill handling is skipped while detonating, but the greeting below still shows.
		if (!isDetonating()) {
			super.onEnemyKilled(enemy, reason, animation);
		}
		// Without a user there is no name for the greeting, so nothing is displayed.
		if (getUser() == null) {
			return;
		}
		// The user killed by its own rocket gets a separate message instead of a greeting.
		if (enemy.equals(getUser())) {
			getUser().displayText("Suicidal tendencies?");
		} else {
			enemy.displayText("Greetings from " + getUser().getName() + "!");
		}
	}
	
	/**
	 * Detonate and swirl the colors of the points around the detonation point.
	 * @param p                the point of explosion
	 * @param animation        the animation
	 */
	@Override
	public void detonate(Point p, AnimationInfo animation) {
		// A destroyed rocket does not swirl again, but its clip is still stopped below.
		if (status != Status.destroyed) {
			detonating = true;
			status = Status.exploding;
			active = false;
			// The 5x5 square around p is used, minus its four corners where |x| + |y| is 4.
			for (int x = -2; x < 3; x++) {
				for (int y = -2; y < 3; y++) {
					if (Math.abs(x) + Math.abs(y) < 4) {
						// Swirl strength is energy / 8 + 5, e.g. energy 150 gives 23.
						getField().getPoint(p.getX() + x, p.getY() + y).swirlColors(energy / 8 + 5, this);
					}
				}
			}
		}
		stopClip();
	}
}
