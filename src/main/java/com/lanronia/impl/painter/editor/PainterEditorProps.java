/*
 * Abstract base for 600x560 editor property panels using the editor's font set. Panels are
 * inactive while help is shown, take key presses only when active and the editor's focused
 * painter, and become focused when super.mouseMoved returns true.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.graphics.Font;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.PainterMenu;

public abstract class PainterEditorProps extends PainterMenu {

	@Override
	public int getBaseWidth() {
		return 600;
	}
	
	@Override
	public int getBaseHeight() {
		return 560;
	}
	
	@Override
	public boolean isActive() {
		if (getEditor().isShowingHelp()) return false;
		else return true;
	}
	
	@Override
	protected void setFontSize() {
		bigFont = Font.DIALOG_30;
		medFont = Font.DIALOG_24;
		smallFont = Font.DIALOG_16;
		verysmallFont = Font.DIALOG_12;	
	}

	@Override
	public boolean keyPressed(KeyEvent e) {
		// Checked first because isActive dereferences getEditor() without a null test.
		if (getEditor() == null) return false;
		if (!isActive() || getEditor().getFocussedPainter() != this) return false;
		return super.keyPressed(e);
	}

	@Override
	public boolean mouseMoved(MouseEvent e) {
		if (super.mouseMoved(e)) {
			getEditor().setFocussedPainter(this);
		}
		return false;
	}	

	
}
