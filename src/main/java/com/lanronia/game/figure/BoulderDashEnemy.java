/*
 * A Boulder Dash-style enemy that steps around obstacles and blasts its surroundings when it dies.
 * Each doSpecialUpdate stores the current point in myPoint and kills the figure if an ItemBlob is
 * adjacent. onBeforeDie then explodes every point within radius 2 of myPoint. Only falling items
 * hurt it, at ten times the given energy, and being rammed costs it nothing.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.ComputerFigure;
import com.lanronia.game.DieReason;
import com.lanronia.game.Direction;
import com.lanronia.game.Field;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.PlayerFigure;
import com.lanronia.game.Point;
import com.lanronia.game.Skin;
import com.lanronia.game.Status;
import com.lanronia.game.Thing;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.FallingItem;
import com.lanronia.game.item.ItemBlob;

import java.util.List;

public class BoulderDashEnemy extends ComputerFigure {

	/**
	 * Centre of the death blast, refreshed on every doSpecialUpdate.
	 */
	Point myPoint = null;
	/**
	 * True only when the last doCalculateNextPoint found a free step.
	 */
	boolean moved = false;
	Direction lastDir = Direction.Up;
	protected boolean dying = false;
	static final long serialVersionUID = 10002240L;

	public BoulderDashEnemy(FigureInfo figureInfo) {
		super(figureInfo);

		skin = new Skin("figure_bdenemy_0", Colors.gray, Colors.pink, 2000, 0, 1000, 1000, 100, 0);
	}

	@Override
	public String getImageName(AnimationInfo animation) {
		int index = (animation != null) ? animation.getIndex() : 0;
		if (index > 3 || index < 0)
			index = 0;
		String imageBase = "figure_bdenemy_";
		return imageBase + index;
	}

	/**
	 * Player figures in the radius lose 1000 energy and stay in place. Any other occupant dies and
	 * its point is emptied. Every listed point explodes, whether occupied or not.
	 */
	@Override
	protected boolean onBeforeDie(Thing attacker, DieReason dr, AnimationInfo animation) {
		if (dying)
			return true;
		// Set before the neighbours are killed, since a neighbouring enemy's death calls back here.
		dying = true;
		List<Point> neighbours = Utils.getPointsInRadius(getField(), myPoint, 2, false);
		for (Point p : neighbours) {
			Thing t = p.getOccupant();
			if (t != null && t != this) {
				if (t instanceof PlayerFigure)
					t.removeEnergy(1000, this, DieReason.rammed, animation);
				else {
					t.die(this, DieReason.rammed, animation);
					p.occupy(null, false, animation);
				}
			}
			p.explode(2, 500, this);
		}
		return true;
	}

	@Override
	protected int onBeRammed(Figure rammer, int energyLoss, AnimationInfo animation) {
		return 0;
	}

	/**
	 * Example: a falling item's hit of 50 becomes 500. Every other attacker does no damage.
	 */
	@Override
	protected int onBeforeRemoveEnergy(int e, Thing attacker, DieReason dr, AnimationInfo animation) {
		if (attacker instanceof FallingItem) {
			if (dr == DieReason.rammed && moved)
				myPoint = p;
			return (e * 10);
		}
		return 0;
	}

	@Override
	protected void reInit(Field f) {
		super.reInit(f);
		dying = false;
	}

	/**
	 * Tries one clockwise turn from lastDir first and turns counterclockwise after each blocked
	 * try. An item blocks in every direction except one case: moving Up, a falling item that is
	 * falling down does not block, so the enemy may step into it. Other enemies and the current
	 * point always block.
	 */
	@Override
	protected Point doCalculateNextPoint() {
		moved = false;
		if (status == Status.exploding || status == Status.destroyed) {
			return p;
		}

		Direction dir = Utils.getClockWiseDir(lastDir);
		for (int i = 0; i < 4; i++) {
			Point p = Utils.getNextPoint(getPoint(), dir);
			if (p == getPoint()
					|| (p.getOccupant() instanceof Item
							&& ((dir != Direction.Up) || (!(p.getOccupant() instanceof FallingItem) || !((FallingItem)p.getOccupant()).isFallingDown()))) || (p.getOccupant() instanceof BoulderDashEnemy)) {
				dir = Utils.getCounterclockDir(dir);
			} else {
				lastDir = dir;
				moved = true;
				return p;
			}
		}
		// All four tries were blocked, so the figure stays put and lastDir turns so that the next
		// search starts elsewhere.
		lastDir = Utils.getCounterclockDir(lastDir);
		return getPoint();
	}

	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		super.doSpecialUpdate(animation);
		myPoint = getPoint();
		// An adjacent ItemBlob kills the figure with reason exhausted, and the blob is credited as
		// the attacker.
		List<Point> neighbours = Utils.getNeighbouredPoints(getField(), getPoint(), false, false);
		for (Point p : neighbours)
			if (p.getOccupant() instanceof ItemBlob)
				die(p.getOccupant(), DieReason.exhausted, animation);
	}
}
