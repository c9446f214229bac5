/*
 * Runs the start-game menu: a player-count panel, a game-type panel, and buttons for options,
 * loading, starting and going back. The buttons are built in the constructor; setController then
 * restores the last game type and player count from options, and each later change is written back
 * there. Player count and game type limit each other by enabling and disabling buttons in the
 * other panel. The load button is enabled on each entry only when saved games exist, and other
 * clicks are passed on to the controller.
 */
package com.lanronia.impl.painter;

import com.lanronia.StarpointController;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.ImageButton;
import com.lanronia.impl.painter.menu.ImageButtonPanel;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.StartButton;

public class PainterStartGameMenu extends PainterMenu {
	

	ImageButtonPanel playerButtons;
	ImageButtonPanel gameButtons;
	ImageButton optionsButton;
	ImageButton loadButton;
	StartButton startButton;
	
	ImageButton backButton;

	public PainterStartGameMenu() {
		
		
		initializeImageButtons();
	}

	

	private void initializeImageButtons() {
		
		double fact = 0.7;
		
		
		playerButtons = new ImageButtonPanel(260, 200, 296, 244, fact);
		playerButtons.addButton("button_gamemenu 1player", false);
		playerButtons.addButton("button_gamemenu 2player", true);
		playerButtons.addButton("button_gamemenu 3player", true);
		playerButtons.addButton("button_gamemenu 4player", true);
		
		addMenuItem(playerButtons);
		
		optionsButton = new ImageButton("button_gamemenu_options.png", 
				"button_gamemenu_options.png", "button_gamemenu_options.png", 
				1640, 
				200, 
				296, 
				244, 
				fact);
		addMenuItem(optionsButton);
		
		
		gameButtons = new ImageButtonPanel(260, 400, 296, 244, fact);
		gameButtons.addButton("button_gamemenu league2", true);
		gameButtons.addButton("button_gamemenu league4", false);
		gameButtons.addButton("button_gamemenu_1x1", true);
		gameButtons.addButton("button_gamemenu challenge", true);
		addMenuItem(gameButtons);
	
		loadButton = new ImageButton("button_gamemenu_load.png", "button_gamemenu_load.png", "button_gamemenu_load.png", 
				260, 
				700, 
				296, 
				244, 
				fact);
		addMenuItem(loadButton);
	
		startButton = new StartButton(
				1542, 
				936, 
				0.9);
		addMenuItem(startButton);
		
		backButton = new ImageButton("menu_game_back.png", "menu_game_back.png", "menu_game_back.png", 
				240, 
				950, 
				296, 
				244, 
				0.5);
		addMenuItem(backButton);
		
		// Keyboard focus starts on the start button.
		focus(startButton );
	}
	
	
	@Override
	public void setController(StarpointController controller) {
		super.setController(controller);
		// Restoring also applies each value's enable and disable rules and writes it back to
		// options.
		selectGameType(controller.getOptions().lastGameType);
		selectPlayerCount(controller.getOptions().lastPlayerCount);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Loading is only offered when saved games exist; checked on every entry, so a game saved
		// since the menu was built can be loaded.
		if(this.controller.getSavedGameManager().getFileList().isEmpty()){
			loadButton.disable();
		}else{
			loadButton.enable();
		}
	}



	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		// Plays on every click, whichever item was hit.
		controller.getSoundFx().insertClip("rocketLocked");
		
		
		if(menuItem == startButton){
			controller.startGameFromOptions();
		}else if (menuItem == backButton){
			controller.showMenu();
		}else if(menuItem == optionsButton){
			controller.showLeagueOptions();
		}else if(menuItem == loadButton){
			controller.startSavedGameSelection();
		}else if (menuItem == backButton){
			controller.showMenu();
		}else if(menuItem == playerButtons){
			selectPlayerCount(playerButtons.getSelectionIndex());	
			
		}else if(menuItem == gameButtons){
			selectGameType(gameButtons.getSelectionIndex());
		}
	}



	/**
	 * n is a panel index, so 0 is the first player button. Example: n = 1 disables game button 3
	 * but keeps 2; n = 2 or 3 disables both; n = 0 enables both again.
	 */
	private void selectPlayerCount(int n) {
		playerButtons.setSelectionIndex(n);
		controller.getOptions().lastPlayerCount = n;
		
		if(n > 0){
		gameButtons.disable(3);
		
		if( n > 1){
			gameButtons.disable(2);
		}else{
			gameButtons.enable(2);
		}
		}else{
			gameButtons.enable(2);
			gameButtons.enable(3);
		}
	}



	/**
	 * Type 2 disables player buttons 2 and 3, type 3 disables 1 to 3, and any other type enables
	 * all of them; button 0 is never changed. The type is stored after the panel is updated.
	 */
	private void selectGameType(int n) {
		gameButtons.setSelectionIndex(n);
		if( n == 2){
			playerButtons.enable(1);
			playerButtons.disable(2);
			playerButtons.disable(3);
		}else if(n == 3){
			playerButtons.disable(1);
			playerButtons.disable(2);
			playerButtons.disable(3);
		}
		else {
			playerButtons.enable(1);
			playerButtons.enable(2);
			playerButtons.enable(3);
		}
		
		controller.getOptions().lastGameType = n;
	}

}
