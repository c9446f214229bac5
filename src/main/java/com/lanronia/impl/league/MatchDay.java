/*
 * Groups the matches of one round with a ranking board that callers set from outside. The day
 * counts as played once all of its matches are. Rank lookups read that externally supplied board.
 */
package com.lanronia.impl.league;

import java.io.Serializable;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class MatchDay implements Serializable {
	
	List<Match> matches = new LinkedList<Match>();
	
	List<LeagueResult> sortedBoard = new LinkedList<LeagueResult>();
	
	
	public void addMatch(Match match) {
		matches.add(match);
	}
	
	/**
	 * Returns the internal list, so changes a caller makes to it affect this day.
	 */
	public List<Match> getMatches() {
		return matches;
	}
	
	public Match getMatch(int index) {
		return matches.get(index);
	}

	public void setMatchdayBoard(List<LeagueResult> sortedBoard) {
		this.sortedBoard = sortedBoard;		
	}
	
	public List<LeagueResult> getMatchdayBoard() {
		return sortedBoard;
	}
	
	
	/**
	 * Returns the zero-based position on the board. It returns -1 if the board is null or the ID
	 * is absent.
	 */
	public int getPlayerRank(int figureID) {
		if(sortedBoard == null) return -1;
		for(int i = 0; i < sortedBoard.size(); i++) {
			if(sortedBoard.get(i).playerID == figureID) return i;
		}
		return -1;
	}
	
	

	private static final long serialVersionUID = 5767242824932456320L;
	
	public boolean wasPlayed() {
		// An empty day counts as played, because the loop has nothing to reject.
		for(Match m : matches) {
			if(!m.wasPlayed()) return false;
		}
		return true;
	}

	public void sort() {
		matches.sort(new Comparator<Match>() {
			@Override
			public int compare(Match o1, Match o2) {
				// Orders matches by their first player's ID. A match with no players makes get(0)
				// throw.
				int a = o1.getPlayerIds().get(0);
				int b = o2.getPlayerIds().get(0);
				return Integer.compare(a, b);
			}
		});
	}
		
	
	
	
}
