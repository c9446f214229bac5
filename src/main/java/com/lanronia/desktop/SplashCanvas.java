package com.lanronia.desktop;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

/**
 * Shown by StarpointMain while the images preload; removed when the game's gui takes over.
 */
public class SplashCanvas extends Canvas
{
	static final long serialVersionUID = 10001840L;

	public SplashCanvas() {
		super();
		setBackground(Color.black);
	}

	public void paint(Graphics g) {
		g.setColor(Color.white);
		// Shifted left by 30 pixels to centre the text roughly; the string's width is not
		// measured.
		g.drawString("Loading...", getWidth() / 2 - 30, getHeight() / 2);
	}
}
