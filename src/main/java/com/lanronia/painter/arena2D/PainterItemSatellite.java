/*
 * Draws a satellite item with two extra effects: a jittering exhaust trail behind it while it
 * moves, and, while its transferring property is positive, stun-style sparks on both the satellite
 * and the figure found under its user ID.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Colors;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.painter.Explosions;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemMove;
import com.lanronia.state.ItemState;
import com.lanronia.state.ThingState;

/**
 * Paint a Satellite.
 *
 */
public class PainterItemSatellite extends PainterItem {

	protected int add = 8;
	protected int factor = 4;
	protected int color = Colors.red;

	@Override
	public void paint(Graphics g, ThingState t, GameState state, int xCenter, int yCenter, int repaintCounter) {
		ItemState i = (ItemState) t;

		if (i.getItemMove() != null) {
			ItemMove move = i.getItemMove();

			// The trail is placed at the animated coordinates, while super.paint below gets the
			// centre as passed in.
			paintItemMoveEffect(g, i, getAnimatedXCoordinate(xCenter, state, i, repaintCounter), 
										getAnimatedYCoordinate(yCenter, state, i, repaintCounter), move);
		}
		
		super.paint(g, t, state, xCenter, yCenter, repaintCounter);
		if (t.getIntProperty("transferring") > 0) {
			paintTransferEffect(g, i, state, xCenter, yCenter, Colors.red, factor, add);
		}
	}

	private void paintItemMoveEffect(Graphics g, ItemState f, int xCenter, int yCenter, ItemMove fa) {
		if (fa.hasMoved()) {
			int dir = -1;
			// Horizontal change is checked first, so a move on both axes gets a sideways trail;
			// the trail sits 5 to 9 pixels behind horizontally or 3 to 5 vertically, and dir
			// becomes 1, 3, 0 or 2 for moving left, right, up or down, staying -1 when neither
			// axis changes.
			if (fa.getSourceX() > fa.getTargetX()) {
				dir = 1;
				xCenter = xCenter + 5 + (int) (Math.random() * 5);
			} else if (fa.getSourceX() < fa.getTargetX()) {
				dir = 3;
				xCenter = xCenter - 5 - (int) (Math.random() * 5);
			} else if (fa.getSourceY() > fa.getTargetY()) {
				dir = 0;
				yCenter = yCenter + 3 + (int) (Math.random() * 3);
			} else if (fa.getSourceY() < fa.getTargetY()) {
				dir = 2;
				yCenter = yCenter - 3 - (int) (Math.random() * 3);
			}
			Explosions.paintMoving(g, xCenter, yCenter, dir);
		}
	}
	
	void paintTransferEffect(Graphics g, ItemState t, GameState state, int xCenter, int yCenter, int color, int factor,
			int add) {
		// The owning player's figure is looked up by the item's user ID, and its sparks are drawn
		// at that figure's cell position.
		FigureState f = (FigureState) state.getLevelPlayers().get(t.getUserID());
		// Since * and % bind left to right, the scale is 0.5 plus (0.1 * animationIndex) modulo 3,
		// cycling from 0.5 to just under 3.5; the three calls differ only in step size and first
		// argument.
		Explosions.paintStunFX(g, xCenter, yCenter, 2, state.getAnimationIndex(), 0.5 + 0.1
				* state.getAnimationIndex() % 3);
		Explosions.paintStunFX(g, xCenter, yCenter, 1, state.getAnimationIndex(), 0.5 + 0.11
				* state.getAnimationIndex() % 3);
		Explosions.paintStunFX(g, xCenter, yCenter, 1, state.getAnimationIndex(), 0.5 + 0.09
				* state.getAnimationIndex() % 3);

		int xc = getXCoordinate(f.getX());
		int yc = getYCoordinate(f.getY());
		Explosions.paintStunFX(g, xc, yc, 2, state.getAnimationIndex(), 0.5 + 0.1 * state.getAnimationIndex() % 3);
		Explosions.paintStunFX(g, xc, yc, 1, state.getAnimationIndex(), 0.5 + 0.11 * state.getAnimationIndex() % 3);
		Explosions.paintStunFX(g, xc, yc, 1, state.getAnimationIndex(), 0.5 + 0.09 * state.getAnimationIndex() % 3);
	}

}
