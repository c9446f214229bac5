/*
 * Turns a touched cell into a rated path and then feeds the player one step per update.
 * pointClicked scores cells by colour and figure state in a backward search from the target,
 * keeping the best sum per cell. buildTargetList then follows those links from the figure. update
 * drops reached cells from the front of targetLine and registers a move toward the next cell, or
 * Direction.None when that cell is too risky for the current touch level.
 */
package com.lanronia.impl;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.game.Direction;
import com.lanronia.game.Field;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.PlayerFigure;
import com.lanronia.game.Point;
import com.lanronia.game.PointImpl;
import com.lanronia.game.Thing;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * IntelliTouch turns touched points into player moves along a rated path.
 * Repeated touches on the same target switch to faster, riskier modes.
 */
public class IntelliTouch {
	
	PlayerFigure figure;

	/**
	 * Cells still to walk, in order: the head is the next step and the last is the target. The
	 * figure's own cell is not included.
	 */
	private ArrayList<Point> targetLine = new ArrayList<Point>();

	private Point target;

	private static final boolean DEBUG = false;
	private static final boolean DEBUG2 = false;

	/**
	 * Touch level: 1 after a first touch, up to 3 after quick repeats, and 0 after touching the
	 * figure's own cell. It both changes cell ratings and switches off the stay checks in update.
	 */
	int touchCount = 0;
	long lastTouch = Long.MIN_VALUE;

	StarpointController controller;

	public IntelliTouch(StarpointController control) {
		this.controller = control;
	}

	/**
	 * Called per tick. It returns without registering a move while the player or target is
	 * missing; otherwise it registers at most one move for player 0.
	 */
	public void update() {
		if (this.figure == null || this.figure.getPoint() == null || this.target == null) {
			return;
		}
		Point p = null;
		boolean stay = false;
		((PointImpl) this.figure.getPoint()).setDotColor(-1);
		if (this.figure.getPoint().equals(this.target)) {
			this.cleanTargetLine();
		} else if (!this.targetLine.isEmpty()) {
			// Only the head is checked, so one cell is consumed per update. If the figure is
			// elsewhere, the head stays and the move below still heads for it.
			if (this.figure.getPoint().equals(this.targetLine.get(0))) {
				this.targetLine.remove(0);
			}
		}
		if (this.targetLine.size() == 0) {
			this.target = null;
			this.stay();
			return;
		} else try {
			p = this.targetLine.get(0);
		} catch (Exception ex) {
			this.stay();
			return;
		}
		this.target.drawAsTarget();
		for (Point p2 : this.targetLine) {
			((PointImpl) p2).setDotColor(this.figure.getInnerColor());
		}
		if (p == null) {
			stay = true;
		}
		// At level 1 the figure waits before an exploding cell unless it is sinking; from level 2
		// on it walks in.
		if (this.touchCount < 2 && p.isExploding() && !this.figure.isSinking()) {
			stay = true;
		}
		// At level 3 none of these checks run, so the figure enters black, gray, white or
		// exploding cells.
		if (this.touchCount < 3) {
			if (p.getColor() == Colors.black && this.figure.isAffectedByBlack() && !this.figure.isHovering() && !this.figure.isInvulnerable()) {
				stay = true;
			}
			// Thresholds scale with the level's gray energy loss. With a loss of 5, dark gray
			// blocks at energy 30 or less and plain gray at 18 or less.
			if (p.getColor() == Colors.darkgray && this.figure.isAffectedByGray() && !this.figure.isHovering() && this.figure.getEnergy() <= this.figure.getGame().getLevel().getGrayEnergyLoss() * 6 && !this.figure.isInvulnerable()) {
				stay = true;
			}
			if (p.getColor() == Colors.gray && this.figure.isAffectedByGray() && !this.figure.isHovering() && this.figure.getEnergy() <= this.figure.getGame().getLevel().getGrayEnergyLoss() * 3.6 && !this.figure.isInvulnerable()) {
				stay = true;
			}
			if (p.getColor() == Colors.white && !this.figure.isHovering() && this.figure.getEnergy() <= 25 && !this.figure.isInvulnerable()) {
				stay = true;
			}
			Thing t = p.getOccupant();
			if (t != null) {
				if (t instanceof Item) {
					if (t.isExploding() && !this.figure.hasPermanentItem("ItemFireExtinguisher")) {
						stay = true;
					}
				} else if (t instanceof Figure) {
					if (t.isExploding()) {
						stay = true;
					}
				}
			}
		}
		if (!stay) {
			if (p.getX() > this.figure.getX()) {
				this.controller.registerPlayerMove(0, Direction.Right);
			} else if (p.getX() < this.figure.getX()) {
				this.controller.registerPlayerMove(0, Direction.Left);
			} else if (p.getY() > this.figure.getY()) {
				this.controller.registerPlayerMove(0, Direction.Down);
			} else if (p.getY() < this.figure.getY()) {
				this.controller.registerPlayerMove(0, Direction.Up);
			}
		} else {
			this.stay();
		}
		((PointImpl) p).setDotColor(-1);
	}

