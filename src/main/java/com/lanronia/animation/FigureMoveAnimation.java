/*
 * Holds one figure's movement from a source to a target point with its ram data, counted down over
 * four steps by the base Animation.
 */
package com.lanronia.animation;

import com.lanronia.game.Direction;
import com.lanronia.game.Point;
import com.lanronia.game.Thing;

public class FigureMoveAnimation extends Animation {
	private static final boolean DEBUG = false;
	
	Point srcPoint;
	Point targetPoint;
	Thing ramTarget;
	boolean isRamming = false;
	boolean rammingEmpty = false;
	private boolean isBlocked = false;
	/**
	 * Stays 0, and ramDir null, until setRamming or the setters are called.
	 */
	private int ramPower;
	private Direction ramDir;
	
	private static final long serialVersionUID = 5072843916005857318L;
	
	public FigureMoveAnimation(Point srcPoint, Point targetPoint) {
		// The countdown goes 4, 3, 2, 1 and the step that reaches 0 returns null, so the move
		// lasts for the step it was created in plus the next three.
		super(4);
		this.srcPoint = srcPoint;
		this.targetPoint = targetPoint;
	}
	
	public FigureMoveAnimation(Point srcPoint, Point targetPoint, boolean isRamming,
			int ramPower,
			Direction ramDir,
			Thing ramTarget) {
		this(srcPoint, targetPoint);
		setRamming(isRamming, ramPower, ramDir, ramTarget);
	}
	
	public FigureMoveAnimation(Point srcPoint, Point targetPoint, boolean isRamming, 
			int ramPower, 
			Direction ramDir, 
			Thing ramTarget,
			boolean isBlocked) {
		this(srcPoint, targetPoint, isRamming, ramPower, ramDir, ramTarget);
		this.isBlocked = isBlocked;
	}


	public Point getSrcPoint() {
		return srcPoint;
	}

	public void setSrcPoint(Point srcPoint) {
		this.srcPoint = srcPoint;
	}

	public Point getTargetPoint() {
		return targetPoint;
	}

	public void setTargetPoint(Point targetPoint) {
		this.targetPoint = targetPoint;
	}
	

	public boolean isRamming() {
		return isRamming;
	}


	public Thing getRamTarget() {
		return ramTarget;
	}

	public void setRamTarget(Thing ramTarget) {
		this.ramTarget = ramTarget;
	}

	public boolean isRammingEmpty() {
		return rammingEmpty;
	}

	public void setRammingEmpty(boolean rammingEmpty) {
		this.rammingEmpty = rammingEmpty;
	}

	/**
	 * Sets all four ram fields at once; rammingEmpty and isBlocked are left unchanged.
	 */
	public void setRamming(boolean isRamming,
			int energy,
			Direction direction,
			Thing thing) {
		this.isRamming = isRamming;
		this.ramPower = energy;
		this.ramDir = direction;
		this.ramTarget = thing;
	}

	public void setIsBlocked(boolean b) {
		this.isBlocked = b;			
	}

	public boolean isBlocked() {
		return isBlocked;
	}

	public int getRamPower() {
		return ramPower;
	}

	public void setRamPower(int ramPower) {
		this.ramPower = ramPower;
	}

	public Direction getRamDir() {
		return ramDir;
	}

	public void setRamDir(Direction ramDir) {
		this.ramDir = ramDir;
	}
}
