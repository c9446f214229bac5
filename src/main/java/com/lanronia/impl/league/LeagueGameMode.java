/*
 * Three-valued choice between showing league players, showing the table, or neither.
 */
package com.lanronia.impl.league;

public enum LeagueGameMode {
	ShowLeaguePlayers,
	ShowTable,
	None
}
