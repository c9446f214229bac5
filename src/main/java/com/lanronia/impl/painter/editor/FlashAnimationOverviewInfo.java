/*
 * Overview entry for a flash animation: draws a fixed image near the top-left of the given offset
 * and the animation's name below it in light gray.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.game.info.FlashAnimationInfo;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;

public class FlashAnimationOverviewInfo extends OverviewInfo {

	private static final boolean DEBUG_DETAIL = false; 
	private FlashAnimationInfo fi;
	String animImage = "flash_overview.png";
	
	
	public FlashAnimationOverviewInfo(FlashAnimationInfo fi) {
		this.fi = fi;
	}

	@Override
	public void paintLevelInfo(Graphics g, int offsetX, int offsetY) {
		// draw animation image 
		g.drawImageCentered(animImage, offsetX + 30, offsetY+28, 1d);
		
		// print level name
		g.setColor(Colors.lightgray);
		// Same baseline as level names, 10 rows of POINT_HEIGHT plus 10, i.e. offsetY+70.
		g.drawString(fi.name, offsetX+10, offsetY+10*POINT_HEIGHT+10, Font.DIALOG_8);
	}

}
