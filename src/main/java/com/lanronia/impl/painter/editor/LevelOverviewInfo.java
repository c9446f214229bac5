/*
 * Draws a level as a thumbnail of one filled rectangle per field cell, centered in a 10x10 cell
 * area, with the level name below and a marker image for secret levels. getColor resolves random
 * cells once and caches them; getPaintColor gives swirling cells a new color on every paint.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;

public class LevelOverviewInfo extends OverviewInfo {

	private static final boolean DEBUG_DETAIL = false; 
	private LevelInfo li;
	
	
	public LevelOverviewInfo(LevelInfo li) {
		this.li = li;
	}

	@Override
	public void paintLevelInfo(Graphics g, int offsetX, int offsetY) {
		// center level in a 10*10 field
		offsetX += (10-li.width)*POINT_WIDTH/2;
		int fieldOffsetY = offsetY + (10-li.height)*POINT_HEIGHT/2;
		
		// draw color field 
		for (int x=0; x<li.width; x++) {
			for (int y=0; y<li.height; y++) {
				g.setColor(getColor(li, x,y));
				g.fillRect(offsetX+(x*POINT_WIDTH), 
						    fieldOffsetY+(y*POINT_HEIGHT), POINT_WIDTH-1, POINT_HEIGHT-1);
			}
		}	
		
		// print level name
		g.setColor(li.levelColor);
		g.drawString(li.name, offsetX, offsetY+10*POINT_HEIGHT+10, Font.DIALOG_8);
		
		if (li.isSecret()) {
			g.drawImageCentered("item_newthings.png", offsetX+5, offsetY+5, 0.7);
		}
	}
	
	
	/** Cache colors for overview. 
	 * Assumption: attribute field of layout does not change for same levelInfo!
	 */
	int[][] levelColors; // cached levelColors
	

	private int getColor(LevelInfo li, int x, int y) {
		int color = li.getField().colors[x][y];
		// The cache is rebuilt whenever its dimensions differ from the level's; Colors.none marks
		// a cell not yet resolved.
		if (levelColors == null || li.width != levelColors.length || li.height != levelColors[0].length) {
			// not initialized
			levelColors = new int[li.width][li.height];

			for (int tx=0; tx<li.width; tx++) {
				for (int ty=0; ty<li.height; ty++) {
					levelColors[tx][ty] = Colors.none;
				}				
			}
		}
		
		if ((levelColors[x][y] == Colors.none)) {
			// color not cached yet
			int c;
			if (color == Colors.random) {
				c = li.getRandomColor(true); // get one color
			} else {
				c = color;
			}
			levelColors[x][y] = c;
			return getPaintColor(li, c);
		} else {
			// return cached levelColor
			return getPaintColor(li, levelColors[x][y]);
		}
	}
	
	/**
	 * Expects an already resolved color; swirling ones are replaced anew on each call.
	 */
	protected int getPaintColor(LevelInfo li, int c) {
		if (c == Colors.random) 
			throw new IllegalArgumentException("Random color passed to getPaintColor()!");
		else if (c == Colors.swirling)
			return li.getRandomColor(false);
		else if (c == Colors.blueswirling)
			return Colors.getRandomBlueColor();
		else return c;
	}	

}
