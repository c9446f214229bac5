/*
 * Life states of a Thing; ok and invulnerable both count as alive.
 */
package com.lanronia.game;

public enum Status {
	ok,
	destroyed,
	exploding, 
	invulnerable
}
