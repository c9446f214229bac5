/*
 * Draws the level grid of the field editor on top of the 2D arena painter and turns mouse input
 * into editor actions. Painting and input both depend on isActive, which requires an editor with a
 * field, a LevelInfo as the current level info, and help not being shown. Mouse moves set
 * focussedPoint, which paintPointOverlay marks with an animated target image. Clicks pass the
 * nearest in-bounds grid point to the editor, and the editor's selected point gets a red and
 * orange frame.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.game.Point;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.Painter2DArena;
import com.lanronia.impl.painter.PainterFactory;
import com.lanronia.state.GameState;
import com.lanronia.state.PointState;

public class PainterFieldEditor extends Painter2DArena implements InputController {

	String randomImage = "random_overlay.png";
	String fixedItemImage = "fixeditem_ovl.png";
	/**
	 * Grid point under the mouse. It is written by mouseMoved and read while painting, and it is
	 * null whenever the mouse is outside the level.
	 */
	Point focussedPoint = null;	
	String[] targetImage = {"target_0.png", "target_1.png", "target_2.png", "target_3.png"};
		
	public PainterFieldEditor(PainterFactory painterFactory) {
		super(painterFactory);
	}

	@Override
	public void paint(Graphics g, GameState state) {		
		if (isActive())
			super.paint(g, state);
	}
	
	@Override
	public boolean isActive() {
		if (getEditor() != null && getEditor().getField() != null && getEditor().getCurrentLevelInfo() instanceof LevelInfo
				&& !getEditor().isShowingHelp())
			return true;
		return false;
	}
		
	@Override
	public void paintPoint(Graphics g, PointState p, GameState state, int xCenter, int yCenter) {
		super.paintPoint(g, p, state, xCenter, yCenter);
		if (isRandomPoint(p))
			g.drawImageCentered(randomImage, xCenter, yCenter, 0.7);
	}	
	
	@Override
	public void paintPointOverlay(Graphics g, PointState p, GameState state, int xCenter, int yCenter) {
		super.paintPointOverlay(g, p, state, xCenter, yCenter);		
		if (hasFixedItem(p))
			g.drawImageCentered(fixedItemImage, xCenter, yCenter, 1.0);
		if (p.equals(focussedPoint)) {
			// The animation index picks one of the four target images, and any index above 3 falls
			// back to frame 0 to stay inside the array; for example, index 5 draws target_0.png.
			int indx = state.getAnimationIndex();
			if (indx > 3)
				indx = 0;
			g.drawImageCentered(targetImage[indx], xCenter, yCenter, 2.0);
		}
		if (p.equals(getEditor().getSelectedPoint())) {
			g.setColor(Colors.red);
			// Seven offset rectangles, three red and then four orange, each the size of one cell
			// and nudged a pixel or so apart, build a thick shaded frame around the selected cell.
			g.drawRect(xCenter - X_FACT / 2 + 1, yCenter - Y_FACT / 2 + 3, X_FACT, Y_FACT);
			g.drawRect(xCenter - X_FACT / 2, yCenter - Y_FACT / 2 + 3, X_FACT, Y_FACT);
			g.drawRect(xCenter - X_FACT / 2, yCenter - Y_FACT / 2 + 2, X_FACT, Y_FACT);
			g.setColor(Colors.orange);
			g.drawRect(xCenter - X_FACT / 2 - 1, yCenter - Y_FACT / 2 + 1, X_FACT, Y_FACT);
			g.drawRect(xCenter - X_FACT / 2 - 2, yCenter - Y_FACT / 2 + 0, X_FACT, Y_FACT);
			g.drawRect(xCenter - X_FACT / 2 - 3, yCenter - Y_FACT / 2 + 0, X_FACT, Y_FACT);
			g.drawRect(xCenter - X_FACT / 2 - 2, yCenter - Y_FACT / 2 - 1, X_FACT, Y_FACT);			
		}
	}
	
	private boolean hasFixedItem(PointState p) {
		return getEditor().hasFixedItem(p);
	}

	private boolean isRandomPoint(PointState p) {
		return getEditor().isRandomPoint(p);
	}

	@Override
	public boolean keyPressed(KeyEvent e) {
		return false;
	}

	@Override
	public boolean mouseClicked(MouseEvent e) {
		if (!isActive())
			return false;
		
		Point p = getNearestPoint(getEditor().getField(), e.getX(), e.getY(), getArea());
							
		// Only points inside 0..width-1 and 0..height-1 reach pointClicked, and the flag passed
		// with them is true only when the modifier equals BUTTON1_MASK. A null or out-of-range
		// point clears the selection instead.
		if (p != null && p.getX() >= 0 && p.getY() >= 0 && p.getX() < getEditor().getLevelInfo().width && p.getY() < getEditor().getLevelInfo().height) 
			getEditor().pointClicked(p, e.getModifier() == MouseEvent.BUTTON1_MASK);		
		else
			getEditor().setSelectedPoint(null);
		
		// The click counts as consumed whenever the painter is active, even when it only cleared
		// the selection.
		return true;
	}

	@Override
	public boolean mouseMoved(MouseEvent e) {
		if (!isActive())
			return false;
		
		// Every move while active claims the editor's focus for this painter, which the other
		// editor painters can check.
		getEditor().setFocussedPainter(this);
		
		Point p = getNearestPoint(getEditor().getField(), e.getX(), e.getY(), getArea());
									
		if (p != null && p.getX() >= 0 && p.getY() >= 0 && p.getX() < getEditor().getLevelInfo().width && p.getY() < getEditor().getLevelInfo().height)
			focussedPoint = p;				
		else 
			focussedPoint = null;
		
		// Returns false so the move is not treated as consumed.
		return false;
	}

}
