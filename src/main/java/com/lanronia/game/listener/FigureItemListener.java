package com.lanronia.game.listener;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;

/**
 * An interface for a listener who is interested in the fact that an {@link Figure} picks up, uses or loses an item. 
 */
public interface FigureItemListener {
	
	/**
	 * Called when a figure picks up a bomb.
	 * @param figure			the figure picking up the bomb
	 * @param bomb              the bomb
	 * @param animation         the animation
	 * @return					a decision - false means veto
	 */
	default boolean pickesUpBomb(Figure figure, Item bomb, AnimationInfo animation) {
		// Returning true by default allows picking up a bomb; any listener returning false vetoes
		// it.
		return true;
	}
	
	/**
	 * Called when a figure is about to lose an item.
	 * @param figure			the figure who will lose some item
	 * @param item              the item
	 * @param animation         the animation
	 * @return					a decision - false means veto
	 */
	default boolean losesItem(Figure figure, Item item, AnimationInfo animation) {
		// The default true lets the item be lost unless a listener vetoes it.
		return true;
	}

	/**
	 * Called when a figure is about to lose a permanent item.
	 *
	 * @param figure			the figure who will lose some item
	 * @param item              the item
	 * @param animation         the animation
	 * @return					a decision - false means veto
	 */
	default boolean losesPermanentItem(Figure figure, Item item, AnimationInfo animation) {
		// The default true lets the permanent item be lost unless a listener vetoes it.
		return true;
	}

	/**
	 * Called after a figure has lost a permanent item.
	 *
	 * @param figure			the figure who lost some item
	 * @param item              the item lost
	 * @param animation         the animation
	 */
	default void lostPermanentItem(Figure figure, Item item, AnimationInfo animation) {
	}

	/**
	 * Called when a figure picks up an item.
	 * @param figure			the figure picking up some item
	 * @param item              the item picked up
	 * @param animation         the animation
	 * @return					a decision - false means veto
	 */
	default boolean pickesUpItem(Figure figure, Item item, AnimationInfo animation) {
		// The default true lets the pickup happen unless a listener vetoes it.
		return true;
	}
	
	/**
	 * Called when a figure uses an item.
	 * @param figure			the figure using some item
	 * @param item              the item used
	 * @param animation         the animation
	 * @return					a decision - false means veto
	 */
	default boolean usesItem(Figure figure, Item item, AnimationInfo animation) {
		// The default true allows using the item unless a listener vetoes it.
		return true;
	}

	/**
	 * When a figure picks up an explosive.
	 * 
	 * @param figure			the figure picking up some item
	 * @param bomb              the explosive
	 * @param animation         the animation
	 * @return					a decision - false means veto
	 */
	default boolean pickesUpExplosive(Figure figure, Item bomb, AnimationInfo animation) {
		// The default true allows picking up an explosive unless a listener vetoes it.
		return true;
	}
}
