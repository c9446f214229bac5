package com.lanronia.game;

import com.lanronia.StarpointController;
import com.lanronia.Utils;
import com.lanronia.game.info.GameInfo;
import com.lanronia.impl.league.Match;
import com.lanronia.impl.league.MatchDay;
import com.lanronia.impl.league.Season;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;

import java.util.LinkedList;
import java.util.List;

/**
* Class implementing the league mode game.
*/
public class LeagueGame2 extends LeagueGame {

	private static final long serialVersionUID = -6151140293283642480L;
	/** Flag activating game replays for debugging.
	*/
	private static final boolean DEBUG_REPLAY = false;
	private static final boolean DEBUG = false;

	private final int[] LEVEL_POINTS2 = { 
		3,
		1
	};
	
	/** Creates the league game.
	* @param context the controller of the game
	 * @param gameInfo the description of the game
	*/
	public LeagueGame2(StarpointController context, GameInfo gameInfo) {
		super(context, gameInfo);
		LEVEL_POINTS = LEVEL_POINTS2;
	}
	
	@Override
	protected void initializeSeason() {
		
		// create match days
		season = new Season();
		List<MatchDay> allDays = new LinkedList<MatchDay>();
				
		// n is the index of the fixed player in the circle method; players 0..n-1 rotate around
		// it, giving n match days in which every pair meets once. Needs an even player count, e.g.
		// 8 players give 7 days of 4 matches.
		int n = this.getLeaguePlayerCount() - 1;		
		
		//step 1 
		for (int i=1; i <= n; i++) {
		
		
			MatchDay day = new MatchDay();
			LinkedList<Integer> playerIds = new LinkedList<Integer>(); 
			// The fixed player's home side alternates by day parity; createMatch with sort true
			// then puts the lower index first anyway.
			if (i % 2 == 0) {
				day.addMatch(createMatch(i-1, n, true));
			} else {
				day.addMatch(createMatch(n, i-1, true));
			}
			// Pairs players i+k and i-k around the circle, mapped to 1..n with 0 standing for n;
			// e.g. n=7, i=1, k=1 pairs 2 with 7, stored as indices 1 and 6.
			for (int k = 1; k < (n+1)/2; k++) {
				playerIds.clear();
				int tmp = (i+k)%n;
				int teamA = tmp==0?n:tmp;
				// Adding n before the modulo keeps the result non-negative when i-k is below zero.
				tmp = (((i-k%n+n)%n));
				int teamB = tmp==0?n:tmp;
				if (k%2!=0) {
					day.addMatch(createMatch(teamA -1, teamB -1, true));
				} else {
					day.addMatch(createMatch(teamB -1, teamA -1, true));
				}
			}
			day.sort();
			allDays.add(day);
		}
		// step 2 create random order
		while (!allDays.isEmpty()) {
			// Picks a random remaining day so the first half of the season comes in random order;
			// relies on getRandomInt covering the given bound as its top value.
			int index = Utils.getRandomInt(allDays.size() - 1);
			MatchDay md = allDays.remove(index);
			season.addMatchDay(md);											
		}
		
		// Taken before the loop so only the first-half days are mirrored, not the return days
		// being appended.
		int max = season.getMatchDays().size();
		// create reverse dates
		for (int i = 0; i < max; i++) {		
			// Return days follow in the same order as the first half, so the season has 2n match
			// days.
			season.addMatchDay(createReverse(season.getMatchDays().get(i)));
		}
		
	}
	
	private MatchDay createReverse(MatchDay matchDay) {
		MatchDay ret = new MatchDay();
		for (Match m : matchDay.getMatches()) {
			ret.addMatch(createReverseMatch(m));
		}
		return ret;
	}
	private Match createMatch(int playerA, int playerB, boolean sort) {
		// With sort set, the lower player index always comes first.
		if (sort && playerB < playerA) {
			int t = playerA;
			playerA = playerB;
			playerB = t;
		}
		LinkedList<Integer> playerIds = new LinkedList<Integer>();
		playerIds.add(Integer.valueOf(leaguePlayers.get(playerA).getID()));
		playerIds.add(Integer.valueOf(leaguePlayers.get(playerB).getID()));
		return new Match(playerIds);
	}
	/** Creates the return match of the given match
	 * with the same players.
	 * @param m the given match
	 * @return the return match
	 */
	
	
	private Match createReverseMatch(Match m) {
		LinkedList<Integer> playerIds = new LinkedList<Integer>();
		for (int i = 0; i <= m.getPlayerIds().size()-1; i++) {
			playerIds.add(m.getPlayerIds().get(i));
		}
		return new Match(playerIds);
	}
	
