/*
 * JUnit tests that play league and deathmatch games without a screen, through a
 * StarpointController built by TestContext. Each test starts a game and then advances it only
 * through drive, which steps the game and clicks past the league-player and table screens until a
 * condition holds. Results are read from the LeagueState in a fresh createState snapshot. The
 * controller field is shared by the start helpers and the tests, so a test can set options on it
 * before starting, and tearDown disposes of it after each test.
 */
package com.lanronia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.GameMode;
import com.lanronia.game.LeagueFigure;
import com.lanronia.game.LeagueGame;
import com.lanronia.game.PlayerFigure;
import com.lanronia.game.ShopMode;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.game.info.ShopItemInfo;
import com.lanronia.impl.ScoreEntry;
import com.lanronia.impl.league.LeagueGameMode;
import com.lanronia.impl.league.LeagueResult;
import com.lanronia.impl.league.Match;
import com.lanronia.impl.league.MatchDay;
import com.lanronia.state.LeagueState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

/**
 * Leagues and deathmatch with ini/SP_League.ini. The controller's timer is paused after the start
 * and the test updates the game itself, continuing the boards as a user would.
 */
public class LeagueTest {

	/**
	 * Null until a start helper or the test creates the controller, which is why tearDown checks
	 * it.
	 */
	private StarpointController c;

	@After
	public void tearDown() {
		if (c != null) {
			c.dispose();
		}
	}

	/**
	 * Starts a one-player game through the start-game menu's options (game type 0 league2, 1
	 * league4, 2 deathmatch), on the controller already made by the test if there is one.
	 */
	private LeagueGame start(int gameType) throws Exception {
		// Reusing a controller the test already made keeps options set on it beforehand, as
		// leagueOptionsPickTheSeasonLevel relies on.
		if (c == null) {
			c = new TestContext().startController();
		}
		c.getOptions().lastGameType = gameType;
		c.getOptions().lastPlayerCount = 0;
		c.startGameFromOptions();
		// Name entry is finished at once and the timer paused, so from here only drive and direct
		// calls advance the game.
		c.nameEntryFinished();
		c.pauseGame();
		return (LeagueGame) c.getGame();
	}

	/**
	 * Always makes a fresh controller and starts the league directly with startLeagueGame(0) and
	 * leagueMode 0, instead of through the menu options.
	 */
	private LeagueGame startComputerLeague() throws Exception {
		c = new TestContext().startController();
		c.getOptions().leagueMode = 0;
		c.startLeagueGame(0);
		c.pauseGame();
		return (LeagueGame) c.getGame();
	}

	/**
	 * Before every step done is evaluated, so suppliers with side effects run once per step. On
	 * the league-player display or the table board it presses on, otherwise it calls update once.
	 * After 400000 steps without done, the assertion fails and names the mode the game stalled in.
	 */
	private static void drive(LeagueGame g, BooleanSupplier done) {
		for (int i = 0; i < 400000 && !done.getAsBoolean(); i++) {
			if (g.getGameMode() == GameMode.Other && g.getLeagueMode() == LeagueGameMode.ShowLeaguePlayers) {
				g.finishLeaguePlayerDisplay();
			} else if (g.getGameMode() == GameMode.Other && g.getLeagueMode() == LeagueGameMode.ShowTable) {
				g.finishLeagueBoard();
			} else {
				g.update();
			}
		}
		assertTrue("game stalled in " + g.getGameMode(), done.getAsBoolean());
	}

	/**
	 * A new snapshot on each call, so the values reflect the game at that moment.
	 */
	private static LeagueState state(LeagueGame g) {
		return g.createState().getLeagueState();
	}

	private static boolean atBoard(LeagueGame g, int matchDayIndex) {
		return g.getGameMode() == GameMode.Other && g.getLeagueMode() == LeagueGameMode.ShowTable
				&& state(g).getMatchdayIndex() == matchDayIndex;
	}

