/*
 * Paints the screen background in layers: a fill in the state's background color, an optional
 * level image at a random position and scale, a star field, and finally a nested background
 * animation painter. The stars drift right, or rush outward from the center while the state is
 * flashing. Star data lives in three parallel arrays shared by both star modes. reInit
 * re-randomizes the stars and the image placement whenever the level index changes outside a
 * replay. Stars move only on calls of paint where repaintCounter is a multiple of
 * getRepaintFactor().
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.StarpointMode;
import com.lanronia.game.GameMode;
import com.lanronia.game.ShopMode;
import com.lanronia.game.info.FlashAnimationInfo;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.state.GameState;

public class PainterBackground extends PainterBase {
	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;
	
	/** the number of stars to paint */
	int MAXSTARS = 40;
	/**
	 * x and y hold base-coordinate positions, and gain is each star's step size, which the
	 * flashing mode also uses as its size.
	 */
	int []x = new int[MAXSTARS];
	int []y = new int[MAXSTARS];
	int []gain = new int[MAXSTARS];
	protected static final int MAXIMG = 10;
	
	boolean flashing = false;
	
	int bgX = 0;
	int bgY = 0;
	double bgFact = 1.0;
	
	int repaintCounter = 0;
	
	String bgIm;
	private int lastLevel;
	private String lastImageName;
	
	protected PainterBackgroundAnimation animationPainter = new PainterBackgroundAnimation();
	
	/**
	 * Uses GameState.EMPTY so the stars and image placement are set before the first paint.
	 */
	public PainterBackground() {
		reInit(GameState.EMPTY);
	}
	
	public void reInit(GameState state) {
		resetStars();
		animationPainter.setAnimation(null);
		// The scale is 0.8 to 1.2, and the center keeps 200 px from the left and right and 150 px
		// from the top and bottom, so a base width of 640 gives x from 200 to 439.
		bgFact = Math.random()*.4+.8;
		bgX = (int)(Math.random()*(getBaseWidth()-400)+200);
		bgY = (int)(Math.random()*(getBaseHeight()-300)+150);
		
		lastLevel = state.getLevelIndex();
		repaintCounter = 0;
		
	}
	
	/**
	 * Places all stars at random positions with a random speed.
	 */
	protected void resetStars() {
		for (int i=0; i < MAXSTARS; i+=1) {
			x[i] = (int)(Math.random() * getBaseWidth());
			y[i] = (int)(Math.random() * getBaseHeight());
			// (int)(r*2.5) yields 0, 1 or 2, so gain starts at 1 to 3.
			gain[i] = (int)(Math.random()*2.5)+1;
		}
	}	
	
	@Override
	public void paint(Graphics g, GameState state) {
		// reInit records the new level in lastLevel, so this fires once per level change.
		if (lastLevel != state.getLevelIndex() && !state.isShowingReplay()) {
			reInit(state);
		}
		
		g.setColor(state.getBackgroundColor());
		g.fillRect(0, 0, getBaseWidth()+5, getBaseHeight()+15);
		
		// In the shop's Shop and Sell modes only the plain fill is drawn, and repaintCounter does
		// not advance.
		if (state.getMode() == GameMode.Shop && 
			(state.getShopState().getMode() == ShopMode.Shop ||
			 state.getShopState().getMode() == ShopMode.Sell)) return;
		
		paintBackgroundImage(g, state);
		
		g.setColor(state.getBackgroundForeColor());
		
		if (!isFlashing(state)) {
			paintStars(g, state);
		}
		else {
			paintFlashy(g);
		}
		
		animationPainter.paint(g, state);
		repaintCounter+=1;
	}
	
	protected boolean isFlashing(GameState state) {
		return state.isFlashing();
	}

	private void paintBackgroundImage(Graphics g, GameState state) {
		if (controller.getOptions().lowDetail) return;
		if (isPaintingBackgroundImage(state)) {
			if (!state.getLevelState().getInfo().backgroundImage.equals(
											lastImageName)) {
				bgIm = state.getLevelState().getInfo().backgroundImage+".png";
				lastImageName = state.getLevelState().getInfo().backgroundImage;
			}
			g.drawImageCentered(state.getLevelState().getInfo().backgroundImage+".png",
					bgX, bgY, bgFact);
		}
	}
	
	protected boolean isPaintingBackgroundImage(GameState state) {
		if (state.isGameFinished()) return false;
		if (state.getMode() == GameMode.Shop && 
				state.getShopState().getMode() == ShopMode.Shop) {
			return false;
		}
		// An editor level holding a FlashAnimationInfo also suppresses the image.
		if (controller.getMode() == StarpointMode.Editor && getEditor().getCurrentLevelInfo() instanceof FlashAnimationInfo) {
			return false;
		}
		if (isFlashing(state)) return false;
		if (state.getLevelState() == null) return false;
		if (state.getLevelState().getInfo().backgroundImage == null) return false;
		
		return true;
	}

