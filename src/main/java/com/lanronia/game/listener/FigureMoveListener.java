package com.lanronia.game.listener;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Point;

/**
 * An interface for a listener who is interested in the fact that {@link Figure}s enter
 * another {@link Point} of the game. 
 */
public interface FigureMoveListener {
	
	/**
	 * A method that is called for every figure before the real move takes place. False
	 * means veto.
	 * @param figure		the figure who wants to enter another point
	 * @param src			the source point
	 * @param target		the target point
	 * @param animation 	the animation
	 * @return				a decision (false means veto)
	 */
	default boolean beforeMove(Figure figure, Point src, Point target, AnimationInfo animation) {
		// Returning true by default lets every move happen; false vetoes the move before it
		// happens.
		return true;
	}


	/**
	 * Whether this listener should be removed when the level is finished.
	 * @return				true if this listener should be removed after the level. Default is false.
	 */
	default boolean removeAfterLevel() {
		// By default a listener stays registered across levels.
		return false;
	}
}
