/*
 * Holds one player's points and score for a match or a running total.
 */
package com.lanronia.impl.league;

import java.io.Serializable;

public class LeagueResult implements Serializable {
	public int score = 0;
	public int points = 0;
	public int playerID = -1;

	private static final long serialVersionUID = -7665853496753125451L;

	public LeagueResult(int playerId, int points, int score) {
		super();
		this.playerID = playerId;
		this.score = score;
		this.points = points;
	}
	
	/**
	 * Returns a new object and leaves both inputs unchanged. It keeps this object's playerID and
	 * ignores the argument's ID, so 3 points plus 1 point gives 4 points for this player.
	 */
	public LeagueResult addResult(LeagueResult result) {
		return new LeagueResult(playerID, points+result.points, score+result.score);
	}

	
	
}
