package com.lanronia.game.listener;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;

/**
 * An interface for a listener who is interested in the fact that someone gets stunned.
 */
public interface FigureStunListener {
	
	/**
	 * When a figure is about to get stunned for a specific number of rounds, this is called.<br><br>
	 * <em>Please note that method implementations may decide to change the duration of the stun.</em>
	 * @param figure			the stunned figure
	 * @param rounds			the rounds for the stun
	 * @param animation			the animation the stun was started in
	 * @return					the number of rounds the stun will be.
	 * 							Normally just <code>rounds</code> is returned.
	 */
	int isStunned(Figure figure, int rounds, AnimationInfo animation);
}
