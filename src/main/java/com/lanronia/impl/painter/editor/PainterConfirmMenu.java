/*
 * Asks whether to continue despite unsaved changes, with two labels and Yes/Cancel buttons added
 * once in the constructor. It is active only while the editor waits for confirmation, and a click
 * on either button calls the editor's confirm or unconfirm.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.PainterMenu;
import com.lanronia.impl.painter.menu.ClickMenuEntry;
import com.lanronia.impl.painter.menu.LabelMenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;

public class PainterConfirmMenu extends PainterMenu {

	private static final int INDENT = 2;
	private static final int TITLE1 = 7;
	private static final int TITLE2 = 9;
	private static final int YES = 13;
	private static final int NO = 16;

	private ClickMenuEntry yesMenuEntry = 
		new ClickMenuEntry(this, "Yes", YES, INDENT, Colors.yellow, FontSize.Big);
	private ClickMenuEntry noMenuEntry = 
		new ClickMenuEntry(this, "Cancel", NO,INDENT, Colors.yellow, FontSize.Big);	

	public PainterConfirmMenu(StarpointController controller) {
		this.controller = controller;
		initializeMenuEntries();
	}
	
	@Override
	public boolean isActive() {
		// With no editor yet the menu stays inactive instead of failing on the null.
		if (getEditor() == null || !getEditor().isWaitingForConfirm()) {
			return false;
		} 
		return true;
	}
	
	protected void initializeMenuEntries() {
		addMenuEntry(new LabelMenuEntry(this, "Unsaved changes exist.", TITLE1,INDENT, Colors.orange, FontSize.Big));		
		addMenuEntry(new LabelMenuEntry(this, "Continue?", TITLE2,INDENT, Colors.orange, FontSize.Big));
		addMenuEntry(yesMenuEntry);
		addMenuEntry(noMenuEntry);
	}

	

	
	
	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		// Entries are matched by identity with the fields, so the labels and any other item do
		// nothing.
		if (menuItem == yesMenuEntry) {
			getEditor().confirm();
		} else if (menuItem == noMenuEntry) {
			getEditor().unconfirm();
		}
	}

}
