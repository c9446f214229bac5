/*
 * Shows the state's current message centred, in big type and in the state's colour, or hides it
 * when there is none, then lets the base text painter draw with a centre offset of zero.
 */
package com.lanronia.impl.painter;

import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;

public class PainterGameMessage extends PainterMessageText {

	@Override
	public void paint(Graphics g, GameState state) {
		if (state.getMessage() != null) {
			displayMessage(
					state.getMessage(),
					1,
					MessagePosition.Center, 
					state.getMessageColor(), 
					FontSize.Big);
		} else {
			hideMessage();
		}
		super.paint(g, state);
	}

	@Override
	protected int getCenterYOffset() {
		return 0;
	}

}
