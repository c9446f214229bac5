/*
 * Paints a points item as its formatted energy in white text shaded red. Large values get a bigger
 * font, and shorter strings are shifted right.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

public class PainterItemPoints extends PainterItem {

	public void paint(Graphics g, ThingState t, GameState state, int xCenter,
			int yCenter, int repaintCounter) {

		super.paint(g, t, state, xCenter, yCenter, repaintCounter);

		xCenter = xCenter - 20;		
		if (t.isOK()) {
			int size = 19;
			if(t.getEnergy() > 9999) {
				// Multiplying the int by 1.2 truncates: 19 becomes 22 above 9999, then 26 above
				// 80000.
				size *= 1.2;
			}
			
			if(t.getEnergy() > 80000) {
				size *= 1.2;
			}

			
			Font f = Font.getFont(0,
					1, size);
			String s = Utils.formatString(t.getEnergy());
			
			
			// Each character short of six moves the text half a font size right.
			xCenter += (6-s.length())*(size / 2);
			
			g.drawShadedString(s, xCenter - 20, yCenter - 1, Colors.white,
					Colors.red, f, 2);
		}

	}

}
