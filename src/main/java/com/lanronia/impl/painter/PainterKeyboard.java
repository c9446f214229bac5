/*
 * Draws an on-screen keyboard when the context reports no keyboard support, and turns mouse clicks
 * on it into KeyEvents sent to the controller. paint lays out the current label set from keys,
 * plus the spacebar and Enter images. mouseClicked maps a click to a row and column, and the
 * handlers store that key in tipareaX/tipareaY so paint overlays a pressed image. tipCounter is
 * set to 3 on each press and counted down once per painted frame, which clears the highlight on
 * the third frame.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.state.GameState;

public class PainterKeyboard extends PainterBase implements InputController { 
	private static final boolean DEBUG = false;
	
	private static final int KEYSIZE_X = 100;
	private static final int KEYSIZE_Y = 100;
	private static final int ENTERSIZE_X = 150;
	private static final int ENTERSIZE_Y = 200;
	private static final int SPACESIZE_X = KEYSIZE_X * 5;
	private static final int SPACESIZE_Y = KEYSIZE_Y;
	/**
	 * Indexed by row: key i of row j starts at x = XOFFSET[j] + i * 100, both when drawn in paint
	 * and when hit-tested in mouseClicked.
	 */
	private static final int[] XOFFSET = {200, 220, 250, 220}; // Offset of buttons in X direction
	/**
	 * 600 + 220 = 820 and 400 + 50 = 450: the centre of the spacebar, in a fifth row below the
	 * four key rows.
	 */
	private static final int SPACE_X = KEYSIZE_X * 6 + XOFFSET[1];
	private static final int SPACE_Y = KEYSIZE_Y * 4 + KEYSIZE_Y / 2;
	/**
	 * 1200 + 220 - 10 = 1410 and 200: the centre of Enter, to the right of rows 1 and 2.
	 */
	private static final int ENTER_X = KEYSIZE_X * 12 + XOFFSET[1] - 10;
	private static final int ENTER_Y = KEYSIZE_Y * 2;
	
	// Position of the last pressed key
	int tipareaX = -1;
	/**
	 * -1 means no highlight; tipareaY 4 marks the spacebar and 5 marks Enter, beyond the key rows
	 * 0 to 3.
	 */
	int tipareaY = -1;
	
	// Key labels
	String keys[][][] = new String[][][]{
			// Small cap
			{
				{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "?", "Back"},
				{"q", "w", "e", "r", "t", "z", "u", "i", "o", "p", "+"},
				{"a", "s", "d", "f", "g", "h", "j", "k", "l", "'"},
				{"Shift", "y", "x", "c", "v", "b", "n", "m", ",", ".", "-", "Shift"}
			}, 
			// Capital
			{
				{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "?", "Back"},
				{"Q", "W", "E", "R", "T", "Z", "U", "I", "O", "P", "*"},
				{"A", "S", "D", "F", "G", "H", "J", "K", "L", "'"},
				{"Shift", "Y", "X", "C", "V", "B", "N", "M", ";", ":", "_", "Shift"}
			}
	};
	
	/**
	 * Enter hit box is x 1335 to 1485, y 100 to 300. The row hit-test still runs for these clicks,
	 * but there it gives column 11 or 12, past the 11 keys of row 1 and the 10 of row 2, so no
	 * letter is sent as well.
	 */
	Rectangle enterArea = new Rectangle(ENTER_X - KEYSIZE_X * 3 / 4, KEYSIZE_Y, ENTERSIZE_X, ENTERSIZE_Y);
	/**
	 * 820 - 250 = 570, so the box spans x 570 to 1070 and y 400 to 500, centred on SPACE_X.
	 */
	Rectangle spaceArea = new Rectangle(SPACE_X - KEYSIZE_X * SPACESIZE_X / KEYSIZE_X / 2, KEYSIZE_Y * 4, SPACESIZE_X, SPACESIZE_Y);

	// Image names
	String key = "key_normal.png";
	String keyEnter = "key_enter.png";
	String keySpace = "key_space.png";
	String keyClicked = "key_normal_clicked.png";
	String enterClicked = "key_enter_clicked.png";
	String spaceClicked = "key_space_clicked.png";
	
	// Counter for button press
	int tipCounter = 0;
	/**
	 * Starts on the capital set; mouseClicked drops to lower case after the first click.
	 */
	int keySetIndex = 1;
	boolean firstClick = true;

	@Override
	public int getBaseWidth() {
		return 1720;
	}

	@Override
	public int getBaseHeight() {
		// 4 rows * 100 + 100 for the spacebar row = 500.
		return keys[0].length * KEYSIZE_Y + KEYSIZE_Y;
	}
	
	@Override
	public boolean isActive() {
		return !controller.getContext().isSupportingKeyboard();
	}

	@Override
	public void paint(Graphics g, GameState state) {
		if (!isActive()) {
			return;
		}

		// Draw buttons with shading
		for (int j = 0 ; j < keys[keySetIndex].length ; j++) {
			for (int i = 0 ; i < keys[keySetIndex][j].length ; i++) {
				int xx = i * KEYSIZE_X + KEYSIZE_X / 2 + XOFFSET[j];
				int yy = j * KEYSIZE_Y + KEYSIZE_Y / 2;
				String s = keys[keySetIndex][j][i];
				if (!s.isEmpty()) {
					g.drawImageCentered(key, xx, yy);
					// Labels longer than one character, "Shift" and "Back", get the smaller font.
					drawShaded(g, s,  xx - 10, yy + 15, Colors.lightblue, s.length() > 1 ? Font.DIALOG_20: Font.DIALOG_48);
					if (tipareaX == i && tipareaY == j) {
						// Drawn after the label so the pressed image covers the whole key.
						g.drawImageCentered(keyClicked, xx, yy);
					}
				}
			}
		}
		
		// Spacebar
		g.drawImageCentered(keySpace, SPACE_X, SPACE_Y);
		if (tipareaY == 4) {
			g.drawImageCentered(spaceClicked, SPACE_X, SPACE_Y);
		}

		// Enter button
		g.drawImageCentered(keyEnter, ENTER_X, ENTER_Y);
		drawShaded(g, "Enter",  ENTER_X, ENTER_Y, Colors.lightblue, Font.DIALOG_20);
		if (tipareaY == 5) {
			g.drawImageCentered(enterClicked, ENTER_X, ENTER_Y);
		}

		// Fade out the key highlight
		if (tipCounter > 0) {
			// The countdown only runs while painting, because paint returns early when inactive.
			decreaseTipCounter();
		}
	}

	private void decreaseTipCounter() {
		tipCounter--;
		if (tipCounter == 0) {
			tipareaX = -1;
			tipareaY = -1;
		}
	}

	@Override
	public boolean mouseClicked(MouseEvent e) {
		int xx = e.getX();
		int yy = e.getY();
		
		// Ignore right-clicks
		if (e.getModifier() == MouseEvent.BUTTON2_MASK) {
			return false;
		}
		
		// Spacebar and Enter are tested separately from the key grid below, and both tests run.
		if (spaceArea.isContained(xx, yy)) {
			handleSpace();
		}
		
		if (enterArea.isContained(xx, yy)) {
			handleEnter();
		}

		yy /= KEYSIZE_Y;
		// (200 + 100) / 100 = 3, so only rows 0 to 3 pass. A spacebar click (y 400 to 499) gives
		// row 4, so it fires handleSpace above, then goes to onEmptyClick and returns false.
		if (yy < 0 || yy > (ENTER_Y + KEYSIZE_Y) / KEYSIZE_Y) {
			onEmptyClick();
			return false;
		}

		// Example: a click at (475, 230) gives row 2 and (475 - 250) / 100 = 2, the "d" key. The
		// division truncates toward zero, so x from 101 to 199 on row 0 also gives column 0.
		xx -= XOFFSET[yy];
		xx /= KEYSIZE_X;
		
		if (xx >= 0 && xx < keys[keySetIndex][yy].length) {
			handleClick(xx, yy);
		}
		
		// handleEnter sets firstClick again, so the first click after Enter also returns the
		// capital set to lower case.
		if (firstClick) {
			// Switch automatically to lower case
			if (keySetIndex == 1) {
				keySetIndex = 0;
			}
			firstClick = false;
		}
		return true;
	}

	/**
	 * Empty hook for clicks outside the key rows; subclasses may override it.
	 */
	protected void onEmptyClick() {
	}

	protected void handleEnter() {
		tipareaY = 5;
		tipCounter = 3;
		firstClick = true;
		// Send keyboard event
		fireEvent(new KeyEvent(10, ' '));
	}

	private void handleSpace() {
		tipareaY = 4;
		tipCounter = 3;
		// Send keyboard event, include space as character
		fireEvent(new KeyEvent(32, ' '));
	}

	private void handleClick(int xx, int yy) {
		tipareaX = xx;
		tipareaY = yy;
		String pressedKey = keys[keySetIndex][yy][xx];
		// Switch keys or send keyboard event
		if ("Shift".equals(pressedKey)) {
			// Toggles between 0 and 1 and sends no event.
			keySetIndex = 1 - keySetIndex;
		} else {
			fireEvent(createKeyEvent(xx, yy));
		}
		// Set here so Shift is highlighted too.
		tipCounter = 3;
	}

	/**
	 * Every key event passes through this method, so a subclass can redirect them.
	 */
	protected void fireEvent(KeyEvent keyEvent) {
		controller.keyPressed(keyEvent);
	}

	/**
	 * Key code 8 for the "Back" slot, which is last in row 0 of both sets; otherwise code 0 with
	 * the label's first character. Shift never reaches here.
	 */
	private KeyEvent createKeyEvent(int xx, int yy) {
		// Last key of the first row is backspace
		if (yy == 0 && xx == keys[keySetIndex][0].length - 1) {
			return new KeyEvent(8, ' ');
		}
		// Send character
		return new KeyEvent(0, keys[keySetIndex][yy][xx].charAt(0));
	}

	@Override
	public boolean mouseMoved(MouseEvent e) {
		// Moves and physical key presses are not consumed.
		return false;
	}

	@Override
	public boolean keyPressed(KeyEvent e) {
		return false;
	}
	
}
