package com.lanronia.impl.event;

/**
 * A simple key event class that wraps key presses; the codes are AWT's.
 */
public class KeyEvent {

	/** The key code of the event. */
	private int keyCode;

	/** The character typed, if any. */
	private char keyChar;

	public KeyEvent(int keyCode, char keyChar) {
		this.keyCode = keyCode;
		this.keyChar = keyChar;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public char getKeyChar() {
		return keyChar;
	}

}
