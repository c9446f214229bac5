/*
 * Paints mine items on the field and in the info panel. An inactive stack draws one copy per mine
 * in a diagonal staircase. An intact active mine gets a mine overlay plus a small side icon named
 * by getFigureOverlayImageName. The info view also counts a mine about to be dropped, marks the
 * top of the stack, and adds scaled text and an energy effect.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.game.Status;
import com.lanronia.game.item.BombState;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemState;
import com.lanronia.state.ThingState;

public class PainterItemMine extends PainterItem {
	
	public void paint(Graphics g, ThingState t, GameState state, int xCenter,
			int yCenter, int repaintCounter) {
		if(t.getProperty("state")==BombState.inactive) {			
			int count = t.getIntProperty("count");		
			// Each copy steps 5 right and 3 down from a start that centers the run; count 3 gives
			// x offsets -7, -2 and 3.
			for(int i=0; i < count; i++)
				super.paint(g, t, state, xCenter - 5*count/2 + 5*i, yCenter - 3*count/2 + 3*i, repaintCounter);
		} else {
			super.paint(g, t, state, xCenter, yCenter, repaintCounter);
		}
		
		if (t.getStatus() != Status.exploding && t.getStatus() != Status.destroyed && 
				t.getProperty("state")==BombState.active) {
			g.drawImageCentered("mine_ovl_"+state.getAnimationIndex()+ ".png",
					xCenter, yCenter, 0.5);
			g.drawImageCentered(getFigureOverlayImageName(state.getAnimationIndex())+ ".png",
					xCenter + 25, yCenter - 10, 1.0);
		}
	}
	
	public String getFigureOverlayImageName(int animationIndex) {
		// Indexes outside 0..3 fall back to 0, so only four image names can result.
		if(animationIndex > 3 || animationIndex < 0)
			animationIndex = 0;
		return "item_ecm_sm_"+animationIndex;
	}

	public void paintItemAsInfo(Graphics g, GameState state, ItemState itemState, int xCenter, int yCenter, double factor) {
		if (!itemState.isOK()) {
			super.paintItemAsInfo(g, state, itemState, xCenter, yCenter, factor);
		} else {			
			String s;
	        
	        int count = itemState.getIntProperty("count");
	        // A mine waiting to be dropped is shown as one extra copy on the stack.
	        if (itemState.getProperty("state")==BombState.toBeDropped) {
	        	count++;
	        }
	        if(itemState.getProperty("state")==BombState.inactive || itemState.getProperty("state")==BombState.toBeDropped) {			
				for(int i=0; i < count; i++)
					super.paintItemAsInfo(g, state, itemState, xCenter - 5*count/2 + 5*i, yCenter - 3*count/2 + 3*i, 1.0);
			}
	        
			if (itemState.getProperty("state")==BombState.toBeDropped) {
				// These offsets match the last stack copy. Count 3 gives x+3 and y+2, with the
				// side icon a further 3 right and 11 up.
				g.drawImageCentered("mine_ovl_"+state.getAnimationIndex()+ ".png",
						xCenter - 5*count/2 + 5*count - 5, yCenter - 3*count/2 + 3*count - 3, 0.5);
				g.drawImageCentered(getFigureOverlayImageName(state.getAnimationIndex())+ ".png",
						xCenter - 5*count/2 + 5*count - 2, yCenter - 3*count/2 + 3*count - 14, 0.8);
			}
	        

			s = itemState.getDrawText();
			if (s != null) {
				// Text of up to 4 characters uses size 16, while longer text uses 60/length (6
				// characters gives 10). Both are then scaled by factor, and results below 6 become
				// 7.
				int fontsize = (int)( (s.length() <= 4 ? 16.0 : 60.0/s.length()) * factor);
				if (fontsize < 6) {
					fontsize = 7;
				}
				Font f = Font.getFont(2, 0, fontsize);
				drawStringCentered(g, s, xCenter + (int)(5*factor), yCenter - (int)(3*factor), itemState.getColor(), itemState.getOuterColor(), f);
			}
			
			if (itemState.isShowingEnergyFx()) {
				drawEnergyFx(g, state, itemState, xCenter, yCenter, factor/1.5);
			}
		}
	}
}
