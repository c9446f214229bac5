/*
 * Paints a small shop tile for an overview: the welcome image at scale 0.1, the shop image at
 * scale 0.04, and the name in light gray below. The image names are re-read from ShopInfo on each
 * paint, so edits appear immediately.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.game.info.ShopInfo;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;

public class ShopOverviewInfo extends OverviewInfo {
	final static private boolean DEBUG_DETAIL = false;
	private ShopInfo si;
	
	String shopImage;
	String welcomeImage;
	
	public ShopOverviewInfo(ShopInfo si)  {
		this.si = si;
	}
	
	public void paintLevelInfo(Graphics g, int xOff, int yOff) {
		shopImage = si.shopImage;
		welcomeImage = si.welcomeImage;
		g.drawImageCentered(welcomeImage, xOff + 45, yOff + 28, 0.1);
		g.drawImageCentered(shopImage, xOff + 25, yOff + 40, 0.04);
		g.setColor(Colors.lightgray);
		g.drawString(si.name, xOff + 10 , yOff + 60 + 10, Font.DIALOG_8);
	}
}
