/*
 * Menu screen with one image button per challenge set and a back button. A click either returns to
 * the game start menu or hands the chosen level file to the controller, and a sound clip plays
 * afterwards.
 */
package com.lanronia.impl.painter;

import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.ImageButton;
import com.lanronia.impl.painter.menu.MenuItem;

public class PainterChallengeSelection extends PainterMenu {

	/**
	 * Each entry gets a button at the same index, so this order must match the cases in startGame.
	 */
	String[] buttonImages = new String[] {"button_challenges_standard.png", "button_challenges_classic.png"};
	ImageButton[] challengeButtons = new ImageButton[buttonImages.length];
	ImageButton backButton;

	public PainterChallengeSelection() {
		initializeImageButtons();
	}

	private void initializeImageButtons() {
		double fact = 1.0;
		for(int i = 0; i < buttonImages.length; ++i) {
			// Buttons sit 350 pixels apart starting at x=330, so the two land at 330 and 680.
			challengeButtons[i] = new ImageButton(buttonImages[i], buttonImages[i], buttonImages[i],
					(int)(330 + i * 350 * fact), 350, 296, 244, fact);
			addMenuItem(challengeButtons[i]);
		}

		backButton = new ImageButton("menu_game_back.png",
				"menu_game_back.png", "menu_game_back.png",
				265, 950, 296, 244, 0.5);
		addMenuItem(backButton);

		// Set standard as default button
		focus(challengeButtons[0]);
	}

	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		if(menuItem == backButton) {
			controller.showGameStartMenu();
		} else {
			for(int i = 0; i < challengeButtons.length; ++i) {
				if(menuItem == challengeButtons[i]) {
					startGame(i);
					break;
				}
			}
		}

		// Plays for every click routed here, including one that matches no button.
		controller.getSoundFx().insertClip("rocketLocked");
	}

	private void startGame(int i) {
		String fileName = null;
		switch (i) {
		case 0:
			fileName = "SP_Levels.ini";
			break;
		case 1:
			fileName = "customLevel_C64.ini";
			break;
		// Any other index passes null as the file name.
		default:
			break;
		}
		controller.finishEditingGameSelection(fileName);
	}
}
