/*
 * Builds a rating map that steers a CleverComputerFigureMK2 away from one enemy. update clears the
 * ratings and, while the enemy is OK, rates the enemy's neighbour points and the blast area around
 * each blue neighbour. Once the enemy is not OK, figures with enough IQ avoid the area around a
 * Rocketeer or a BigBoss. The constructor runs update once, and update returns whether the enemy
 * is still OK.
 */
package com.lanronia.game.figure;

import com.lanronia.Utils;
import com.lanronia.game.Figure;
import com.lanronia.game.Point;

import java.util.List;

public class EnemyRatingModifierMK2 extends RatingModifierMK2 {

	protected Figure enemy = null;
	protected CleverComputerFigureMK2 fig;

	private static final long serialVersionUID = 8387832529424222394L;

	public EnemyRatingModifierMK2(CleverComputerFigureMK2 f, Figure enemy) {
		super(f.getField());
		this.enemy = enemy;
		fig = f;
		update();
	}

	@Override
	public boolean update() {
		resetRatings();
		if (enemy.isOK()) {
			List<Point> neighbours = Utils.getNeighbouredPoints(enemy.getField(), enemy.getPoint(), false, false);
			for (Point p : neighbours) {
				if (fig.isDangerous(enemy))
					setRating(p.getX(), p.getY(), -25000);
				if (Utils.isBlue(p)) {
					int r = enemy.getGame().getDefaultExplosionRadius(p.getColor());
					// Damage after shielding: an explosion loss of 100 with shielding 30 gives 100
					// - 30 = 70, which rates each cell in the blast radius -700.
					int damage = enemy.getLevel().getExplosionEnergyLoss() - ((enemy.getLevel().getExplosionEnergyLoss() * fig.getShielding()) / 100);
					if (damage > 0) {
						for (int x = p.getX() - r; x <= p.getX() + r; x++) {
							for (int y = p.getY() - r; y <= p.getY() + r; y++) {
								if (!Utils.isOffField(x, y, enemy.getField())) {
									if (x == p.getX() && y == p.getY())
										// the blue point itself is not rated
										continue;
									if (Utils.checkIfInRadius(p, r, x, y))
										setRating(x, y, damage * -10);
								}
							}
						}
					}
				}
			}
		} else {
			if (enemy instanceof Rocketeer && fig.getIq() >= 140) {
				// we are checking for a critical damage, in that case runaway as fast as possible
				int damage = 80 - ((80 * fig.getShielding()) / 100);
				// Example: shielding 25 gives damage 60. With 65 energy left, 60 >= 55 counts as
				// critical, so each point is rated -1000000.
				if (damage >= fig.getEnergy() - 10)
					damage = 100000;
				List<Point> neighbours = Utils.getNeighbouredPoints(field, enemy.getPoint(), false, true);
				for (Point p : neighbours) {
					setRating(p.getX(), p.getY(), damage * -10);
				}
			}
			// Bosses need IQ 160, and they cover all points within radius 3 rather than only the
			// neighbours.
			if ((enemy instanceof BigBoss || enemy instanceof BigBossDuck) && fig.getIq() >= 160) {
				// we are checking for a critical damage, in that case runaway as fast as possible
				int damage = 80 - ((80 * fig.getShielding()) / 100);
				if (damage >= fig.getEnergy() - 10)
					damage = 100000;
				List<Point> neighbours = Utils.getPointsInRadius(field, enemy.getPoint(), 3, true);
				for (Point p : neighbours) {
					setRating(p.getX(), p.getY(), damage * -10);
				}
			}
		}
		return enemy.isOK();
	}

	@Override
	public String toString() {
		return "EnemyModifier  [" + enemy + "]";
	}

	/**
	 * Enemies are compared by reference, so two modifiers built for the same enemy object are
	 * equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (other instanceof EnemyRatingModifierMK2) {
			if (((EnemyRatingModifierMK2)other).enemy == enemy)
				return true;
			return false;
		}
		return false;
	}
}
