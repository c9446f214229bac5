package com.lanronia.game.listener;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;

/**
 * A listener that is called when a {@link Figure} is made visible or invisible.
 */
public interface FigureVisibilityListener {

	/**
	 * Called when the visibility of a {@link Figure} is about to change to <code>visibility</code>.
	 * @param figure			the concerning figure
	 * @param visibility		the new desired visibility (true = visible)
	 * @param animation			the animation the visibility change takes place in
	 * @return					false to abort the visibility change
	 */
	boolean visibilityChanges(Figure figure, boolean visibility, AnimationInfo animation);
}
