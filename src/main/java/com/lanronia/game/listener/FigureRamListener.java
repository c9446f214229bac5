package com.lanronia.game.listener;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;

/**
 * An interface for a listener who is interested in the fact that a {@link Figure} is rammed by another figure, and that
 * he is going to ram somebody!
 */
public interface FigureRamListener {

	/**
	 * When a figure is going to be rammed by some other figure, this method is called. You can
	 * increase or decrease the power of this ram.
	 * @param figure		the figure who is going to be rammed
	 * @param enemy			the enemy who is going to ram him
	 * @param power			the power of the ram
	 * @param animation		the animation where he will be rammed
	 * @return				the power of the ram - e.g. zero, if vetoed
	 */
	int isRammed(Figure figure, Figure enemy, int power, AnimationInfo animation);
	
	/**
	 * When a figure is about to ram some other figure, this method is called.
	 * @param figure		the figure who is going to ram his enemy
	 * @param enemy			the enemy who is going to be rammed
	 * @param power			the ram power
	 * @return				the power of the ram - e.g. zero, if vetoed
	 */
	int getRamPower(Figure figure, Figure enemy, int power);
}