	private void stay() {
		this.controller.registerPlayerMove(0, Direction.None);
	}

	public void setPlayer(PlayerFigure figure) {
		this.figure = figure;
	}

	public PlayerFigure getPlayer() {
		return this.figure;
	}

	/**
	 * setPlayer must be called first. A new cell starts a level-1 path, and the same cell again
	 * within 500 ms raises the level up to 3 and recomputes the path. A repeat after 500 ms
	 * changes nothing, and one at level 3 only renews the touch time.
	 */
	public void pointClicked(Point target) {
		// calculate path...
		if (target == null) {
			return;
		} else if (target.equals(this.figure.getPoint())) {
			this.cleanTargetLine();
			this.lastTouch = Long.MIN_VALUE;
			this.touchCount = 0;
			this.stay();
		} else if (!target.equals(this.target)) {
			if (this.target != null) {
				this.cleanTargetLine();
			}
			this.touchCount = 1;
			this.calculateTargetLine(target);
			target.drawAsTarget();
			for (Point p : this.targetLine) {
				((PointImpl) p).setDotColor(this.figure.getInnerColor());
			}
			this.lastTouch = System.currentTimeMillis();
		} else if (System.currentTimeMillis() - this.lastTouch < 500) {
			this.lastTouch = System.currentTimeMillis();
			if (this.touchCount < 3) {
				this.touchCount++;
				// The path is recomputed because getPointRating reads touchCount.
				this.cleanTargetLine();
				this.calculateTargetLine(target);
				int c = this.figure.getInnerColor();
				if (this.touchCount >= 2) {
					c = Colors.brighter(c);
				}
				if (this.touchCount == 3) {
					c = Colors.brighter(c);
				}
				target.drawAsTarget();
				for (Point p : this.targetLine) {
					((PointImpl) p).setDotColor(this.figure.getInnerColor());
				}
				if (this.touchCount == 2) {
					this.controller.displayMessage("Fast Mode", 2, MessagePosition.TopLeft, Colors.yellow, FontSize.Medium);
				}
				if (this.touchCount == 3) {
					this.controller.displayMessage("Kamikaze Mode", 2, MessagePosition.TopLeft, Colors.yellow, FontSize.Medium);
				}
			}
		}
	}

	/**
	 * Searches backward from the target one cell per round along x or y, so each frontier holds
	 * cells at one Manhattan distance from the origin. A cell is reached only from the previous
	 * round, so its total is final before it is expanded, and the best-summing shortest path wins.
	 */
	private void calculateTargetLine(Point target) {
		if (this.figure == null) {
			return;
		}
		Point origin = this.figure.getPoint();
		this.targetLine.clear();
		Hashtable<Point, PointDescriptor> points = new Hashtable<Point, PointDescriptor>();
		ArrayList<Point> pointList = new ArrayList<Point>();
		pointList.add(target);
		points.put(target, new PointDescriptor(0, target));
		while (pointList != null) {
			pointList = this.calculateNextPoints(pointList, this.figure.getField(), origin, points);
		}
		this.buildTargetList(points, origin, target);
	}

	/**
	 * For each frontier cell, rates the neighbour one step toward the origin on each axis that
	 * still differs. A cell level with the origin on one axis yields one neighbour.
	 */
	private ArrayList<Point> calculateNextPoints(ArrayList<Point> pointList, Field f, Point origin, Hashtable<Point, PointDescriptor> points) {
		ArrayList<Point> ret = new ArrayList<Point>();
		Point p2 = null;
		for (Point p : pointList) {
			int ratingP = points.get(p).rating;
			if (origin.getX() > p.getX()) {
				p2 = f.getPoint(p.getX() + 1, p.getY());
				this.rateNextPoint(p, p2, ratingP, ret, points);
			}
			if (origin.getX() < p.getX()) {
				p2 = f.getPoint(p.getX() - 1, p.getY());
				this.rateNextPoint(p, p2, ratingP, ret, points);
			}
			if (origin.getY() < p.getY()) {
				p2 = f.getPoint(p.getX(), p.getY() - 1);
				this.rateNextPoint(p, p2, ratingP, ret, points);
			}
			if (origin.getY() > p.getY()) {
				p2 = f.getPoint(p.getX(), p.getY() + 1);
				this.rateNextPoint(p, p2, ratingP, ret, points);
			}
		}
		// On the final round every frontier cell is next to the origin, so the last neighbour
		// rated is the origin. Example with origin (0,0) and target (2,1): the frontiers are
		// {(2,1)}, {(1,1),(2,0)} and {(0,1),(1,0)}, and the last round rates (0,0).
		if (p2 == origin) {
			return null;
		}
		return ret;
	}

