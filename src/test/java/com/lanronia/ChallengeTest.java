/*
 * Drives the challenge game with no user interface, through StarpointController and GameImpl. Each
 * test starts a level set and ticks the game by hand through play, which keeps player 1
 * invulnerable and registers one move for it at the start of every round. The tests check the mode
 * changes between levels, shop and level selection, the money and items moved by the shop, and
 * colour drawing. They also check the starting-level code, which a second controller built on the
 * same TestContext reads back.
 */
package com.lanronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.GameImpl;
import com.lanronia.game.GameMode;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.PlayerFigure;
import com.lanronia.game.ShopMode;
import com.lanronia.game.info.LevelInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;

/**
 * The challenge over the shipped level sets: the game is ticked directly, and the player moves by
 * moves registered at the controller, made invulnerable as the '#' 'i' cheat does.
 */
public class ChallengeTest {

	private final TestContext context;
	private final StarpointController c;

	/**
	 * JUnit builds a new instance for each test method, so every test gets its own context and
	 * running controller.
	 */
	public ChallengeTest() throws Exception {
		context = new TestContext();
		c = context.startController();
	}

	/** Starts the standard challenge as the challenge menu does. */
	private GameImpl startStandardChallenge(StarpointController controller) {
		controller.startEditorGame(1);
		controller.finishEditingGameSelection("SP_Levels.ini");
		// Returns the game of the controller passed in, which need not be c, so the helper also
		// serves a second controller.
		return controller.getGame();
	}

	/**
	 * Ticks the game until the condition holds; in each round player 1 steps toward the target
	 * point, or toward the first enemy left when there is none.
	 */
	private void play(Predicate<GameImpl> until, int targetX, int targetY) {
		GameImpl game = c.getGame();
		// The condition is tested before any update, so a condition that already holds costs no
		// tick.
		for (int tick = 0; !until.test(game); tick++) {
			// Caps a run at 5000 ticks, and the failure message names the mode it stalled in.
			assertTrue("stuck in " + game.getGameMode(), tick < 5000);
			// Moves are registered only in this mode; in every other mode the loop just updates.
			if (game.getGameMode() == GameMode.RoundBeforeGettingMoves) {
				PlayerFigure p = game.getPlayers().get(0);
				// The invulnerability is renewed every round, as the cheat does, so a long run
				// does not depend on the player surviving.
				p.invulnerable(1000);
				int x = targetX, y = targetY;
				// Each undestroyed enemy overwrites x and y, so the target ends as the last one in
				// list order. With no enemy left, x stays -1 and the player steps Left whenever
				// its x is at least 0.
				for (Figure e : game.getLevelEnemies())
					if (targetX < 0 && !e.isDestroyed()) {
						x = e.getX();
						y = e.getY();
					}
				// Horizontal steps come first. Example: from (3,4) to (5,4) gives Right, and to
				// (3,2) gives Up. Standing on the target also gives Up.
				c.registerPlayerMove(0, x > p.getX() ? Direction.Right : x < p.getX() ? Direction.Left
						: y > p.getY() ? Direction.Down : Direction.Up);
			}
			game.update();
		}
	}

	/**
	 * The -1 coordinates select enemy chasing.
	 */
	private void play(Predicate<GameImpl> until) {
		play(until, -1, -1);
	}

	@Test
	public void aChallengeLevelWonByRammingEndsAndMovesOnToTheShop() {
		GameImpl game = startStandardChallenge(c);
		// The player wins the first level by ramming its enemies.
		play(g -> g.getGameMode() == GameMode.LevelOver);
		assertEquals("Arena 1", game.getLevel().getName());
		// assertSame checks identity: the winner must be the player object itself.
		assertSame(game.getPlayers().get(0), game.getLastWinner());
		play(g -> g.getGameMode() == GameMode.Shop);
		// By the time the shop opens, the level count has moved to 2.
		assertEquals(2, game.getLevelCount());
	}

	@Test
	public void aPurchaseInTheShopTakesThePriceAndGivesTheItem() {
		GameImpl game = startStandardChallenge(c);
		PlayerFigure p = game.getPlayers().get(0);
		play(g -> g.getGameMode() == GameMode.Shop && g.getShop().getMode() == ShopMode.AskEnter);
		// Entering opens the sell step first.
		c.enterShop();
		assertEquals(ShopMode.Sell, game.getShop().getMode());
		int money = p.getMoney();
		// A click in sell mode sells item 0, which raises the money.
		c.handleShopItemClick(0);
		assertTrue(p.getMoney() > money);
		assertFalse(p.hasPermanentItem("ItemMagentaDouble"));
		// Finishing the sale switches to buying.
		c.finishSelling();
		assertEquals(ShopMode.Shop, game.getShop().getMode());
		money = p.getMoney();
		// Item 1 costs exactly 80 and gives ItemBlueBooster.
		c.handleShopItemClick(1);
		assertEquals(money - 80, p.getMoney());
		assertTrue(p.hasPermanentItem("ItemBlueBooster"));
		c.leaveShop();
		// Leaving the shop leads to level 3, which is a flash level.
		play(g -> g.getLevelCount() == 3);
		assertEquals(GameMode.FlashLevel, game.getGameMode());
	}

