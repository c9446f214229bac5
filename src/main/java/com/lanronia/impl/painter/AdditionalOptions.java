/*
 * Defines an input controller that also paints itself over a game state within an area set by the
 * caller, and carries finished and in-game flags plus options that are set from outside.
 */
package com.lanronia.impl.painter;

import com.lanronia.Options;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.event.InputController;
import com.lanronia.state.GameState;

public interface AdditionalOptions extends InputController {
	public void paint(Graphics g, GameState s);
	public boolean isFinished();
	public void setFinished(boolean fin);
	public void setInGame(boolean ingame);
	public void setOptions(Options o);
	public void setArea(Rectangle area);
}
