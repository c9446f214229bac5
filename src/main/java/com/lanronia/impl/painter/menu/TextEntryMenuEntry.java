/*
 * A menu entry with an editable text field. It shows its label followed by the entry text. Allowed
 * characters are appended up to maxLength, and backspace removes the last one. It can be edited
 * and selected only while active.
 */
package com.lanronia.impl.painter.menu;

import com.lanronia.Colors;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.PainterMenu;

 public class TextEntryMenuEntry extends MenuEntry {

	protected static final boolean DEBUG = false;
	protected String entryText;
	protected int maxLength;
	
	public TextEntryMenuEntry(PainterMenu parent, String label, int ypos, 
		int indent, int color, FontSize fontSize, String entryText, int maxLength) 
	{
		super(parent, label, ypos, indent, color, fontSize);
		this.entryText = entryText;
		this.maxLength = maxLength;
	}

	public String getDisplayText() {
		if (!isVisible()) {
			return "";
		}
		// An invisible entry shows nothing. A null label leaves only the entry text.
		return (text != null? text : "") + entryText;
	}
	
	public int getDisplayColor(boolean mouseOver) {
		// Inactive entries are dark gray. Active ones are light gray, or the entry colour when
		// under the mouse.
		return isActive()
			? (mouseOver ? color : Colors.lightgray) 
			: Colors.darkgray;
	}
	
	public String getEntryText() {
		return entryText;
	}

	public void setEntryText(String text) {
		this.entryText = text;
	}
	
	public void addChar(char c) {
		// entryText must be non-null here, and characters past maxLength are dropped.
		if (isEditable() && entryText.length() < maxLength) {
			entryText += c;
		}
	}
	
	public void removeChar() {
		if (isEditable() && entryText.length() > 0) {
			entryText = entryText.substring(0, entryText.length() - 1);
		}
	}

	public boolean isEditable() {
		return isActive(); 
	}
	
	public boolean isSelectable() {
		return isActive(); 
	}

	public boolean keyPressed(KeyEvent e) {
		// enter
		if (e.getKeyCode() == 10) {
			return false;
		}
		if (isEditable()) {
			// backspace
			if (e.getKeyCode() == 8) {
				removeChar();
			} else {
				if (Character.isLetterOrDigit(e.getKeyChar()) 
						|| '.' == e.getKeyChar() || ' ' == e.getKeyChar()
						|| '/' == e.getKeyChar() || ':' == e.getKeyChar()
				)
				{
					addChar(e.getKeyChar());
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	
}
