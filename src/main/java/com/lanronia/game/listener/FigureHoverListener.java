package com.lanronia.game.listener;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;

/**
 * An interface for a listener who is interested in the fact that a {@link Figure} hovers over
 * the field - and for how long.
 */
public interface FigureHoverListener {
	
	/**
	 * When a figure starts to hover over the field, this is inquired.
	 * @param figure			the hovering figure
	 * @param rounds			the number of rounds he wants to hover over the field
	 * @param animation			the animation the figure starts to hover in
	 * @return					the number of rounds to hover, unchanged by default
	 */
	default int startsHovering(Figure figure, int rounds, AnimationInfo animation) {
		// The returned round count replaces the requested one; the default keeps the request.
		return rounds;
	}

}
