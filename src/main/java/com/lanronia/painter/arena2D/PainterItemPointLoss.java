/*
 * Paints a point-loss item as its energy with a leading minus sign. The text is light gray shaded
 * blue and appears only while the item is OK.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

public class PainterItemPointLoss extends PainterItem {

	public void paint(Graphics g, ThingState t, GameState state, int xCenter,
			int yCenter, int repaintCounter) {

		super.paint(g, t, state, xCenter, yCenter, repaintCounter);

		if (t.isOK()) {
			int size = 21; 
			// Energy of 5000 or more raises the font size from 21 to 22.
			if(t.getEnergy() > 4999)
				size = 22;
				
				
			Font f = Font.getFont(0,
					1, size);

			String s = "-" + Utils.formatString(t.getEnergy());

			g.drawShadedString(s, xCenter - (26), yCenter -2, Colors.lightgray,
					Colors.blue, f, 2);
		}

	}

}
