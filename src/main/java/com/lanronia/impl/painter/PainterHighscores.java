/*
 * Shows the hall-of-fame screen: three score boards placed from the X1, X2, Y1 and Y2 anchors (two
 * on top, one at bottom left), plus a back button and a start button. Each board's text comes from
 * controller.getHighScores with a file name and an index. It is loaded in the constructor and
 * loaded again in onEnter, so scores recorded since construction appear. paint draws the title,
 * panels, medals and headings first and the text painters last, so the text lies on top of the
 * panels.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.ImageButton;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.StartButton;
import com.lanronia.state.GameState;

public class PainterHighscores extends PainterMenu implements InputController {

	private static final boolean DEBUG = false;
	
	/**
	 * These anchors place each board's text area, panel, medal and heading together, so changing
	 * one moves a whole board.
	 */
	static int X1 = 65;
	static int X2 = 1000;
	static int Y1 = 180;
	static int Y2 = 560;
	
	ImageButton exitButton;
	

	PainterText textPainter1 = new PainterText();
	PainterText textPainter2 = new PainterText();
	PainterText textPainter3 = new PainterText();
	StartButton startButton;

	
	/**
	 * controller must be assigned before initializeScores runs, because it reads the high scores
	 * through the controller.
	 */
	public PainterHighscores(StarpointController controller) {
		startButton = new StartButton(1542, 936, 0.9);
		
		this.controller = controller;
		textPainter1.setArea(new Rectangle(X1, Y1, 900, 961));
		textPainter2.setArea(new Rectangle(X2, Y1, 900, 961));
		textPainter3.setArea(new Rectangle(X1, Y2, 900, 961));
		
		initializeScores();
		initializeImageButtons();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		initializeScores();
	}


	protected void initializeScores() {
		// Judging by the headings drawn in paint, league index 1 fills the 2-player board and
		// index 0 the 4-player board.
		textPainter1.setText(controller.getHighScores("SP_League.ini", 1).getFormatString());
		textPainter2.setText(controller.getHighScores("SP_Levels.ini", 0).getFormatString());
		textPainter3.setText(controller.getHighScores("SP_League.ini", 0).getFormatString());
	}

	private void initializeImageButtons() {
		exitButton = new ImageButton(
				"menu_game_back.png", "menu_game_back.png",
				"menu_game_back.png", X1 + 70, 950, 296, 244, 0.62);
		addMenuItem(exitButton);
		
		addMenuItem(startButton);
		
		// The back button starts with focus.
		focus(exitButton);
	}

	@Override
	public void paint(Graphics g, GameState state) {
		super.paint(g, state);

		// Highscores	
		g.drawShadedString("Hall of fame", 690, 74, 
				Colors.brighter(Colors.brighter(Colors.brighter(Colors.yellow))),
				Colors.orange, Font.getFont(Font.DIALOG, Font.BOLD, 80),
				2);

		// Each panel is centred 370 pixels right of and 110 pixels below its anchor. Medals and
		// headings sit about 40 pixels above the anchor.
		g.drawImageCentered("panel_scoreboard.png", X1 + 370, Y1 + 110, 1.0);
		g.drawImageCentered("panel_scoreboard.png", X2 + 370, Y1 + 110, 1.0);
		g.drawImageCentered("panel_scoreboard.png", X1 + 370, Y2 + 110, 1.0);

		g.drawImageCentered("score_medal_2.png", X1 + 33, Y1 - 40, 0.4);
		g.drawShadedString("2 player league", X1 + 88, Y1 - 28,
				Colors.yellow, Colors.orange, Font.DIALOG_48, 2);
		
		g.drawImageCentered("score_medal_challenge.png", X2 + 33, Y1 - 40, 0.4);
		g.drawShadedString("Universe challenge", X2 + 88, Y1 - 28,
				Colors.yellow, Colors.orange, Font.DIALOG_48, 2);
		
		g.drawImageCentered("score_medal_4.png", X1 + 33, Y2 - 40, 0.4);
		g.drawShadedString("4 player league", X1 + 88, Y2 - 28,
				Colors.yellow, Colors.orange, Font.DIALOG_48, 2);
		
		textPainter1.paint(g, state);
		textPainter2.paint(g, state);
		textPainter3.paint(g, state);
	}

	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		// The clip plays for any clicked item, before it is dispatched. Back calls showMenu and
		// start calls startGameFromOptions.
		controller.getSoundFx().insertClip("rocketLocked");
		if (menuItem == exitButton) {
			controller.showMenu();
		}
		if (menuItem == startButton) {
			controller.startGameFromOptions();
		}
	}

	
}
