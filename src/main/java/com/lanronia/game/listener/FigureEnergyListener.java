package com.lanronia.game.listener;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;

/**
 * An interface for a listener who is interested in the energy a {@link Figure} gets or loses. 
 */
public interface FigureEnergyListener {
	/**
	 * When a figure is about to lose energy, this is called. Return the energy lost; listeners may change the value.
	 * @param figure			the figure who will lose energy points
	 * @param energyChange		the energy he will lose
	 * @param reason            the reason for the energy change
	 * @param animation			the animation the figure loses energy in
	 * @return					the energy change, unchanged by default
	 */
	default int losesEnergy(Figure figure, int energyChange, DieReason reason, AnimationInfo animation) {
		// The returned amount is the one applied, so a listener can soften or raise the loss; the
		// default keeps it as given.
		return energyChange;
	}
	
	/**
	 * When a figure is about to gain energy points, this is called. Return the energy gained; listeners may change the value.
	 * @param figure			the figure who will gain energy points
	 * @param energyChange		the energy he will gain
	 * @param animation			the animation the figure gains energy in
	 * @return					the energy change, unchanged by default
	 */
	default int gainsEnergy(Figure figure, int energyChange, AnimationInfo animation) {
		// The returned amount is the one applied, so a listener can scale the gain; the default
		// keeps it as given.
		return energyChange;
	}
}
