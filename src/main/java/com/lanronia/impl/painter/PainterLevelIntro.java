/*
 * Shows the level's intro text in LevelText mode and its info text in LevelInfo mode. It sets an
 * opacity from the mode counter and then hands the text to PainterText for drawing, and in every
 * other mode it clears the text.
 */
package com.lanronia.impl.painter;

import com.lanronia.game.GameMode;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;

public class PainterLevelIntro extends PainterText {
	private static final boolean DEBUG = false;

	@Override
	public int getBaseWidth() {
		return 1440;
	}

	@Override
	public int getBaseHeight() {
		return 795;
	}

	@Override
	protected int getXOffset() {
		return -250;
	}

	@Override
	protected int getYOffset() {
		return -300;
	}

	@Override
	public void paint(Graphics g, GameState state) {
		if (state.getMode() == GameMode.LevelText) {
			currentOpacity = 0;
			// In LevelText mode the opacity is 127 for counts 0 to 3, 0 from 4 to 46, and fades
			// from 47 on.
			if (state.getModeCount() <= 3) currentOpacity = 127;
			if (state.getModeCount() >= 47)
				currentOpacity = getFadeOutOpacity(state);
			
			setText("##" + state.getLevelState().getLevelText());
		}
		else if (state.getMode() == GameMode.LevelInfo) {
			currentOpacity = 0;
			if (state.getModeCount() == 0) currentOpacity = 127;
			if (state.getModeCount() >= 47)
				currentOpacity = getFadeOutOpacity(state);

			setText(state.getLevelState().getLevelInfoText());
		}
		else {
			setText(null);
			currentOpacity = 0;
		}
		
		super.paint(g, state);
	}
	
	private int getFadeOutOpacity(GameState state) {
		// This reduces to 255 - (count - 46) * 50, so count 47 gives 205, 50 gives 55 and 51 gives
		// 5.
		return 255 - (state.getModeCount() - 50 + 3 + 1) * 50;
	}

}
