/*
 * Gives this figure a ram underlay Y offset of 5 and a scale factor of 1.1.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.state.FigureState;

public class PainterKamikaze extends PainterFigure {

	@Override
	protected int getRamUnderlayYOffset(FigureState f) {
		return 5;
	}

	@Override
	protected double getRamUnderlayScaleFactor(FigureState f) {
		return 1.1;
	}

}
