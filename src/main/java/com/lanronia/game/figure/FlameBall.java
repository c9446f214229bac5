/*
 * A computer figure that explodes the eight cells around itself on every doSpecialUpdate, using
 * half its current energy as the power. It takes half damage from explosions and none from itself.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.ComputerFigure;
import com.lanronia.game.DieReason;
import com.lanronia.game.Skin;
import com.lanronia.game.Thing;
import com.lanronia.game.info.FigureInfo;

public class FlameBall extends ComputerFigure {

	private static final boolean DEBUG = false;
	private static final int EXPLOSION_FACTOR = 2;
	static final long serialVersionUID = 10002130L;

	public FlameBall(FigureInfo figureInfo) {
		super(figureInfo);
		skin = new Skin("flameball", Colors.orange, Colors.red, 20, 0, 600, 900, 100, 0);
	}

	/**
	 * Energy loss it causes itself is ignored. Explosion loss is halved with integer division,
	 * e.g. 101 becomes 50. All other losses apply in full.
	 */
	@Override
	protected int onBeforeRemoveEnergy(int e, Thing attacker, DieReason dr, AnimationInfo animation) {
		if (attacker == this)
			return 0;
		if (dr == DieReason.explosion)
			return (e / EXPLOSION_FACTOR);
		return e;
	}

	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		super.doSpecialUpdate(animation);
		for (int x = getX() - 1; x <= getX() + 1; x++) {
			for (int y = getY() - 1; y <= getY() + 1; y++) {
				if (x != getX() || y != getY())
					getField().getPoint(x, y).explode(1, energy / EXPLOSION_FACTOR, this);
			}
		}
	}

	@Override
	protected boolean entersExplosion() {
		return true;
	}
}