	@Override
	protected LeagueType getLeagueType() {
		return LeagueType.League8_2PlayerGame;
	}

	@Override
	protected int getGoodLeaguePointLimit() {
		return 36;
	}

	@Override
	protected int getPerfectLeaguePointLimit() {
		return 42;
	}

	@Override
	protected boolean checkMatchDayIndexForShop() {
		// A shop is offered on every third match day, including index 0.
		if (matchDayIndex % 3 == 0) return true;
		return false;
	}

	@Override
	protected boolean isMoneyAvailable() {
		// Money is only available up to match day index 11.
		if (matchDayIndex <= 11) return true;
		return false;
	}
	
	@Override
	protected String getSkippedMessage() {
		return "Skipping matches...";
	}

	@Override
	protected String getSkipMessage() {
		return "Press any key to skip matches!";
	}

	
	
	/** Starts the level over phase.
	*/
	@Override
	protected void startLevelOver() {
		super.startLevelOver();
	}

	/** Creates the list of Strings containing the texts at level over,
	 * an empty list if the game without players was skipped.
	 * @param gotExtraLife true if the player got a new life
	 * @param bd descriptor of bonus points for player
	*/
	@Override
	protected void determineLevelOverMessages(boolean gotExtraLife, BonusDescriptor bd) {		
		// A skipped game without players shows no texts, so an empty list replaces the inherited
		// messages.
		if (noPlayerGameSkipped) {
			gameOverTexts = new LinkedList<String>();
		} else {
			super.determineLevelOverMessages(gotExtraLife, bd);
		}
	}
	
	/** Unmutes the sound and switches to the league board.
	 */
	@Override
	protected void switchToLeagueBoard() {
		// Sound is unmuted before the board is shown.
		getSoundFx().unmute();
		super.switchToLeagueBoard();
	}

	/** Checks for a replay in case of a close game.
	 */
	@Override
	protected void checkForReplayAfterLevelOver(GameState currentState) {
		// only if a player has won
		List<FigureState> players = Utils.getSortedFigureList(currentState.getLevelPlayers().values());
		// Only replays when the top of the sorted list is a player; an empty list gives no replay.
		if (!players.isEmpty() && players.get(0).isPlayer()) {

			// Five or more rank changes mark a dramatic final; a later check may overwrite the
			// message.
			if (replayersRankChanges >= 5) {
				replay = true;
				replayMessage = "That was a dramatic final!";
			} 
			// Every case other than an unstopped replay with a negative stop counter is treated as
			// explosive and always replays.
			if (!replayStopped && replayStopCounter < 0) {
				if (checkForCoolFinal(players.get(0))) {
					replay = true;
					replayMessage ="That was a cool match finish!";
				}								
			} else {
				replay = true;
				replayMessage ="That was an explosive match!";
			}
		}		
  	 }
	
	/**
	 * Do not play replay if last kills were close together.
	 */
	@Override
    public void checkRecentKillsForReplay(GameState currentState, FigureState winningPlayer, int figuresAlive) {
		// Only checked when one figure remains, a human plays and the replay is still active.
		if (figuresAlive == 1 && isHumanPlaying() && !isReplayStopped()) {
			boolean allKillsShortly = true;
			for (int r : replayersKillRounds.values()) {
				// Any kill round more than 25 above the current round count clears the flag.
				if (r - currentState.getRoundCount() > 25) {
					allKillsShortly = false;
					break;
				}
			}
			if (allKillsShortly) {
				// Many explosions with a winner stop the replay.
				if (winningPlayer != null && getField().getExplosionCount(null) > 30) {
					stopReplay();
				}
			}
		}
	}
		
	
 }
