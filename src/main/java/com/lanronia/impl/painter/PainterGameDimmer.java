/*
 * Darkens the playing area with translucent black, but only while the game shows level text or
 * level info, or while the controller is in the game menu.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.StarpointMode;
import com.lanronia.game.GameMode;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;

public class PainterGameDimmer extends PainterDimmer {

	protected int thickness = 0;
	
	
	public PainterGameDimmer() {
		thickness = 2;
	}
	
	
	@Override
	public void paint(final Graphics g, final GameState state) {
		if (state.getMode() != GameMode.LevelText
				&& state.getMode() != GameMode.LevelInfo 
				&& controller.getMode() != StarpointMode.GameMenu)
			return;
		
		// Dimmen Spielfeld
		g.setColor(Colors.getColor(0, 0, 0, (255 / thickness)));
		// The alpha is 255 / thickness, so the thickness of 2 set in the constructor gives 127 by
		// integer division. The fill runs 20 pixels past the base height.
		g.fillRect(0, 0, getBaseWidth(), getBaseHeight() + 20);
		
	}
	
	
}
