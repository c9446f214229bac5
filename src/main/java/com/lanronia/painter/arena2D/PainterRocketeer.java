/*
 * Gives this figure a ram underlay Y offset of 12 and a scale factor of 0.75.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.state.FigureState;

public class PainterRocketeer extends PainterFigure {

	@Override
	protected int getRamUnderlayYOffset(FigureState f) {
		return 12;
	}	

	@Override
	protected double getRamUnderlayScaleFactor(FigureState f) {
		return 0.75;
	}	

}
