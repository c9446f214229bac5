package com.lanronia.impl.painter;

import com.lanronia.Options;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.state.GameState;

/**
 * StarPoints uses a {@link Painter} to draw elements of the game (the screen)
 * onto a graphics context.
 * You are not encouraged to implement this interface yourself. Instead, use
 * one of the implementations found in the {@link com.lanronia.impl.painter}
 * package.
 * If you still decide to write your own Painter, here is some useful
 * information:
 * <br>
 * The painter methods will be called in the following order:
 * <ol>
 * <li>getBaseWidth/BaseHeight will be called when the applications starts,
 * and whenever the screen is resized</li>
 * <li>setArea will be called with the new area, which should be adapted</li>
 * <li>the Painter must use the factor computed from (area/base) to adapt
 * to the size which was set by setArea
 * </ol>
 * <br>
 * <br>
 * This means the painter can (virtually) define its own image size, which
 * might be something like 640x480.
 * Then, it can stretch (or squeeze) this image by means of the factor, which
 * is computed from the available area (which can be any size).
 * <br>
 * <br>
 * However, when your painter uses images, there (in general) is a problem
 * with anti-aliasing. To avoid this, images should only be loaded with their
 * original size.
 * <br>
 * <br>
 * The painter methods will be called in a regular fashion, as in given by
 * {@link Options#getFrameRate()}.
 * The {@link GameState} argument allows to look at the current state of the
 * game (which is also updated at the given frame rate).
 *
 * 
 * @see PainterBase
 */
public interface Painter
{
	/**
	 * Returns the default width of the display.
	 */
	int getBaseWidth();
	
	/**
	 * Returns the default height of the display.
	 */
	int getBaseHeight();
	
	/**
	 * Sets up the options.
	 */
	void setOptions(Options o);
	
	/**
	 * Sets the area on the screen to paint to.
	 */
	void setArea(Rectangle r);
	
	/**
	 * Returns the area on the screen to paint to.
	 */
	Rectangle getArea();
	
	/**
	 * Paints the screen.
	 */
	void paint(Graphics g, GameState state);
	
	
	/**
	 * Returns a value that indicates the horizontal factor between the
	 * size the image would have (defined by {@link #getBaseWidth()}, and
	 * the actually available horizontal space.
	 *
	 */
	double getXFactor();
	/**
	 * Returns a value that indicates the vertical factor between the
	 * size the image would have (defined by {@link #getBaseHeight()}, and
	 * the actually available vertical space.
	 *
	 */
	double getYFactor();
	
	/**
	 * Must be called whenever the game starts (all settings complete; set up
	 * the level etc.). Can be used to reset some internal variables.
	 */
	void onStartGame(GameState state);
	
	/**
	 * Returns whether this painter is visible, so that repaints can be
	 * omitted when neccessary.
	 */
	boolean isActive();
	/**
	 * Gives the painter the game state it reads from.
	 */
	void setState(GameState state);

	/**
	 * Called when this painter becomes "current" (which
	 * means it is shown on the screen)
	 *
	 */
	void onEnter();

}
