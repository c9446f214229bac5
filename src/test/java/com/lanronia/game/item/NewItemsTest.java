/*
 * Each test plays one item's rule in the first level of SP_Levels.ini, driving the game by hand
 * with game.update instead of a started controller. startLevel clears the field to lightgray,
 * removes every item but one left in a corner, stuns the first enemy and waits out the player's
 * start invulnerability. After that, damage and item effects show up directly in the asserted
 * values. pickUp and use go through the controller's move and usage registration, and each is
 * followed by a round so the request takes effect.
 */
package com.lanronia.game.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.TestContext;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.GameImpl;
import com.lanronia.game.Item;
import com.lanronia.game.PlayerFigure;
import com.lanronia.game.PointImpl;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the potion, equipment, blocker, rocket, flame thrower and tree items, each played
 * in the first level of the shipped SP_Levels.ini: items are put next to the player, who moves
 * onto them and uses them through the controller, as keys would.
 */
public class NewItemsTest {

	/**
	 * These fields are set fresh by startLevel before every test.
	 */
	private StarpointController controller;
	private GameImpl game;
	private PlayerFigure player;
	private Figure enemy;

	/**
	 * Starts the level on a plain lightgray field with one item left in a corner (so that no new
	 * ones are placed), the enemy stunned and the start invulnerability over.
	 */
	@Before
	public void startLevel() throws Exception {
		// The controller is initialized but never started, and the game advances only through the
		// update calls below.
		controller = new StarpointController(new TestContext());
		controller.initialize();
		controller.startNewGame(1);
		game = controller.getGame();
		// Up to 1000 updates until the level is running.
		for (int i = 0; i < 1000 && !game.isDuringLevel(); i++)
			game.update();
		player = game.getPlayers().get(0);
		enemy = game.getLevelEnemies().get(0);
		// A 1000-long stun keeps the enemy from moving or attacking while a test runs.
		enemy.stun(1000, anim());
		for (int x = 0; x < game.getField().getWidth(); x++)
			for (int y = 0; y < game.getField().getHeight(); y++) {
				PointImpl p = game.getField().getPoint(x, y);
				p.setColor(Colors.lightgray, null, anim());
				if (p.getOccupant() instanceof Item)
					p.occupy(null, false, anim());
			}
		// Bottom-left corner, where pickUp never reaches while the player stands away from that
		// corner.
		game.getField().getPoint(0, game.getField().getHeight() - 1).occupy(item("ItemPoints"), false, anim());
		// At least one round always runs, and more run until start invulnerability ends. Otherwise
		// the damage checks would pass whatever the item did.
		do
			round();
		while (player.isInvulnerable());
	}

	private AnimationInfo anim() {
		return game.getAnimationInfo();
	}

	private void round() {
		// Four game updates count as one round in these tests.
		for (int i = 0; i < 4; i++)
			game.update();
	}

	private Item item(String name) {
		return game.createItem(name);
	}

	/** Puts the item right of the player and moves the player onto it. */
	private void pickUp(Item item) {
		// Relies on the player not standing on the right edge, where x + 1 would be off the field.
		game.getField().getPoint(player.getX() + 1, player.getY()).occupy(item, false, anim());
		controller.registerPlayerMove(0, Direction.Right);
		round();
	}

	private void use() {
		controller.registerPlayerItemUsage(0, true);
		round();
	}

	@Test
	public void healingPotionRestoresFullEnergy() {
		// The energy loss and the round come before the pick-up, so the potion's full restore is
		// measured from a lowered value.
		player.removeEnergy(150, null, DieReason.energyloss, anim());
		round();
		pickUp(item("ItemHealingPotion"));
		assertEquals(player.getMaxEnergy(), player.getEnergy());
	}

	@Test
	public void initialEnergyRaisesMaxEnergy() {
		int max = player.getMaxEnergy();
		Item initialEnergy = item("ItemInitialEnergy");
		pickUp(initialEnergy);
		// For example, a maximum of 300 and an item energy of 100 give an expected maximum of 400.
		assertEquals(max + initialEnergy.getEnergy(), player.getMaxEnergy());
	}

	@Test
	public void invulnerabilityStopsDamageAndDeath() {
		pickUp(item("ItemInvulnerability"));
		int energy = player.getEnergy();
		// Both damage and a kill are attempted while invulnerable. Neither may change energy or
		// state.
		player.removeEnergy(100, enemy, DieReason.explosion, anim());
		player.die(enemy, DieReason.rocket, anim());
		round();
		assertEquals(energy, player.getEnergy());
		assertTrue(player.isOK());
	}

	@Test
	public void invisibleUserIsNoRocketTarget() {
		pickUp(item("ItemInvisibility"));
		use();
		assertFalse(player.isVisible());
		ItemRocket rocket = (ItemRocket)item("ItemRocket");
		rocket.calculateTarget(enemy.getX(), enemy.getY());
		// The target is looked for at the enemy's position, and an invisible player must not give
		// the rocket one.
		assertFalse(rocket.hasTarget());
	}

