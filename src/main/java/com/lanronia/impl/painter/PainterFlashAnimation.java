/*
 * Paints a horizontal strip of flash animations, one centred every LINEWIDTH px, with the sorted
 * players' icons moving along it. While the game is in level selection, the player can pick a
 * level from the strip by keyboard or mouse. Each paint derives a frame-based scroll position from
 * the state's animation index and a local repaint counter. Before the third animation the figures
 * advance along the strip; after that the strip scrolls left under figures held at the third slot.
 * paint stores the layout it used (first painted index, slot count, scroll values) in fields that
 * findMouseIndex reads on later mouse events, so hits refer to the most recently painted frame.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.game.GameMode;
import com.lanronia.game.info.FlashInfo;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.painter.arena2D.PainterThing;
import com.lanronia.state.FigureState;
import com.lanronia.state.FlashAnimationState;
import com.lanronia.state.GameState;

import java.util.List;

public class PainterFlashAnimation extends PainterBase implements InputController {
	
	private static final boolean DEBUG = false;
	/**
	 * Text sizes on the strip are this base multiplied by each text's factor.
	 */
	private static final int FONTBASESIZE = 20;
	private long startTime = System.currentTimeMillis();
	public static final int  OFFSET = 100;			// offset from the left side of the image
	public static final int  LINEWIDTH = 500;		// width between two animation centers
	public static final int  LINE_Y = 510;			// base height of the animation line
	/**
	 * Index into the state's flash-animation list of the slot under the mouse, or -1; set by mouse
	 * events and highlighted by paintFlashAnimations.
	 */
	protected int mouseFocus = -1;
	
	String linestart = "flash_linestart.png";
	String line = "flash_line.png";
	String lineend = "flash_lineend.png";
	String sun = "flash_sun.png";
	String move = "move_r.png";

	// offsets for the player figures according to number of players and player no. (index dim 1 = #, index dim 2 = no.)
	int [][] playerOffsetsX = new int[][] {
		{ 0 }, { 0, -10 }, { 0, -20, -15 }, { 0, -10, -25, -20 }
	};

	/**
	 * Vertical offsets with the same [player count - 1][player] indexing as playerOffsetsX,
	 * spreading the icons above and below LINE_Y.
	 */
	int [][] playerOffsetsY = new int[][] {
		{ 0 }, { -30, 25 }, { 0, 40, -35 }, { 20, -25, 70, -70 }
	};

	String earthImage = "earth.png";

	protected double bgFactX;
	protected double bgFactY;

	/**
	 * Frames painted since the state's animation index last changed; adds motion between index
	 * steps to the scroll.
	 */
	private int repaintCounter = 0;
	
	/**
	 * Supplies the painters used for the player icons.
	 */
	PainterFactory factory;

	/**
	 * Animation index seen on the previous paint; set to -1 by onStartGame so the first paint of a
	 * game resets repaintCounter.
	 */
	private int lastAnimationIndex;

	public PainterFlashAnimation(PainterFactory factory) {
		this.factory = factory;
	}

	@Override
	public int getBaseWidth() {
		return 1920;
	}
	
	@Override
	public int getBaseHeight() {
		return 1061;
	}

	public void onStartGame() {
		lastAnimationIndex = -1;
	}
	
	@Override
	public void paint(Graphics g, GameState state) {
		// Interactivity is recomputed every frame, so the input handlers follow the mode seen by
		// the latest paint.
		isInteractive = state.getMode() == GameMode.LevelSelection;
		if (state.isShowingFlashAnimation() && state.getFlashAnimationIndex() != Integer.MAX_VALUE) {
			// One slot distance is spread over 80 animation-index steps of frameRate frames each;
			// e.g. at 25 fps scrollMax is 2000 and scrollPx is 500 / 2000 = 0.25 px per frame.
			int scrollMax = 80 * controller.getOptions().getFrameRate();
			scrollPx = (double)LINEWIDTH / scrollMax;
			flashAnimationIndex = state.getFlashAnimationIndex();
			animationIndex = state.getAnimationIndex();
			adjustRepaintCounter(animationIndex);
			// Scroll position in frames: each animation-index step counts frameRate frames, and
			// repaintCounter fills the frames between steps; at 25 fps, index 80 gives 2000 * 0.25
			// = 500 px, one full slot.
			scrollIndex = animationIndex * controller.getOptions().getFrameRate() + repaintCounter;
			paintFlashAnimations(g, state, flashAnimationIndex, scrollIndex, scrollPx);
			paintFigure(g, state, flashAnimationIndex, scrollIndex, scrollPx);
			repaintCounter++;
		}
	}

	/**
	 * Resets the counter when the animation index changes and clamps it to frameRate - 1, so if
	 * the next index arrives late the scroll holds still instead of passing the position of the
	 * following step.
	 */
	protected void adjustRepaintCounter(int animationIndex) {
		if (lastAnimationIndex != animationIndex) {
			repaintCounter = 0;
			lastAnimationIndex = animationIndex;
		}
		if (repaintCounter >= controller.getOptions().getFrameRate()) {
			repaintCounter = controller.getOptions().getFrameRate() - 1;
		}
	}

	private void paintFigure(Graphics g, GameState state, int flashAnimationIndex, int scrollIndex, double scrollPx) {
		// The player count falls back to the level's players when zero and is capped at 4, the
		// number of rows in the offset tables.
		int max = state.getPlayerCount();
		if (max == 0)
			max = state.getLevelPlayers().size();
		if (max > 4)
			max = 4;		// TODO: more players -> more rows!

		// draw player icons
		List<FigureState> figures = state.getSortedPlayerList();
		// Nothing is drawn until the sorted list holds at least max players.
		if (figures == null || figures.size() < max)
			return;
		for (int i=0; i<max; i++) {
			FigureState ts = figures.get(i);
			int xoffset = playerOffsetsX[max-1][i];
			int yoffset = playerOffsetsY[max-1][i];
			PainterThing pt = factory.getPainterForThing(ts);
			// Before scrolling starts, icons sit at the current slot plus the scrolled distance
			// and so move right; once scrolling, they stay at slot 2's x (OFFSET + 2 * LINEWIDTH =
			// 1100) while the strip moves left under them.
			if (!isScrolling(flashAnimationIndex, scrollIndex)) {
				g.drawImageCentered(move, OFFSET + flashAnimationIndex * LINEWIDTH + (int)(scrollIndex * scrollPx) + xoffset, LINE_Y + yoffset);
				pt.paint(g, ts, state, OFFSET + flashAnimationIndex * LINEWIDTH + (int)(scrollIndex * scrollPx) + xoffset, LINE_Y + yoffset, 0);
			}
			else {
				g.drawImageCentered(move, OFFSET + 2 * LINEWIDTH + xoffset, LINE_Y + yoffset);
				pt.paint(g, ts, state, OFFSET + 2 * LINEWIDTH + xoffset, LINE_Y + yoffset, 0);
			}
		}
	}
	
	private int minIndex;									// index of leftmost animation
	private int animsToPaint;								// no. of animations to paint
	private int scrollIndex;								// frame index for scrolling
	private double scrollPx;								// px offset for scrolling
	/**
	 * Copies of the values from the last paint, kept for findMouseIndex.
	 */
	private int flashAnimationIndex;
	private int animationIndex;

	private void paintFlashAnimations(Graphics g, GameState state, int flashAnimationIndex, int scrollIndex, double scrollPx) {
		// paint up to four animations starting at centerIndex-2
		// -0-1-2-3-
		// -1-2-3-4-
		// -2-3-4-5
		minIndex = flashAnimationIndex < 2 ? 0 : flashAnimationIndex - 2;									// index of leftmost animation
		// Index 0 paints 2 slots and index 1 paints 3; from index 2 on, four slots are painted,
		// starting two before the current one.
		animsToPaint = flashAnimationIndex < 2 ? flashAnimationIndex + 2 : 4;								// no. of animations to paint
		if (state.getMode() == GameMode.LevelSelection) {
			// In level selection the count becomes maxIndex - index + 3, capped at 6 and at
			// maxIndex + 1; e.g. maxIndex 2 and index 0 give 5, cut to 3.
			int maxIndex = state.getMaxStartingLevelIndex();
			animsToPaint = maxIndex - flashAnimationIndex + 3;
			if (animsToPaint > 6) {
				animsToPaint = 6;
			}
			if (animsToPaint > maxIndex) {
				animsToPaint = maxIndex + 1;
			}
		}
		for (int i=0; i<animsToPaint; i++) {
			// Slots past the end of the animation list are skipped.
			if (minIndex+i < state.getFlashAnimations().size()) {
				FlashAnimationState fai = state.getFlashAnimations().get(minIndex+i);
				paintFlashAnimation(g, fai, state, i, flashAnimationIndex, scrollIndex, scrollPx, i == animsToPaint - 1);
				if (mouseFocus == minIndex+i) {
					int xCenter = getFlashAnimationXCenter(i, flashAnimationIndex, scrollIndex, scrollPx);
					// A translucent 30 px circle centred on LINE_Y (495 + 15 = 510) marks the
					// focused slot.
					g.setColor(Colors.makeTransparent(Colors.white, 80));
					g.fillOval(xCenter - 15, 495, 30, 30);
				}
			}
		}
	}

	private void paintFlashAnimation(Graphics g, FlashAnimationState fai, GameState state, int i, int flashAnimationIndex, int scrollIndex, double scrollPx, boolean isLast) {
		int xCenter = getFlashAnimationXCenter(i, flashAnimationIndex, scrollIndex, scrollPx);
		// When earlier animations are off screen, an extra line segment half a LINEWIDTH left of
		// the first slot extends the strip to its left.
		if (i == 0 && minIndex > 0) {
			g.drawImageCentered(line, xCenter + LINEWIDTH / 2 - LINEWIDTH, LINE_Y);
		}
		paintFlashAnimation(g, fai, state, xCenter, isLast);
	}

	private int getFlashAnimationXCenter(int i, int flashAnimationIndex, int scrollIndex, double scrollPx) {
		// Slot i sits at OFFSET + i * LINEWIDTH, e.g. slot 2 at 1100, shifted left by the scrolled
		// pixels once scrolling has begun.
		int xCenter = 0;
		if (isScrolling(flashAnimationIndex, scrollIndex)) {
			int scrollOffset = (int)(scrollIndex * scrollPx);
			xCenter = OFFSET + i * LINEWIDTH - scrollOffset;
		}
		else {
			xCenter = OFFSET + i * LINEWIDTH;
		}
		return xCenter;
	}
	
	protected void paintFlashAnimation(Graphics g, FlashAnimationState fai, GameState state, int xCenter, boolean isLast) {
		paintLineImage(g, fai, state, xCenter, isLast);
		for (FlashInfo fi : fai.getImages()) {
			g.drawImageCentered(fi.data, xCenter + fi.x, LINE_Y + fi.y, fi.factor);
		}
		for (FlashInfo fi : fai.getTexts()) {
			// Image and text offsets are relative to the slot centre and LINE_Y; a text factor of
			// 1.5 gives a bold dialog font of size 30.
			drawShaded(g, fi.data, xCenter + fi.x, LINE_Y + fi.y, fi.color, Font.getFont(Font.DIALOG, Font.BOLD, (int)(FONTBASESIZE * fi.factor)));
		}
	}

	private void paintLineImage(Graphics g, FlashAnimationState fai, GameState state, int xCenter, boolean isLast) {
		// The connecting segment to the right is skipped for the last animation in the list, and
		// on the last painted slot it uses the line-end image; the sun marks the centre unless the
		// animation brings its own centre image.
		if (fai.getFlashAnimationIndex() < state.getFlashAnimations().size() - 1)
			g.drawImageCentered(isLast ? lineend : line, xCenter + LINEWIDTH / 2, LINE_Y);
		if (!fai.containsCenterImage())
			g.drawImageCentered(sun, xCenter, LINE_Y);
	}

	protected boolean isScrolling(int flashAnimationIndex, int scrollIndex) {
		// Scrolling begins at index 2, the same point where paintFlashAnimations starts placing
		// the current animation in slot 2.
		if (flashAnimationIndex >= 2)
			return true;
		return false;
	}

	private boolean isInteractive;

	@Override
	public boolean keyPressed(KeyEvent e) {
		// Every key is consumed while interactive and no client game is running, including keys
		// with no action here.
		if (isInteractive() && !controller.isClientGameRunning()) {
			// right arrow
			if (e.getKeyCode() == 39 || e.getKeyChar() == 'd') {
				controller.getGame().selectNextLevel();
			}
			// left arrow
			if (e.getKeyCode() == 37 || e.getKeyChar() == 'a') {
				controller.getGame().selectPreviousLevel();
			}
			// enter
			if (e.getKeyCode() == 10 || e.getKeyChar() == 'r') {
				controller.getGame().finishLevelSelection();
			}
			// escape
			if (e.getKeyCode() == 27)
				controller.showMenu();
			return true;
		}
		return false;
	}

	@Override
	public boolean mouseClicked(com.lanronia.impl.event.MouseEvent e) {
		if (!isInteractive()) {
			mouseFocus = -1;
			return false;
		}
		// Clicks within 80 px of the right or left edge step the level, but only outside the
		// middle third of the height (above 353 or below 707), while the strip lies at 510;
		// stepping left requires a selected level above 1.
		if (e.getX() > getBaseWidth() - 80 && isInYOff(e)) {
			controller.getGame().selectNextLevel();
			return true;
		}
		if (e.getX() < 80 && isInYOff(e) && controller.getGame().getSelectedLevel() > 1) {
			controller.getGame().selectPreviousLevel();
			return true;
		}
		// Any other click picks the slot under the mouse, moves the selection to it and finishes
		// selection; a miss does nothing but is still consumed.
		mouseFocus = findMouseIndex(e);
		if (mouseFocus != -1) {
			selectLevelIndex(mouseFocus);
			controller.getGame().finishLevelSelection();
		}
		return true;
	}

	private boolean isInYOff(com.lanronia.impl.event.MouseEvent e) {
		return e.getY() < getBaseHeight() / 3 || e.getY() > getBaseHeight() * 2 / 3;
	}

	private void selectLevelIndex(int mouseFocus) {
		// Steps the selection one level at a time, adding one step around level 10; e.g. selected
		// 12 and target 5 run i from 13 down to 6, calling selectPreviousLevel 8 times.
		if (controller.getGame().getSelectedLevel() > mouseFocus) {
			int add = controller.getGame().getSelectedLevel() >= 10 && mouseFocus < 10 ? 1 : 0; 
			for (int i=controller.getGame().getSelectedLevel() + add; i>mouseFocus; i--) {
				controller.getGame().selectPreviousLevel();
			}
		}
		else if (controller.getGame().getSelectedLevel() < mouseFocus) {
			// E.g. selected 10 and target 12 run i from 11 while below 12, calling selectNextLevel
			// once.
			int add = controller.getGame().getSelectedLevel() >= 10 && mouseFocus > 10 ? 1 : 0; 
			for (int i=controller.getGame().getSelectedLevel() + add; i<mouseFocus; i++) {
				controller.getGame().selectNextLevel();
			}
		}
	}

	@Override
	public boolean mouseMoved(com.lanronia.impl.event.MouseEvent e) {
		if (!isInteractive()) {
			mouseFocus = -1;
			return false;
		}
		// Mouse movement only updates the highlight, which the next paint draws.
		mouseFocus = findMouseIndex(e);
		return true;
	}

	private int findMouseIndex(com.lanronia.impl.event.MouseEvent e) {
		int mouseX = e.getX();
		// Relies on the layout fields stored by the last paint.
		int firstSlotX = getFlashAnimationXCenter(0, flashAnimationIndex, scrollIndex, scrollPx);
		// Maps mouse x to a slot, rounding by half a LINEWIDTH so each slot spans ±250 px around
		// its centre.
		int pos = (mouseX - firstSlotX + LINEWIDTH / 2) / LINEWIDTH; 
		// E.g. first slot at 100 and mouse x 700 give (700 - 100 + 250) / 500 = 1, the animation
		// at minIndex + 1; positions at or past animsToPaint give -1.
		return pos < animsToPaint ? pos + minIndex : -1;
	}

	private boolean isInteractive() {
		return isInteractive;
	}

}
