package com.lanronia.game.listener;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.item.ItemBigMine;
import com.lanronia.game.item.ItemRocket;

/**
 * An interface for listeners on rockets and bombs placed in the field.
 */
public interface FieldListener {
	
	/**
	 * A rocket was started.
	 * @param rocket			the rocket that was started
	 * @param animation			the animation in which the rocket was started
	 */
	default void rocketStarted(ItemRocket rocket, AnimationInfo animation) {
	}

	/**
	 * A bomb was put somewhere in the field.
	 * @param bomb				the bomb that was placed
	 * @param animation			the animation in which the bomb was placed
	 */
	default void bombPlaced(ItemBigMine bomb, AnimationInfo animation) {
	}
}
