/*
 * Paints the key-binding options screen and lets the user rebind keys by pointing at a cell and
 * pressing a key. Rows are area numbers (UP to USEITEM for movement, then PAUSE and BACK) and
 * columns are the four players. updateFocus turns the mouse position into mouseArea (row) and
 * mouseAreaX (player). keyPressed writes the pressed code into options.getKeyCodes()[player][row -
 * UP] or options.pauseCode and then advances the row. paint reads these tables back through the
 * context's getKeyText and shows the focused cell in yellow.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.ImageButton;
import com.lanronia.impl.painter.menu.MenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.StartButton;
import com.lanronia.state.GameState;

public class PainterKeyboardOptions extends PainterMenu implements AdditionalOptions {
	private static final boolean DEBUG = false;
	private static final int PLAYER = 4;
	
    /**
     * Row numbers used for draw and focus. UP to USEITEM must stay consecutive, because paint
     * loops over them and row - UP indexes each player's array from 0 to 6.
     */
    private static final int UP = 6;
    private static final int RIGHT = 7;
    private static final int DOWN = 8;
    private static final int LEFT = 9;
    private static final int USEITEM = 12;
    private static final int TURNRIGHT = 10;
    private static final int TURNLEFT = 11;
    
    private static final int PAUSE = 16;
    
	private static final int BACK = 22;

    private String frame = "frame_keyboardopts.png";

	/**
	 * Player column 0 to 3 of the focused cell. It stays -1 until the first updateFocus, so
	 * keyPressed stores nothing before the mouse has moved.
	 */
	protected int mouseAreaX = -1;
	protected int oldMouseAreaX = -1;
	/**
	 * Rows whose focus plays a sound in updateFocus; the turn rows 10 and 11 are in the 3D list
	 * only.
	 */
	protected static int[] myAreas = new int[]{UP, RIGHT, DOWN, LEFT, USEITEM, 
			PAUSE, BACK};
	protected static int[] myAreas3D = new int[]{UP, RIGHT, DOWN, LEFT, TURNRIGHT, TURNLEFT, USEITEM, 
		PAUSE, BACK};

	ImageButton backButton = new ImageButton("menu_game_back.png", 
			"menu_game_back.png", "menu_game_back.png", 
			310, 950, 296, 244, 0.5);
	
	StartButton startButton = new StartButton(1542, 936, 0.9);
	
	public PainterKeyboardOptions(StarpointController controller) {
		this.controller = controller;
		// Picked once here, from whether the context supports 3D.
		super.areas = this.controller.getContext().isSupporting3D() ? myAreas3D : myAreas;
		super.showButtons = true;
		super.addMenuItem(backButton);	
		super.addMenuItem(startButton);	
	}
	
	@Override
	protected void setFontSize() {
		bigFont = Font.DIALOG_48;
		medFont = Font.DIALOG_30;
		smallFont = Font.DIALOG_24;
		verysmallFont = Font.DIALOG_20;
	}

	@Override
	public double getButtonScalingFactor(MenuEntry me) {
		return 1.4;
	}

	@Override
	public int getButtonXPos(MenuEntry me) {
		return getIndent() + 310;
	}
	
	@Override
	public void paint(Graphics g, GameState state) {
		// Draw frame with buttons
		g.drawImageCentered(frame, 1010, 380); 
		draw(g, "Keyboard options", 0, 4, Colors.lightgray, medFont); 
		int i;
		for (i = 0 ; i < 4 ; i++) {
			// Headers go in columns 4, 7, 10 and 13, the same j * 3 + 4 that paintKey uses.
			draw(g, "Player " + (i + 1), i * 3 + 4, 4, Colors.lightgray, medFont); 
		}
		// Also covers the turn rows 10 and 11; outside 3D their label and keys are skipped.
		for (i = UP ; i <= USEITEM ; i++) { 
			// Draw keys only for supported features
			boolean drawKey = true;
			switch (i) {
			case UP:
				draw(g, "Up ", 0, i, Colors.lightgray, medFont);
				break;
			case RIGHT:
				draw(g, "Right", 0, i, Colors.lightgray, medFont);
				break;
			case DOWN:
				draw(g, "Down", 0, i, Colors.lightgray, medFont);
				break;
			case LEFT:
				draw(g, "Left", 0, i, Colors.lightgray, medFont);
				break;
			case USEITEM:
				draw(g, "Use item", 0, i, Colors.lightgray, medFont);
				break;
			case TURNRIGHT:
				// 3D only
				if (controller.getContext().isSupporting3D()) {
					draw(g, "Right turn (3D)", 0, i, Colors.lightgray, smallFont);
				} else {
					drawKey = false;
				}
				break;
			case TURNLEFT:
				// 3D only
				if (controller.getContext().isSupporting3D()) {
					draw(g, "Left turn (3D)", 0, i, Colors.lightgray, smallFont);
				} else {
					drawKey = false;
				}
				break;
			}
			for (int j = 0 ; j < 4 ; j++) {
				if (drawKey) {
					paintKey(g, i, j, controller.getContext().getKeyText(
							options.getKeyCodes()[j][i - UP]));
				}
			}
		}
		draw(g, "Pause ", 0, PAUSE, Colors.lightgray, medFont);
		// Only column 0 gets a pause key, since there is a single pauseCode.
		paintKey(g, PAUSE, 0, controller.getContext().getKeyText(options.pauseCode));
		
        // Menu items are drawn last, on top of the table.
        super.paint(g, state);
	}
	
	@Override
	public Font getFontSize(MenuEntry me) {
		// Big returns DIALOG_48 directly; any size not matched falls back to medFont.
		if (me.getFontSize() == FontSize.Big) {
			return Font.DIALOG_48;
		} else if (me.getFontSize() == FontSize.Small) {
			return smallFont;
		} else if (me.getFontSize() == FontSize.VerySmall) {
			return verysmallFont;
		} else {
			return medFont;
		}
	}

	protected void paintKey(Graphics g, int i, int j, String charText) {
        g.drawImageCentered(button, 
        		710 + j * (getBaseWidth() / 20) * 3, getBaseHeight() / 25 * i - 10, 0.52);
		draw(g, charText, j * 3 + 4, i, 
				mouseArea == i && mouseAreaX == j ?
					Colors.yellow : Colors.gray, medFont);
	}
	
	@Override
	protected void updateFocus(MouseEvent e) {
		super.updateFocus(e);
		if (e.getY() < 100) {
			mouseArea = -1;
		} else {
			// Row from y; anything above 100 pixels focuses no row.
			mouseArea = (e.getY() - 7) / (getBaseHeight() / 25) + 1;
		}
		if (mouseArea >= UP && mouseArea <= USEITEM) {
			// Column from x, minus 1, then clamped, so x left of the first column selects player 1
			// and x past the last selects player 4.
			mouseAreaX = (e.getX() - getIndent() - 20) 
					/ (getBaseWidth() / 20 * 3) - 1;
			if (mouseAreaX < 0) {
				mouseAreaX = 0;
			}
			if (mouseAreaX > 3) {
				mouseAreaX = 3;
			}
		} else {
			// Rows other than movement use column 0, which matches the single pause key.
			mouseAreaX = 0;
		}

		// The sound plays only when the focused cell changes and the new row is in areas.
		if (mouseArea != oldMouseArea || mouseAreaX != oldMouseAreaX) {
			for (int i = 0 ; i < areas.length ; i++) {
				if (mouseArea == areas[i]) {
					controller.getSoundFx().insertClip("timelimit1");
					break;
				}
			}
		}
		oldMouseArea = mouseArea;
		oldMouseAreaX = mouseAreaX;
	}

	@Override
	public boolean keyPressed(KeyEvent e) {
		// Code 0 plays a sound, but it is still stored below if a movement row has focus.
		if (e.getKeyCode() == 0) {
			controller.getSoundFx().insertClip("itemLost");
		}
		if (mouseAreaX >= 0 && 
				(mouseArea >= UP && mouseArea <= USEITEM)) { // Movement
			options.getKeyCodes()[mouseAreaX][mouseArea - UP] = 
					e.getKeyCode();
			// Example: after LEFT (9) the row goes to 10 and jumps to 12; after USEITEM it goes to
			// 13 and then to PAUSE. So input runs Up, Right, Down, Left, Use item, Pause, even
			// when the turn rows are shown.
			mouseArea++;
			// Skip the 3D turn keys
			if (mouseArea > LEFT && mouseArea < USEITEM) {
				mouseArea = USEITEM;
			}
			// Continue with the pause key
			if (mouseArea > USEITEM) {
				mouseArea = PAUSE;
			}
		} else if (mouseArea == PAUSE) {
			// Focus stays on the pause row, so Escape pressed here becomes the pause key instead
			// of leaving.
			options.pauseCode = e.getKeyCode();
		} else 		if (e.getKeyCode() == 27) { // Back	
			setFinished(true);
		} else if (e.getKeyCode() == 10 ||
				e.getKeyCode() == 32) { // Select back button
			this.handleEvent(
					new MouseEvent(0, 0, MouseEvent.BUTTON1_MASK));
		}
		return true;
	}

	@Override
	public void setInGame(boolean inGame) {
		// Do nothing here
	}

	@Override
	public void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		if (menuItem == backButton) {
			setFinished(true);
		} else if (menuItem == startButton) {
			controller.startGameFromOptions();
		}
		// Played for every menu item click, not only the two buttons.
		controller.getSoundFx().insertClip("rocketLocked");
	}
	
}