	@Test
	public void hoverLiftsUserAboveColors() {
		Item hover = item("ItemHover");
		pickUp(hover);
		use();
		assertTrue(player.isHovering());
		// The expected rounds are the item energy / 10 - 1; an energy of 100 gives 9.
		assertEquals(hover.getEnergy() / 10 - 1, player.getHoverRounds());
		assertFalse(player.entersColor(Colors.black, anim()));
	}

	@Test
	public void hoverPowerDoublesHoverRounds() {
		Item hover = item("ItemHover");
		pickUp(item("ItemHoverPower"));
		pickUp(hover);
		use();
		// With the hover-power equipment, an energy of 100 gives 2 * 10 - 1 = 19 rounds.
		assertEquals(2 * (hover.getEnergy() / 10) - 1, player.getHoverRounds());
	}

	@Test
	public void grayBlockerStopsGrayEnergyLoss() {
		Item blocker = item("ItemGrayBlocker");
		int charges = blocker.getEnergy();
		pickUp(blocker);
		// Only the player's own point turns gray. Over two rounds the blocker is expected to use
		// up charges instead of the player losing energy.
		player.getPoint().setColor(Colors.gray, null, anim());
		int energy = player.getEnergy();
		round();
		round();
		assertEquals(energy, player.getEnergy());
		assertTrue(blocker.getEnergy() < charges);
	}

	@Test
	public void grayRocketGraysPointsAroundDetonation() {
		PointImpl p = game.getField().getPoint(4, 4);
		((ItemRocket)item("ItemGrayRocket")).detonate(p, anim());
		round();
		// The centre and (2,4), two steps left on the same row, turn dark gray. (2,2), two steps
		// away on each axis, stays lightgray.
		assertEquals(Colors.darkgray, p.getColor());
		assertEquals(Colors.darkgray, game.getField().getPoint(2, 4).getColor());
		assertEquals(Colors.lightgray, game.getField().getPoint(2, 2).getColor());
	}

	@Test
	public void flameThrowerMK2SetsRowAndColumnOnFire() {
		pickUp(item("ItemFlameThrowerMK2"));
		use();
		for (int x = 0; x < game.getField().getWidth(); x++)
			assertTrue(x == player.getX() || burns(game.getField().getPoint(x, player.getY())));
		for (int y = 0; y < game.getField().getHeight(); y++)
			assertTrue(y == player.getY() || burns(game.getField().getPoint(player.getX(), y)));
	}

	private boolean burns(PointImpl p) {
		return p.isExploding() || p.isExplodingDelayed();
	}

	@Test
	public void flameThrowerGeneratorHandsOverFlameThrowers() {
		pickUp(item("ItemFlameThrowerGenerator"));
		// Waits up to 15 rounds for the generator to put a flame thrower into the player's item
		// slot.
		for (int i = 0; i < 15 && player.getItem() == null; i++)
			round();
		assertTrue(player.getItem() instanceof ItemFlameThrower);
	}

	@Test
	public void flameThrowerGeneratorBoostNeedsGeneratorAndSpeedsItUp() {
		pickUp(item("ItemFlameThrowerGeneratorBoost"));
		// Picked up without a generator, the boost is not kept as equipment.
		assertFalse(player.hasAdditionalEquipment("FlameThrowerGeneratorBoost"));
		pickUp(item("ItemFlameThrowerGenerator"));
		pickUp(item("ItemFlameThrowerGeneratorBoost"));
		assertTrue(player.hasAdditionalEquipment("FlameThrowerGeneratorBoost"));
		// Boosted, the flame thrower is expected within 8 rounds.
		for (int i = 0; i < 8 && player.getItem() == null; i++)
			round();
		// An unboosted generator hands over 150 energy, after 15 rounds.
		assertTrue(player.getItem().getEnergy() > 150);
	}

	@Test
	public void jungleTreeBlocksAndSurvivesExplosions() {
		Item tree = item("ItemJungleTree");
		int x = player.getX();
		pickUp(tree);
		// The tree blocks the move, so the player's x stays where it was.
		assertEquals(x, player.getX());
		int energy = tree.getEnergy();
		tree.getPoint().explode(3, 200, player);
		round();
		// After the explosion the tree is still on its point, with unchanged energy.
		assertEquals(tree, game.getField().getPoint(x + 1, player.getY()).getOccupant());
		assertEquals(energy, tree.getEnergy());
	}

	@Test
	public void headupDisplayIsAddedAsEquipment() {
		pickUp(item("ItemHeadupDisplay"));
		// The display is recorded as equipment and is checked by name.
		assertTrue(player.hasAdditionalEquipment("HeadupDisplay"));
	}
}
