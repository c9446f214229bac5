/*
 * Draws the chaos duck's turret overlay, facing the "shootDirection" property and cycling four
 * frames. It is skipped when the figure is hidden or carries a rocket item.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.graphics.Graphics;
import com.lanronia.state.FigureMove;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.ThingState;

/**
 * PainterChaosDuck
 *
 */
public class PainterChaosDuck extends PainterFigure 
{
	private static final boolean DEBUG = false;
	
	private String[] DIR_STR = {
							"up","upright","right","downright",
							"down","downleft","left","upleft"};
	
	public void paintOverlay(Graphics g, ThingState t, GameState state,
			int xCenter, int yCenter, int repaintCounter)
	{		
		FigureState sg = (FigureState) t;
		if (sg.isVisible() && (sg.getItem() == null || !sg.getItem().isRocket())) {
			// use the animated position while the figure is moving
			int xc = xCenter;
			int yc = yCenter;
			// The animated position is used only past animation index 0 and only when the figure
			// move reports movement.
			if (state.getAnimationIndex() > 0 && sg.getFigureMove() != null){
				FigureMove fa = sg.getFigureMove();
				if (fa.hasMoved()) {
					xc = getAnimatedXCoordinate(xCenter, state, sg, repaintCounter);
					yc = getAnimatedYCoordinate(yCenter, state, sg, repaintCounter);
				}
			}
			// Animation indices 0, 1, 2 and 3 give frames 1, 2, 3 and 0. shootDirection 2 at index
			// 1 yields "enemy12_right2.png", and shootDirection must be 0 to 7.
			int imIndx = (state.getAnimationIndex() + 1) > 3 ? 0 : (state.getAnimationIndex() + 1);
			g.drawImageCentered(new StringBuilder()
					.append("enemy12_")
					.append(DIR_STR[sg.getIntProperty("shootDirection")])
					.append(imIndx)
					.append(".png")
					.toString(), xc, yc);
		}
		
		// The superclass receives the unanimated centre, not xc and yc.
		super.paintOverlay(g, t, state, xCenter, yCenter, repaintCounter);
	}
}
