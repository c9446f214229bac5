/*
 * A computer figure that sweeps explosive shots around itself in eight directions. Each
 * doSpecialUpdate advances shootDirection by one step and turns it into a unit step (xdif, ydif).
 * It fires along that line when the closest enemy is within SHOOT_DISTANCE, and it discards any
 * ItemRocket it holds. Its IQ is never reported below 140, penalties are ignored, and other
 * ChaosDucks are not treated as enemies.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Point;
import com.lanronia.game.Skin;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.ItemRocket;
import com.lanronia.state.ThingState;

public class ChaosDuck extends CleverComputerFigure {

	/**
	 * Codes 0 to 7, one for each 45-degree step; doSpecialUpdate wraps 7 back to 0.
	 */
	public static final int UP = 0;
	public static final int UPRIGHT = 1;
	public static final int RIGHT = 2;
	public static final int RIGHTDOWN = 3;
	public static final int DOWN = 4;
	public static final int DOWNLEFT = 5;
	public static final int LEFT = 6;
	public static final int LEFTUP = 7;
	private static final int SHOOT_DISTANCE = 5;
	
	/**
	 * Starts at UP, but the counter is advanced before each shot, so the first update aims
	 * UPRIGHT.
	 */
	int shootDirection = UP;
	
	private static final long serialVersionUID = -5127628913223892238L;
	

	public ChaosDuck(FigureInfo figureInfo) {
		super(figureInfo);
		skin = new Skin("enemy12", Colors.lightgray, Colors.gray, 400, 50, 800, 1000, 100, 0);
	}

	@Override
	protected void addStateProperties(ThingState ts, AnimationInfo animation) {
		ts.addProperty("shootDirection", shootDirection);
	}

	@Override
	public String getPainterClassname(){
		return "com.lanronia.painter.arena2D.PainterChaosDuck";
	}
	
	/**
	 * Clamps the inherited IQ to at least 140: 100 gives 140, while 180 stays 180.
	 */
	@Override
	public int getIq() {
		int iq = super.getIq();
		if (iq<140)
			return 140;
		return iq;
	}

	public int getShootDirection() {
		return shootDirection;
	}
	
	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		shootDirection++;
		if (shootDirection>7)
			shootDirection=0;
		int xdif = 0;
		int ydif = 0;
		switch (shootDirection) {
			case UP:
				ydif = -1;
				break;
			case UPRIGHT:
				xdif = 1;
				ydif = -1;
				break;
			case RIGHT:
				xdif = 1;
				break;
			case RIGHTDOWN:
				xdif = 1;
				ydif = 1;
				break;
			case DOWN:
				ydif = 1;
				break;
			case DOWNLEFT:
				xdif = -1;
				ydif = 1;
				break;
			case LEFT:
				xdif = -1;
				break;
			case LEFTUP:
				xdif = -1;
				ydif = -1;
				break;
		}
		if (isEnemyNearBy())
			shoot(xdif, ydif);
		if (getItem() instanceof ItemRocket) {
			setItem(null, animation);
		}
		
		
	}
	
	private boolean isEnemyNearBy() {
		Figure f = findClosestEnemy();
		if (f != null) {
			if (Utils.checkIfInRadius(getPoint(), SHOOT_DISTANCE, f.getX(), f.getY()))
				return true;
		}
		return false;
	}

	@Override
	public int onAddPenalty(int penalty, AnimationInfo animation) {
		return 0;
	}

	@Override
	protected boolean checkEnemy(Figure f) {
		if (f instanceof ChaosDuck)
			return false;
		if (super.checkEnemy(f))
			return true;
		return false;
	}

	/**
	 * Does nothing unless isOK(). Targets the cells at distances 1 to 9 along (xdif, ydif) and
	 * skips those off the field. Power drops with distance: with energy 800, i = 1 gives 100 *
	 * 2.75 = 275 and i = 9 gives 100 * 0.75 = 75. The two nearest cells explode at once. Farther
	 * cells go through explodeDelayed with i/2, which is 1 at i = 3 and 4 at i = 9.
	 */
	protected void shoot(int xdif, int ydif) {
		if (!isOK())
			return;
		for (int i=1;i<10;i++) {
			int x = getX() + xdif*i;
			int y = getY() + ydif*i;
			if (x>=0 && x <getField().getWidth() && y>=0 && y<getField().getHeight()) {
				Point p = getField().getPoint(x, y);
				int power = (int) ((getEnergy()/8.0)*(1+(8.0-i)/4.0));
				if (i<=2)
					p.explode(3, power, this);
				else
					p.explodeDelayed(i/2, power, 0, 3, this);
			}
		}
	}

}
