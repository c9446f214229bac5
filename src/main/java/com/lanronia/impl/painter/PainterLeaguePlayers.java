/*
 * Shows the league's players in a grid with a continue button, but only while the league state is
 * in ShowLeaguePlayers mode. paint checks that mode and then places each FigureState, four per
 * row, through paintFigure. Clicking continue ends the display through the running LeagueGame. The
 * menu entries are built in setController rather than in the constructor, so the continue button
 * exists only once a controller has been set.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.Utils;
import com.lanronia.game.GameMode;
import com.lanronia.game.LeagueGame;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.league.LeagueGameMode;
import com.lanronia.impl.painter.menu.ImageButton;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.painter.arena2D.PainterFigure;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.LeagueState;

import java.util.List;

public class PainterLeaguePlayers extends PainterMenu {
	protected static final boolean DEBUG = false;
	protected static final boolean DEBUG_IQ = true;
	
	/**
	 * Scale handed to the figure painter for every player drawn.
	 */
	protected static final double FACTOR = 3.0;

	ImageButton continueButton;

	public PainterLeaguePlayers() {
		hideBackground = true;
	}
	
	@Override
	public void setController(StarpointController controller) {
		super.setController(controller);
		
		initializeMenuEntries();
	}

	@Override
	public void paint(Graphics g, GameState state) {
		// The menu background and items are painted only when no client game is running, but the
		// player grid below is drawn either way.
		if (!controller.isClientGameRunning()) {
			super.paint(g, state);
		}
		
		LeagueState ls = state.getLeagueState();
		if (state.getMode() != GameMode.Other || ls == null || ls.getLeagueGameMode() != LeagueGameMode.ShowLeaguePlayers) return;

		drawShaded(g, "League Players", 700, 60, Colors.pink, Font.DIALOG_60);
		
		// Four equal columns span the base width, and rows start 90 units down and are spaced by
		// half of the base height less 200.
		int xFact = getBaseWidth()/4;
		int yFact = (getBaseHeight() - 200) / 2;
		int yOffset = 90;
		
		List<FigureState> figs = ls.getLeaguePlayers();
		int count = 0;
		for (FigureState fs: figs) {
			paintFigure(g, xFact, yFact, yOffset, count, fs);
			count++;
		}
	}

	protected void paintFigure(Graphics g, int xFact, int yFact, int yOffset, int count, FigureState fs) {
		// The slot follows the player's place in the list: with four columns, player 5 lands in
		// column 1 (5 % 4) of row 1 (5 / 4).
		int x = (count % 4)*xFact;
		int y = yOffset + (count / 4)*yFact;
		
		PainterFigure pf = (PainterFigure) controller.getPainterFactory().getPainterForThing(fs);
		pf.paint(g, fs, state, x+xFact/2, y+111, 0, FACTOR);
		y += 225;
		// Players whose color is black get their name drawn in their outer color instead.
		g.setColor(fs.getColor() != Colors.black ? fs.getColor() : fs.getOuterColor());
		// Centred in the column by subtracting half of the rendered name width from the column
		// centre.
		g.drawString(fs.getName(), x+xFact/2 - g.getStringBounds(fs.getName(), Font.DIALOG_36).getWidth()/2, y, Font.DIALOG_36);

		g.setColor(Colors.lightgray);
		g.drawImageCentered("item_rampower.png", x+xFact/2 - 25, y + 40);
		g.drawString(Utils.getRamPowerString(fs), x+xFact/2 + 10, y+50, Font.DIALOG_30);

		g.drawImageCentered("item_shield.png", x+215, y + 90);
		g.drawString(Utils.getShieldingString(fs), x+250, y+98, Font.DIALOG_30);
	}

	protected void initializeMenuEntries() {
		continueButton = new ImageButton("button_menu_continue.png", "button_menu_continue.png", "button_menu_continue.png", 
				850, 970, 500, 100, 0.9);

		addMenuItem(continueButton);
		focus(continueButton);
	}
	
	@Override
	public boolean isActive() {
		if (state != null && state.getLeagueState() != null && state.getLeagueState().getLeagueGameMode() == LeagueGameMode.ShowLeaguePlayers)
			return true;
		return false;
	}
	
	/**
	 * Does nothing when no game is set, and otherwise casts the game to LeagueGame, so it must be
	 * one.
	 */
	protected void finishLeaguePlayerDisplay() {
		if (controller.getGame() != null)
			((LeagueGame)controller.getGame()).finishLeaguePlayerDisplay();
	}
	
	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		if (menuItem == continueButton) {
			finishLeaguePlayerDisplay();
		}
		(controller.getSoundFx()).insertClip("rocketLocked");
	}
	
	@Override
	public boolean keyPressed(KeyEvent e) {
		// escape key
		if (e.getKeyCode() == 27)
			return false;

		// Escape returns false above and never reaches the base menu's key handling.
		return super.keyPressed(e);
	}
}
