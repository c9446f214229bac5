/*
 * Holds one match between the given player IDs. Each player starts with a zero result, in the
 * order of the constructor list. addPlayerResult replaces a player's result by ID. getMatchResult
 * returns those results ranked by points, and it caches the ranking only after the match is marked
 * played.
 */
package com.lanronia.impl.league;

import java.io.Serializable;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class Match implements Serializable {
	List<LeagueResult> playerResults = new LinkedList<LeagueResult>();
	List<LeagueResult> sortedResults = null;
	private boolean wasPlayed = false;
	
	
	public Match(List<Integer> playerIDs) {
		super();
		for(int id : playerIDs) {
			playerResults.add(new LeagueResult(id, 0, 0));
		}
	}
	
	public List<Integer> getPlayerIds() {
		List<Integer> ret = new LinkedList<Integer>();
		for(LeagueResult lr : playerResults) {
			ret.add(lr.playerID);
		}
		return ret;
	}
	
	/**
	 * Clears the cached ranking first, so a later getMatchResult re-sorts. If the ID appears more
	 * than once, only the first entry is replaced; if it is missing, the method throws.
	 */
	public void addPlayerResult(LeagueResult result) {
		sortedResults = null;
		for(int i = 0; i < playerResults.size(); i++) {
			if(playerResults.get(i).playerID == result.playerID) {
				playerResults.set(i, result);
				return;
			}
		}
		throw new RuntimeException("PlayerId of LeagueMatchResult not part of game!");
	}

	public List<LeagueResult> getMatchResult() {
		if(sortedResults != null) return sortedResults;
		LinkedList<LeagueResult> ret = new LinkedList<LeagueResult>(playerResults);
		// Because the parameters are swapped, the sort is descending by points. Score is not
		// compared, and List.sort is stable, so tied players keep their entry order.
		ret.sort(new Comparator<LeagueResult>() {
			@Override
			public int compare(LeagueResult b, LeagueResult a) {				
				return Integer.compare(a.points, b.points);
			}
		});
		// Before the match is played, every call sorts a fresh copy. After it is played, the same
		// list object is returned until the next addPlayerResult.
		if(wasPlayed) sortedResults = ret;
		return ret;
	}

	private static final long serialVersionUID = 4334345395440529184L;

	public boolean wasPlayed() {
		return wasPlayed;
	}

	public void setWasPlayed(boolean wasPlayed) {
		this.wasPlayed = wasPlayed;
	}
	
	
}
