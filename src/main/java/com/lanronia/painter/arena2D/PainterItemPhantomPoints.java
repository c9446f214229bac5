/*
 * Paints a phantom points item as its formatted energy in shaded text whose alpha follows
 * countDown. The text is hidden once countDown is below 1 or the item is exploding or destroyed.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.game.Status;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

public class PainterItemPhantomPoints extends PainterItem {

	public void paint(Graphics g, ThingState t, GameState state,
			int xCenter, int yCenter, int repaintCounter) {

		super.paint(g, t, state, xCenter, yCenter, repaintCounter);
		int countDown = t.getIntProperty("countDown");
		if  (t.getStatus() != Status.exploding && t.getStatus() != Status.destroyed && countDown >= 1) {
			// For example, countDown 3 gives font size 20 and alpha 150 for both colors.
			Font f = Font.getFont(0,
					1, (int) (20+countDown*0.1));
			String s = Utils.formatString(t.getEnergy());
			
			g.drawShadedString(s, 
					xCenter - 23, 
					yCenter - 1, 
					Colors.getColor(255, 255, 255, countDown*50),
					Colors.getColor(255, 0, 0, countDown*50), 
					f, 2);

		}

	}

}
