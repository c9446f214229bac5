/*
 * Options screen with toggles for sound, music, rocket music and effects, panels for difficulty
 * and speed, and keyboard, back and start buttons. menuItemClicked turns each click into a change
 * on the shared options object, and setOptions does the reverse by moving option values into
 * button selections. The buttons must exist before setOptions runs, which the constructor ensures.
 * While the keyboard sub-screen is shown, painting and key, click and move events go to it until
 * it reports finished. Leaving through the back button or setFinished(true) saves the options and
 * tells the controller.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.MusicMode;
import com.lanronia.Options;
import com.lanronia.StarpointController;
import com.lanronia.game.DifficultyLevel;
import com.lanronia.game.SpeedLevel;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.ImageButton;
import com.lanronia.impl.painter.menu.ImageButtonPanel;
import com.lanronia.impl.painter.menu.ImageToggleButton;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.StartButton;
import com.lanronia.state.GameState;

public class PainterOptions extends PainterMenu {
	protected final static boolean DEBUG = false;

	protected AdditionalOptions additionalOptions;
	
	/**
	 * When true, painting and input go to additionalOptions instead of this menu;
	 * showAdditionalOptions sets it and paint clears it once the sub-screen is finished.
	 */
	private boolean additionalOptionsActive;

	PainterKeyboardOptions keyboardOptions;
	
	ImageButtonPanel difficultyButtons;
	ImageButtonPanel speedButtons;

	ImageButton keyboardButton;
	
	ImageToggleButton soundButton;
	ImageToggleButton musicButton;
	ImageToggleButton rocketButton;
	ImageToggleButton fxButton;
	ImageButton backButton;
	
	StartButton startButton;

	public PainterOptions(StarpointController controller) {
		// Created before initializeMenuEntries because that method adds startButton to the menu.
		startButton = new StartButton(1542, 936, 0.9);

		this.controller = controller;
		initializeMenuEntries();

		// setInGame calls keyboardOptions.setInGame, so it must not run before this line.
		keyboardOptions = new PainterKeyboardOptions(controller);
	}
	
	public void paint(Graphics g, GameState state) {
		// If the sub-screen has just finished, only the flag is cleared and nothing is drawn in
		// this call; the menu shows again on the next paint.
		if (additionalOptionsActive) {
			if (!additionalOptions.isFinished()) {
				additionalOptions.paint(g, state);
				return;
			}
			else {
				additionalOptionsActive = false;
			}
		} else {
			super.paint(g, state);

		// Drawn after super.paint so the labels sit on top of the menu.
		drawString(g, "Difficulty:", 155, 382, Colors.lightblue, medFont);
		drawString(g, "Speed:", 155, 637, Colors.cyan, medFont);

	}
	}
	
	protected void initializeMenuEntries() {
		double fact = 0.62;
		// Base point for the layout; rows are offsets from it, e.g. the difficulty panel at y+290
		// = 475 and the speed panel at y+545 = 730.
		int x = 255-10;
		int y = 175+10;
		
		soundButton = new ImageToggleButton("button_soundoptions_sound_on.png",
				"button_soundoptions_sound_off.png", x+40, y, 296, 244, 0.9);
		musicButton = new ImageToggleButton("button_soundoptions_music_on.png",
				"button_soundoptions_music_off.png", x+300, y, 296, 244, fact);
		rocketButton = new ImageToggleButton("button_soundoptions_rocket_on.png",
				"button_soundoptions_rocket_off.png", x+500, y, 296, 244, fact);
		fxButton = new ImageToggleButton("button_soundoptions_fx_on.png", 
				"button_soundoptions_fx_off.png", x+700, y, 296, 244, fact);

		difficultyButtons = new ImageButtonPanel(x, y+290, 296, 244,
				fact);
		difficultyButtons.addButton("button_optionsmenu_easy", false);
		difficultyButtons.addButton("button_optionsmenu_normal", false);
		difficultyButtons.addButton("button_optionsmenu_hard", false);

		speedButtons = new ImageButtonPanel(x, y+545, 296, 244,
				fact);
		speedButtons.addButton("button_optionsmenu_chessspeed", false);
		speedButtons.addButton("button_optionsmenu_slowspeed", false);
		speedButtons.addButton("button_optionsmenu_normalspeed", false);
		
		keyboardButton = new ImageButton("button_optionsmenu_keyboard.png",
				"button_optionsmenu_keyboard.png", "button_optionsmenu_keyboard.png", x + 1150, y-10, 296, 244, 0.9);
		backButton = new ImageButton("menu_game_back.png",
				"menu_game_back.png", "menu_game_back.png", x - 15, 950, 296, 244, 0.5);
		addMenuItem(soundButton);
		addMenuItem(musicButton);
		addMenuItem(rocketButton);
		addMenuItem(fxButton);
		addMenuItem(keyboardButton);
		addMenuItem(difficultyButtons);
		addMenuItem(speedButtons);
		addMenuItem(backButton);
		addMenuItem(startButton);
	}
	
	@Override
	public void setController(StarpointController controller) {
		super.setController(controller);
		if (this.controller.getContext().isSupportingKeyboard()) {
			addMenuItem(keyboardButton);
		}
	}
	
	@Override
	public boolean keyPressed(KeyEvent e) {
		if (additionalOptionsActive) {
			return additionalOptions.keyPressed(e);
		}
		else {
			return super.keyPressed(e);
		}
	}

	@Override
	public boolean mouseClicked(MouseEvent e) {
		if (additionalOptionsActive) {
			return additionalOptions.mouseClicked(e);
		}
		else {
			return super.mouseClicked(e);
		}
	}
	
	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		// The click clip plays for every item, including clicks that change nothing below.
		controller.getSoundFx().insertClip("rocketLocked");
		// Difficulty can only be changed outside a running game; in game the click falls through
		// to the other branches.
		if (!getInGame() && menuItem == difficultyButtons) {
			selectDifficulty(difficultyButtons.getSelectionIndex());
		}
		else if (menuItem == speedButtons) {
			selectSpeed(speedButtons.getSelectionIndex());
		}
		else if (menuItem == soundButton) {
			selectSound(soundButton.getSelectionIndex());
		}
		else if (menuItem == musicButton && options.isSoundOn()) {
			options.setMusicOn(musicButton.getSelectionIndex() == 0);
			options.setExtraMusicOn(musicButton.getSelectionIndex() == 0);
			if (musicButton.getSelectionIndex() == 1) {
				controller.getSoundFx().stopMusicClip();
			}
			else {
				controller.getSoundFx().loopMusic("menu", MusicMode.ExtraMusic);
			}
		}
		else if (menuItem == rocketButton && options.isSoundOn()) {
			options.setRocketMusicOn(rocketButton.getSelectionIndex() == 0);
		}
		else if (menuItem == fxButton && options.isSoundOn()) {
			options.setSoundFxOn(fxButton.getSelectionIndex() == 0);
			options.setCountdownSoundOn(fxButton.getSelectionIndex() == 0);
		}
		else if (menuItem == keyboardButton) {
			showAdditionalOptions(keyboardOptions);
		}
		else if (menuItem == backButton) {
			finishOptionsMenu();
		}
		else if (menuItem == startButton) {
			controller.startGameFromOptions();
		}
	}
	
	protected void selectSound(int i) {
		options.setSoundOn(i == 0);
		// Turning sound off (index 1) greys out the three dependent toggles and stops every clip;
		// turning it on re-enables them and restarts the menu music.
		if (i == 1) {
			musicButton.disable();
			rocketButton.disable();
			fxButton.disable();
			// switch all off
			controller.getSoundFx().stopClips();
		}
		else {
			musicButton.enable();
			rocketButton.enable();
			fxButton.enable();
			controller.getSoundFx().loopMusic("menu", MusicMode.ExtraMusic);
		}
	}
	
	protected void selectSpeed (int i) {
		// Cases follow the order buttons were added to speedButtons; any other index leaves the
		// speed unchanged.
		switch (i) {
		case 0:
			options.setSpeedLevel(SpeedLevel.Chess);
			break;
		case 1:
			options.setSpeedLevel(SpeedLevel.Slow);
			break;
		case 2:
			options.setSpeedLevel(SpeedLevel.Normal);
			break;
		}
	}
	
	protected void selectDifficulty (int i) {
		// Cases follow the order of difficultyButtons: 0 easy, 1 normal, 2 hard.
		switch (i) {
		case 0:
			options.setDifficultyLevel(DifficultyLevel.Easy);
			break;
		case 1:
			options.setDifficultyLevel(DifficultyLevel.Normal);
			break;
		case 2:
			options.setDifficultyLevel(DifficultyLevel.Hard);
			break;
		}
	}
	
	@Override
	public void setOptions(Options opt) {
		// Maps stored levels back to panel indexes, the inverse of selectSpeed and
		// selectDifficulty. A stored Fast selects index 2, so clicking the speed panel afterwards
		// stores Normal in its place.
		super.setOptions(opt);
		int diff = 0;
		switch (options.getDifficultyLevel()) {
		case Easy:
			diff = 0;
			break;
		case Normal:
			diff = 1;
			break;
		case Hard:
			diff = 2;
			break;
		}
		difficultyButtons.setSelectionIndex(diff);
		int speed = 0;
		// Fast has no button of its own and is shown as Normal
		switch (options.getSpeedLevel()) {
		case Slow:
			speed = 1;
			break;
		case Normal: 
		case Fast:
			speed = 2;
			break;
		case Chess:
			speed = 0;
			break;
		}
		
		speedButtons.setSelectionIndex(speed);
		
		// Toggles use index 0 for on, matching menuItemClicked.
		soundButton.setSelectionIndex(options.isSoundOn() ? 0 : 1);
		musicButton.setSelectionIndex(options.isMusicOn() ? 0 : 1);
		rocketButton.setSelectionIndex(options.isRocketMusicOn() ? 0 : 1);
		fxButton.setSelectionIndex(options.isSoundFxOn() ? 0 : 1);
	}
	
	public void setFinished(boolean finished) {
		// Only true triggers saving and the controller callback; false is just passed to the
		// superclass.
		super.setFinished(finished);
		if (finished) {
			finishOptionsMenu();
		}
	}
	
	private void showAdditionalOptions(AdditionalOptions optionPainter) {
		this.additionalOptions = optionPainter;
		// The sub-screen gets the same in-game state, options, area and controller as this menu,
		// and is reset to unfinished so paint does not close it at once.
		additionalOptions.setInGame(hideBackground);
		additionalOptions.setOptions(options);
		additionalOptions.setArea(area);
		additionalOptions.setController(controller);
		additionalOptions.setFinished(false);
		additionalOptionsActive = true;
	}
	
	private void finishOptionsMenu() {
		controller.saveOptions();
		controller.optionMenuFinished();
	}
	
	public void setInGame(boolean inGame) {
		// hideBackground doubles as the in-game flag read by getInGame; in game the difficulty
		// panel is disabled.
		hideBackground = inGame;
		if (inGame) {
			difficultyButtons.disable();
		}
		else {
			difficultyButtons.enable();
		}
		keyboardOptions.setInGame(inGame);
		
	}
	
	public boolean getInGame() {
		return hideBackground;
	}

	@Override
	protected void setFontSize() {
		// Font sizes used by drawString and the menu painting.
		bigFont = Font.DIALOG_60;
		medFont = Font.DIALOG_40;
		smallFont = Font.DIALOG_30;
		verysmallFont = Font.DIALOG_20;
		
	}

	public boolean mouseMoved(MouseEvent e) {
		// Mouse moves are forwarded in the same way as keyPressed and mouseClicked.
		if (additionalOptionsActive) {
			return additionalOptions.mouseMoved(e);
		} else {
			return super.mouseMoved(e);
		}
	}
}
