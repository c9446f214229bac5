/*
 * Shows the in-game pause menu with four image buttons stacked in one column (continue, save,
 * options, quit) and forwards each click to the controller. Saving works once per visit: the first
 * save click disables the button and shows "Saved!" until reset enables it again. "Game Paused" is
 * drawn only while a level is running.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.ImageButton;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.state.GameState;

public class PainterGameMenu extends PainterMenu implements InputController {

	
	ImageButton continueButton, saveButton, optionsButton, exitButton;
	
	
	protected boolean isSaved = false;

	
	
	public PainterGameMenu() {
		hideBackground = true;
		showButtons = true;
		initializeImageButtons();
	}
	
	
	/**
	 * Without this call the save button stays disabled and "Saved!" stays visible after one save.
	 */
	public void reset() {
		isSaved = false;
		saveButton.enable();
	}
	

	/**
	 * All four buttons share x 265 and scale 0.8, at y offsets 0, 220, 470 and 700 from 180.
	 * Continue starts with focus.
	 */
	private void initializeImageButtons() {
		double fact = 0.8;
		int x = 265;
		int y = 180;
		continueButton = new ImageButton("button_game_continue.png", "button_game_continue.png", "button_game_continue.png", x, y, 296, 244, fact);
		saveButton = new ImageButton("button_game_save.png", "button_game_save.png", "button_game_save.png", x, y + 220, 296, 244, fact);
		optionsButton = new ImageButton("button_mainmenu_options.png", "button_mainmenu_options.png", "button_mainmenu_options.png", x, y + 470, 296, 244, fact);
		exitButton = new ImageButton("button_game_quit.png", "button_game_quit.png", "button_game_quit.png", x, y + 700, 296, 244, fact);
		addMenuItem(continueButton);
		addMenuItem(saveButton);
		addMenuItem(optionsButton);
		addMenuItem(exitButton);
		focus(continueButton);
	}

	@Override
	public void paint(Graphics g, GameState state) {

		super.paint(g, state);
		
		if (state.isDuringLevel())
			g.drawShadedString("Game Paused", 700, 550, Colors.darker(Colors.yellow), Colors.orange, Font.DIALOG_72, 0);
		
		if (isSaved) {
			g.setColor(Colors.green);
			g.drawString("Saved!", 190, 486, Font.DIALOG_48);
		}
		
	}

	
	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		if (menuItem == continueButton) {
			// Continue closes the menu with quit false, and exit closes it with quit true.
			finishGameMenu(false);
		} else if (menuItem == saveButton) {
			if (!isSaved) {
				saveGame();
				isSaved = true;
				saveButton.disable();
			}
		} else if (menuItem == optionsButton) {
			showGameOptions();
		} else if (menuItem == exitButton) {
			finishGameMenu(true);
		}

		// Every click plays this clip, including a save click that does nothing because the game
		// is already saved.
		controller.getSoundFx().insertClip("rocketLocked");
		
	}
	

	private void finishGameMenu(boolean quit) {
		controller.gameMenuFinished(quit);
	}
	
	private void showGameOptions() {
		controller.showGameOptions();
	}
	
	private void saveGame() {
		controller.saveGame();
	}
	
}
