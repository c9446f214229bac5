/*
 * Paints asteroids that slide horizontally and spin through 48 image frames. Higher energy makes
 * them both larger and slower to rotate. The x position comes from the move's lifecycle
 * interpolation, or, with no move, from an entry slide toward the item's cell. Once an asteroid is
 * seen exploding, its pixel x is stored by ID and reused for every later frame.
 * initializeForNewLevel clears these stored positions.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.game.Status;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemMove;
import com.lanronia.state.ItemState;
import com.lanronia.state.ThingState;

import java.util.HashMap;

/**
 * Asteroid painter: stateful per instance, since paintCount drives rotation and explodingAsteroidsX
 * keeps positions across frames.
 */
public class PainterItemAsteroid extends PainterItem {
	private static final boolean DEBUG = false;
	private static final boolean DEBUG_DETAIL = false;

	/*
	 * Keep track of exploding items on the x coordinate they
	 * exploded on
	 */
	HashMap<Integer, Integer> explodingAsteroidsX = new HashMap<Integer, Integer>();
	
	/**
	 * Counts every paint call on this painter, across all asteroids, and drives the rotation
	 * frame.
	 */
	int paintCount = 0;
	
	@Override
	protected void initializeForNewLevel() {
		explodingAsteroidsX.clear();
	}
	
	@Override
	public void paint(Graphics g, ThingState t, GameState state, int xCenter, int yCenter, int repaintCounter) {
		checkForLevelChange(state);
		
		paintCount++;
		
		int x = xCenter;
		int y = yCenter;
		
		ItemState item = (ItemState)t;
		ItemMove anim = item.getItemMove();
		
		// Records the explosion position before the coordinates are computed, so
		// calculateAnimationX already returns the stored x.
		checkForExplodingAsteroid(t, anim, repaintCounter);
		
		if(anim != null)
		{
			if(anim.hasMoved()) {
				x = calculateAnimationX(item, anim, repaintCounter) - 24;
				// Uses the item's current row, not the move's source row.
				y = getYCoordinate(item.getY()) - 16;
			}
		} else {
			if(state.getAnimationIndex() >= 0) {
				x = calculateStartingX(item, state, repaintCounter);
			}
		}
		
		if (item.getStatus() == Status.exploding) {
			if(explodingAsteroidsX.containsKey(item.getID())) {
				x = explodingAsteroidsX.get(item.getID());
			}
			paintExplosion(g, item, state, x, y);
			return;
		}
		
		String im = getItemImageName(item, repaintCounter);

		// Energy sets the scale, e.g. 500 draws at 0.5.
		double factor = (item.getEnergy() / 1000.0);
		g.drawImageCentered(im, x, y, factor);
	}

	private String getItemImageName(ItemState item, int repaintCounter) {
		// The frame advances once per speed paint calls. Example: energy 500 gives speed 5, and
		// paintCount 250 gives 50%48=2. Counterclockwise items mirror this, turning 2 into 46 and
		// 0 into 48.
		int speed = item.getEnergy() / 100;
		if(speed < 1) {
			speed = 1;
		}
		int index = ((paintCount/speed) % 48);
		
		boolean turnsCounterClockwise = item.getBooleanProperty("turnsCounterClockwise");
		if(turnsCounterClockwise) {
			index = 48-index;
		} 
		
		return "item_asteroid_"+index+".png";
	}

	private int calculateStartingX(ItemState item, GameState state,
			int repaintCounter) {
		// initial steps at item insertion point
		int xTarget = getXCoordinate(item.getX());
		
		// Example: animation index 1, frame rate 10, repaintCounter 3 gives ((4%4)+1)*10-3=7
		// steps. The item is drawn 7 steps of one cell's width/(4*frameRate) away from its cell,
		// and the gap shrinks as repaintCounter grows.
		int index = ((5-state.getAnimationIndex())%4 + 1) * getOptions().getFrameRate() - repaintCounter;
		return (int) (straightMoveFactor(item, getXCoordinate(item.getX()-1), xTarget)
				* index)
				+ xTarget;
	}

	private void checkForExplodingAsteroid(ThingState t, ItemMove anim, int repaintCounter) {
		if(t.isExploding()) {
			// Only the first sighting is stored, so the explosion stays where it started.
			if(explodingAsteroidsX.containsKey(t.getID()) == false) {
				int x = getXCoordinate(t.getX());
				explodingAsteroidsX.put(t.getID(), x);
			}				
		}
	}

	private int calculateAnimationX(ItemState item, ItemMove anim,
			int repaintCounter) {
		if(explodingAsteroidsX.containsKey(item.getID())) {
			// exploding
			return explodingAsteroidsX.get(item.getID());
		} 
		int xSource = getXCoordinate(anim.getSourceX());
		int xTarget = getXCoordinate(anim.getTargetX());
		// Example: source 100, target 300, frame rate 10 gives 5 px per step; lifecycle 1 with
		// repaintCounter 4 gives 14 steps, so x is 170.
		return (int) (straightMoveFactor(item, xSource, xTarget)
				* animationIndex(anim, repaintCounter))
				+ xSource;
	}

	protected double straightMoveFactor(ItemState item, int xSource, int xTarget)
	{
		// Pixels moved per repaint when the distance is covered over four lifecycle steps of
		// frameRate repaints each.
		return (double) (xTarget - xSource)
				/ (4 * getOptions().getFrameRate());
	}
	
	protected int animationIndex(ItemMove anim, int repaintCounter)
	{
		return anim.getLifecycleIndex() * getOptions().getFrameRate() + repaintCounter;
	}
}
