package com.lanronia.game.figure;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanronia.StarpointController;
import com.lanronia.TestContext;
import com.lanronia.game.DieReason;
import com.lanronia.game.GameImpl;
import com.lanronia.game.PointImpl;

import org.junit.Before;
import org.junit.Test;

/**
 * Boulder-dash enemies and butterflies dying on the bottom row of the first level of the shipped
 * SP_Levels.ini.
 */
public class BoulderDashTest {

	private GameImpl game;

	@Before
	public void startLevel() throws Exception {
		StarpointController controller = new StarpointController(new TestContext());
		controller.initialize();
		controller.startNewGame(1);
		game = controller.getGame();
		for (int i = 0; i < 1000 && !game.isDuringLevel(); i++)
			game.update();
	}

	/** Puts a new figure of the class on the bottom row, with its blast centre where it stands. */
	private BoulderDashEnemy place(String className, int x) {
		BoulderDashEnemy f = (BoulderDashEnemy) game.createFigureFromInfo(game.findEnemyInfoForClassName(className));
		PointImpl p = game.getField().getPoint(x, game.getField().getHeight() - 1);
		p.occupy(f, false, game.getAnimationInfo());
		f.myPoint = p;
		return f;
	}

	@Test
	public void aDyingEnemyTakesItsNeighbourAlongOnce() {
		for (String className : new String[] {"BoulderDashEnemy", "BoulderDashButterfly"}) {
			BoulderDashEnemy first = place(className, 1);
			BoulderDashEnemy second = place(className, 2);
			first.die(null, DieReason.rocket, game.getAnimationInfo());
			assertTrue(className, first.isExploding());
			assertTrue(className, second.isExploding());
		}
	}

	@Test
	public void aButterflyHitBesideItsBlastCentreLeavesItsOwnPoint() {
		BoulderDashEnemy butterfly = place("BoulderDashButterfly", 2);
		// as after a move: the centre is still the point it came from
		butterfly.myPoint = game.getField().getPoint(1, butterfly.getY());
		butterfly.die(null, DieReason.rocket, game.getAnimationInfo());
		assertTrue(butterfly.isExploding());
		assertSame(butterfly, butterfly.getPoint().getOccupant());
	}
}
