/*
 * Darkens everything beneath it with a black overlay whose alpha is the thickness, ranging from
 * off at 0 to the default dim of 208.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;

// Is only drawn while thickness > 0
public class PainterDimmer extends PainterBase {

	protected int thickness = 0;

	public void setThickness(int n) {
		thickness = n;
	}
	
	public int getThickness() {
		return thickness;
	}

	// paints alpha covered area
	public void paint(Graphics g, GameState state) {

		// Zero skips drawing entirely instead of painting a transparent fill.
		if (thickness == 0) return;
		g.setColor(Colors.getColor(0, 0, 0, thickness));
		g.fillRect(0, 0, getBaseWidth() + 20, getBaseHeight() + 40); // Width/Height-Korrektur
	}

	public void dim() {
		setThickness(208);
	}

	public void dim(int thickness) {
		setThickness(thickness);
	}

	public void undim() {
		setThickness(0);
	}
}
