/*
 * Draws accelerator items with the normal item drawing, plus a directional overlay both on the
 * arena and on a figure. The overlay appears while the item is not destroyed and its drawFx
 * property is set. The direction property chooses the image suffix and which axis the overlay is
 * shifted along; the shift pulses with the animation index and moves 40 px back toward the item
 * for each step of drawFxCounter.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.game.Direction;
import com.lanronia.game.Status;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemState;
import com.lanronia.state.ThingState;

public class PainterItemAccelerator extends PainterItem
{

    @Override
	public void paint(Graphics g, ThingState t, GameState state, final int xCenter,
			final int yCenter, int repaintCounter) {
		super.paint(g, t, state, xCenter, yCenter, repaintCounter);
		// The overlay uses the cell centre passed in, not the animated position that super.paint
		// may have used.
		paintOverlay(g, (ItemState)t, state, xCenter, yCenter);
	}
    
    @Override
    public void paintItemOnFigure(Graphics g, FigureState figure, ItemState item, GameState state, int x, int y) {
       super.paintItemOnFigure(g, figure, item, state, x, y);
       paintOverlay(g, item, state, x, y);
    }

    /**
     * This five-argument overload is separate from the inherited paintOverlay, which takes a
     * repaintCounter. When drawFx is true, direction must be set, since getOverlayImageName
     * switches on it and a null enum throws NullPointerException.
     */
    private void paintOverlay(Graphics g, ItemState item, GameState state, final int x, final int y)
    {
    	if (item.getStatus() != Status.destroyed) {
    		if(item.getBooleanProperty("drawFx")) {
    			Direction direction = (Direction)item.getProperty("direction");
    			int fxCounter= item.getIntProperty("drawFxCounter");
    			String image = getOverlayImageName(direction);
    			if(image != null) {
    				int xCoor = x + modifyX(direction, state.getAnimationIndex(), fxCounter);
    				int yCoor = y + modifyY(direction, state.getAnimationIndex(), fxCounter);
    				g.drawImageCentered("item_accelerator_ovl_"+image+".png", xCoor, yCoor, 1.2);
    			}
    		}
    	} 
    }
    
    /**
     * Horizontal offset only for Left or Right. Example: Left, animation index 0, counter 1 gives
     * -80-10+40=-50; Right, index 2, counter 0 gives 80+30=110.
     */
    private int modifyX(Direction direction, int animationIndex, int drawFxCounter) {
    	if(direction == Direction.Up || direction == Direction.Down) {
    		return 0;
    	} else if(direction == Direction.Left) {
    			return (-80 - ((animationIndex+1)%4) * 10 + drawFxCounter*40);
    	} else if(direction == Direction.Right) {
    		return 80 + ((animationIndex+1)%4) * 10 - drawFxCounter*40;
    	} else {
    		return 0;
    	}
    }

    /**
     * Vertical counterpart of modifyX, with a base of 50 px instead of 80.
     */
    private int modifyY(Direction direction, int animationIndex, int drawFxCounter) {
    	if(direction == Direction.Left || direction == Direction.Right) {
    		return 0;
    	} else if(direction == Direction.Up) {
			return -50 - ((animationIndex+1)%4) * 10 + drawFxCounter*40;
    	} else if(direction == Direction.Down) {
    		return 50 + ((animationIndex+1)%4) * 10 - drawFxCounter*40;
    	} else {
    		return 0;
    	}
    }
    
    
    /**
     * Only the four directions have overlay images; any other constant returns null and no overlay
     * is drawn.
     */
    public String getOverlayImageName(Direction dir) {
    	switch (dir) {
    	case Up:  
    		return "up";
    	case Down:  
    		return "down";
    	case Left:
    		return "left";
    	case Right:
    		return "right";    	
    	}
    	return null;
    }
}
