package com.lanronia.impl.painter.editor;

import com.lanronia.graphics.Graphics;

public abstract class OverviewInfo {

	/**
	 * Pixel size of one level cell in the overview; a level box is 10 cells, 70 by 60 pixels.
	 */
	public static final int POINT_WIDTH = 7;
	public static final int POINT_HEIGHT = 6;	

	public OverviewInfo() {
	}

	/** Draw levelInfo information.
	 *  Assumption: LevelInfo is completely loaded and up to date
	 * @param g
	 * @param x
	 * @param y
	 */
	public abstract void paintLevelInfo(Graphics g, int x, int y);	

}
