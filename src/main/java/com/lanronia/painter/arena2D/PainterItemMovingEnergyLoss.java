/*
 * Paints an energy-loss item with five shadow images at random offsets and scales. While the item
 * is OK and moving, the shadows trail behind its animated position, opposite moveDir. Once it is
 * no longer OK, they spread ahead in moveDir, jumping further on each animation index.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Utils;
import com.lanronia.game.Direction;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemState;
import com.lanronia.state.ThingState;

public class PainterItemMovingEnergyLoss extends PainterItem {

	public void paint(Graphics g, ThingState t, GameState state,
			int xCenter, int yCenter, int repaintCounter) {

		super.paint(g, t, state, xCenter, yCenter, repaintCounter);
		
		ItemState i = (ItemState)t;
		
		if(i.isOK() && i.getBooleanProperty("moved") && i.getItemMove() != null) {	
			xCenter = getAnimatedXCoordinate(xCenter, state, i, repaintCounter);
			yCenter = getAnimatedYCoordinate(yCenter, state, i, repaintCounter);
			
			// Offsets point opposite the move direction; moving Up puts the shadows 25 pixels
			// below.
			int xAdd = 0;
			int yAdd = 0;
			switch((Direction)i.getProperty("moveDir")) {
				case Up:
					yAdd = 25;
					break;
				case Down:
					yAdd = -25;
					break;
				case Left:
					xAdd = 20;
					break;
				case Right:
					xAdd = -20;
					break;
            }
			
			for(int n=0; n < 5 ; n++)  {
				g.drawImageCentered("shadow.png", 
					xCenter + xAdd + Utils.getRandomInt(10) - 5,
					yCenter + yAdd + Utils.getRandomInt(10) - 5, 
					Math.random() * .2 + .3);
			}
		} else if(i.getBooleanProperty("moved") && !i.isOK()) {
			int xAdd = 0;
			int yAdd = 0;
			// The factor cycles 3, 4, 1, 2 for animation indexes 0 to 3, multiplying the 20 or 25
			// pixel offset.
			int factor = ((state.getAnimationIndex() + 2 ) % 4) + 1;

			switch((Direction)i.getProperty("moveDir")) {
				case Up:
					yAdd = -25;
					break;
				case Down:
					yAdd = 25;
					break;
				case Left:
					xAdd = -20;
					break;
				case Right:
					xAdd = 20;
					break;
			}
	
			for(int n=0; n < 5 ; n++)  {
				g.drawImageCentered("shadow.png", 
					xCenter + xAdd * factor + Utils.getRandomInt(20) - 10, 
					yCenter + yAdd * factor + Utils.getRandomInt(20) - 10, 
					Math.random() * .4 + .3);
			}
		}
	}

}
