/*
 * Paints the boss's flame thrower overlay, then defers the rest to PainterFigure. A static map
 * keyed by direction constant * 10 + variant holds image names. The "hasFired" property gives the
 * direction, and the game state's animation index selects the variant or no image.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.game.figure.BigBoss;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

import java.util.Hashtable;

/**
 * BigBoss Painter
 *
 */
public class PainterBigBoss extends PainterFigure 
{
	private static final boolean DEBUG = false;
	
	protected static transient Hashtable<Integer, String> flameThrowerImages;

	// order of image indexes is important and coordinated with ft_index !
	private static String[] ft_images = new String[]{
		"bb_ft_topleft",     // 0
		"bb_ft_topright",    // 1
		"bb_ft_bottomleft",  // 2
		"bb_ft_bottomright"  // 3
	};
	
	// key base for each of the above images
	private static int[] ft_index = new int[] {
		BigBoss.TOPLEFT, BigBoss.TOPRIGHT, BigBoss.BOTTOMLEFT, BigBoss.BOTTOMRIGHT
	};
	
	// image variant per animation index, -1 for no image
	private static int[] image_index = new int[] {	
			1, 1, 0, 0, -1, -1
	};
	
	static 
	{
		// init Flame Thrower images 
		flameThrowerImages = new Hashtable<Integer, String>();
		// For example, direction i with variant j maps to ft_index[i] * 10 + j, giving names such
		// as "bb_ft_topleft_0.png". Keys stay distinct only while the direction constants differ
		// by at least one.
		for (int i = 0; i < ft_images.length; i++) {
			for (int j = 0; j < 2; j++) {
				String imageName = ft_images[i] + "_" + j + ".png";
				flameThrowerImages.put(ft_index[i]*10+j, imageName);
			}
		}
	}	
	
	public void paintOverlay(Graphics g, ThingState t, 
			GameState state, int xCenter, int yCenter, int repaintCounter) 
	{
		// "hasFired" holds one of the BigBoss direction constants, or NOFIRE when nothing is
		// fired.
		if (t.getIntProperty("hasFired") != BigBoss.NOFIRE) {
			int imgKey = getImageKey(state, t.getIntProperty("hasFired"));
			if (imgKey != -1) {
				g.drawImageCentered( 
						flameThrowerImages.get(imgKey),
					xCenter, yCenter);
			}
		}
		
		super.paintOverlay(g, t, state, xCenter, yCenter, repaintCounter);
	}
	
	private int getImageKey(GameState state, int hasFired) {
		// image_index has six entries, so the animation index must be 0 to 5. Indices 0 and 1 use
		// variant 1, 2 and 3 use variant 0, and 4 and 5 draw no flame.
		if (image_index[state.getAnimationIndex()] == -1) {
			return -1;
		} else {
			return hasFired*10+image_index[state.getAnimationIndex()];
		}
	}
	
	@Override
	protected double getShieldingFactor() {
		return 1.7;
	}
	
	protected double getRocketXFactor() {
		return 1.7;
	}
	
}
