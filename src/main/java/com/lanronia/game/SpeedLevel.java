/*
 * Four game speed settings, Slow through Fast, plus Chess.
 */
package com.lanronia.game;

public enum SpeedLevel {
	Slow, Normal, Fast, Chess;
}