// =============================================================
	
	private void paintStars(Graphics g, GameState state) {
		// paintFlashy sets flashing, so the first normal paint after a flash re-randomizes the
		// stars that were scattered outward.
		if (flashing) {
			resetStars();
			flashing = false;
		}
		int m = MAXSTARS;
		// Low detail draws only the first 20 of the 40 stars.
		if (controller.getOptions().lowDetail) m/=2;
		// Each star gets a tail to its left in the fore color darkened three times, then a head in
		// the plain fore color.
		g.setColor(Colors.darker(Colors.darker(Colors.darker(
				state.getBackgroundForeColor()))));
		for (int i=0; i < m; i+=1) {
			g.drawLine(x[i]-2, y[i], x[i], y[i]);
		}
		g.setColor(state.getBackgroundForeColor());
		for (int i=0; i < m; i+=1) {
			g.drawLine(x[i], y[i], x[i]+1, y[i]);
			if (repaintCounter % getRepaintFactor() == 0) x[i]=x[i]+gain[i];
			// A star past the base width wraps to x = 0.
			if (x[i] > getBaseWidth()) x[i]=0;
		}
	}

	private void paintFlashy(Graphics g) {
		flashing = true;
		int wh = getBaseWidth()/2;
		int hh = getBaseHeight()/2;
		int r;
		for (int i=0; i < MAXSTARS; i+=1) {
			if (gain[i] < 8) {
				g.drawLine(x[i], y[i], x[i], y[i]);
			}
			else {
				// Stars with gain 8 or more become ovals of size (gain-4)/5, so gain 14 gives 2.
				r = (gain[i]-4)/5;
				g.fillOval(x[i], y[i], r, r);
			}
			if (repaintCounter % getRepaintFactor() == 0) {
				// Stars move away from the center by gain/3 horizontally and gain/4 vertically.
				// Integer division means a gain below 3 leaves x unchanged.
				if (x[i] < wh) x[i]=x[i]-gain[i]/3;
				else x[i]=x[i]+gain[i]/3;
				if (y[i] < hh) y[i]=y[i]-gain[i]/4;
				else y[i]=y[i]+gain[i]/4;
			}
			// A star leaving the area respawns at random with gain 10 to 21 taken from x mod 12.
			// Gain grows by one each step, so stars speed up and grow as they travel out.
			if (x[i] < gain[i] || x[i] > getBaseWidth()
					|| y[i] < gain[i] || y[i] > getBaseHeight()) {
				x[i] = (int) (Math.random() * wh*2);
				y[i] = (int) (Math.random() * hh*2);
				gain[i] = x[i]%12+10;
			}
			if (repaintCounter % getRepaintFactor() == 0) gain[i]+=1;
		}
	}

	@Override
	public void setArea(Rectangle area) {
		super.setArea(area);
		// Stars are re-placed after every area change.
		resetStars();
	}
	
	// =============================================================
		
	@Override
	public void setController(StarpointController controller) {
		super.setController(controller);
		animationPainter.setController(controller);
	}
}
