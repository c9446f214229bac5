/*
 * Holds one fog entry as a class name and a grid position. clone returns a field-for-field copy,
 * or null if cloning is refused.
 */
package com.lanronia.game.info;

import java.io.Serializable;

public class FogInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = -2232313038522217585L;

	public String className;
	public int x = -1;
	public int y = -1;

	public FogInfo(final String clas, final int x, final int y) {
		super();
		this.className = clas;
		this.x = x;
		this.y = y;
	}

	@Override
	public Object clone() {
		try {
			return (FogInfo) super.clone();
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}
	
}
