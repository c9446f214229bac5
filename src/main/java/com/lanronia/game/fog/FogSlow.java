/*
 * Green fog that stuns figures: entering stuns at once, and staying stuns again every fourth
 * round. The stun reaches every figure in the level, not just the one on the tile.
 */
package com.lanronia.game.fog;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Fog;
import com.lanronia.game.Thing;

import java.util.List;

public class FogSlow extends Fog {
	static final long serialVersionUID = 10003180L;

	public FogSlow() {
		name = "FogSlow";
		innerColor = Colors.green;
	}

	@Override
	public String getImageName(AnimationInfo animation) {
		int i = 0;
		if (getField() != null) {
			i = ((getGame().getRoundCount() * 4 + animation.getIndex()) / 2) % 8; 
		}
		return "fog_stun" + i;
	}
	
	@Override
	protected void performEnterEffect(Thing t, AnimationInfo animation) {
		if (t instanceof Figure) {
			stun((Figure) t, animation);
		}
	}

	@Override
	protected void performStayEffect(Thing t, AnimationInfo animation) {
		if (t instanceof Figure) {
			// E.g. rounds 0, 4 and 8 stun again; the rounds in between do nothing.
			if (getGame().getRoundCount() % 4 == 0) {
				stun((Figure) t, animation);
			}
		}
	}

	protected void stun(Figure f, AnimationInfo animation) {
		List<Figure> fs = getGame().getLevelFigures();
		for (Figure fig : fs) {
			// Figures already stunned are skipped and every other level figure gets stun(2); the
			// figure passed in is not used.
			if (!fig.isStunned()) {
				fig.stun(2, animation);
			}
		}
	}
}