	@Test
	public void theShopIsSkippedWhenNoPlayerCanPay() {
		GameImpl game = startStandardChallenge(c);
		PlayerFigure p = game.getPlayers().get(0);
		play(g -> g.getGameMode() == GameMode.LevelOver);
		// The player loses all money and every permanent item, so nothing can pay and nothing can
		// be sold.
		p.removeMoney(p.getMoney());
		// Iterates over a copy, since losing an item may change the player's own list.
		for (ItemPermanent ip : new ArrayList<ItemPermanent>(p.getPermanentItems()))
			p.losePermanentItem(ip, AnimationInfo.EMPTY);
		// Stops at whichever comes first; the assertion below then requires that the flash level
		// came without the shop.
		play(g -> g.getGameMode() == GameMode.Shop || g.getLevelCount() == 3);
		assertEquals(GameMode.FlashLevel, game.getGameMode());
	}

	@Test
	public void theItemCodeIsStoredAndTheNextChallengeStartsAtTheChosenPlanet() throws Exception {
		GameImpl game = startStandardChallenge(c);
		play(g -> g.getGameMode() == GameMode.Shop && g.getShop().getMode() == ShopMode.AskEnter);
		c.leaveShop();
		// After the shop is skipped, the game runs until level 4 is in play.
		play(g -> g.getLevelCount() == 4 && g.isDuringLevel());
		// Steers to point (5,4) instead of at enemies until a starting level is unlocked.
		play(g -> c.getMaxStartingLevel() > 0, 5, 4);
		assertEquals(2, c.getMaxStartingLevel());
		assertTrue(context.getUserInputStream("code.ini") != null);

		// A second controller on the same context sees the files the first one wrote.
		StarpointController again = context.startController();
		GameImpl next = startStandardChallenge(again);
		// One update shows the level selection.
		next.update();
		assertEquals(GameMode.LevelSelection, next.getGameMode());
		// Two steps forward reach level count 7, named Arena 3.
		next.selectNextLevel();
		next.selectNextLevel();
		next.finishLevelSelection();
		next.update();
		assertEquals(7, next.getLevelCount());
		assertEquals("Arena 3", next.getLevel().getName());
	}

	@Test
	public void levelSelectionStopsAtTheLastPlanetWhenTheCodeReachesFurther() {
		GameImpl game = startStandardChallenge(c);
		// Unlocks three steps, more than the set has planets.
		game.setMaxStartLevel(3);
		game.update();
		// Three steps are clamped, so the selection stops at index 2.
		for (int i = 0; i < 3; i++) {
			game.selectNextLevel();
			game.update();
		}
		game.finishLevelSelection();
		game.update();
		assertEquals(2, game.getSelectedLevel());
		assertEquals("Arena 3", game.getLevel().getName());
	}

	@Test
	public void aSwirlingColorLeftOutOfTheDrawLeavesEveryOtherColorItsShare() {
		GameImpl game = startStandardChallenge(c);
		play(g -> g.isDuringLevel());
		LevelInfo level = game.getField().getLevel().getLevelInfo();
		// Swirling gets the largest weight, yet it must never be drawn.
		level.setColors(new int[] {Colors.swirling, Colors.red, Colors.blue});
		level.setColorProbabilities(new int[] {5, 2, 3});
		Set<Integer> drawn = new HashSet<Integer>();
		// With weights 2 and 3, 200 draws make it practically certain that both red and blue
		// appear.
		for (int i = 0; i < 200; i++)
			drawn.add(game.getRandomColor(false));
		assertEquals(Set.of(Colors.red, Colors.blue), drawn);
	}

	@Test
	public void startNewGameWithoutPlayersPlaysItsSetToTheEnd() {
		// With zero players the game goes straight to Game mode, with no name entry.
		c.startNewGame(0);
		assertEquals(StarpointMode.Game, c.getMode());
		assertEquals("SP_Levels0.ini", c.getGame().getGameInfoFileName());
		// After pausing, the loop advances the game and the controller by explicit update calls
		// until the mode leaves Game.
		c.pauseGame();
		boolean played = false;
		for (int tick = 0; c.getMode() == StarpointMode.Game; tick++) {
			assertTrue(tick < 20000);
			// Records whether any level was actually in progress before the set ended.
			played |= c.getGame().isDuringLevel();
			c.getGame().update();
			c.update();
		}
		assertTrue(played);
		assertEquals(StarpointMode.Menu, c.getMode());
	}

	@Test
	public void startNewGameStartsTheSetOfItsPlayerCount() {
		// Indexed by player count; index 0 is never read, because the loop starts at 1.
		String[] sets = { null, "SP_Levels.ini", "SP_Levels2.ini" };
		for (int players = 1; players <= 2; players++) {
			c.startNewGame(players);
			assertEquals(StarpointMode.NameEntry, c.getMode());
			assertEquals(sets[players], c.getGame().getGameInfoFileName());
			assertEquals(players, c.getGame().getPlayers().size());
			c.nameEntryFinished();
			assertEquals(StarpointMode.Game, c.getMode());
			c.pauseGame();
			play(g -> g.isDuringLevel());
			assertFalse(c.getGame().getLevelEnemies().isEmpty());
			// Returns to the menu so the next player count starts fresh.
			c.showMenu();
		}
	}
}
