/*
 * Shows one timed text message at a chosen position. displayMessage stores the message with a tick
 * count, and each updateMessage call counts down and clears the message when the count reaches
 * zero. paint draws the message shaded while it is set.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.state.GameState;

public class PainterMessageText extends PainterBase {

	protected String message = null;

	protected int messageCounter = 0;

    protected FontSize messageSize = FontSize.Small;

	protected MessagePosition messagePosition;

	protected int messageColor;

	public PainterMessageText() {
		super();
		area = new Rectangle(0, 0, 0, 0);
	}

	public void displayMessage(String message, int length, MessagePosition position, int color, FontSize size) {
		this.message = message;
		this.messageCounter = length;
		this.messagePosition = position;
		this.messageColor = color;
        this.messageSize = size;
	}

	public void hideMessage() {
		message = null;
	}

	public void updateMessage() {
		messageCounter--;
		if(messageCounter == 0)
			message = null;
	}

	@Override
	public void paint(Graphics g, GameState state) {
		if (message != null) {
			// Small and the other remaining sizes use the medium font at y 20, Medium uses the
			// same font at y 25, and Big uses the big font at y 55.
			int y = 20;
			Font f = medFont;
			if(messageSize == FontSize.Medium) {
				y = 25;
			} else if(messageSize == FontSize.Big) {
				f = bigFont;
				y = 55;
			}
			int tw = g.getStringBounds(message, f).getWidth();
			// Centred within the base width less 100: a width of 800 and text 200 wide give x 250.
			int x = (getBaseWidth() - 100 - tw) / 2;
			if(messagePosition == MessagePosition.TopLeft || messagePosition == MessagePosition.Left)
				x = 10;
			if(messagePosition == MessagePosition.Bottom)
				y = getBaseHeight() - y;
			// Center and Left override the height: with the offset of -60, y becomes half the base
			// height plus 60.
			if(messagePosition == MessagePosition.Center || messagePosition == MessagePosition.Left)
				y = getBaseHeight() / 2 - getCenterYOffset();
			int color = messageColor;
			int bgcolor = Colors.darkgray;
			// The shade takes the text's opacity, so a faded message also fades its shadow.
			if(Colors.getOpacity(color) > 0)
				bgcolor = Colors.makeTransparent(bgcolor, Colors.getOpacity(color));
			drawShaded(g, message, x, y, color, bgcolor, f);
		}
	}

	protected int getCenterYOffset() {
		return -60;
	}
}
