/*
 * Holds one score-table row: name, points, game id, comment, rank and a tiebreak value.
 */
package com.lanronia.impl;

public class ScoreEntry {

	public String name = "Unknown oval";
	public long points = 0;

	public long gameID = 0;
	public String comment = " ";

	public int originalRank;
	
	public long leagueScore = 0;

}
