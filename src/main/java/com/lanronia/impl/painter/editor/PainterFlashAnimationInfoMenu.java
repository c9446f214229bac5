/*
 * Tabbed editor menu that is active only while the current level info is a FlashAnimationInfo and
 * help is not shown.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.game.info.FlashAnimationInfo;

public class PainterFlashAnimationInfoMenu extends PainterTabbedMenu {
		
	public PainterFlashAnimationInfoMenu() {
	}
	
	@Override
	public boolean isActive() {
		if (getEditor() != null && getEditor().getCurrentLevelInfo() instanceof FlashAnimationInfo && !getEditor().isShowingHelp()
				)
			return true;
		return false;
	}
}
