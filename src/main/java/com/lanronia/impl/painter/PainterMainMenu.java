/*
 * Main menu whose buttons for rules, options, highscores, editor, network play, exit and start
 * each forward a click to one controller call. The editor and network buttons appear only when the
 * context enables them, focus starts on the start button, and Enter acts like a start click. When
 * the menu has been open for more than two minutes and best moves are stored, painting switches to
 * the best-move replay.
 */
package com.lanronia.impl.painter;

import com.lanronia.StarpointController;
import com.lanronia.StarpointMode;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.ImageButton;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.StartButton;
import com.lanronia.state.GameState;

public class PainterMainMenu extends PainterMenu implements InputController {
	private static final boolean DEBUG = false;
	/**
	 * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
	 */
	private static final long BESTMOVE_TIME = 2 * 60 * 1000;
	
	ImageButton rulesButton;
	ImageButton optionsButton;
	ImageButton highscoresButton;
	ImageButton editorButton;
	ImageButton networkButton;
	ImageButton exitButton;
	StartButton startButton;
	
	boolean isClient = false;
	boolean isServer = false;
	
	public PainterMainMenu(StarpointController controller) {
		this.controller = controller;
		initializeImageButtons();
	}

	private void initializeImageButtons() {
		// The five top buttons share row 500 and step 300 units apart, from x 265 to 1465, while
		// exit sits lower and smaller at 0.62 scale.
		double fact = 0.8;
		int x = 265;
		int y = 500;
		rulesButton = new ImageButton("button_mainmenu_rules.png", "button_mainmenu_rules.png", "button_mainmenu_rules.png", x, y, 296, 244, fact); 
		optionsButton = new ImageButton("button_mainmenu_options.png", "button_mainmenu_options.png", "button_mainmenu_options.png", x+300, y, 296, 244, fact); 
		highscoresButton = new ImageButton("button_menu_highscores.png", "button_menu_highscores.png", "button_menu_highscores.png", x+600, y, 296, 244, fact); 
		editorButton = new ImageButton("button_gamemenu_editor.png", "button_gamemenu_editor.png", "button_gamemenu_editor.png", x+900, y, 296, 244, fact); 
		networkButton = new ImageButton("button_mainmenu_network.png", "button_mainmenu_network.png", "button_mainmenu_network.png", x+1200, y, 296, 244, fact); 
		exitButton = new ImageButton("button_mainmenu_exit.png", "button_mainmenu_exit.png", "button_mainmenu_exit.png", x-24, 900, 296, 244, 0.62); 
		startButton = new StartButton(1542, 936, 0.9);
		
		addMenuItem(rulesButton);
		addMenuItem(optionsButton);
		addMenuItem(highscoresButton);
		// The editor and network buttons are only added when the context enables them, so they are
		// neither shown nor clickable otherwise.
		if (controller.getContext().isEditorEnabled()) addMenuItem(editorButton);
		if (controller.getContext().isNetworkEnabled()) addMenuItem(networkButton);
		addMenuItem(startButton);
		addMenuItem(exitButton);
		
		focus(startButton);
	}
	
	@Override
	public void paint(Graphics g, GameState state) {
		super.paint(g, state);
		g.drawImageCentered("starpoint_header.png", 960, 170);
		// Checked on every paint, so the replay starts on the first frame after the two minutes
		// pass, once best moves are stored.
		if (timeSinceEnter() > BESTMOVE_TIME && controller.getBestMoveManager().hasBestMoves())
			controller.switchToBestMoveReplay();
	}
	
	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		(controller.getSoundFx()).insertClip("rocketLocked");
		if (menuItem == startButton) {
			controller.showGameStartMenu();
		}
		else if (menuItem == exitButton) {
			controller.exit();
		}
		else if (menuItem == editorButton) {
			controller.startEditor();
		}
		else if (menuItem == networkButton) {
			controller.showNetworkMenu();
		}
		else if (menuItem == optionsButton) {
			controller.showOptions();
		}
		else if (menuItem == highscoresButton) {
			controller.showHighscores();
		}
		else if (menuItem == rulesButton) {
			controller.showRules();
		}
	}

	@Override
	public boolean keyPressed(KeyEvent e) {
		// enter key
		if (e.getKeyCode() == 10) {
			// Enter calls the start button's click with no event and then opens the game start
			// menu, the same target as a start click, and reports the key as handled.
			startButton.click(null);
			controller.showGameStartMenu();
			return true;
		}
		
		return super.keyPressed(e);
	}
	
	@Override
	public boolean isActive() {
		// Active only while the controller is in Menu mode.
		if (controller.getMode() == StarpointMode.Menu)
			return true;
		return false;
	}
}
