/*
 * Kinds of level: a playable level, a shop or an animation.
 */
package com.lanronia.game.info;

public enum LevelType {

	Level,
	Shop,
	FlashAnimation
	
}
