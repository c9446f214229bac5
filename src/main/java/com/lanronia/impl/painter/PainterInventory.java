/*
 * Draws the current figure's card in the shop within a 600 by 320 area: the figure at double
 * scale, its name, money, ram power and shielding. It draws only in Shop mode, when a shop state
 * exists, is in its Shop or Sell sub-mode and has a current figure; otherwise it draws nothing.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.game.GameMode;
import com.lanronia.game.ShopMode;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.painter.arena2D.PainterFigure;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;

/**
 * Painter for the figure inventory.
 */

public class PainterInventory extends PainterBase {


	public PainterInventory() {
	}
	
	@Override
	public int getBaseWidth() {
		return 600;
	}

	@Override
	public int getBaseHeight() {
		return 320;
	}



	@Override
	public void paint(Graphics g, GameState state) {
		
		if (state.getMode() == GameMode.Shop 
				&& state.getShopState() != null
				&& (state.getShopState().getMode() == ShopMode.Shop
				|| state.getShopState().getMode() == ShopMode.Sell)
				&& state.getShopState().getCurrentFigure() != null) {
			paintFigureState(g, state, state.getShopState().getCurrentFigure());
		}
		
	}



	/**
	 * All positions are relative to xCenter 250 and y 210. The figure is drawn 100 pixels above y
	 * at scale 2, with its name just below.
	 */
	private void paintFigureState(Graphics g, GameState state,
			FigureState currentFigure) {
		
		PainterFigure figurePainter = 
				(PainterFigure)controller.getPainterFactory()
				.getPainterForThing(currentFigure);
		
		int xCenter = 250;
		int y = 210;
		figurePainter.paint(g, currentFigure, state, xCenter, y - 100, 0, 2);
		
		// Name, etc
		int foreColor = currentFigure.getColor() != Colors.black
				? currentFigure.getColor() : currentFigure.getOuterColor();
		// The name is centred on xCenter using its width measured in the same font. A black figure
		// uses its outer colour so the name stays visible.
		g.drawShadedString(currentFigure.getName(), 
				xCenter - g.getStringBounds(currentFigure.getName(), 
				Font.DIALOG_36).getWidth() / 2, 
				y - 8, 
				foreColor, 
				Colors.darker(foreColor), Font.DIALOG_36, 1);

		// Money
		g.setColor(Colors.yellow);
		String s = Utils.formatString(currentFigure.getMoney());
		// Left-pads the money text with spaces to at least six characters, so it starts from a
		// fixed x with a consistent width. For example, a 3-character amount gets three leading
		// spaces.
		while (s.length() < 6)
			s = " " + s;
		g.drawImageCentered("item_coin1.png", xCenter - 86, y + 32, 2.0);
		g.drawShadedString(s,
				xCenter - 260, y + 47, Colors.yellow,
				Colors.brown, Font.DIALOG_48, 1);
		
		// Power
		g.setColor(Colors.white);
		// Ram power and shielding each show an icon to the right of their value text, offset from
		// xCenter by fixed amounts.
		g.drawImageCentered("item_rampower.png", xCenter + 133, y + 35, 1.2);
		g.drawShadedString(Utils.getRamPowerString(currentFigure),
				xCenter + 23, y + 43, Colors.white,
				Colors.lightgray, Font.DIALOG_30, 1);

		// Defence
		g.setColor(Colors.lightgray);
		g.drawImageCentered("item_shield.png", xCenter + 285, y + 35, 1.2);
		g.drawShadedString(Utils.getShieldingString(currentFigure),
				xCenter + 200, y + 43, Colors.lightgray,
				Colors.gray, Font.DIALOG_30, 1);
	}

}
