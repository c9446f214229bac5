/*
 * Paints the in-game screen from two sub-painters, each given a Graphics translated to its area
 * and scaled by its factors. The player-info painter runs as a task on a two-thread pool, and the
 * 2D arena painter runs on the calling thread. ExecutorService.invokeAll returns only after the
 * submitted task completes, so the info panel is finished before the arena is drawn. An updating
 * flag makes an overlapping paint call return without drawing. A counter bumped through signal
 * lets paint wait for every task. Both painters must be set through the setters before paint is
 * called.
 */
package com.lanronia.impl.painter;

import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.state.GameState;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PainterGame extends PainterBase {

	private static final boolean DEBUG = true;
	
	/**
	 * Wraps one painter for the pool; call runs it so it can be submitted through invokeAll.
	 */
	class PainterThread implements Runnable,  Callable<String> {
		PainterGame parent;
		private Painter painter;
		private Graphics graphics;
		private GameState data;

		PainterThread(PainterGame parent, Painter p, GameState flatGameState, Graphics g) {
			this.parent = parent;
			this.data = flatGameState;
			this.painter = p;
			this.graphics = g;
		}

		@Override
		public void run() {
			Rectangle r = painter.getArea();
			// The child Graphics starts at the painter's area origin and uses its scale factors,
			// so each painter draws in its own coordinates.
			Graphics g2 = graphics.create(r.x, r.y, painter.getXFactor(), painter.getYFactor());
			painter.paint(g2, data);
			// Reports completion to the parent's counter, which paint compares with the task
			// count.
			parent.signal();
			if (DEBUG)
				System.out.println("Painterthread [" + painter + "] finished at t= " + System.currentTimeMillis() + "!");
		}

		@Override
		public String call() throws Exception {
			run();
			return null;
		}
	
	}

	ExecutorService executorService = Executors.newFixedThreadPool(2);

	List<Callable<String>> callableTasks = new LinkedList<>();
	private int threadCounter;
	boolean updating = false;

	private PainterPlayerInfos playerPainter;

	private Painter2DArena arenaPainter;

	private boolean wait = true;

	@Override
	public void paint(Graphics g, GameState state) {
		// Skips this frame if an earlier call is still running.
		if (updating)
			return;
		updating = true;
		threadCounter = 0;
		callableTasks.clear();
		callableTasks.add(new PainterThread(this, playerPainter, state, g));
		if (DEBUG)
			System.out.println("PainterGame: Starting painter threads (t=" + System.currentTimeMillis() + ")...");
		try {
			executorService.invokeAll(callableTasks);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		Rectangle r = arenaPainter.getArea();
		Graphics g2 = g.create(r.x, r.y, arenaPainter.getXFactor(), arenaPainter.getYFactor());
		arenaPainter.paint(g2, state);
		
		// Blocks, polling every 5 ms, until every task has signalled.
		if (wait) {
			while (threadCounter < callableTasks.size()) {
				try {
					Thread.sleep(5);
					if (DEBUG)
						System.out.println("PainterGame idles (t=" + System.currentTimeMillis() + ")...");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		updating = false;
	}

	Painter2DArena getArenaPainter() {
		return arenaPainter;
	}

	void setArenaPainter(Painter2DArena arenaPainter) {
		this.arenaPainter = arenaPainter;
	}

	PainterPlayerInfos getPlayerPainter() {
		return playerPainter;
	}

	void setPlayerPainter(PainterPlayerInfos playerPainter) {
		this.playerPainter = playerPainter;
	}

	/**
	 * Synchronized so increments from pool threads are not lost.
	 */
	public synchronized void signal() {
		threadCounter++;
	}

	
}
