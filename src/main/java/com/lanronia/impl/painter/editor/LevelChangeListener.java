/*
 * Callbacks for a changed level set and for one changed level.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.game.info.LevelInfo;

public interface LevelChangeListener {

	public abstract void levelSetChanged();

	public abstract void levelChanged(LevelInfo li);

}
