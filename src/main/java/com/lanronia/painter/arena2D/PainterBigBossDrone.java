/*
 * Drone painter with its own rocket x and y factors. checkBossDirection returns true for every
 * figure, so rocket painting always goes to PainterFigure, and the true branch for a skipped
 * rocket is never taken.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.graphics.Graphics;
import com.lanronia.state.FigureState;
import com.lanronia.state.ItemState;

public class PainterBigBossDrone extends PainterFigure 
{
	
	@Override
	protected boolean paintRocketOnFigure(Graphics g, FigureState f, ItemState i, int xCenter,
			int yCenter) {
		boolean drawRocket = checkBossDirection(f);
		if (drawRocket) {
			return super.paintRocketOnFigure(g, f, i, xCenter, yCenter);
		} else {
			return true;
		}
	}

	protected double getRocketXFactor() {
		return 1.45;
	}	
	
	protected double getRocketYFactor() {
		return 1.05;
	}	

	private boolean checkBossDirection(FigureState f) {
		return true;
	}

	
}