	/** Each match's points by place are the given ones in order; destroyed figures score none. */
	private static Map<Integer, Integer> checkMatchPoints(LeagueState ls, int[] pointsPerPlace) {
		// Asserts every match was played, and that each result's points equal the value for its
		// place or 0; for example, with {10, 7, 3, 1} a second place has 7 or 0. The per-playerID
		// totals let callers compare them with the table. A result list longer than pointsPerPlace
		// throws ArrayIndexOutOfBoundsException.
		Map<Integer, Integer> sums = new HashMap<>();
		for (MatchDay day : ls.getSeason().getMatchDays()) {
			for (Match m : day.getMatches()) {
				assertTrue(m.wasPlayed());
				List<LeagueResult> results = m.getMatchResult();
				for (int i = 0; i < results.size(); i++) {
					int p = results.get(i).points;
					assertTrue(p == pointsPerPlace[i] || p == 0);
					sums.merge(results.get(i).playerID, p, Integer::sum);
				}
			}
		}
		return sums;
	}

	@Test
	public void computerLeagueIsPlayedToTheSeasonsEndWithATableAndARanking() throws Exception {
		LeagueGame g = startComputerLeague();
		drive(g, () -> g.getGameMode() == GameMode.Finished);
		LeagueState ls = state(g);
		// The season is expected to hold 35 match days and the table 8 players.
		assertEquals(35, ls.getSeason().getMatchDays().size());
		Map<Integer, Integer> sums = checkMatchPoints(ls, new int[] { 10, 7, 3, 1 });
		List<LeagueResult> table = ls.getSortedLeagueResults();
		assertEquals(8, table.size());
		for (int i = 0; i < table.size(); i++) {
			// Each table row must equal that player's summed match points, and the rows must never
			// rise in points from top to bottom.
			assertEquals(sums.get(table.get(i).playerID).intValue(), table.get(i).points);
			assertTrue(i == 0 || table.get(i - 1).points >= table.get(i).points);
		}
	}

	@Test
	public void leagueOptionsPickTheSeasonLevel() throws Exception {
		c = new TestContext().startController();
		Options o = c.getOptions();
		o.leagueFieldSize = 3;
		o.leagueItems = 2;
		o.leagueColors = 1;
		o.leagueFogs = 3;
		o.leagueShops = true;
		LeagueGame g = start(1);
		drive(g, () -> g.isDuringLevel());
		LevelInfo li = (LevelInfo) g.getCurrentLevelInfo();
		// The level set entry these options are expected to select is index 7, written as 1 + 1 *
		// 4 + 2.
		LevelInfo chosen = (LevelInfo) g.getLevelSet().getLevelInfo(1 + 1 * 4 + 2);
		assertEquals(10, g.getField().getWidth());
		assertArrayEquals(chosen.getColors(), li.getColors());
		assertTrue(Arrays.asList(li.fogClasses).contains("FogTeleport"));
		List<String> items = new ArrayList<>();
		for (ItemInfo ii : li.randomItems) {
			items.add(ii.className);
		}
		assertTrue(items.containsAll(Arrays.asList("ItemFastRocket", "ItemMoney")));
		assertTrue(!items.contains("ItemCleverRocket"));
	}

	@Test
	public void computerPlayersBuyFromTheLeagueShopOnTheEighthMatchDay() throws Exception {
		LeagueGame g = start(1);
		// Shops are switched on through the shared options after the start but before the first
		// board is left.
		c.getOptions().leagueShops = true;
		drive(g, () -> {
			// Asserted on every step, so any shop opening before the board of match day 7 fails
			// the test.
			assertNotEquals(GameMode.Shop, g.getGameMode());
			return atBoard(g, 7);
		});
		// Copied here, so later changes to the game's list of figures do not alter the set checked
		// below.
		List<Figure> buyers = new LinkedList<>(g.getLevelFigures()); // match B, computer players only
		Map<Figure, Integer> expected = new HashMap<>();
		for (Figure f : buyers) {
			f.setMoney(2000);
			// Removing all shielding first makes the 100 checked after the shop come only from the
			// purchase.
			f.removeShielding(10000);
			// Expected money: 2000 minus 400, 300 and 150, and another 150 only when ram power is
			// below 350; for example, ram power 200 leaves 1000.
			expected.put(f, 2000 - 400 - 300 - 150 - (f.getRamPower(null) < 350 ? 150 : 0));
		}
		g.getPlayers().get(0).setMoney(2000);
		g.finishLeagueBoard();

		assertEquals(GameMode.Shop, g.getGameMode());
		List<String> offered = new ArrayList<>();
		for (ShopItemInfo sii : g.getShop().getItems()) {
			offered.add(sii.itemInfo.className);
		}
		assertTrue(offered.containsAll(Arrays.asList("ItemRescueKit", "ItemRamPowerSimple", "ItemShielding", "ItemECM")));
		for (Figure f : buyers) {
			assertTrue(f.hasPermanentItem("ItemRescueKit") && f.hasPermanentItem("ItemECM"));
			assertEquals(100, f.getShielding());
			assertEquals(expected.get(f).intValue(), f.getMoney());
		}
		// Waits until the shop has passed its Starting and FadeIn phases, then expects plain Shop
		// mode before leaving.
		drive(g, () -> g.getShop().getMode() != ShopMode.Starting && g.getShop().getMode() != ShopMode.FadeIn);
		assertEquals(ShopMode.Shop, g.getShop().getMode());
		c.leaveShop();
		drive(g, () -> g.isDuringLevel());
		// The match played after the shop still belongs to match day 7.
		assertEquals(7, state(g).getMatchdayIndex());
	}

