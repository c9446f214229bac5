/*
 * A Rocketeer variant using the GRAYROCKET item with a fireFrequency of 20. When its explosion
 * counter reaches 3, it colors the points within 1 of its position dark gray, credited to its
 * killer.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Skin;
import com.lanronia.game.info.FigureInfo;

public class GrayDeath extends Rocketeer {

	static final long serialVersionUID = 10002150L;

	public GrayDeath(FigureInfo figureInfo) {
		super(figureInfo);
		skin = new Skin("enemy5", Colors.gray, Colors.darkgray, 40, 0, 500, 500, 100, 0);
		itemNr = GRAYROCKET;
		fireFrequency = 20;
	}

	@Override
	protected void performExplodingEffect(AnimationInfo animation) {
		if (getExplosionCounter() == 3)
			getGame().getField().colorPoints(getPoint(), 1, Colors.darkgray, killer, true, animation);
	}
}
