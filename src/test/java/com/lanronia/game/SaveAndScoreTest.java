/*
 * Drives saving, loading, highscores and best-move storage through a real controller over
 * TestContext folders, polling with sleeps where the test waits on the game. startChallenge enters
 * a one-player game of SP_Levels.ini, waits until a level exists, pauses the game and returns the
 * player. Tests that restart call start again on the same context, so the second controller sees
 * the files the first one wrote.
 */
package com.lanronia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.lanronia.StarpointController;
import com.lanronia.StarpointMode;
import com.lanronia.TestContext;
import com.lanronia.impl.FileManager;
import com.lanronia.impl.ScoreEntry;
import com.lanronia.state.GameState;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Saved games, highscores and best moves through the controller, with the shipped challenge set
 * and a temporary user folder. In this package so a level score can be banked as a level end does.
 */
public class SaveAndScoreTest {

	/**
	 * Every controller from start is kept here, so tearDown disposes each one even when an
	 * assertion fails part way through.
	 */
	private final List<StarpointController> controllers = new ArrayList<StarpointController>();

	private StarpointController start(TestContext ctx) {
		StarpointController c = ctx.startController();
		controllers.add(c);
		return c;
	}

	/** Starts the one-player challenge as the start-game menu does and pauses it in its first level. */
	private PlayerFigure startChallenge(StarpointController c) throws InterruptedException {
		// The calls follow the menu's order: choose one player, pick the set file, finish name
		// entry.
		c.startEditorGame(1);
		c.finishEditingGameSelection("SP_Levels.ini");
		c.nameEntryFinished();
		// getLevel stays null until the level is in place. The loop polls up to 500 times at 10
		// ms, about 5 s.
		for (int i = 0; i < 500 && c.getGame().getLevel() == null; i++) {
			Thread.sleep(10);
		}
		c.pauseGame();
		Thread.sleep(100);
		return c.getGame().getPlayers().get(0);
	}

	@After
	public void tearDown() {
		for (StarpointController c : controllers) {
			c.dispose();
		}
	}

	@Test
	public void savedGameLoadsBackAtSameLevelAndScore() throws Exception {
		StarpointController c = start(new TestContext());
		// addScore goes into the level score, which is what getLevelScore reads back after
		// loading.
		startChallenge(c).addScore(4000, null);
		String level = c.getGame().getLevel().getName();
		c.saveGame();
		c.quitGame();
		// With one save made, the list holds exactly one file.
		String file = c.getSavedGameManager().getFileList().get(0);
		c.loadGame(file);
		assertSame(StarpointMode.Game, c.getMode());
		assertEquals(level, c.getGame().getLevel().getName());
		assertEquals(4000, c.getGame().getPlayers().get(0).getLevelScore());
	}

	@Test
	public void savedGamesKeepSixteenDroppingTheOldest() throws Exception {
		StarpointController c = start(new TestContext());
		String name = startChallenge(c).getName().toLowerCase();
		// Seventeen saves against a limit of sixteen. The test expects the first save gone and the
		// list to begin with the second, named from the lowercased player name plus "2.dat".
		for (int i = 0; i < 17; i++) {
			c.saveGame();
		}
		List<String> files = c.getSavedGameManager().getFileList();
		assertEquals(16, files.size());
		assertEquals(name + "2.dat", files.get(0));
	}

	@Test
	public void challengeScoreShowsOnItsBoardAfterRestart() throws Exception {
		TestContext ctx = new TestContext();
		StarpointController c = start(ctx);
		PlayerFigure p = startChallenge(c);
		p.addScore(50000, null);
		// Banks the 50000 level score into the game score, as a level end does.
		p.increaseGameScore();
		// Ranks are 1-based: a return of 2 corresponds to getEntry(1) below.
		assertEquals(2, c.insertHighscore(p, false, 7));
		c.storeScoreList();
		// A new controller over the same context loads the stored list, so this checks what
		// storeScoreList wrote.
		ScoreEntry second = start(ctx).getHighScores("SP_Levels.ini", 0).getEntry(1);
		assertEquals(p.getName(), second.name);
		assertEquals(50000, second.points);
	}

	@Test
	public void scoreBelowTheListIsNotEntered() throws Exception {
		StarpointController c = start(new TestContext());
		PlayerFigure p = startChallenge(c);
		p.addScore(500, null);
		p.increaseGameScore();
		// Too low a score for the board returns -1.
		assertEquals(-1, c.insertHighscore(p, false, 7));
	}

	@Test
	public void aBetterScoreOfTheSameGameStaysOnTheLastRow() throws Exception {
		StarpointController c = start(new TestContext());
		PlayerFigure p = startChallenge(c);
		p.addScore(1200, null);
		p.increaseGameScore();
		// 1200 ranks last, row 10. Banking the same level score again raises it to 2400, and that
		// entry is expected to stay on row 10, at index 9, rather than take a second row.
		assertEquals(10, c.insertHighscore(p, false, 7));
		p.increaseGameScore();
		assertEquals(10, c.insertHighscore(p, false, 7));
		assertEquals(2400, c.getHighScores().getEntry(9).points);
		// Called only so the test fails if building the format string throws on the updated list.
		c.getHighScores().getFormatString();
	}

	@Test
	public void storedBestMoveIsReplayed() throws Exception {
		StarpointController c = start(new TestContext());
		GameState frame = new GameState();
		// One frame with level index 5 marks the move, so the replay can be recognised once it
		// reaches that frame.
		frame.setLevelIndex(5);
		List<GameState> move = new ArrayList<GameState>();
		move.add(frame);
		c.getBestMoveManager().saveBestMove(move, "Anna", 2000000);
		c.switchToBestMoveReplay();
		assertSame(StarpointMode.BestMoveReplay, c.getMode());
		long end = System.currentTimeMillis() + 5000;
		// Polls for up to 5 s until the replay shows the stored frame.
		while (c.getCurrentState().getLevelIndex() != 5 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(5, c.getCurrentState().getLevelIndex());
	}

	@Test
	public void bestMovesKeepSixteenDroppingTheLowest() throws Exception {
		StarpointController c = start(new TestContext());
		List<GameState> move = new ArrayList<GameState>();
		// Seventeen moves scoring 1000001 to 1000017, then one at 1000000. Sixteen are expected to
		// remain: P1 is dropped as the lowest of the seventeen, and "Low" is never entered. The
		// "§" after P1 keeps it from matching P10 to P17.
		for (int i = 1; i <= 17; i++) {
			c.getBestMoveManager().saveBestMove(move, "P" + i, 1000000 + i);
		}
		c.getBestMoveManager().saveBestMove(move, "Low", 1000000);
		// Reads bestMoves.ini through a separate FileManager instead of the manager that wrote it.
		List<String> meta = new FileManager(c, "bestMoves.ini").getMetaDataList();
		assertEquals(16, meta.size());
		assertFalse(meta.toString().contains("P1\u00a7"));
		assertFalse(meta.toString().contains("Low"));
	}
}
