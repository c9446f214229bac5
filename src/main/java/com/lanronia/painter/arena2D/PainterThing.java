/*
 * Abstract base for arena painters. It declares paint and paintOverlay for subclasses, maps grid
 * coordinates to screen coordinates through the painter factory, and draws floating thing text.
 * Most other overrides only forward to PainterThingImpl. getPainterForThing and getOptions are
 * final, so subclasses cannot replace them.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Colors;
import com.lanronia.Options;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.painter.PainterThingImpl;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemState;
import com.lanronia.state.ThingState;

/**
 * Template class for a painter for arena mode. Adds methods for doing 2D operations
 */
public abstract class PainterThing extends PainterThingImpl {

	
	public abstract void paint(Graphics g, ThingState t, GameState state, int xCenter, int yCenter, int repaintCounter);
	
	public abstract void paintOverlay(Graphics g, ThingState t, GameState state, int xCenter, int yCenter, int repaintCounter);
	
	protected int getXCoordinate(int x) {	
		return getPainterFactory().getXCoordinate(x);
	}
	
	protected int getYCoordinate(int y) {
		return getPainterFactory().getYCoordinate(y);
	}

	@Override
	protected int modifyHoverXCoordinate(int xc, FigureState f, GameState state, int repaintCounter) {
		return super.modifyHoverXCoordinate(xc, f, state, repaintCounter);
	}

	@Override
	protected int modifyHoverYCoordinate(int yc, FigureState f, GameState state, int repaintCounter) {
		return super.modifyHoverYCoordinate(yc, f, state, repaintCounter);
	}

	@Override
	protected void paintOval(Graphics g, ItemState i, int xCenter, int yCenter) {
		super.paintOval(g, i, xCenter, yCenter);
	}

	@Override
	protected void checkForLevelChange(GameState state) {
		super.checkForLevelChange(state);
	}

	/**
	 * Does nothing here; subclasses with per-level state, such as the player painter's image map,
	 * clear it here.
	 */
	@Override
	protected void initializeForNewLevel() {
	}
	
	@Override
	protected double calculateAngle(int sourceX, int sourceY, int targetX,
			int targetY) {
		return super.calculateAngle(sourceX, sourceY, targetX, targetY);
	}

	protected void paintThingText(String text, Graphics g, ThingState t, int xTop, int yTop, double factor) {
		// Null text draws nothing.
		if(text == null) return;
		int fsize = 18;		
		Font f = Font.getFont(Font.DIALOG, Font.BOLD, fsize);
		int c = t.getTextColor();
		// Alpha falls by 50 per step away from textCounter 1: counter 1 gives 255 and counter 3
		// gives 155.
		c = Colors.makeTransparent(c, 255 - Math.abs(t.getTextCounter()-1) * 50);
		int xx = xTop + 19;
		// The text rises by half the counter. With textCounter 4, yy is yTop + 6, and the x
		// position sits 19 pixels right of xTop.
		int yy = yTop - t.getTextCounter() / 2 + 8;
		// Text longer than 16 characters splits at getSplitIndex into two lines drawn 12 pixels
		// apart, at yy - 7 and yy + 5.
		if(text.length() > 16) {
			int index = getSplitIndex(text); 
			g.drawShadedString(text.substring(0, index), xx, yy -7, c, Colors.darker(c), f, 1);
			g.drawShadedString(text.substring(index), xx, yy + 5, c, Colors.darker(c), f, 1);	
		} else {
			g.drawShadedString(text, xx, yy, c, Colors.darker(c), f, 1);
		}
	}

	@Override
	protected void drawStringCentered(Graphics g2, String s, int x, int y,
			int color, int bgColor, Font f) {
		super.drawStringCentered(g2, s, x, y, color, bgColor , f);
	}

	@Override
	protected void drawShaded(Graphics g, String s, int x, int y, int c,
			int shadeColor, Font f) {
		super.drawShaded(g, s, x, y, c, shadeColor, f);
	}

	@Override
	public final PainterThing getPainterForThing(ThingState thingState) {
		return super.getPainterForThing(thingState);
	}

	@Override
	protected final Options getOptions() {
		return super.getOptions();
	}

}
