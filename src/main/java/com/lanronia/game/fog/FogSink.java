/*
 * Brown fog that makes any figure entering it sink; its image switches to an occupied variant
 * while something stands on the tile.
 */
package com.lanronia.game.fog;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Fog;
import com.lanronia.game.Thing;

public class FogSink extends Fog {
	static final long serialVersionUID = 10003100L;
	
	public FogSink() {
		name = "FogSink";
		innerColor = Colors.brown;
	}
	
	@Override
	public String getImageName(AnimationInfo animation) {
		// A fog with no point is drawn as unoccupied.
		if (getPoint() == null || getPoint().getOccupant() == null) {
			return "fog_sink" + getImageIndex(animation);
		} else {
			return "fog_sink_occ" + getImageIndex(animation);
		}
	}
	
	@Override
	protected void performEnterEffect(Thing t, AnimationInfo animation) {
		if (t instanceof Figure) {
			((Figure)t).sink(null, animation);
		}
	}
}
