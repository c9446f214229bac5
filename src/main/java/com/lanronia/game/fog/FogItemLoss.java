/*
 * Dark red fog that takes a permanent item from any figure entering or staying on its tile; its
 * graphic is a randomly chosen underlay frame.
 */
package com.lanronia.game.fog;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Fog;
import com.lanronia.game.Thing;

public class FogItemLoss extends Fog {
	private static final long serialVersionUID = -6996264512242220735L;

	public FogItemLoss() {
		name = "FogItemLoss";
		innerColor = Colors.darkred;
	}
	
	@Override
	public String getUnderlayImageName(AnimationInfo animation) {
		return "fog_itemloss" + getRandomImageIndex(3);
	}
	
	@Override
	public String getImageName(AnimationInfo animation) {
		// With a game attached, the fog is drawn only as an underlay and returning null suppresses
		// the main image; without a game, the same random frame name is returned as the main image
		// instead.
		if (getGame() == null) {
			return "fog_itemloss" + getRandomImageIndex(3);
		} else {
			return null;
		}
	}
	
	@Override
	protected void performEnterEffect(Thing t, AnimationInfo animation) {
		if (t instanceof Figure) {
			((Figure)t).losePermanentItem(animation);
		}
	}
	
	@Override
	protected void performStayEffect(Thing t, AnimationInfo animation) {
		if (t instanceof Figure) {
			((Figure)t).losePermanentItem(animation);
		}
	}
}
