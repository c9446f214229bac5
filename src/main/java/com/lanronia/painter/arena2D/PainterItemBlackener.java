/*
 * Pulses the item image using a sine of round parity, animation index and repaint progress. The
 * scale stays between 0.2 and 1.4; for example, a zero angle gives 0.8.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

public class PainterItemBlackener extends PainterItem
{
	private static final boolean DEBUG = false;
	
	@Override
	protected double getImageScalingFactor(ThingState t, GameState state, int repaintCounter) {
		double fact = Math.sin((double)state.getRoundCount()%2+
				0.25 * state.getAnimationIndex() +
				0.25 / getOptions().getFrameRate() * repaintCounter * Math.PI);
		return 0.8 + (fact * 0.6);

	}

}
