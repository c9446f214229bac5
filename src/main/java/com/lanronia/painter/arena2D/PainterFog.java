/*
 * Paints fog in two layers: an underlay in paint and an overlay in paintOverlay. Both images come
 * from Painter2DArena for the FogState, and a null image draws nothing. Any thing that is not a
 * FogState raises IllegalArgumentException.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.graphics.Graphics;
import com.lanronia.impl.painter.Painter2DArena;
import com.lanronia.state.FogState;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

/**
 * PainterFog
 *
 */
public class PainterFog extends PainterThing 
{
	
	public void paint(Graphics g, ThingState t, GameState state, int xCenter,
			int yCenter, int repaintCounter) 
	{
		if (!(t instanceof FogState)) {
			throw new IllegalArgumentException(
					"Thing is not of type Fog in PainterFog.");
		}
		FogState f = (FogState) t;
		String im = Painter2DArena.getFogUnderlayImage(f);
		if (im != null) {
			g.drawImageCentered(im, xCenter, yCenter);
		}
	}
	
	public void paintOverlay(Graphics g, ThingState t, GameState state,
			int xCenter, int yCenter, int repaintCounter) 
	{
		if (!(t instanceof FogState)) {
			throw new IllegalArgumentException(
					"Thing is not of type Fog in PainterFog.");
		}
		FogState f = (FogState) t;
		String im = Painter2DArena.getFogImage(f);
		if (im != null) {
			g.drawImageCentered(im, xCenter, yCenter);
		}
	}
	
}
