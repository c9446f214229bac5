/*
 * Names five handicap levels, whose declared order sets their ordinals.
 */
package com.lanronia.game;

public enum Handicap {
	Rookie, Adept, Standard, Professional, Crack
}
