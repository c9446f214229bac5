/*
 * Draws a 4x4 palette of color squares centered on a given point and turns mouse positions into a
 * selected color. Each cell is SIZE pixels square, so the grid covers xCenter-48 to xCenter+48 and
 * likewise vertically, and the constructor, paint and hit all derive cell positions from this same
 * layout. The selected cell is shared state: hit and setSelectedColor change it, paint marks it
 * and getSelectedColor reads it. When deactivated, paint darkens the palette and hit ignores
 * clicks.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.ImageButton;

/**
 *	 Draw the color chooser button
 */
public class ColorChooser {
	
	public static final int SIZE = 24;
	public static final int WIDTH = 4;
	public static final int HEIGHT = 4;		
	String frame = "key_normal.png";	
	String selection = "colorchooser_frame.png";	
	protected ImageButton colorButtons[][] = new ImageButton[WIDTH][HEIGHT];
	/**
	 * Indexed [column][row]: each inner array is one column from top to bottom, so darkgray, gray,
	 * lightgray and white form the leftmost column.
	 */
	protected int colors[][] = new int[][] {
			{Colors.darkgray, Colors.gray, Colors.lightgray, Colors.white},
			{Colors.blue, Colors.lightblue, Colors.magenta, Colors.cyan},
			{Colors.darkgreen, Colors.green, Colors.brown, Colors.yellow},
			{Colors.darkred, Colors.red, Colors.pink, Colors.orange}
	};
	private int xCenter;
	private int yCenter;
	private int selectedX = 0;
	private int selectedY = 0;
	private boolean activated = true;
	
	public ColorChooser(int x, int y) {
		this.xCenter = x;
		this.yCenter = y;
		
		// create ImageButtons
		for (int xx=0; xx<WIDTH; xx++) {
			for (int yy=0; yy<HEIGHT; yy++) {
				// Buttons sit at cell centers: for xx = 0 the x is xCenter + (0-2)*24 + 12 =
				// xCenter-36.
				colorButtons[xx][yy] =	// create empty ImageButton at given position
					new ImageButton(null, 
							xCenter + (xx-2)*SIZE + SIZE/2, 
							yCenter + (yy-2)*SIZE + SIZE/2, 
							0.24); 
			}
		}
		
	}

	public void paint(Graphics g) {
		// draw frame image
		g.drawImageCentered(frame, xCenter, yCenter);
		
		// draw colors and ImageButtons
		int d = 3;
		for (int x=0; x<WIDTH; x++) {
			for (int y=0; y<HEIGHT; y++) {
				// draw Button
				colorButtons[x][y].paint(g);	
				// draw color square
				g.setColor(colors[x][y]);
				// Each square is inset by d = 3 on all sides, giving 18x18 pixels inside a
				// 24-pixel cell.
				g.fillRect(	xCenter - 2*SIZE+x*SIZE+d, 
							yCenter - 2*SIZE+y*SIZE+d, 
							SIZE-2*d, SIZE-2*d);

			}
		}
		
		// draw selected
		g.drawImageCentered(selection, 
				xCenter + (selectedX-2)*SIZE+SIZE/2, 
				yCenter + (selectedY-2)*SIZE+SIZE/2,
				1.2);		
		
		// draw inactive
		if (!activated) {
			g.setColor(Colors.makeTransparent(Colors.black, 128));;
			// 100x100 starting 2 pixels outside the 96-pixel grid, so the overlay covers it with a
			// 2-pixel margin on each side.
			g.fillRect(xCenter-2*SIZE-2, yCenter-2*SIZE-2, 100, 100);
		}
	}

	/** Check if Colorselector is hit by mouse
	 * @param e
	 */
	public boolean isColorChooserHit(MouseEvent e) {
		if (!activated) return false;
		// Bounds are inclusive, so a point exactly on the right or bottom edge still counts as a
		// hit.
		if (e.getX() < xCenter-SIZE*2 || e.getX() > xCenter + SIZE*2
			|| e.getY() < yCenter-SIZE*2 || e.getY() > yCenter + SIZE*2) {
			return false;
		} else {
			return true;		
		}
	}
	
	/** Check if one of the color squares is hit
	 * @return color selected or Colors.none
	 */
	public int hit(MouseEvent e) {
		// A miss, or any click while deactivated, returns Colors.none and keeps the previous
		// selection.
		if (!isColorChooserHit(e)) {
			return Colors.none;
		} else {
			// get column and row
			selectedX = (e.getX()-xCenter+SIZE*2) / SIZE;
			if (selectedX < 0) selectedX = 0;
			if (selectedX >= WIDTH) selectedX = WIDTH-1;
			selectedY = (e.getY()-yCenter+SIZE*2) / SIZE;
			if (selectedY < 0) selectedY = 0;
			if (selectedY >= HEIGHT) selectedY = HEIGHT-1;
			
			return colors[selectedX][selectedY];
		}
		
	}

	public int getSelectedColor() {
		return colors[selectedX][selectedY];
	}
	
	/** Set selected color 
	 * @param col
	 */
	public void setSelectedColor(int col) {
		// Scans column by column and stops at the first matching cell; a color not in the palette
		// leaves the selection unchanged.
		for (int x=0; x<WIDTH; x++) {
			for (int y=0; y<HEIGHT; y++) {
				if (colors[x][y] == col) {
					selectedX = x;
					selectedY = y;
					return;
				}
			}
		}
	}

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}
}