	@Test
	public void twoPlayerLeagueHasShopsEveryThirdDayAndEndsInTheHallOfFame() throws Exception {
		LeagueGame g = start(0);
		c.getOptions().leagueShops = true;
		PlayerFigure human = g.getPlayers().get(0);
		List<Integer> shopDays = new ArrayList<>();
		drive(g, () -> {
			if (g.getGameMode() == GameMode.Other) {
				// Between matches the human's money is reset to 1000 on every step, so it can
				// always afford the shop.
				human.setMoney(1000);
			} else if (g.getGameMode() == GameMode.Shop) {
				shopDays.add(state(g).getMatchdayIndex());
				// Each shop is left at once and stepped one update further, recording its match
				// day.
				c.leaveShop();
				g.update();
			} else if (g.isDuringLevel()) {
				// every match is cut short, and the human wins each of its own
				g.setRoundCount(Math.min(g.getRoundCount(), 2));
				// The bonus is added only while the level score is still below 1000000, so it is
				// given once per match.
				if (g.getLevelFigures().contains(human) && human.isOK() && human.getLevelScore() < 1000000) {
					human.addScore(1000000, AnimationInfo.EMPTY);
				}
			}
			return g.getGameMode() == GameMode.GameFinishedAnimation;
		});
		// Shops come on match days 3, 6, 9 and 12 of a 14-day season.
		assertEquals(Arrays.asList(3, 6, 9, 12), shopDays);
		assertEquals(14, state(g).getSeason().getMatchDays().size());
		ScoreEntry best = c.getHighScores("SP_League.ini", 1).getEntry(0);
		assertEquals(human.getName(), best.name);
		assertEquals(42, best.points);
	}

	@Test
	public void deathmatchAgainstALeagueFigureEndsAtTenPoints() throws Exception {
		LeagueGame g = start(2);
		drive(g, () -> g.isDuringLevel());
		// One of the two level figures is expected to be a LeagueFigure.
		assertTrue(g.getLevelFigures().get(0) instanceof LeagueFigure || g.getLevelFigures().get(1) instanceof LeagueFigure);
		drive(g, () -> g.getGameMode() == GameMode.Finished);
		LeagueState ls = state(g);
		// Deathmatch places score 2 and 1.
		checkMatchPoints(ls, new int[] { 2, 1 });
		List<MatchDay> days = ls.getSeason().getMatchDays();
		int top = days.get(days.size() - 1).getMatchdayBoard().get(0).points;
		// With a single match day there is no earlier board, so the earlier top score counts as 0.
		int before = days.size() < 2 ? 0 : days.get(days.size() - 2).getMatchdayBoard().get(0).points;
		// The last day's leader must reach 10 unless all 16 days were played, and the previous
		// day's leader must still be under 10; so the game ended on the first day 10 was reached.
		assertTrue(top >= 10 || days.size() == 16);
		assertTrue(before < 10);
		assertEquals(2, ls.getLeaguePlayers().size());
	}
}
