/*
 * Enumerates the three league variants; LeagueGame2 reports League8_2PlayerGame as its type.
 */
package com.lanronia.game;

public enum LeagueType {
	League8_4PlayerGame,
	League8_2PlayerGame,
	League2Player
	;

		
	
}
