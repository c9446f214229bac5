/*
 * Paints a looping animation into an off-screen image on every update and copies that image to the
 * canvas. The buffer is rebuilt whenever the canvas size differs from the last stored width and
 * height. The repainted flag drops an update that arrives while another is still drawing. When
 * timing is on, durations are summed and printed once, after the tester's controller reaches the
 * Credits mode.
 */
package com.lanronia.desktop.test;

import com.lanronia.Colors;
import com.lanronia.StarpointMode;
import com.lanronia.desktop.DesktopGraphics;
import com.lanronia.desktop.ImageProvider;
import com.lanronia.graphics.Font;
import com.lanronia.impl.painter.PainterAnimation;
import com.lanronia.state.GameState;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * Test canvas that paints a looping animation with its own
 * double-buffering.
 */
public class AnimationTestUI extends Canvas {

	private static boolean DEBUG = false;
	private static boolean DEBUG_TIME = DEBUG;

	/**
	 * Timing totals in microseconds; they change only when DEBUG_TIME is on.
	 */
	private long durSum = 0;
	private int durCount = 0;
	private long durMax = 0;
	private boolean durPainted = false;

	/**
	 * Double buffer image -- we do our own double-buffering in update().
	 */
	protected BufferedImage b = null;

	/**
	 * Graphics context for drawing in memory image.
	 * Used in update(Graphics g). 
	 */
	protected Graphics g2;

	protected int w, h;

	ImageProvider provider;
	
	public boolean repainted = true;

	private AnimationTester main;
	
	protected PainterAnimation painter;

	static final long serialVersionUID = 10001830L;

	public AnimationTestUI(AnimationTester main) {
		super();

		provider = ImageProvider.getImageProvider();
		painter = new PainterAnimation();
		// Sets the animation to start over after its last frame instead of stopping.
		painter.loop();
		
		this.main = main;
	}

	protected void onResize() {
		w = getSize().width;
		h = getSize().height;

		// The buffer has the canvas's current size; the cast relies on createImage returning a
		// BufferedImage for this canvas.
		b = (BufferedImage) createImage(getWidth(), getHeight());
		g2 = b.createGraphics();
	}

	public void update(Graphics g) {
		// Skips this update entirely while the previous one is unfinished; the flag is set again
		// at the end even if painting threw.
		if (!repainted) {
			if (DEBUG) {
				System.out
					.println("!!! GUI: update() called while not yet repainted!");
			}
			return;
		}
		repainted = false;

		long nanoStart = System.nanoTime();
		try {
			// calculate new double buffer if size has changed
			if (w != getSize().width || h != getSize().height)
				onResize();
			DesktopGraphics gp = new DesktopGraphics(g2, provider);
			// Wraps the buffer's graphics (the field g2, which this local hides) at scale 1.0, so
			// everything below draws into the buffer.
			com.lanronia.graphics.Graphics g2 = new com.lanronia.graphics.Graphics(gp, 1.0, 1.0);

			g2.setColor(Colors.black);
			g2.fillRect(0, 0, w, h);
			g2.setColor(Colors.blue);
			g2.drawRect(0, 0, w, h);

			painter.paint(g2, GameState.EMPTY);
			
			// Shows the current frame index at y = 1050, which is visible only on canvases at
			// least that tall.
			g2.drawString(painter.getAnimationIndex()+"", 10, 1050, Font.DIALOG_18);
			
			if (b != null) {
				g.drawImage(b, 0, 0, this);
			}
		} catch (Exception ex) {
			System.out.println(">>> GUI: Exception during repaint:");
			ex.printStackTrace();
		}
		if (DEBUG_TIME) { /* TIME INTERVAL END */
			long dur = (System.nanoTime() - nanoStart) / 1000L;
			durSum += dur;
			durCount++;
			// Durations of 100000 µs (100 ms) or more are left out of the maximum but still count
			// toward the average.
			if (dur > durMax && dur<100000)
				durMax = dur;
			if (DEBUG) {
				System.out
					.println("GUI: update Complete (" + dur
						+ " µs)");
			}
		}
		
		
		repainted = true;
		if (DEBUG_TIME && main.getController().getMode() == StarpointMode.Credits
			&& !durPainted && durCount!=0) {
			durPainted = true;
			System.out
				.println(">>>>> GUI: Average repaint time during game: "
					+ (durSum / durCount) + " millis (max: "+ durMax+ ")");
		}
	}

}
