/*
 * Invisible item that fires asteroids from a random row of the right-most column at a rising rate.
 * Each performFieldEffect call adds one to a counter, plus up to two random extra counts whose
 * chance grows every call. It spawns when the counter reaches fireFrequency, and on the first
 * spawn it blackens or cracks every point of the field. Every 50 rounds it places random items. It
 * takes no damage and jumps to the first free point when picked up or hit.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Point;
import com.lanronia.game.Thing;
import com.lanronia.impl.editor.StarpointEditor;

/**
 * Invisible item that spawns asteroids at the right edge of the field.
 * 
 */
public class ItemAsteroidSpawner extends Item {

	/** Whether or not to print debug messages. */
	private static final boolean DEBUG = false;

	/**
	 * Starting at -5 delays the first asteroid: with fireFrequency 3 and no extra counts, it fires
	 * on the eighth call.
	 */
	private int roundCount = -5;
	private int fireFrequency = 3;

	boolean vanishedPoints = false;

	/**
	 * Chance of each extra count; it grows by 0.008 per call, so after about 125 calls every call
	 * adds 3.
	 */
	double inc = 0;

	static final long serialVersionUID = 10008830L;

	public ItemAsteroidSpawner() {
		pointBonus = 0;
		innerColor = Colors.black;
		outerColor = Colors.black;
		maxEnergy = 10000;
		energy = 100;
		imageName = "item_asteroidspawner";
		category = ItemCategory.Misc;
	}

	public int getItemRating() {
		return 0;
	}

	/**
	 * The image shows only in the editor with the empty animation; in play the empty name keeps
	 * the spawner invisible.
	 */
	public String getImageName(AnimationInfo animation) {
		if (getGame() instanceof StarpointEditor && animation == AnimationInfo.EMPTY) {
			return super.getImageName(animation);
		}
		return "";
	}

	protected void performFieldEffect(AnimationInfo animation) {
		roundCount++;
		if (Math.random() < inc)
			roundCount++;
		if (Math.random() < inc)
			roundCount++;

		if (roundCount >= getFireFrequency()) {
			spawnAsteroid(animation);
			// Reset to 0, not -5, so later gaps are at most fireFrequency calls.
			roundCount = 0;
			if (!vanishedPoints) {
				vanishPoints(animation);
				vanishedPoints = true;
			}
		}
		// Round counts 1, 51, 101 and so on trigger placeRandomItems.
		if (getGame().getRoundCount() % 50 == 1) {
			getGame().placeRandomItems();
		}
		inc += 0.008;
	}

	private void vanishPoints(AnimationInfo animation) {
		for (int x = 0; x < getField().getWidth(); x++)
			for (int y = 0; y < getField().getHeight(); y++) {
				Point p = getField().getPoint(x, y);
				// Glass points are cracked; every other point is set to black.
				if (Colors.getGlassColorIndex(p.getColor()) != -1)
					getGame().getField().crackleGlassPoint(p, this, animation);
				else
					getField().getPoint(x, y).setColor(Colors.black, this, animation);
			}
	}

	public void spawnAsteroid(AnimationInfo animation) {
		int y = Utils.getRandomInt(getField().getHeight() - 1);

		Item asteroid = getGame().createItem("ItemAsteroid");

		// Energy ranges from 500 to 1499.
		asteroid.setEnergy(500 + (int) (Math.random() * 1000));
		Point p = getField().getPoint(getField().getWidth() - 1, y);
		// A figure on the spawn point receives the asteroid as if it picked it up. Any other
		// occupant must be an Item: it is hit by the asteroid and then replaced by it.
		if (p.isOccupied()) {
			if (p.getOccupant() instanceof Figure) {
				((Figure) p.getOccupant()).takeItem(asteroid, animation);
			} else {
				((Item) p.getOccupant()).onBeHitByItem(asteroid, animation);
				getField().getPoint(getField().getWidth() - 1, y).occupy(asteroid, true, animation);
			}
		} else {
			getField().getPoint(getField().getWidth() - 1, y).occupy(asteroid, true, animation);
		}
	}

	@Override
	public int onBeforeRemoveEnergy(int min, Thing source, DieReason reason, AnimationInfo animation) {
		// takes no damage
		return 0;
	}

	@Override
	public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		// TELEPORT!!!!
		teleport(animation);
		return false;
	}

	public void teleport(AnimationInfo animation) {
		// Scans column by column from the left, top to bottom, and occupies the first free point;
		// if no point is free, the spawner stays where it is.
		for (int x = 0; x < getField().getWidth(); x++)
			for (int y = 0; y < getField().getHeight(); y++) {
				Point p = getField().getPoint(x, y);
				if (!p.isOccupied()) {
					p.occupy(this, false, animation);
					return;
				}
			}
	}

	public boolean onBeHitByItem(Thing rammer, AnimationInfo animation) {
		// TELEPORT!!!!
		teleport(animation);
		return true;
	}

	@Override
	public void die(Thing source, DieReason reason, AnimationInfo animation) {
		// Only prints a notice when the game or its sound effects are missing; nothing else
		// happens here.
		if (getGame() == null || getGame().getSoundFx() == null)
			System.out.println(">>>>> !!! Thing " + this.getClass().getName() + " dies and " + (getGame() == null ? "Game is null!!!" : "SoundFx are null!!!"));
	}

	public int getFireFrequency() {
		return fireFrequency;
	}

	public void setFireFrequency(int fireFrequency) {
		this.fireFrequency = fireFrequency;
	}

	public int getRoundCount() {
		return roundCount;
	}
}
