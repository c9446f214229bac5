/*
 * Fog that shields figures: entering grants invulnerable(2) and plays a sound, while staying
 * applies invulnerable(1) but removes 10000 score on each stay. Things that are not figures are
 * unaffected.
 */
package com.lanronia.game.fog;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Fog;
import com.lanronia.game.Thing;

public class FogInvulnerable extends Fog {
	static final long serialVersionUID = 10003160L;

	public FogInvulnerable() {
		name = "FogInvul.";
		innerColor = Colors.white;
	}

	@Override
	public String getImageName(AnimationInfo animation) {
		int i = 0;
		if (getField() != null) {
			// Adds a random offset to the same frame formula the other fogs use, so the frames
			// jump irregularly instead of stepping evenly.
			i = ((getGame().getRoundCount() * 4 + animation.getIndex()) / 2 + Utils.getRandomInt(2)) % 8; 
		}
		return "fog_invulnerablility" + i;
	}
	
	@Override
	protected void performEnterEffect(Thing t, AnimationInfo animation) {
		if (t instanceof Figure) {
			Figure f = (Figure) t;
			f.invulnerable(2);
			getGame().getSoundFx().insertClip("item_invulnerability");
		}
	}

	@Override
	protected void performStayEffect(Thing t, AnimationInfo animation) {
		if (t instanceof Figure) {
			Figure f = (Figure) t;
			f.invulnerable(1);
			f.removeScore(10000, animation);
		}
	}
}
