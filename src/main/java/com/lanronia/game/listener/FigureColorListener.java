package com.lanronia.game.listener;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;

/**
 * An interface for a listener who is interested in the colors a {@link Figure} gets itself into.
 */
public interface FigureColorListener {
	
	/**
	 * Called when a figure enters another color. Return true if this is OK.
	 * @param figure			the figure who will enter a new color
	 * @param color				the color he will enter
	 * @param animation			the animation the figure is entering the color in
	 * @return					true by default
	 */
	default boolean entersColor(Figure figure, int color, AnimationInfo animation) {
		// Returning true by default lets the figure enter any color unless a listener objects.
		return true;
	}
	
	/**
	 * Called while a figure stays on a color.
	 * @param figure			the figure who stays on the color
	 * @param color				the color he stays on
	 * @param animation			the animation the figure stays in
	 * @return					true by default
	 */
	default boolean staysOnColor(Figure figure, int color, AnimationInfo animation) {
		// Returning true by default means staying on a color is accepted unless a listener
		// objects.
		return true;
	}
}
