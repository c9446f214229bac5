package com.lanronia.game.info;

import java.io.Serializable;

/**
 * EnemyInfo contains an enemy figure placed in a level: its class name, energy and position.
 */
public class EnemyInfo implements Serializable, Cloneable {

	public String name;
	public int energy;
	public int x;
	public int y;

	public EnemyInfo(final String name, final int energy, final int x, final int y) {
		super();
		this.name = name;
		this.energy = energy;
		this.x = x;
		this.y = y;
	}

	@Override
	public Object clone() {
		try {
			// A shallow copy is enough because the fields are ints and an immutable String; the
			// catch cannot run.
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

	public static final long serialVersionUID = 4829911377231658734L;

}
