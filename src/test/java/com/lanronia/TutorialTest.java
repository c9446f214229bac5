package com.lanronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanronia.game.Direction;
import com.lanronia.game.GameImpl;
import com.lanronia.game.GameMode;
import com.lanronia.game.PlayerFigure;
import com.lanronia.game.Tutorial;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class TutorialTest {

	/**
	 * Every lesson of ini/SP_Tutorial.ini has its "Next" point at 8,6; the player walks there from
	 * its start at 1,1, down and then right. The test thread runs the game loop itself and skips
	 * the messages.
	 */
	@Test
	public void theTutorialPlayedFromLessonOneToItsEndReturnsToTheMenu() throws Exception {
		StarpointController c = new TestContext().startController();
		c.startTutorial();
		GameImpl game = c.getGame();
		assertTrue(game instanceof Tutorial);
		assertTrue(c.hasAdditionalPainterRight());
		Set<Integer> lessons = new TreeSet<Integer>();
		int finished = 0;
		// Capped at 20000 updates; the loop also ends once the controller leaves game mode.
		for (int i = 0; i < 20000 && c.getMode() == StarpointMode.Game; i++) {
			if (game.getGameMode() == GameMode.RoundBegin) {
				lessons.add(game.getLevelCount());
				PlayerFigure p = game.getPlayers().get(0);
				// Down until y is 6, then right, reaching the Next point at 8,6 from 1,1.
				c.registerPlayerMove(0, p.getY() < 6 ? Direction.Down : Direction.Right);
			}
			// A lesson counts as finished on a skippable level-over message.
			if (game.getGameMode() == GameMode.LevelOver && game.isSkippable()
					&& "Lesson finished!".equals(game.getMessage())) {
				finished++;
			}
			if (game.isSkippable()) {
				game.skip();
			}
			// The test thread drives the game loop itself.
			c.doGameUpdate();
		}
		assertEquals(StarpointMode.Menu, c.getMode());
		assertEquals(15, finished);
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15]", lessons.toString());
		c.dispose();
	}
}
