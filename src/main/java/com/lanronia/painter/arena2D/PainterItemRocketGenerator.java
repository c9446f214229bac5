/*
 * Draws a rocketeer's permanent-item underlay image, shifted vertically by the item's duration and
 * by a short intro that slides it into place.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.graphics.Graphics;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.PermanentItemState;

/**
 * Paint ammunition for rocketeers.
 * 
 */

public class PainterItemRocketGenerator extends PainterItem {

	@Override
	public void paintPermanentItemUnderlay(Graphics g, GameState state, FigureState f, PermanentItemState ip,
			int xCenter, int yCenter, double scalingFactor) {
		String im = ip.getUnderlayImage();
		// Items that are not OK are skipped only in low-detail mode.
		if (im != null && (ip.isOK() || !getOptions().lowDetail)) {
			int imageIntroCount = ip.getIntProperty("imageIntroCount");
			int duration = ip.getDuration();
			if (duration > 120) {
				duration = 120;
			}
			if (duration < 10) {
				duration = 10;
			}
			// Duration is clamped to 10..120, so the shift runs from 7 pixels (duration 10) down
			// to -12 pixels (duration 120) before scaling.
			yCenter = (int) (yCenter + (8 - duration / 6) * scalingFactor);
			if (imageIntroCount < 5) {
				// Intro counts 0 to 4 add 20, 16, 12, 8 and 4 pixels, so the image rises into
				// place over five counts.
				yCenter = (int) (yCenter + (20 - imageIntroCount * 4) * scalingFactor);
			}
			g.drawImageCentered(im + ".png", xCenter, yCenter, scalingFactor);
		}
	}

}
