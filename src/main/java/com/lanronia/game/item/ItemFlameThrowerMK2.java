package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;

/**
 * A stronger {@link ItemFlameThrower}: its flames do not weaken with the distance and burn one
 * point wide far from the user.
 */
public class ItemFlameThrowerMK2 extends ItemFlameThrower {
	static final long serialVersionUID = 10008415L;

	public ItemFlameThrowerMK2() {
		super();
		pointBonus = 1000;
		innerColor = Colors.orange;
		outerColor = Colors.red;
		energy = 200;
		maxEnergy = 800;
		imageName = "item_flamethrowermk2";
	}

	@Override
	public int getItemRating() {
		return energy * 30;
	}

	@Override
	public boolean onBeUsed(Figure user, AnimationInfo animation) {
		// Flames run along the user's whole row and column, skipping the user's own point.
		for (int x = 0; x < getField().getWidth(); x++)
			if (x != user.getX())
				flame(x, user.getY(), Math.abs(x - user.getX()), user);
		for (int y = 0; y < getField().getHeight(); y++)
			if (y != user.getY())
				flame(user.getX(), y, Math.abs(y - user.getY()), user);
		return false;
	}

	/** Points within 2 explode at once with energy/2, farther ones dist-2 rounds later with energy/3 and radius 1. */
	private void flame(int x, int y, int dist, Figure user) {
		// With 200 energy, points within 2 get 100, and a point 5 away explodes with 66 after 3
		// rounds.
		if (dist <= 2)
			getField().getPoint(x, y).explode(3, energy / 2, user);
		else
			getField().getPoint(x, y).explodeDelayed(dist - 2, energy / 3, 1, 3, user);
	}
}
