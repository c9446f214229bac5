package com.lanronia.game.info;

import java.io.Serializable;

/**
 * An entry of a level set: a level, a shop or a flash animation.
 */
public abstract class AbstractLevelInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = 3174527081994317205L;

	/**
	 * Level unless a subclass sets another type in its constructor.
	 */
	public LevelType type = LevelType.Level;

	public abstract String getName();

	@Override
	public Object clone() {
		try {
			// Shallow field copy; the catch cannot run because this class implements Cloneable.
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

}
