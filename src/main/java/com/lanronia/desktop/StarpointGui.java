package com.lanronia.desktop;

import com.lanronia.StarpointMode;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class StarpointGui extends Canvas
{
	private static boolean DEBUG=false;
	private static boolean DEBUG_TIME=DEBUG;
	private long durSum=0;
	private int durCount=0;
	private long durMax=0;
	private boolean durPainted=false;
	protected BufferedImage b=null;
	protected Graphics g2;
	protected int w, h;
	ImageProvider provider=ImageProvider.getImageProvider();
	
	/**
	* Flag which is set {@code false} when update() starts painting.<br>
	* It is set {@code true} after the repaint is complete. Use this to determine if repainting is done.
	*/
	public boolean repainted=true;
	private StarpointMain main;

	static final long serialVersionUID = 10001830L;


	public StarpointGui(StarpointMain starpointMain) {
		super();
		main = starpointMain;
	}
	
	protected void onResize() {				
		w=getSize().width;
		h=getSize().height;
		b=(BufferedImage)(createImage(getWidth(),getHeight()));
		g2=b.createGraphics();
	}
	
	@Override
	public void update(Graphics g) {
		if (!repainted) {
			if (DEBUG || DEBUG_TIME) System.out.println("!!! GUI: update() called while not yet repainted!");
			// A call that arrives while a paint is still running is dropped, not queued, so frames
			// never overlap.
			return; //prevent flashing; only repaint when last paint is done (!)
		}
		repainted=false;
		long nanoStart=System.nanoTime();
		try {
			// The back buffer is rebuilt whenever the canvas size changes, including the first
			// paint, when w and h are still zero.
			if (this.w!=this.getSize().width || this.h!=this.getSize().height) {
				onResize();
			}
			
			DesktopGraphics gp;
			gp=new DesktopGraphics(g2, provider);
	
			main.getController().paint(gp);
			if (b!=null) {
				// The frame is painted into the off-screen buffer first and copied to the screen
				// in one go.
				g.drawImage(b,0,0,this);
			}
		} catch (Exception ex) {
			System.out.println(">>> GUI: Exception during repaint:");
			ex.printStackTrace();
		}
		if (DEBUG_TIME) {
			long dur=(System.nanoTime()-nanoStart)/1000;//in µsec (can be negative!)
			durSum+=dur;
			durCount++;
			// Durations of 100 ms or more are left out of the maximum but still count toward the
			// average.
			if (dur>durMax && dur<100000)
				durMax=dur;
			if (DEBUG) System.out.println("GUI: update Complete ("+dur+" µs)");
		}
		// Exceptions are caught above, so the flag is always reset and painting cannot lock up.
		repainted=true;
		// The average is printed once, on the first paint in Credits mode.
		if (DEBUG_TIME && main.getController().getMode()==StarpointMode.Credits && !durPainted && durCount!=0) {
			durPainted=true;
			System.out.println(">>>>> GUI: Average repaint time during game: "+(durSum/durCount)+"µs (max: "+durMax+"µs)");
		}
	}

	

}
