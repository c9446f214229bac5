package com.lanronia.impl.painter;

/**
 * Font sizes for drawing text.
 *
 */
public enum FontSize {
	/**
	 * Listed from largest to smallest.
	 */
	Big, Medium, Small, VerySmall
}
