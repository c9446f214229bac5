package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Point;
import com.lanronia.game.Status;

/**
 * Variation of {@link ItemRocket} that colors the points around its detonation point dark gray
 * instead of exploding.
 */
public class ItemGrayRocket extends ItemRocket {
	static final long serialVersionUID = 10008460L;

	public ItemGrayRocket() {
		super();
		innerColor = Colors.darkgray;
		outerColor = Colors.gray;
		pickupText = "Gray rocket";
		energy = 100;
		pointBonus = 200;
		maxEnergy = 250;
		imageName = "item_grayrocket";
		this.isWeapon = true;
	}

	@Override
	public int getItemRating() {
		// Rates -10000 while active, whatever its energy.
		return active ? -10000 : energy * 10;
	}

	/**
	 * Detonate and color the points around the detonation point dark gray.
	 */
	@Override
	public void detonate(Point p, AnimationInfo animation) {
		if (status != Status.destroyed) {
			detonating = true;
			status = Status.exploding;
			active = false;
			// The same area as the swirl rocket: the 5x5 square around p without its four corners.
			for (int x = -2; x < 3; x++) {
				for (int y = -2; y < 3; y++) {
					// 21 of the 25 points; |x|+|y| reaches 4 only at the corners.
					if (Math.abs(x) + Math.abs(y) < 4) {
						Point gp = getField().getPoint(p.getX() + x, p.getY() + y);
						gp.stopSwirling();
						gp.setColor(Colors.darkgray, this, animation);
					}
				}
			}
		}
		// Runs even when already destroyed, so the clip stops either way.
		stopClip();
	}
}
