/*
 * Draws blob items with the standard item painting, enlarged to a fixed 1.1 scale.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

public class PainterItemBlob extends PainterItem
{

	@Override
	protected double getImageScalingFactor(ThingState t, GameState state, int repaintCounter) {
		return 1.1;
	}

}
