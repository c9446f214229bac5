package com.lanronia.impl.painter.editor;

import com.lanronia.game.info.LevelInfo;
import com.lanronia.impl.editor.EditingMode;

/**
 * Tabbed menu of the level info screen inside the editor. Switching the tab
 * changes the editing mode of the editor (color, enemy, item, fog).
 *
 */
public class PainterLevelInfoMenu extends PainterTabbedMenu {

	
	@Override
	public boolean isActive() {
		// Active only when the current level info is a LevelInfo and help is not shown; the
		// instanceof check also fails on null.
		return (getEditor() != null && getEditor().getCurrentLevelInfo() instanceof LevelInfo && !getEditor().isShowingHelp());
	}

	@Override
	protected void onTabChange(int activeTab) {
		// Tab order is fixed: 0 color, 1 enemy, 2 item, 3 fog; any other index leaves the editing
		// mode unchanged.
		switch (activeTab) {
			case 0 : getEditor().setEditingMode(EditingMode.Color); break;
			case 1 : getEditor().setEditingMode(EditingMode.Enemy); break;
			case 2 : getEditor().setEditingMode(EditingMode.Item); break;
			case 3 : getEditor().setEditingMode(EditingMode.Fog); break;
		};
	}
	
	
}
