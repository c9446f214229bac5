/*
 * Runs a league season on top of the base game. Human players plus generated computer figures form
 * a roster, and the roster plays a fixed schedule of four-figure matches, earning points for
 * finishing place. startGame builds the roster and the season. Control then cycles through the
 * league board, optional shop visits, match levels and level-over handling, with matchDayIndex and
 * matchIndex as the shared cursor into the season. Season totals build up in leagueResults, keyed
 * by figure ID, and each finished matchday stores a sorted board. The class also decides when a
 * finished match gets an automatic replay, and it drives the closing season summary animation.
 */
package com.lanronia.game;

import com.lanronia.Colors;
import com.lanronia.MusicMode;
import com.lanronia.StarpointController;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.info.FieldInfo;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.info.FlashAnimationInfo;
import com.lanronia.game.info.GameInfo;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.game.info.ShopInfo;
import com.lanronia.game.info.ShopItemInfo;
import com.lanronia.impl.league.LeagueGameMode;
import com.lanronia.impl.league.LeagueResult;
import com.lanronia.impl.league.Match;
import com.lanronia.impl.league.MatchDay;
import com.lanronia.impl.league.NameGenerator;
import com.lanronia.impl.league.Season;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.LeagueState;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LeagueGame extends GameImpl {

	/**
	 * Initial ram power given to each human player figure and each generated league figure; for
	 * league figures it is set after randomizeSkin, so it replaces the type skin's value.
	 */
	static final public int INITIAL_RAMPOWER_SIMPLEMODE = 50;

	private static final boolean DEBUG = false;
	private static final boolean DEBUG_REPLAY = false;
	public static final int LEAGUEPLAYER_COUNT = 8;
	public static final int SHOPCOUNT = 6;
	/**
	 * Points per finishing place, indexed by position in sortFigureList. With eight figures the
	 * first roster figure plays in every one of the 35 matchdays, so winning every match gives 35
	 * × 10 = 350, the perfect-season limit.
	 */
	public int[] LEVEL_POINTS = new int[] { 10, 7, 3, 1 };
	/**
	 * One skin per roster slot; a generated figure clones the entry at the first index whose
	 * default colour is not yet taken by the roster.
	 */
	private static final Skin[] PLAYER_SKINS = { new Skin("player_red", Colors.red, Colors.darkred, 40, 0, 1000, 1000, 100, 0),
			new Skin("player_gray", Colors.gray, Colors.lightgray, 40, 0, 1000, 1000, 100, 0),
			new Skin("player_yellow", Colors.orange, Colors.red, 40, 0, 1000, 1000, 100, 0),
			new Skin("player_blue", Colors.blue, Colors.cyan, 40, 0, 1000, 1000, 100, 0),
			new Skin("player_green", Colors.green, Colors.darkgreen, 40, 0, 1000, 1000, 100, 0),
			new Skin("player_magenta", Colors.magenta, Colors.darkred, 40, 0, 1000, 1000, 100, 0),
			new Skin("player_cyan", Colors.cyan, Colors.lightblue, 40, 0, 1000, 1000, 100, 0),
			new Skin("player_black", Colors.black, Colors.darkgray, 40, 0, 1000, 1000, 100, 0) };

	/**
	 * Rows are picked by the leagueFogs option minus one, so options 1, 2 and 3 map to rows 0, 1
	 * and 2; row 2 joins the classes of the first two rows.
	 */
	protected String[][] fogInfos = { { "FogHide", "FogHurt", "FogHeal", "FogSlow", "FogSink" },
			{ "FogAccelerate", "FogAccelerateLeft", "FogAccelerateRight", "FogAccelerateUp", "FogAccelerateDown", "FogTeleport" },
			{ "FogHide", "FogHurt", "FogHeal", "FogSlow", "FogSink", "FogAccelerate", "FogAccelerateLeft", "FogAccelerateRight", "FogAccelerateUp",
					"FogAccelerateDown", "FogTeleport" } };
	/**
	 * Weights parallel to fogInfos: each row has as many entries as the matching class row, and
	 * adjustLevelInfo copies both rows together.
	 */
	protected int[][] fogProbs = { { 10, 6, 8, 3, 2 }, { 2, 1, 1, 1, 1, 1 }, { 10, 6, 8, 3, 2, 2, 1, 1, 1, 1, 1 } };

	/**
	 * Cursor into the season. Both indexes advance only in switchLevelAfterLevelOver, and a
	 * matchDayIndex equal to the number of matchdays means the season is over.
	 */
	protected int matchDayIndex = 0;
	protected int matchIndex = 0;
	protected List<Figure> leaguePlayers = new LinkedList<Figure>();
	/**
	 * Season totals per figure ID; after each match an entry is replaced with the value returned
	 * by addResult.
	 */
	protected Map<Integer, LeagueResult> leagueResults = new HashMap<Integer, LeagueResult>();

	protected Season season;
	private LeagueGameMode leagueMode = LeagueGameMode.ShowLeaguePlayers;
	/**
	 * Level template cloned for every match, chosen in initializeLevelSet from the colour and item
	 * options.
	 */
	LevelInfo seasonLevelInfo;
	/**
	 * The last SHOPCOUNT level infos of the level set, kept in set order; one is picked at random
	 * for each shop visit.
	 */
	ShopInfo[] shopLevelInfos;
	/**
	 * Shop chosen by the latest createLeagueShopInfo; findShopItem reads its items when computer
	 * figures buy.
	 */
	ShopInfo shopLevelInfo;
	/**
	 * Humans placed in the current match, or -1 before the first match; getPlayerCount reports it
	 * only in level-play modes.
	 */
	int currentPlayerCount = -1;

	/**
	 * Blink counter for the "in lead" message: set to 27 when the leader changes, then counted
	 * down once per update until it reaches -1.
	 */
	int lastLeadCounter = -1;
	Figure lastLead = null;

	private long t = System.currentTimeMillis();

	/**
	 * Updates that keep recording after a replay stop is requested, before replayStopped becomes
	 * true.
	 */
	private static final int REPLAY_STOP_DELAY = 30;

	private static final String LEAGUEPLAYER_CLIP = "flashGridLong";

	private static final String LEAGUEBOARD_CLIP = "flashSwampLong";
	protected String replayMessage = null;
	protected boolean replayStopped = false;
	/**
	 * -1 means no stop is pending; a positive value counts down in updateReplayStop.
	 */
	protected int replayStopCounter = -1;
	/**
	 * Counts idle replay updates while the replayer has nothing queued; starts at -1.
	 */
	private int replayDelayCounter = -1;
	/**
	 * Last sorted rank seen for each human figure ID, used to detect rank changes in the closing
	 * rounds.
	 */
	private Map<Integer, Integer> replayersRanks = new HashMap<>();
	/**
	 * Round count at which each figure was first seen not OK; later rounds never overwrite it.
	 */
	protected Map<Integer, Integer> replayersKillRounds = new HashMap<>();
	/**
	 * Weighted count of human rank changes late in a match; five or more makes a match won by a
	 * human eligible for replay.
	 */
	protected int replayersRankChanges = 0;
	/**
	 * Set when a short, decisive final is detected; the recording is then saved as a best move
	 * before the replay starts.
	 */
	private boolean storeBestMove = false;
	private String storeBestMoveName;
	private int storeBestMoveExplosionCount;
	private boolean isPlayingBonusSound = false;
	private static final long serialVersionUID = -400211076862150653L;
	/**
	 * Level sounds indexed by getLeagueLevelSound from the summed previous ranks of a match's
	 * figures.
	 */
	private String[] flashSounds = { "flashYellow", "flashVolcanic", "flashBattlezone", "flashHeavyFight",
			"flashBigBoss", "flashHeavyLaser", "flashExplosion", "flashHeavyCombat", "flashGlass", "flashBlueSwirl",
			"flashCombat", "flashKill", "flashEquipment", "flashGamble", "flashInnerChrystal5", "flashBlueHell",
			"flashGrid", "flashWasteland", "flashJungle", "flashRiddle", "flashDarkGray", "flashSnowy", "flashStrange",
			"flashRedZone", "flashSound", "flashThrill", "flashRedHotZone", "flashSwamp", "flashChill", "flashBonus",
			"flashLaser", "flashParadise" };

	public LeagueGame(final StarpointController context, final GameInfo gameInfo) {
		super(context, gameInfo);
	}

	@Override
	public GameState createState() {
		GameState gs;
		// The full superclass state is used unless the mode is Other, or a computer-only match is
		// in progress after being skipped; in those cases only fillGameState runs on a fresh
		// GameState. Either way a LeagueState is attached, carrying the season cursor, the league
		// mode, every roster figure's state and the season results.
		if ((mode != GameMode.Other) && (!isDuringLevel() || isHumanPlaying() || !noPlayerGameSkipped)) {
			gs = super.createState();
		} else {
			gs = new GameState();
			fillGameState(gs);
		}
		gs.setShowScoreAnimation(false);
		final LeagueState ls = new LeagueState();
		ls.setMatchdayIndex(matchDayIndex);
		ls.setMatchIndex(matchIndex);
		ls.setSeason(season);
		ls.setLeagueGameMode(leagueMode);
		ls.setLeagueType(getLeagueType());
		if (leaguePlayers != null) {
			for (final Figure f : leaguePlayers) {
				ls.addLeaguePlayer(f.getID(), (FigureState) f.createState(AnimationInfo.EMPTY));
			}
			ls.setLeagueResults(leagueResults);
		}
		gs.setLeagueState(ls);
		return gs;
	}

	protected LeagueType getLeagueType() {
		return LeagueType.League8_4PlayerGame;
	}

	@Override
	protected PlayerFigure createPlayerFigure(final int i, final FigureInfo figureInfo) {
		final PlayerFigure fig = super.createPlayerFigure(i, figureInfo);
		fig.getSkin().setInitialRamPower(INITIAL_RAMPOWER_SIMPLEMODE);
		return fig;
	}

	@Override
	public synchronized void update() {
		// In a computer-only match, a skip hint is shown until a skip happens, then the skipping
		// message stays.
		if (!isHumanPlaying() && isDuringLevel()) {
			if (!noPlayerGameSkipped) {
				displayMessage(getSkipMessage(), 4, MessagePosition.Bottom, Colors.lightgray, FontSize.Medium);
			} else {
				message = getSkippedMessage();
				messageColor = Colors.white;
			}
		}
		// Round count falls toward zero, and isLevelOver treats zero as match end. When at most
		// one figure remains, the rest of the match is cut to 25 rounds.
		if (onlyOneLeaguePlayerLeft() && gameRoutine.getRoundCount() > 25) {
			gameRoutine.setRoundCounter(25);
			if (isHumanPlaying()) {
				displayMessage("You have 25 rounds left to collect things!", 60, MessagePosition.Bottom, Colors.lightred, FontSize.Medium);
			}
		} else if ((isDuringLevel() || (getGameMode() == GameMode.LevelOver &&  modeCount < 4)) && !noPlayerGameSkipped && gameRoutine.getRoundCount() <= 20) {
			int col = Colors.red;
			if (gameRoutine.getRoundCount() % 2 == 0) {
				col = Colors.orange;
			}
			if (gameRoutine.getRoundCount() % 4 == 1) {
				col = Colors.yellow;
			}
			displayMessage(gameRoutine.getRoundCount() + "              ", 10, MessagePosition.Bottom, col, FontSize.Big);
		}

		super.update();

		// Lead here
		Figure leader = null;
		// Leader is the first OK figure with the strictly highest level score above zero. Ties
		// keep the earlier figure, and when all scores are zero there is no leader.
		int maxScore = 0;
		for (final Figure f : getLevelFigures()) {
			if (f.isOK() && (f.getLevelScore() > maxScore)) {
				leader = f;
				maxScore = f.getLevelScore();
			}
		}
		// Any change restarts the 27-update blink, even a change to null; in that case nothing is
		// shown.
		if (lastLead != leader) {
			lastLead = leader;
			lastLeadCounter = 27;
		}
		if ((leader != null) && (lastLeadCounter > -1)) {
			if (isHumanPlaying() && !noPlayerGameSkipped) {
				// Alternates black with the leader's colour on even and odd counts; a black leader
				// is shown in gray instead.
				displayMessage(leader.getName() + " is in lead!", 6, MessagePosition.Bottom, (lastLeadCounter % 2 == 0) ? Colors.black : (leader.getColor() == Colors.black ? Colors.gray : leader.getColor()), FontSize.Medium);
			}
			lastLeadCounter--;
			// When the blink ends, one steady message of length 60 follows.
			if ((lastLeadCounter == -1) && (isHumanPlaying() && !noPlayerGameSkipped)) {
				displayMessage(leader.getName() + " is in lead!", 60, MessagePosition.Bottom, (leader.getColor() == Colors.black) ? Colors.gray : leader.getColor(), FontSize.Medium);
			}
		}

		t = System.currentTimeMillis();
	}

	protected String getSkippedMessage() {
		return "Skipping match...";
	}

	protected String getSkipMessage() {
		return "Press any key to skip match!";
	}

	/**
	 * Counts level figures not destroyed; it is true also when none remain.
	 */
	private boolean onlyOneLeaguePlayerLeft() {
		int cnt = 0;
		for (final Figure f : getLevelFigures()) {
			if (!f.isDestroyed()) {
				cnt++;
			}
		}
		if (cnt <= 1) {
			return true;
		}
		return false;
	}

	/**
	 * A first skip during a computer-only match switches to fast-forward (getGameTiming returns 2)
	 * and mutes sound. During the closing animation a skip goes straight to Finished. Anything
	 * else is handled by the superclass.
	 */
	@Override
	public void skip() {
		if (isDuringLevel() && !isHumanPlaying() && !noPlayerGameSkipped) {
			noPlayerGameSkipped = true;
			getSoundFx().mute();
		} else {
			if (mode == GameMode.GameFinishedAnimation) {
				controller.hideMessage();
				mode = GameMode.Finished;
			} else {
				super.skip();
			}
		}
	}

	@Override
	public boolean isSkippable() {
		// Expanded, this is also true while a level runs with no human alive, or once the game is
		// finished and modeCount has reached 100.
		return super.isSkippable() || !((!isDuringLevel() || isHumanPlaying()) && (!isGameFinished() || modeCount < 100));
	}

	/**
	 * Clears all per-match replay detection; switchLevelAfterLevelOver calls it before moving on
	 * to the next match.
	 */
	private void resetReplayerChecks() {
		replayMessage = null;
		replayStopped = false;
		replayStopCounter = -1;
		replayersRanks.clear();
		replayersKillRounds = new HashMap<>();
		replayersRankChanges = 0;
		replayDelayCounter = -1;
	}

	/**
	 * Records only when the replay option is on and a human is alive. The stop countdown runs
	 * first, so the update that ends the countdown is not passed to the replayer.
	 */
	@Override
	protected void informReplayer(final GameState currentState) {
		if (getOptions().isReplay() && isHumanPlaying()) {
			updateReplayStop();
			checkForReplayDuringLevel(currentState);
			if (!replayStopped) {
				getReplayer().setNextUpdate(currentState);
			}
		}
	}

	/**
	 * Does nothing once stopped; a repeated call while the countdown is pending restarts it at 30.
	 */
	public void stopReplay() {
		if (!replayStopped) {
			replayStopCounter = REPLAY_STOP_DELAY;
		}
	}

	private void checkForReplayDuringLevel(final GameState currentState) {
		// FINAL?
		if (currentState.getRoundCount() < 35) {
			final List<FigureState> players = Utils.getSortedFigureList(currentState.getLevelPlayers().values());
			int rank = 0;
			for (final FigureState fig : players) {
				if (fig.isPlayer()) {
					final int oldRank = replayersRanks.containsKey(fig.getID()) ? replayersRanks.get(fig.getID()) : rank;
					if (rank != oldRank) {
						replayersRankChanges++;
						if (currentState.getRoundCount() < 10) {
							replayersRankChanges += 2;
							if (currentState.getRoundCount() < 3) {
								replayersRankChanges += 5;
							}
						}
					}
					replayersRanks.put(fig.getID(), rank);
				}
				// Rank advances for computer figures too, so ranks are positions in the full
				// sorted list.
				rank++;
			}
		}

		FigureState winningPlayer = null;
		int figuresAlive = 0;
		// Counts OK figures. winningPlayer ends as the last OK human figure met, or null when only
		// computer figures are OK.
		for (final FigureState fig : currentState.getLevelPlayers().values()) {
			if (!fig.isOK()) {
				if (!replayersKillRounds.containsKey(fig.getID())) {
					replayersKillRounds.put(fig.getID(), currentState.getRoundCount());
				}
			} else {
				figuresAlive++;
				if (fig.isPlayer()) {
					winningPlayer = fig;
				}
			}
		}

		checkRecentKillsForReplay(currentState, winningPlayer, figuresAlive);
	}

	/**
	 * Because round counts fall, r minus the current count is the number of rounds since that
	 * figure went down. When one figure is left and every recorded loss is within 25 rounds, a
	 * stop is requested. Example: losses at rounds 60 and 40, now round 38, give 22 and 2, so the
	 * replay stops. A best move is stored only when winningPlayer is non-null.
	 */
	public void checkRecentKillsForReplay(final GameState currentState, final FigureState winningPlayer, final int figuresAlive) {

		// NICE FINAL?
		if ((figuresAlive == 1) && isHumanPlaying() && !isReplayStopped()) {
			boolean allKillsShortly = true;
			for (final int r : replayersKillRounds.values()) {
				if (r - currentState.getRoundCount() > 25) {
					allKillsShortly = false;
				}
			}
			if (allKillsShortly) {
				if (winningPlayer != null) {
					storeBestMove(winningPlayer.getName(), getField().getExplosionCount(null));
				}
				stopReplay();
			}
		}
	}

	/**
	 * Pending best move; switchLevelAfterLevelOver saves it on the replay path and clears the flag
	 * otherwise.
	 */
	protected void storeBestMove(String name, int explosionCount) {
		storeBestMove = true;
		storeBestMoveName = name;
		storeBestMoveExplosionCount =explosionCount;
	}

	/**
	 * True both once stopped and while a stop countdown is still pending.
	 */
	protected boolean isReplayStopped() {
		if (replayStopped || replayStopCounter != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Applies only when the top-ranked figure at level over is human. The destructive check runs
	 * second, so its message replaces the dramatic one when both apply.
	 */
	protected void checkForReplayAfterLevelOver(final GameState currentState) {
		final List<FigureState> players = Utils.getSortedFigureList(currentState.getLevelPlayers().values());
		if (!players.isEmpty() && players.get(0).isPlayer()) {
			if (replayersRankChanges >= 5) {
				replay = true;
				replayMessage = "That was a dramatic final!";
			}
			if (replayStopped || replayStopCounter >= 0) {
				replay = true;
				replayMessage = "That was a destructive match!";
			}
		}
	}

	/**
	 * Scores one point each for hovering, invulnerable, invisible and shielded, plus 2 for
	 * explosion strength above 1000 or 1 above 400. Example: hovering, shielded and strength 500
	 * score 3, which is a cool final.
	 */
	protected boolean checkForCoolFinal(final FigureState winner) {
		int coolCount = 0;
		if (winner.isHovering()) {
			coolCount++;
		}
		if (winner.isInvulnerable()) {
			coolCount++;
		}
		if (!winner.isVisible()) {
			coolCount++;
		}
		if (winner.getShielding() > 0) {
			coolCount++;
		}
		if (getField().getExplosionStrength(null) > 1000) {
			coolCount += 2;
		} else if (getField().getExplosionStrength(null) > 400) {
			coolCount += 1;
		}
		if (coolCount >= 3) {
			return true;
		}
		return false;
	}

	/**
	 * After 30 calls from a counter of 30 it returns to -1 and replayStopped becomes true, so a
	 * pending stop and a finished stop never overlap.
	 */
	private void updateReplayStop() {
		if (replayStopCounter > 0) {
			replayStopCounter--;
			if (replayStopCounter == 0) {
				replayStopCounter = -1;
				replayStopped = true;
			}
		}
	}

	/**
	 * While the replayer has nothing queued, replayDelayCounter climbs from -1 up to 12, which is
	 * at most 13 idle updates. After that, super.replay runs every update, and the replay message
	 * shows while modeCount is below 23.
	 */
	@Override
	protected void replay() {
		if (!replayer.hasNextUpdate() && replayDelayCounter < 12) {
			replayDelayCounter++;
		} else {
			super.replay();
			if (modeCount < 23) {
				controller.displayMessage(replayMessage, 4, MessagePosition.Bottom, Colors.orange, FontSize.Big);
			}
		}
	}

	@Override
	protected GameState createGameStateReplay() {
		GameState gs;
		gs = replayer.getCurrentUpdateInfo();
		// An empty state is shown when the replayer has no current update, or once the idle wait
		// has reached 6.
		if (gs == null || replayDelayCounter >= 6) {
			gs = GameState.EMPTY;
		}
		return gs;
	}

	/**
	 * For a skipped match, muting on both sides of the superclass step leaves sound muted
	 * afterwards. Replay eligibility is judged after that step, on the final match state.
	 */
	@Override
	protected void startLevelOver() {
		if (noPlayerGameSkipped) {
			getSoundFx().mute();
		}
		super.startLevelOver();
		if (noPlayerGameSkipped) {
			getSoundFx().mute();
		}
		checkForReplayAfterLevelOver(currentState);
	}

	@Override
	protected void insertMatchOverClip() {
		getSoundFx().insertClip("matchover");
	}

	/**
	 * Order: finished text (absent for a skipped match), then winner line, then an optional
	 * extra-life line. A replay stopped during the match forces a replay here as well.
	 */
	@Override
	protected void determineLevelOverMessages(boolean gotExtraLife, BonusDescriptor bd) {
		gameOverTexts = new LinkedList<>();
		String levelOverString = getLevelFinishedText();
		if (levelOverString != null) {
			gameOverTexts.add(levelOverString);
		}
		gameOverTexts.add(determineLevelOverString(lastWinner));
		if (gotExtraLife) {
			gameOverTexts.add("Extra Life!");
		}
		if (replayStopped) {
			replay = true;
		}
	}

	@Override
	protected void switchToLevelIntro() {
		super.switchToLevelIntro();
		message = (isHumanPlaying() ? "Prepare for " : "Watch ") + getLevel().getName();
	}

	@Override
	protected String getLevelFinishedText() {
		return noPlayerGameSkipped ? null : "Match finished!";
	}

	/**
	 * Example: leagueColors 1 and leagueItems 2 select level info 1 + 4 + 2 = 7. The loop puts the
	 * set's last level info at shopLevelInfos[SHOPCOUNT - 1].
	 */
	@Override
	protected void initializeLevelSet() {
		super.initializeLevelSet();
		int index = 1 + getOptions().leagueColors * 4 + getOptions().leagueItems;
		seasonLevelInfo = (LevelInfo) levelSet.getLevelInfo(index);
		shopLevelInfos = new ShopInfo[SHOPCOUNT];
		for (int i = 1; i <= SHOPCOUNT; i++) {
			shopLevelInfos[SHOPCOUNT - i] = (ShopInfo) levelSet.getLevelInfo(levelSet.getSize() - i);
		}
	}

	@Override
	protected String determineLevelOverString(Figure lastWinner) {
		if (lastWinner == null) {
			return "Nobody wins!";
		} else {
			return "The winner is " + lastWinner.getName() + "!";
		}
	}

	/**
	 * initializeSeason reads leaguePlayers, so the roster must be built first; the game then opens
	 * in Other mode, showing the roster.
	 */
	@Override
	public void startGame() {
		initializeLeagueFigures(gameInfo);
		initializeSeason();
		adjustPlayerForLevel(findPreviousFlashAnimationInfo());
		leagueMode = getFirstLeagueMode();
		isPlayingBonusSound = false;
		mode = GameMode.Other;
		getSoundFx().playMusic(LEAGUEPLAYER_CLIP, MusicMode.Music);
	}

	protected LeagueGameMode getFirstLeagueMode() {
		return LeagueGameMode.ShowLeaguePlayers;
	}

	public void finishLeaguePlayerDisplay() {
		switchToLeagueBoard();
	}

	/**
	 * Clears the skip flag so the next match starts unskipped.
	 */
	protected void switchToLeagueBoard() {
		leagueMode = LeagueGameMode.ShowTable;
		mode = GameMode.Other;
		noPlayerGameSkipped = false;
		getSoundFx().playMusic(LEAGUEBOARD_CLIP, MusicMode.Music);
	}

	/**
	 * switchToNextLevel either starts a shop or starts a match with its music and intro; once no
	 * matchday is left, the league ends.
	 */
	public void finishLeagueBoard() {
		leagueMode = LeagueGameMode.None;
		if (switchToNextLevel()) {
			if (currentLevelInfo instanceof ShopInfo) {
				startShop();
			} else {
				if (currentLevel != null) {
					getSoundFx().playMusic(currentLevel.getLevelSound(), MusicMode.ExtraMusic);
				}
				switchToLevelIntro();
			}
		} else {
			switchToLeagueEnd();
		}

	}

	/**
	 * Runs the closing animation only when there is at least one human player.
	 * determineLeagueFinishedTexts may already queue a bonus clip and set isPlayingBonusSound, so
	 * it must run before the "gamefinished" check.
	 */
	protected void switchToLeagueEnd() {
		hideGameMessage();
		if (gameInfo.getPlayerCount() > 0) {
			mode = GameMode.GameFinishedAnimation;
			flashState = FlashState.FlashAnimation;
			flashAnimationIndex = Integer.MAX_VALUE;
			modeCount = 0;
			getSoundFx().unmute();
			getSoundFx().stopClips();
			determineLeagueFinishedTexts();
			getSoundFx().insertClip("gameover2");
			if (!isPlayingBonusSound) {
				getSoundFx().insertClip("gamefinished");
			}
			gameAnimation = new AnimationInfo(0);
		} else {
			mode = GameMode.Finished;
		}
	}

	/**
	 * The first 20 ticks of the closing animation use a fixed timing of 40.
	 */
	@Override
	public int getTiming() {
		if (mode == GameMode.GameFinishedAnimation && modeCount < 20) {
			return 40;
		}
		return super.getTiming();
	}

	/**
	 * The Hall of Fame entry is tried only when the top figure is human and the first human player
	 * ranks first; a return of -1 means no entry was made.
	 */
	private void determineLeagueFinishedTexts() {
		gameOverTexts = new LinkedList<>();
		final List<Figure> figs = sortFigures(leaguePlayers, leagueResults);
		final int index = addLeagueFinishResultText(figs);
		if ((figs.get(0) instanceof PlayerFigure) && index == 0) {
			scoreEntered = controller.insertLeaguescore(figs.get(0), gameID);
			if (scoreEntered != -1) {
				gameOverTexts.add("You made it into the Hall of Fame, " + getPlayers().get(0).getName() + "!");
			} else {
				gameOverTexts.add("Sorry, you didn't make it into the Hall of Fame!");
			}
		}
		gameOverTexts.add("");
		addGameOverText("Hope you had fun!");
	}

	/**
	 * index is the sorted position of the first human player. With exactly one human and at least
	 * 320 points, 350 gives the perfect text and anything less the incredible text; either one
	 * queues a bonus clip. Otherwise the rank text follows, e.g. index 3 gives "4. rank". With
	 * several humans only the generic season-end text is added.
	 */
	protected int addLeagueFinishResultText(final List<Figure> figs) {
		final int index = figs.indexOf(getPlayers().get(0));
		String s = "You reached the end of the season!";
		boolean endText = false;
		if (gameInfo.getPlayerCount() == 1) {
			final Figure player = leaguePlayers.get(0);
			final LeagueResult playerResult = leagueResults.get(player.getID());
			if (playerResult.points >= getGoodLeaguePointLimit()) {
				if (playerResult.points == getPerfectLeaguePointLimit()) {
					s = "What a perfect season - you've won all matches!";
					getSoundFx().insertClip("cool_3");
				} else {
					s = "That was an incredible season!";
					getSoundFx().insertClip("cool_2");
				}
				isPlayingBonusSound = true;
			} else {
				endText = true;
			}
		}
		addGameOverText(s);
		if (endText) {
			if (index == 0) {
				s = "You've won the league!";
			} else if (index == 1) {
				s = "You've reached the second rank!";
			} else if (index == 2) {
				s = "You've reached the third rank!";
			} else {
				s = "You've reached the " + (index + 1) + ". rank!";
			}
			addGameOverText(s);
		}

		return index;
	}

	protected int getGoodLeaguePointLimit() {
		return 320;
	}

	protected int getPerfectLeaguePointLimit() {
		return 350;
	}

	/**
	 * gameFinishAnimation shows one entry every 20 ticks, so each text appears in three
	 * consecutive 20-tick slots followed by an empty one.
	 */
	private void addGameOverText(final String txt) {
		gameOverTexts.add(txt);
		gameOverTexts.add(txt);
		gameOverTexts.add(txt);
		gameOverTexts.add("");
	}

	/**
	 * Ticks 0–19 play the extra-life sound at ticks 1, 3, 5, 7, 11 and 16 unless a bonus clip is
	 * playing. After that, each multiple of 20 shows entry modeCount / 20 - 1: tick 20 shows entry
	 * 0 and tick 40 entry 1. Once past 100 it keeps showing the menu prompt and returns before
	 * modeCount grows.
	 */
	@Override
	protected void gameFinishAnimation() {
		gameAnimation = new AnimationInfo(modeCount);
		if (modeCount < 20) {
			if (!isPlayingBonusSound && (modeCount == 1 || modeCount == 3 || modeCount == 5 || modeCount == 7 || modeCount == 11 || modeCount == 16)) {
				getSoundFx().playExtraLiveSound();
			}
		} else if ((gameOverTexts != null) && (modeCount - 20 < gameOverTexts.size() * 20)) {
			if (modeCount % 20 == 0) {
				getSoundFx().playExtraLiveSound();
				int ind = (modeCount / 20) - 1;
				if (ind < 0) {
					ind = 0;
				}
				if (ind < gameOverTexts.size()) {
					final String s = gameOverTexts.get(ind);
					displayMessage(s, 30, MessagePosition.Top, Colors.yellow, FontSize.Big);
				}
			}
		} else {
			if (modeCount > 100) {
				displayMessage("Click for menu...", 4, MessagePosition.Top, Colors.yellow, FontSize.Big);
				return;
			}
		}
		modeCount++;
	}

	/**
	 * Humans come first, then getLeaguePlayerCount() minus that many generated figures, which
	 * share the name and nickname lists. Every roster figure starts with a zeroed LeagueResult.
	 */
	protected void initializeLeagueFigures(final GameInfo gameInfo) {
		leaguePlayers.clear();
		for (final Figure player : levelPlayers) {
			leaguePlayers.add(player);
		}
		final List<String> names = new LinkedList<>();
		final List<String> nicknames = new LinkedList<>();
		for (int i = 0; i < getLeaguePlayerCount() - levelPlayers.size(); i++) {
			createLeagueFigure(i, leaguePlayers, names, nicknames);
		}
		for (final Figure f : leaguePlayers) {
			leagueResults.put(f.getID(), new LeagueResult(f.getID(), 0, 0));
		}
	}

	protected int getLeaguePlayerCount() {
		return LEAGUEPLAYER_COUNT;
	}

	/**
	 * In a 3D game, human figures also get map and head-up display equipment after the base
	 * adjustment.
	 */
	@Override
	protected void adjustPlayerForLevel(final FlashAnimationInfo fai) {
		super.adjustPlayerForLevel(fai);
		for (final Figure p : getPlayers()) {
			if (p instanceof PlayerFigure && controller.is3DGame()) {
				((PlayerFigure) p).addAdditionalEquipment("Map");
				((PlayerFigure) p).addAdditionalEquipment("HeadupDisplay");
			}
		}
	}

	/**
	 * Each call adds one figure to the roster, so later figures see the colours of earlier ones
	 * when a skin index is chosen.
	 */
	private void createLeagueFigure(final int i, final List<Figure> leaguePlayers, final List<String> names, final List<String> nicknames) {
		int skinIndex = i;
		while (!checkSkinColor(skinIndex, leaguePlayers)) {
			skinIndex++;
		}
		final Skin skin = (Skin) PLAYER_SKINS[skinIndex].clone();
		randomizeSkin(skinIndex, skin);
		// Must follow randomizeSkin, which sets ram power from the type skin.
		skin.setInitialRamPower(INITIAL_RAMPOWER_SIMPLEMODE);

		final FigureInfo fi = findEnemyInfoForClassName("LeagueFigure");
		fi.imageName = skin.getImageName();
		fi.innerColor = skin.getInnerColor();
		fi.outerColor = skin.getOuterColor();
		fi.ramPower = skin.getInitialRamPower();
		fi.iq = getRandomIq();
		NameGenerator.randomizeName(fi, skin, names, nicknames);

		final LeagueFigure fig = (LeagueFigure) createFigureFromInfo(fi);
		fig.applySkin(skin);
		// Derived from the generated name.
		fig.setAggressiveness(calculateAggressiveness(fi.name));
		leaguePlayers.add(fig);
	}

	/**
	 * Groups are checked top to bottom and the first match wins, so "Killer Hippie" gets 2.1; a
	 * name matching no group gets 1.
	 */
	private double calculateAggressiveness(String name) {
		if (name.contains("Killer") || name.contains("Monster") || name.contains("Deadly") || name.contains("Explosive")) {
			return 2.1;
		}
		if (name.contains("Buccaneer") || name.contains("Pirate") || name.contains("Beast") || name.contains("Destroyer") || name.contains("Wolf")) {
			return 1.8;
		}
		if (name.contains("Flaming") || name.contains("Fighter") || name.contains("Punk") || name.contains("Rat") || name.contains("Nasty")) {
			return 1.3;
		}
		if (name.contains("Hippie") || name.contains("Harmonic")) {
			return 0.6;
		}
		return 1;
	}

	/**
	 * n from getRandomInt(max) maps as follows: 0–1 give 80, 14–16 give 120, 17–18 give 140, 19–20
	 * give 160, 21–24 give 200, and all others give 100. Easy caps max at 16 and Normal at 19; any
	 * other difficulty uses 24.
	 */
	private int getRandomIq() {
		int max = 24;
		if (getOptions().getDifficultyLevel() == DifficultyLevel.Normal) {
			max = 19;
		}
		if (getOptions().getDifficultyLevel() == DifficultyLevel.Easy) {
			max = 16;
		}
		int n = Utils.getRandomInt(max);
		switch (n) {
		case 0:
		case 1:
			return 80;
		case 14:
		case 15:
		case 16:
			return 120;
		case 17:
		case 18:
			return 140;
		case 19:
			return 160;
		case 20:
			return 160;
		case 21:
			return 200;
		case 22:
			return 200;
		case 23:
			return 200;
		case 24:
			return 200;
		}
		return 100;
	}

	/**
	 * Type is always entry 0. A random sticker is chosen when Math.random() exceeds 0.3, otherwise
	 * sticker 0. Lights are added only for stickers up to 6, and then only when Math.random()
	 * exceeds 0.4, using the slot's default lights.
	 */
	protected void randomizeSkin(final int skinIndex, final Skin skin) {
		final int type = 0;
		final Skin typeSkin = Skin.TYPE_SKINS[type];
		skin.setInitialRamPower(typeSkin.getInitialRamPower());
		skin.setInitialShielding(typeSkin.getInitialShielding());
		skin.putOverlayImage(Skin.TYPE_KEY, Skin.TYPE_OVERLAYS[type]);

		final int sticker = (Math.random() > 0.3) ? Utils.getRandomInt(Skin.STICKER_OVERLAYS.length - 1) : 0;
		skin.putOverlayImage(Skin.STICKER_KEY, Skin.STICKER_OVERLAYS[sticker]);
		if ((sticker <= 6) && (Math.random() > 0.4)) {
			skin.putOverlayImage(Skin.LIGHTS_KEY, Skin.LIGHTS_OVERLAYS[Skin.DEFAULT_LIGHTS_INDEX[skinIndex]]);
		}
	}

	/**
	 * Compares Skin.DEFAULT_SKINS at that index against each roster figure's inner colour.
	 */
	private boolean checkSkinColor(final int skinIndex, final List<Figure> leaguePlayers) {
		final int color = Skin.DEFAULT_SKINS[skinIndex].getInnerColor();
		for (final Figure f : leaguePlayers) {
			if (f.getInnerColor() == color) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sound is muted around the purchases and restored afterwards. Each computer figure drops its
	 * current item, then buys one item per pass until a pass finds nothing.
	 */
	private void handleEnemyShopping() {
		getSoundFx().mute();
		for (final Figure f : leaguePlayers) {
			if (!f.isHumanPlayer()) {
				f.setItem(null, AnimationInfo.EMPTY);
				final List<ShopItemInfo> alreadyBought = new LinkedList<>();
				boolean dealMade = false;
				do {
					dealMade = handleEnemyItemDeal(f, alreadyBought);
				} while (dealMade);
			}
		}
		getSoundFx().unmute();
	}

	/**
	 * Priority order: rescue kit if not owned permanently, ram item while ram power is below 350,
	 * shielding below 700, then ECM if not owned. alreadyBought excludes entries bought this
	 * visit, so the loop ends within the number of shop entries. A bought item is paid for and
	 * taken, used at once when takeItem keeps it, and then energies are refreshed before the next
	 * pass.
	 */
	private boolean handleEnemyItemDeal(Figure f, List<ShopItemInfo> alreadyBought) {
		ShopItemInfo toBuy = null;
		if (!f.hasPermanentItem("ItemRescueKit")) {
			final ShopItemInfo sii = findShopItem(f, "ItemRescueKit", alreadyBought);
			if (sii != null) {
				toBuy = sii;
			}
		}
		if (toBuy == null && hasRepowerableRamPowerSimple(f)) {
			final ShopItemInfo sii = findShopItem(f, "ItemRamPowerSimple", alreadyBought);
			if (sii != null) {
				toBuy = sii;
			}
		}
		if (toBuy == null && hasRepowerableShieldingSimple(f)) {
			final ShopItemInfo sii = findShopItem(f, "ItemShielding", alreadyBought);
			if (sii != null) {
				toBuy = sii;
			}
		}
		if (toBuy == null && !f.hasPermanentItem("ItemECM")) {
			final ShopItemInfo sii = findShopItem(f, "ItemECM", alreadyBought);
			if (sii != null) {
				toBuy = sii;
			}
		}
		if (toBuy != null) {
			f.removeMoney(toBuy.price);
			alreadyBought.add(toBuy);
			final Item i = createItem(toBuy.itemInfo);
			final boolean keep = f.takeItem(i, AnimationInfo.EMPTY);
			if (keep) {
				f.useItem(AnimationInfo.EMPTY);
			}
			for (final Item ii : f.getPermanentItems()) {
				ii.updateEnergy(AnimationInfo.EMPTY);
			}
			f.updateEnergy(AnimationInfo.EMPTY);
			return true;
		}
		return false;

	}

	private boolean hasRepowerableRamPowerSimple(final Figure f) {
		if (f.getRamPower(null) < 350) {
			return true;
		}
		return false;
	}

	private boolean hasRepowerableShieldingSimple(final Figure f) {
		if (f.getShielding() < 700) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the first entry in shop order whose class name ends with itemClass, is affordable
	 * and was not bought this visit; returns null if none. Reads shopLevelInfo, so
	 * createLeagueShopInfo must have run.
	 */
	private ShopItemInfo findShopItem(final Figure f, final String itemClass, final List<ShopItemInfo> alreadyBought) {
		for (final ShopItemInfo sii : shopLevelInfo.shopItems) {
			if (sii.itemInfo.className.endsWith(itemClass) && (sii.price <= f.getMoney()) && !alreadyBought.contains(sii)) {
				return sii;
			}
		}
		return null;
	}

	/**
	 * Each matchday pairs match A, which is figure 0 plus three of figures 1 to n-1 with sec <
	 * third < fourth, with match B. With eight figures this gives C(7,3) = 35 matchdays, so figure
	 * 0 meets each trio exactly once.
	 */
	protected void initializeSeason() {
		season = new Season();

		// create MatchDays
		final List<MatchDay> allDays = new LinkedList<MatchDay>();
		for (int sec = 1; sec < getLeaguePlayerCount() - 2; sec++) {
			for (int third = sec + 1; third < getLeaguePlayerCount() - 1; third++) {
				for (int fourth = third + 1; fourth < getLeaguePlayerCount(); fourth++) {

					final MatchDay day = new MatchDay();
					final LinkedList<Integer> playerIds = new LinkedList<Integer>();
					playerIds.add(leaguePlayers.get(0).getID());
					playerIds.add(leaguePlayers.get(sec).getID());
					playerIds.add(leaguePlayers.get(third).getID());
					playerIds.add(leaguePlayers.get(fourth).getID());
					final Match a = new Match(playerIds);
					day.addMatch(a);

					final LinkedList<Integer> playerIdsB = new LinkedList<Integer>();
					// Match B takes every index from 1 to 7 not used in match A, which is four
					// figures when the roster has eight.
					for (int i = 1; i <= 7; i++) {
						if (i != sec && i != third && i != fourth) {
							playerIdsB.add(leaguePlayers.get(i).getID());
						}
					}

					final Match b = new Match(playerIdsB);
					day.addMatch(b);
					allDays.add(day);
				}
			}
		}

		// Removing random entries one by one puts the matchdays into the season in shuffled order.
		while (!allDays.isEmpty()) {
			final int index = Utils.getRandomInt(allDays.size() - 1);
			final MatchDay md = allDays.remove(index);
			season.addMatchDay(md);
		}
	}

	/**
	 * Figures are placed in the match's ID order, and the loop position becomes the placement
	 * slot; currentPlayerCount is rebuilt here.
	 */
	@Override
	protected List<Figure> placeFiguresForLevel(final Level level) {
		final Match match = findCurrentMatch();

		currentPlayerCount = 0;
		final List<Figure> figures = new LinkedList<Figure>();
		int index = 0;
		for (final int id : match.getPlayerIds()) {
			createAndPlaceLeaguePlayer(figures, level, id, index);
			index++;
		}

		return figures;
	}

	protected Match findCurrentMatch() {
		final MatchDay md = season.getMatchDay(matchDayIndex);
		return md.getMatch(matchIndex);
	}

	/**
	 * After the last matchday the cursor points past the end; when getMatchDay returns null, the
	 * last matchday's board is used.
	 */
	public List<LeagueResult> findCurrentMatchResult() {
		MatchDay md = season.getMatchDay(matchDayIndex);
		if (md == null) {
			md = season.getMatchDay(season.getMatchDays().size() - 1);
		}
		return md.getMatchdayBoard();
	}

	/**
	 * Computer figures are always placed; a human figure only if it is participating. Each placed
	 * figure is reset for the field and made invulnerable(3). In 3D, slots 0 and 2 face right, and
	 * slots 1 and 3 face left.
	 */
	protected void createAndPlaceLeaguePlayer(final List<Figure> figures, final Level level, final int id, final int index) {

		Figure fig = null;
		for (final Figure f : leaguePlayers) {
			if (f.getID() == id) {
				fig = f;
				break;
			}
		}
		if (!(fig instanceof PlayerFigure) || ((PlayerFigure) fig).isParticipatingInGame()) {
			reinitFigure(level.getField(), fig);
			fig.invulnerable(3);
			placePlayerFigure(fig, level, index);
			if (fig instanceof PlayerFigure && controller.is3DGame()) {
				switch (index) {
				case 0:
					((PlayerFigure) fig).setViewDirection(Direction.Right);
					break;
				case 1:
					((PlayerFigure) fig).setViewDirection(Direction.Left);
					break;
				case 2:
					((PlayerFigure) fig).setViewDirection(Direction.Right);
					break;
				case 3:
					((PlayerFigure) fig).setViewDirection(Direction.Left);
					break;
				default:
					break;
				}
			}
			figures.add(fig);
			if (fig instanceof PlayerFigure) {
				currentPlayerCount++;
			}
		}
	}

	/**
	 * Returns false once all matchdays are played. A shop replaces the match when shops are on,
	 * the first match of a nonzero matchday index that is a multiple of 7 is due, and the previous
	 * info exists and is not a shop. finishShop then calls back here, and because the previous
	 * info is now the shop, the match follows.
	 */
	@Override
	protected boolean switchToNextLevel() {
		replay = false;
		if (matchDayIndex >= season.getMatchDays().size()) {
			return false;
		}

		if (currentLevel != null) {
			flashOldField = currentLevel.getField();
		}

		if (getOptions().leagueShops && matchDayIndex != 0 && checkMatchDayIndexForShop() && matchIndex == 0 && currentLevelInfo != null && !(currentLevelInfo instanceof ShopInfo)) {
			currentLevelInfo = createLeagueShopInfo(matchDayIndex);
		} else {
			currentLevelInfo = (LevelInfo) seasonLevelInfo.clone();
			adjustLevelInfo();
		}

		if (currentLevelInfo instanceof LevelInfo) {
			currentLevel = initializeNextLevel((LevelInfo) currentLevelInfo);
			// The skip flag survives only while isHumanPlaying is false after the new level is set
			// up; sound follows the flag.
			noPlayerGameSkipped &= !isHumanPlaying();
			if (!noPlayerGameSkipped) {
				getSoundFx().unmute();
			} else {
				getSoundFx().mute();
			}
		} else if (currentLevelInfo instanceof ShopInfo) {
			initializeShop((ShopInfo) currentLevelInfo);
		}
		return true;
	}

	/**
	 * True for every multiple of 7, including 0, which switchToNextLevel excludes.
	 */
	protected boolean checkMatchDayIndexForShop() {
		if (matchDayIndex % 7 == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Picks one of SHOPCOUNT shops at random and changes only the clone. With shops on multiples
	 * of 7, index 26 or later means the shop before matchday index 28.
	 */
	protected ShopInfo createLeagueShopInfo(final int matchDayIndex) {
		shopLevelInfo = shopLevelInfos[Utils.getRandomInt(SHOPCOUNT - 1)];
		final ShopInfo si = (ShopInfo) shopLevelInfo.clone();
		if (matchDayIndex >= 26) {
			si.welcomeMessage = "Last chance to buy or sell items, Starpointer!";
		}
		return si;
	}

	/**
	 * Example: matchDayIndex 2 and matchIndex 1 give "Matchday 3 - Match B", since 65 is 'A'. Fog
	 * density is 9 to 11 for options 1 to 3. The square field is the size option plus 7.
	 */
	protected void adjustLevelInfo() {
		final LevelInfo levelInfo = (LevelInfo) currentLevelInfo;
		levelInfo.name = "Matchday " + (matchDayIndex + 1) + "   -   Match " + (Character.toString((char) (65 + matchIndex)));
		levelInfo.levelSound = getLeagueLevelSound();
		levelInfo.backgroundImage = getBackgroundImage();
		if (getOptions().leagueFogs > 0) {
			levelInfo.fogClasses = fogInfos[getOptions().leagueFogs - 1].clone();
			levelInfo.fogProb = fogProbs[getOptions().leagueFogs - 1].clone();
			levelInfo.fogdensity = 8 + getOptions().leagueFogs;
		}
		int size = getOptions().leagueFieldSize + 7;
		levelInfo.width = size;
		levelInfo.height = size;
		final FieldInfo fi = new FieldInfo(size, size, true);
		levelInfo.setField(fi);
		if (getOptions().leagueShops && isMoneyAvailable()) {
			final ItemInfo ii = new ItemInfo("ItemMoney", 18, 150, 250);
			levelInfo.randomItems.add(ii);
		}
	}

	private String getBackgroundImage() {
		return "galaxy" + Utils.getRandomInt(17);
	}

	/**
	 * Money appears through matchday index 27, the last match before the final shop at 28.
	 */
	protected boolean isMoneyAvailable() {
		if (matchDayIndex <= 27) {
			return true;
		}
		return false;
	}

	@Override
	public int getBestMoveRating() {
		return (getLastBonus() != null) ? getLastBonus().coolnessBonus : 0;
	}

	/**
	 * The first matchday gets a random sound. Later ones sum the four figures' ranks on the
	 * previous matchday's board and use (sum − 10) × 2 plus getRandomInt(1), clamped to the array;
	 * e.g. a sum of 18 gives 16 plus that offset.
	 */
	private String getLeagueLevelSound() {
		int index = Utils.getRandomInt(flashSounds.length - 1);
		if (matchDayIndex > 0) {
			final MatchDay day = season.getMatchDay(matchDayIndex - 1);
			int rankSum = 0;
			final Match match = findCurrentMatch();
			for (int id : match.getPlayerIds()) {
				rankSum += day.getPlayerRank(id);
			}
			index = (rankSum - 10) * 2 + Utils.getRandomInt(1);
		}
		if (index < 0) {
			index = 0;
		}
		if (index > flashSounds.length - 1) {
			index = flashSounds.length - 1;
		}
		return flashSounds[index];
	}

	/**
	 * In None, Shop and Other modes, or before the first match, the count falls back to gameInfo.
	 */
	@Override
	public int getPlayerCount() {
		if (currentPlayerCount != -1 && !(mode == GameMode.None || mode == GameMode.Shop || mode == GameMode.Other)) {
			return currentPlayerCount;
		} else {
			return gameInfo.getPlayerCount();
		}
	}

	/**
	 * In Shop and Other modes the human figures come from the roster rather than the level.
	 */
	@Override
	public List<PlayerFigure> getPlayers() {
		if (mode == GameMode.Shop || mode == GameMode.Other) {
			final List<PlayerFigure> ret = new LinkedList<>();
			for (final Figure f : leaguePlayers) {
				if (f.isHumanPlayer()) {
					ret.add((PlayerFigure) f);
				}
			}
			return ret;
		}
		return super.getPlayers();
	}

	/**
	 * Without a replay: clear replay checks and items, rank non-dummy figures, score them, mark
	 * the match played and advance. storeLeagueBoard must run before matchDayIndex grows so the
	 * board lands on the finished day. A skipped computer-only match skips the intro. With a
	 * replay pending, the best move is saved first if one was flagged.
	 */
	@Override
	protected void switchLevelAfterLevelOver() {
		if (!replay || replayer == null) {
			resetReplayerChecks();
			storeBestMove = false;
			isPlayingBonusSound = false;
			clearFigureItems();
			final List<Figure> players = sortFigureList(levelFigures);
			final Match m = findCurrentMatch();
			// Only OK figures score. Example: OK figures with scores 50 and 30 get 10 and 7
			// points, and a destroyed figure gets none, since sortFigureList places OK figures
			// ahead of others.
			for (int i = 0; i < players.size(); i++) {
				Figure f = players.get(i);
				if (f.isOK()) {
					m.addPlayerResult(new LeagueResult(f.getID(), LEVEL_POINTS[i], f.getLevelScore()));
					final LeagueResult seasonResult = leagueResults.get(f.getID());
					final LeagueResult newResult = seasonResult.addResult(new LeagueResult(f.getID(), LEVEL_POINTS[i], f.getLevelScore()));
					leagueResults.put(f.getID(), newResult);
				}
			}
			m.setWasPlayed(true);

			matchIndex++;
			if (matchIndex >= season.getMatchDay(matchDayIndex).getMatches().size()) {
				storeLeagueBoard();
				matchIndex = 0;
				matchDayIndex++;
				switchToLeagueBoard();
				return;
			}
			switchToNextLevel();
			if (noPlayerGameSkipped) {
				switchToRoundBegin();
			} else {
				switchToLevelIntro();
			}
		} else {
			if (storeBestMove) {
				controller.getBestMoveManager().saveBestMove(getReplayer().getCompleteMove(), storeBestMoveName, storeBestMoveExplosionCount);
			}
			startReplay();
		}
	}

	/**
	 * Computer figures shop before the shop opens for humans.
	 */
	@Override
	protected void startShop() {
		handleEnemyShopping();
		super.startShop();
	}

	/**
	 * Player figures are reinitialized before the superclass builds the shop.
	 */
	@Override
	protected Shop initializeShop(ShopInfo si) {
		reinitializePlayerFigures();
		return super.initializeShop(si);
	}

	/**
	 * Once the season is exhausted, the game-finished flash runs instead of an intro.
	 */
	@Override
	protected void finishShop() {
		boolean cont = switchToNextLevel();
		if (cont) {
			switchToLevelIntro();
		} else {
			startGameFinishedFlash();
		}
	}

	/**
	 * Sorts a copy, so leaguePlayers keeps its order; the board lists season totals in standing
	 * order.
	 */
	private void storeLeagueBoard() {
		final LinkedList<LeagueResult> ret = new LinkedList<LeagueResult>();
		final LinkedList<Figure> figs = new LinkedList<>(leaguePlayers);
		sortFigures(figs, leagueResults);

		for (final Figure f : figs) {
			ret.add(leagueResults.get(f.getID()));
		}
		season.getMatchDay(matchDayIndex).setMatchdayBoard(ret);
	}

	/**
	 * Sorts the given list in place and returns that same list. Because the parameters are (b, a),
	 * the order is points descending, then score descending, then ID ascending. Every figure needs
	 * an entry in map.
	 */
	private List<Figure> sortFigures(final List<Figure> figs, final Map<Integer, LeagueResult> map) {
		figs.sort(new Comparator<Figure>() {

			@Override
			public int compare(final Figure b, final Figure a) {
				int comp = Integer.compare(map.get(a.getID()).points, map.get(b.getID()).points);
				if (comp == 0) {
					comp = Integer.compare(map.get(a.getID()).score, map.get(b.getID()).score);
					if (comp == 0) {
						return Integer.compare(b.getID(), a.getID());
					} else {
						return comp;
					}
				} else {
					return comp;
				}
			}

		});
		return figs;
	}


	/**
	 * Insertion sort: each non-dummy figure goes before the first entry it beats by isBetter, or
	 * at the end; equal figures keep their arrival order.
	 */
	private List<Figure> sortFigureList(final List<Figure> levelFigures) {
		final List<Figure> ret = new LinkedList<>();
		for (Figure f : levelFigures) {
			if (!f.isDummy()) {
				int index = 0;
				for (final Figure test : ret) {
					if (isBetter(f, test)) {
						ret.add(index, f);
						break;
					}
					index++;
				}
				if (index == ret.size()) {
					ret.add(f);
				}
			}
		}
		return ret;
	}

	/**
	 * An OK figure beats a lower-scoring OK figure or any non-OK one; a non-OK figure beats only a
	 * lower-scoring non-OK one. In sortFigureList this puts OK figures first, each group by
	 * descending score.
	 */
	public boolean isBetter(Figure f, Figure test) {
		if (f.isOK()) {
			if (f.getLevelScore() > test.getLevelScore() || !test.isOK()) {
				return true;
			} else {
				return false;
			}
		} else {
			if (f.getLevelScore() > test.getLevelScore() && !test.isOK()) {
				return true;
			} else {
				return false;
			}
		}
	}

	public LeagueGameMode getLeagueMode() {
		return leagueMode;
	}

	public void skipNoPlayerGame() {
		noPlayerGameSkipped = true;
	}

	/**
	 * allPlayersDestroyed covers every level figure, not only humans.
	 */
	@Override
	public boolean isLevelOver() {
		return getRoundCount() == 0 || allPlayersDestroyed();
	}

	private boolean allPlayersDestroyed() {
		for (final Figure f : levelFigures) {
			if (!f.isDestroyed()) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected boolean giveExtraLives(final Figure figure, final long oldPoints) {
		return false;
	}

	/**
	 * Humans get base timing. A skipped computer-only match runs at 2; otherwise the no-player
	 * speed option gives 65, 40 or 20.
	 */
	@Override
	public int getGameTiming() {
		if (isHumanPlaying()) {
			return super.getGameTiming();
		} else {
			if (noPlayerGameSkipped) {
				return 2;
			} else {
				switch (getOptions().getNoPlayerSpeed()) {
				case Slow:
					return 65;
				case Normal:
					return 40;
				case Fast:
					return 20;
				}
			}
		}
		return super.getGameTiming();
	}

	/**
	 * gets timing in millis for the main loop
	 */
	@Override
	public int getUpdateTiming() {
		// Non-play modes use 100 divided by frame rate in integer maths, e.g. 4 at 25 frames per
		// second; replay and play timings are divided the same way.
		final GameMode gameMode = getGameMode();
		if (gameMode == GameMode.LevelInfo || gameMode == GameMode.LevelIntro || gameMode == GameMode.LevelText || gameMode == GameMode.FlashFast || gameMode == GameMode.Finished || gameMode == GameMode.GameOver
				|| gameMode == GameMode.Other || gameMode == GameMode.LevelOver || gameMode == GameMode.GameFinishedAnimation || gameMode == GameMode.FlashLevel || gameMode == GameMode.LevelSelection) {
			return 100 / controller.getOptions().getFrameRate();
		} else if (gameMode == GameMode.Replay) {
			return super.getReplayTiming() / controller.getOptions().getFrameRate();
		} else {
			return super.getGameTiming() / controller.getOptions().getFrameRate();
		}
	}

	/**
	 * Becomes false once every human figure in the level is destroyed, turning the rest of the
	 * match into a computer-only one that can be skipped.
	 */
	protected boolean isHumanPlaying() {
		for (final Figure f : levelFigures) {
			if ((f instanceof PlayerFigure) && !f.isDestroyed()) {
				return true;
			}
		}
		return false;
	}

}
