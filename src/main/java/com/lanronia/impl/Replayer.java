/*
 * Buffers recent game states for replay. setNextUpdate appends each incoming state and drops the
 * oldest once the cap is reached. getNextUpdate consumes states from the front, while
 * getCurrentUpdateInfo repeats the last one taken. determineViewpoint places a side view of a
 * figure beyond the field edge it is nearest to.
 */
package com.lanronia.impl;

import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.state.GameState;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * This class keeps the latest game states so the last move can be replayed.
 */
public class Replayer implements Serializable {

	private static final boolean DEBUG = false;

	protected int replayLength = 30;
	protected int replaySpeed = 300;

	public LinkedList<GameState> updateInfos = new LinkedList<GameState>();
	protected int replayCounter = 0;

	protected int viewPointX;
	protected int viewPointY;
	protected int viewPointHeight;
	protected Direction viewDir;

	protected GameState currentUpdate;

	private int roundCount;

	private static final long serialVersionUID = 4678087574343039230L;

	public void reset() {
		this.updateInfos.clear();
		this.currentUpdate = null;
		this.replayCounter = 0;
	}

	public void setNextUpdate(GameState ui) {
		if (ui == null) {
			return;
		}
		this.roundCount = ui.getRoundCount();
		// The cap is replayLength * 4, which is 120 states by default. It is counted by
		// replayCounter since the last reset, not by the current list size.
		if (this.replayCounter < this.replayLength * 4) {
			this.updateInfos.add(ui);
		} else {
			this.updateInfos.remove(0);
			this.updateInfos.add(ui);
		}
		this.replayCounter++;
	}

	public GameState getUpdate(int n) {
		return updateInfos.get(n);
	}

	/**
	 * Example on a 20x20 field with the figure at (17,5): xd = 2 and yd = 5, so the camera sits at
	 * x = 22 looking Left.
	 */
	protected void determineViewpoint(Figure f) {
		int xd;
		int yd;
		this.viewPointHeight = 3;
		if (f.getX() >= f.getField().getWidth() / 2) {
			xd = f.getField().getWidth() - f.getX() - 1;
		} else {
			xd = f.getX();
		}
		if (f.getY() >= f.getField().getHeight() / 2) {
			yd = f.getField().getHeight() - f.getY() - 1;
		} else {
			yd = f.getY();
		}
		if (xd > yd) {
			this.viewPointX = -1000;
			if (f.getY() >= f.getField().getHeight() / 2) {
				this.viewPointY = f.getField().getHeight() + 2;
				this.viewDir = Direction.Up;
			} else {
				this.viewPointY = -2;
				this.viewDir = Direction.Down;
			}
		} else {
			this.viewPointY = -1000;
			if (f.getX() >= f.getField().getWidth() / 2) {
				this.viewPointX = f.getField().getWidth() + 2;
				this.viewDir = Direction.Left;
			} else {
				this.viewPointX = -2;
				this.viewDir = Direction.Right;
			}
		}
	}

	public GameState getCurrentUpdateInfo() {
		return this.currentUpdate;
	}

	public GameState getNextUpdate() {
		if (this.hasNextUpdate()) {
			this.currentUpdate = this.updateInfos.remove(0);
		} else {
			this.currentUpdate = null;
		}
		return this.currentUpdate;
	}

	public boolean hasNextUpdate() {
		return !this.updateInfos.isEmpty();
	}

	public int getRoundCount() {
		return this.roundCount;
	}

	public List<GameState> getCompleteMove() {
		// Returns a shallow copy, so consuming states with getNextUpdate does not change the
		// returned list.
		return (List<GameState>) this.updateInfos.clone();
	}



}
