/*
 * Tracks a league: its type, season, current matchday and match, the participating figures and
 * their results keyed by player ID. getLeaguePlayers ranks figures by looking up their results,
 * getSortedLeagueResults ranks the results by looking up their figures, and getFigureRank reads a
 * position from the first ranking. Both rankings need a result for every player and a player for
 * every result.
 */
package com.lanronia.state;

import com.lanronia.game.LeagueType;
import com.lanronia.impl.league.LeagueGameMode;
import com.lanronia.impl.league.LeagueResult;
import com.lanronia.impl.league.Season;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LeagueState implements Serializable {

	private LeagueType leagueType;
	private Season season;
	private int matchdayIndex;
	private int matchIndex;

	/**
	 * Keyed by the id passed to addLeaguePlayer, while rankings look results up by
	 * FigureState.getID(), so the two should match.
	 */
	private Map<Integer, FigureState> leaguePlayers = new HashMap<>(); // Figure states

	private LeagueGameMode leagueGameMode = LeagueGameMode.None;

	/**
	 * getLeaguePlayers reads the points and score for each figure from here by its ID.
	 */
	private Map<Integer, LeagueResult> leagueResults = new HashMap<>();

    public Season getSeason()
    {
        return season;
    }

    public void setSeason(Season season)
    {
        this.season = season;
    }

    public Map<Integer, LeagueResult> getLeagueResults() {
		return leagueResults;
	}

	public void setLeagueResults(Map<Integer, LeagueResult> leagueResults) {
		this.leagueResults = leagueResults;
	}

	public int getMatchIndex() {
		return matchIndex;
	}

	public void setMatchIndex(int matchIndex) {
		this.matchIndex = matchIndex;
	}

	public LeagueGameMode getLeagueGameMode() {
		return leagueGameMode;
	}

	public void setLeagueGameMode(LeagueGameMode leagueGameMode) {
		this.leagueGameMode = leagueGameMode;
	}

	public int getMatchdayIndex() {
		return matchdayIndex;
	}

	public void setMatchdayIndex(int matchdayIndex) {
		this.matchdayIndex = matchdayIndex;
	}

	/**
	 * Ranks by points descending, then score descending, then humans before others, then ascending
	 * ID. For A with 6 points and score 10 and B with 6 points and score 12, B comes first. Each
	 * call builds and sorts a new list.
	 */
	public List<FigureState> getLeaguePlayers() {
		LinkedList<FigureState> ret = new LinkedList<>(leaguePlayers.values());
		ret.sort(new Comparator<FigureState>() {
			@Override
			public int compare(FigureState x, FigureState y) {
				int comp = Integer.compare(leagueResults.get(y.getID()).points,
						leagueResults.get(x.getID()).points);
				if (comp == 0) {
					comp = Integer.compare(leagueResults.get(y.getID()).score,
							leagueResults.get(x.getID()).score);
				}
				if (comp == 0) {
					if (x.isPlayer() && !y.isPlayer()) {
						comp = -1;
					} else if (!x.isPlayer() && y.isPlayer()) {
						comp = 1;
					} else
						comp = Integer.compare(x.getID(), y.getID());
				}
				return comp;
			}
		});

		return ret;
	}

	/**
	 * The parameters are declared as (b, a), so comparing a against b gives descending points and
	 * then descending score. On a full tie, a human a returns 1, which places a ahead, and a human
	 * b returns -1, which places b ahead.
	 */
	private final class LeagueStateComparator implements Comparator<LeagueResult> {
		@Override
		public int compare(LeagueResult b, LeagueResult a) {
			int comp = Integer.compare(a.points, b.points);
			if (comp == 0) {
				comp = Integer.compare(a.score, b.score);
			}
			if (comp == 0) {
				if (getLeaguePlayerForId(a.playerID).isPlayer())
					return 1;
				if (getLeaguePlayerForId(b.playerID).isPlayer())
					return -1;
			}
			return comp;
		}
	}

	public List<LeagueResult> getSortedLeagueResults() {
		LinkedList<LeagueResult> ret = new LinkedList<LeagueResult>(leagueResults.values());
		ret.sort(new LeagueStateComparator());

		return ret;
	}

	/**
	 * Returns a zero-based position in getLeaguePlayers order, matched by ID, so the leader gets 0
	 * and a figure not in the league gets -1. Each call re-sorts the whole roster.
	 */
	public int getFigureRank(FigureState f) {
		List<FigureState> figs = getLeaguePlayers();
		for (int i = 0; i < figs.size(); i++) {
			if (figs.get(i).getID() == f.getID()) {
				return i;
			}
		}
		return -1;
	}
	
	public void addLeaguePlayer(int id, FigureState leaguePlayer) {
		leaguePlayers.put(id, leaguePlayer);
	}

	public FigureState getLeaguePlayerForId(int playerID) {
		return leaguePlayers.get(playerID);
	}

	public LeagueType getLeagueType() {
		return leagueType;
	}

	public void setLeagueType(LeagueType leagueType) {
		this.leagueType = leagueType;
	}

	private static final long serialVersionUID = -4680953842349038973L;

}
