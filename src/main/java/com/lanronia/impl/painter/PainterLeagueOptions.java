/*
 * Lets the player pick league settings (board size, item set, fog, colors and shops) through five
 * button panels, plus back and start buttons. The constructor builds and registers the panels.
 * setOptions stores the options object and then calls applyOptions to move each panel's selection
 * to the stored values, and each click writes the clicked panel's new selection back into those
 * same options. applyOptions reads the inherited options field, so setOptions must run before it.
 */
package com.lanronia.impl.painter;

import com.lanronia.Options;
import com.lanronia.StarpointController;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.ImageButton;
import com.lanronia.impl.painter.menu.ImageButtonPanel;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.StartButton;

public class PainterLeagueOptions extends PainterMenu {
	protected static final boolean DEBUG = false;
	
	/**
	 * The selected index of each panel is the value exchanged with the options, so the order of
	 * the addButton calls fixes which index stands for which setting.
	 */
	ImageButtonPanel colorButtons;
	ImageButtonPanel itemButtons;
	ImageButtonPanel fieldButtons;
	ImageButtonPanel fogButtons;
	ImageButtonPanel shopButtons;
	ImageButton backButton;
	StartButton startButton;

	public PainterLeagueOptions(StarpointController controller) {
		this.controller = controller;
		initializeMenuEntries();
		showButtons = true;
	}
	
	protected void initializeMenuEntries() {
		// initialize categories
		double fact = 0.62;
		int x = 245;
		int y = 85;
		
		fieldButtons = new ImageButtonPanel(x, y, 296, 244, fact);
		fieldButtons.addButton("button_leagueoptions_7x7", false);
		fieldButtons.addButton("button_leagueoptions_8x8", false);
		fieldButtons.addButton("button_leagueoptions_9x9", false);
		fieldButtons.addButton("button_leagueoptions_10x10", false);
		itemButtons = new ImageButtonPanel(x, y+170, 296, 244, fact);
		itemButtons.addButton("button_leagueoptions_reduced_items", false);
		itemButtons.addButton("button_leagueoptions_standard_items", false);
		itemButtons.addButton("button_leagueoptions_full_items", false);
		itemButtons.addButton("button_leagueoptions_extended_items", false);
		fogButtons = new ImageButtonPanel(x, y+340, 296, 244, fact);
		fogButtons.addButton("button_leagueoptions_fog_off", false);
		fogButtons.addButton("button_leagueoptions_fog", false);
		fogButtons.addButton("button_leagueoptions_fog_teleport", false);
		colorButtons = new ImageButtonPanel(x, y+510, 296, 244, fact);
		colorButtons.addButton("button_leagueoptions_standard_colors", false);
		colorButtons.addButton("button_leagueoptions_full_colors", false);
		shopButtons = new ImageButtonPanel(x, y+680, 296, 244, fact);
		shopButtons.addButton("button_leagueoptions_noshops", false);
		shopButtons.addButton("button_leagueoptions_shops", false);
		backButton = new ImageButton("menu_game_back.png", "menu_game_back.png", "menu_game_back.png", 240, 950, 296, 244, 0.5); 

		startButton = new StartButton(1542, 936, 0.9);

		addMenuItem(fieldButtons);
		addMenuItem(itemButtons);
		addMenuItem(fogButtons);
		addMenuItem(colorButtons);
		addMenuItem(shopButtons);
		addMenuItem(backButton);
		addMenuItem(startButton);
	}
	
	@Override
	public void setOptions(Options opt) {
		super.setOptions(opt);
		
		applyOptions();
		
	}
	
	public void applyOptions() {
		itemButtons.setSelectionIndex(options.leagueItems);
		colorButtons.setSelectionIndex(options.leagueColors);
		fieldButtons.setSelectionIndex(options.leagueFieldSize);
		int fogIndex = options.leagueFogs;
		// Fog values above 2 are clamped onto the third button, so the 3 that the click handler
		// stores for that button selects index 2 again.
		if (fogIndex > 2) fogIndex = 2;
		fogButtons.setSelectionIndex(fogIndex);
		// A true shop flag selects the second button and false selects the first.
		shopButtons.setSelectionIndex(options.leagueShops ? 1 : 0);
	}
	
	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		(controller.getSoundFx()).insertClip("rocketLocked");
		if (menuItem == fieldButtons) {
			options.leagueFieldSize = fieldButtons.getSelectionIndex();
		}
		else if (menuItem == itemButtons) {
			options.leagueItems = itemButtons.getSelectionIndex();
		}
		else if (menuItem == colorButtons) {
			options.leagueColors = colorButtons.getSelectionIndex();
		}
		else if (menuItem == fogButtons) {
			// Fog indices 0 and 1 are stored as they are, while the third button stores 3 rather
			// than 2, which applyOptions maps back.
			options.leagueFogs = fogButtons.getSelectionIndex() <= 1 ? fogButtons.getSelectionIndex() : 3;
		}
		else if (menuItem == shopButtons) {
			options.leagueShops = shopButtons.getSelectionIndex() == 1;
		}
		else if (menuItem == startButton) {
			controller.startGameFromOptions();
		}
		else if (menuItem == backButton) {
			controller.showGameStartMenu();
		}
	}

}
