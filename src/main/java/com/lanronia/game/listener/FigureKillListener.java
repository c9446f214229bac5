package com.lanronia.game.listener;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Thing;

/**
 * An interface for a listener who is interested in the fact that a {@link Figure} killed some other {@link
 * Figure}, or is about to explode.
 */
public interface FigureKillListener {
	
	/**
	 * Called when a figure has killed an enemy.
	 * @param killer			the killing figure
	 * @param enemy				the killed figure
	 * @param reason			the reason of the death
	 * @param animation			the animation
	 */
	default void killedEnemy(Figure killer, Figure enemy, DieReason reason, AnimationInfo animation) {
	}


	
	/**
	 * Called when a figure is about to explode.
	 * @param figure			the figure who may explode
	 * @param source            the source of the explosion
	 * @param reason            the reason there is an explosion
	 * @param animation         the animation
	 * @return					a decision - false means veto
	 */
	default boolean explodes(Figure figure, Thing source, DieReason reason, AnimationInfo animation) {
	    // Returning true by default lets the explosion proceed; false vetoes it for this figure.
	    return true;
    }
}