	/**
	 * Adds p2's own rating to p's total and stores p as p2's link toward the target if p2 is new
	 * or the total is higher; ties keep the earlier link. p2 joins the next frontier once either
	 * way.
	 */
	private void rateNextPoint(Point p, Point p2, int ratingP, ArrayList<Point> ret, Hashtable<Point, PointDescriptor> points) {
		int rating = this.getPointRating(p2) + ratingP;
		if (!points.containsKey(p2) || points.get(p2).rating < rating) {
			points.put(p2, new PointDescriptor(rating, p));
		}
		if (!ret.contains(p2)) {
			ret.add(p2);
		}
	}

	/**
	 * Follows links from the origin, so origin (0,0) to target (2,1) gives three cells ending with
	 * the target. The loop stops on the very target object passed in.
	 */
	private void buildTargetList(Hashtable<Point, PointDescriptor> points, Point origin, Point target) {
		ArrayList<Point> line = new ArrayList<Point>();
		Point p = origin;
		while (p != target) {
			p = points.get(p).nextPoint;
			line.add(p);
		}
		this.targetLine = line;
		this.target = target;
	}

	/**
	 * Higher path sums win, so negative scores steer around cells rather than forbid them. Black
	 * costs -65000 at level 1 and -45000 at level 3, and blue gives 0, 500 and 1000 at levels 1 to
	 * 3. Magenta grows with missing energy: max 100 and energy 70 give 630.
	 */
	protected int getPointRating(Point p) {
		if (p.getColor() == Colors.black) {
			if (this.figure.isAffectedByBlack() && !this.figure.isInvulnerable()) {
				return -75000 + 10000 * this.touchCount;
			} else {
				return -10000;
			}
		} else if (p.getColor() == Colors.white) {
			if (this.figure.getEnergy() > 50) {
				return -25;
			} else {
				return -1000;
			}
		} else if (p.getColor() == Colors.blue) {
			return (this.touchCount - 1) * 500;
		} else if (p.getColor() == Colors.darkblue) {
			return this.touchCount * 700;
		} else if (p.getColor() == Colors.verydarkblue) {
			return this.touchCount * 1000;
		} else if (p.getColor() == Colors.lightblue) {
			return (this.touchCount - 1) * 2000;
		} else if (p.getColor() == Colors.green) {
			return 260;
		} else if (p.getColor() == Colors.darkgreen) {
			return 0;
		} else if (p.getColor() == Colors.red) {
			if (this.figure.getEnergy() > 40) {
				return 150;
			} else {
				return -10;
			}
		} else if (p.getColor() == Colors.cyan) {
			return 100;
		} else if (p.getColor() == Colors.gray) {
			if (this.figure.getEnergy() < this.figure.getGame().getLevel().getGrayEnergyLoss() * 3.6) {
				return -5000;
			} else {
				return -400;
			}
		} else if (p.getColor() == Colors.darkgray) {
			if (this.figure.getEnergy() < this.figure.getGame().getLevel().getGrayEnergyLoss() * 6) {
				return -10000;
			} else {
				return -800;
			}
		} else if (p.getColor() == Colors.lightgray) {
			return 250;
		} else if (p.getColor() == Colors.magenta) {
			return 600 + (this.figure.getMaxEnergy() - this.figure.getEnergy());
		} else if (p.getColor() == Colors.orange) {
			return 20;
		} else if (p.getColor() == Colors.pink) {
			return 2500;
		} else if (p.getColor() == Colors.yellow) {
			return 500;
		} else if (p.getColor() == Colors.darkred) {
			if (this.figure.hasPermanentItem()) {
				return -250;
			} else {
				return 0;
			}
		} else if (p.getColor() == Colors.lava) {
			return -2500;
		} else if (p.getColor() == Colors.brown) {
			return -1500;
		} else if (p.getColor() == Colors.glass) {
			return 0;
		} else if (p.getColor() == Colors.glass1) {
			return 0;
		} else if (p.getColor() == Colors.glass2) {
			return - 100;
		} else if (p.getColor() == Colors.glass3) {
			return - 300;
		}
		// default grid = 0
		return 0;
	}

	/**
	 * Dropping the target makes update return early until a new touch arrives.
	 */
	private void cleanTargetLine() {
		for (Point p : this.targetLine) {
			((PointImpl) p).setDotColor(-1);
		}
		this.targetLine.clear();
		this.target = null;
	}

	public void clear() {
		this.cleanTargetLine();
	}
}
