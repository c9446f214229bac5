/*
 * Draws the current level's name centred in a 1520 by 40 strip. Drawing is skipped when no area or
 * level state is set, and in the None, Other, FlashFast, LevelSelection, FlashLevel,
 * GameFinishedAnimation and Shop modes.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.game.GameMode;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;

public class PainterLevelInfo extends PainterBase {

	@Override
	public int getBaseWidth() {
		return 1520;
	}

	@Override
	public int getBaseHeight() {
		return 40;
	}

	@Override
	public void paint(Graphics g, GameState state) {
		if (area == null || state.getLevelState() == null) return;
		
		if (state.getMode() == GameMode.None || state.getMode() == GameMode.Other || state.getMode() == GameMode.FlashFast ||
			state.getMode() == GameMode.LevelSelection ||	state.getMode() == GameMode.FlashLevel || state.getMode() == GameMode.GameFinishedAnimation
			|| state.getMode() == GameMode.Shop)
			return;

		paintLevelName(g, state, medFont);
	}

	private void paintLevelName(Graphics g, GameState state, Font f) {
		int w = g.getStringBounds(state.getLevelState().getLevelName(), f).getWidth();
		// The name is centred by halving 1520 minus its rendered width and then shifted 10 left,
		// with the baseline 10 above the bottom, at 30.
		drawShaded(g, state.getLevelState().getLevelName(), (getBaseWidth()-w)/2 - 10, getBaseHeight()-10, state.getLevelState().getLevelColor(), Colors.darkgray, f);
	}
}
