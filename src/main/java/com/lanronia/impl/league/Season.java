/*
 * Holds a season's match days in the order they were added.
 */
package com.lanronia.impl.league;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Season implements Serializable {
	
	List<MatchDay> matchDays = new LinkedList<MatchDay>();
	
	public void addMatchDay(MatchDay matchDay) {
		matchDays.add(matchDay);
	}

	/**
	 * Returns null instead of throwing for a negative or too-large index, so callers must check
	 * the result.
	 */
	public MatchDay getMatchDay(int index) {
		if(index < matchDays.size() && index >= 0) {
			return matchDays.get(index);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the internal list itself, not a copy.
	 */
	public List<MatchDay> getMatchDays() {
		return matchDays;
	}
	
	
	
	private static final long serialVersionUID = 482300795711621650L;
	
	
	

}
