/*
 * Draws one shop slot as a button. The base image switches to its clicked variant while focused.
 * When a shop item state is attached, it adds the item picture, a price tag with the price, an
 * optional energy readout with its effect, and a short description, all placed by fixed offsets
 * scaled by frameFactor. A dark overlay covers the button while it is disabled. Each paint call
 * lowers a positive offset by one, so the half-offset shift of the button image shrinks frame by
 * frame back to zero.
 */
package com.lanronia.impl.painter.menu;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.painter.Painter2DArena;
import com.lanronia.painter.arena2D.PainterItem;
import com.lanronia.state.GameState;
import com.lanronia.state.ShopItemState;

public class ShopImageButton extends ImageButton {

	PainterItem painterItem;
	
	private ShopItemState shopItemState;


	final String pricetag = "pricetag.png";
	final String energy = "item_energy1.png";
	
	
	public ShopImageButton(String imagename, int x, int y, PainterItem painterItem, ShopItemState sis) {
		super(imagename, x, y, 1.5);
		this.painterItem = painterItem;
		shopItemState = sis;
	}
	
	public void paint(Graphics g) {
		// draw button
 		g.drawImageCentered( ( ! isFocussed() ? button : button_clicked), 
				x + offset / 2, y + offset / 2, frameFactor);	
 		
 		// paint item
 		if (shopItemState != null) {
		 	// paint item image
		 	if (shopItemState.getItemState().getImageName() != null) {
			 	// The image name is resolved through Painter2DArena, and a null result skips the
			 	// item picture.
			 	String img = Painter2DArena.getItemImage(shopItemState.getItemState().getImageName());
 				if (img != null) {
			 		// The picture moves 10 more units left when the energy effect is shown, which
			 		// leaves room for the effect drawn at -15 and the readout on the right.
			 		g.drawImageCentered(img, 
					 		(int)(x + (shopItemState.getItemState().isShowingEnergyFx() ? -11 : - 1) * frameFactor), 
					 		(int)(y + (-16) * frameFactor), 
					 		frameFactor * 1.4);	
 				}
		 	}
		 	
		 	// paint price tag
	 		g.drawImageCentered(pricetag, 
		 			(int)(x + 2 * frameFactor), 
		 			(int)(y + 30 * frameFactor), 
		 			0.34 * frameFactor);
	 		
	 		// paint price string
	 		Font f = Font.getFont(Font.DIALOG, Font.BOLD, shopItemState.getPrice() >= 1000 ? 28 : 36);
	 		// Prices of 1000 or more use a 28-point font instead of 36, so four digits fit the
	 		// tag; 1200 becomes "1200$".
	 		String s = shopItemState.getPrice() + "$";
			int color = Colors.yellow;
	 		g.drawShadedString(s, 
		 			(int)(x + (-26) * frameFactor),
		 			(int)(y + 36 * frameFactor),
		 			color,
					shopItemState.getItemState().getOuterColor(),
					f,
					1);
	 		
	 		// paint energy if item shows energy
	 		if (shopItemState.getItemState().isShowingEnergyFx()) {
	 			//energy fx
	 			if (painterItem != null) {
	 				painterItem.drawEnergyFx(g,
					    GameState.EMPTY,
						shopItemState.getItemState(), 
 							(int) (x + (-15) * frameFactor), 
 							(int) (y + (-16) * frameFactor),
 							frameFactor / 1.5);	
	 			}
		 		// paint energy image icon
		 		g.drawImageCentered(energy, 
			 			(int)(x + 33 * frameFactor), 
			 			(int)(y + (-27) * frameFactor), 
			 			0.34 * frameFactor);

	 			// paint actual energy string
		 		color = Colors.lightgray;
		 		// The size is truncated after scaling, so frameFactor 1.5 gives 13 for energy of
		 		// 1000 or more and 16 (from 16.5) otherwise.
		 		f = Font.getFont(Font.DIALOG, Font.BOLD, 
					(int)(shopItemState.getItemState().getEnergy() >= 1000 ? 9 * frameFactor : 11 * frameFactor));	 			
		 		s = Utils.formatString(shopItemState.getItemState().getEnergy());
		 		// The value is left-padded to at least three characters, so "7" becomes "  7"; the
		 		// max energy string below gets the same padding.
		 		while (s.length() < 3) {
					s = " " + s;
				}
		 		g.drawShadedString(s,
			 			(int)(x + 24 * frameFactor),
			 			(int)(y + (-11) * frameFactor),
			 			color,
			 			Colors.darker(color),
						f,
						1);

		 		// paint max energy string
		 		f = Font.getFont(Font.DIALOG, Font.BOLD, 
					(int)(shopItemState.getItemState().getMaxEnergy() >= 1000 ? 9 * frameFactor : 11 * frameFactor));	 			
		 		s = Utils.formatString(shopItemState.getItemState().getMaxEnergy());
		 		while (s.length() < 3) {
					s = " " + s;
				}
		 		g.drawShadedString(s,
			 			(int)(x + 24 * frameFactor),
			 			(int)(y + (-0) * frameFactor),
			 			color,
			 			Colors.darker(color),
						f,
						1);
		 		
		 		// A bar 20 units wide and one frameFactor thick is drawn between the energy and
		 		// max energy strings, stacking them like a fraction.
		 		g.setColor(Colors.lightgray);
		 		g.fillRect((int)(x + 23 * frameFactor), (int)(y + (-9) * frameFactor), 
		 				(int)(20 * frameFactor), (int)frameFactor);
	 		}

	 		// draw item description
	 		s = shopItemState.getItemState().getDrawText();
	 		if (s != null) {
	 			// The description is left-padded to at least four characters; a null text skips
	 			// it.
	 			while (s.length() < 4) {
					s = " " + s;
				}
	 			g.setColor(shopItemState.getItemState().getOuterColor());
	 			f = medFont;
				g.drawShadedString(s,
					(int)(x + (-41) * frameFactor),
					(int)(y + (7) * frameFactor),
					shopItemState.getItemState().getColor(),
					shopItemState.getItemState().getOuterColor(),
					f,
					2);
	 		}
 		}
 		
 		// draw disabled shielding
 		if (!isEnabled()) {
 	 		// The rectangle has alpha 198 and shares the button image's centre (x + offset / 2).
 	 		// It reaches one pixel past the scaled width and height on every side.
 	 		g.setColor(Colors.getColor(0, 0, 0, 198));
			g.fillRect(
					(int)((x + offset / 2 - width / 2 * frameFactor) - 1), 
					(int)((y + offset / 2 - height / 2 * frameFactor) - 1), 
					(int)(width * frameFactor + 2), 
					(int)(height * frameFactor + 2));
		}
 		
 		if (offset > 0) {
 			offset--;
 		}
	}

	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	public ShopItemState getShopItemState() {
		return shopItemState;
	}
	/**
	 * The setter is package-private, so only classes in this package can swap the shown item.
	 */
	void setShopItemState(ShopItemState shopItemState) {
		this.shopItemState = shopItemState;
	}
	
}
