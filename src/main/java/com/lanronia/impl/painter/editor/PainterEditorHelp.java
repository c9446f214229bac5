package com.lanronia.impl.painter.editor;

import com.lanronia.StarpointController;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.PainterText;
import com.lanronia.state.GameState;

public class PainterEditorHelp extends PainterText implements InputController {

	public PainterEditorHelp(StarpointController controller) {
		super();
		this.controller = controller;
	}
	
	@Override
	public int getBaseWidth() {
		// Base size of the help text screen, which the text layout is scaled from.
		return 1920;
	}
	
	@Override
	public int getBaseHeight() {
		return 1061;
	}

	@Override
	public boolean isActive() {
		// Unlike paint, this does not check for a missing editor.
		return getEditor().isShowingHelp();
	}

	@Override
	public void paint(Graphics g, GameState state) {
		if (getEditor() == null || !getEditor().isShowingHelp()) return; // not initialized
		
		// load help Text from Editor
		setText(getEditor().getHelpText());

		super.paint(g, state); // paint help text
	}
	
	@Override
	public boolean keyPressed(KeyEvent e) {
		// Any key or click closes the help and consumes the event; false when no help is shown, so
		// input passes on.
		return switchHelpText();
	}

	@Override
	public boolean mouseClicked(MouseEvent e) {
		return switchHelpText();
	}

	@Override
	public boolean mouseMoved(MouseEvent e) {
		return false; // do not prevent menu getting focus
	}
	
	/** Hide active help text on keypressed or mouse click
	 * @return true if the help text was hidden
	 */
	private boolean switchHelpText() {
		if (getEditor() == null || !getEditor().isShowingHelp()) return false;
		// showHelp toggles, so calling it while help is showing hides it.
		getEditor().showHelp(); // hides help text
		return true;
	}
	

	@Override
	protected void displayImageFromFormatString(Graphics g) {
		// override: in menu: image is higher!
		int x = text.indexOf("$", index); // end of image name
		String picStr = text.substring(index, x);
		g.drawImageCentered( picStr, xpos, ypos+20, 0.8);
		// Skip past the closing "$" so text parsing resumes after the image name.
		index = x+1;
	}	

}
