/*
 * Animated start button. While unfocused, a paint counter picks a numbered frame image. While
 * focused, it shows frame 0 under a separate frame image. Each paint also decays the offset and
 * advances the counter.
 */
package com.lanronia.impl.painter.menu;

import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.MouseEvent;

public class StartButton extends ImageButton {

	int cnt = 0;
	String frameImageName = "menu_button_start_frame.png";
	
	public StartButton(int x, int y, double factor) {
		super("", x, y, factor);
		width = 805;
		height = 240;
	}
	
	public void paint(Graphics g) {
		int TURN = 22;
		int CYCLE = 58;
		int index = 0;
 		if (!isFocussed()) {
 			// animation frame: counts up to TURN, then back down, then pauses
 			index = (cnt / 3) % CYCLE;
 			if (index > TURN) {
 				index = TURN + 10 - index;
 			}
 			if (index < 0) {
 				index = 0;
 			}
 		}
 		String imageName = "menu_button_start_" + index + ".png";
 		// Only indices 0 to 9 have an image drawn; the other indices draw nothing for that paint.
 		if (index <= 9) {
	 		g.drawImageCentered( 
	 				imageName, 
					x + offset / 2, 
					y + offset / 2, 
					frameFactor);
 		}
 		if (isFocussed()) {
 			g.drawImageCentered( 
 					frameImageName, 
					x + offset / 2, 
					y + offset / 2, 
					frameFactor); 
 		}
 		if (offset > 0) {
 			offset--;
 		}
 		cnt++;
	}
	
	public boolean isHit(MouseEvent e) {
		// The hit box is centred on x, y and scaled by frameFactor, and it ignores the offset.
		if (e.getX() >= x - width / 2 * frameFactor && e.getX() <= x + width / 2 * frameFactor
				&& e.getY() >= y - height / 2 * frameFactor && e.getY() <= y + height / 2 * frameFactor) 
		{
			return true;
		} else {
			return false;
		}
	}

	
}
