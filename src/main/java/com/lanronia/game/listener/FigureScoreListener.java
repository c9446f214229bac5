package com.lanronia.game.listener;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;

/**
 * An interface for a listener who is interested in the points a {@link Figure} gets or loses. 
 */
public interface FigureScoreListener {
	
	/**
	 * When a figure is about to get or lose points, this is queried. Return the points the figure
	 * should get.<br>
	 * Note that this is only about points - for energy changes, see {@link FigureEnergyListener}.
	 * @param figure			the figure who will gain or lose points
	 * @param pointChange		the points he will gain or lose
	 * @param animation			the animation the figure gains or loses points in
	 * @return					the point change, changed as desired
	 */
	int scoreChange(Figure figure, int pointChange, AnimationInfo animation);
	
	/**
	 * Called when the point sum of a figure changes.
	 * @param figure			the figure whose point sum changes
	 * @param pointSum			the point sum
	 * @return					the point sum we want to have
	 */
	int pointSumChanges(Figure figure, int pointSum);
}
