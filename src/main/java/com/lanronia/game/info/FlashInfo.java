/*
 * Holds one flash entry: a data string placed at x,y and scaled by factor, yellow unless changed.
 * clone gives a field-for-field copy.
 */
package com.lanronia.game.info;

import com.lanronia.Colors;

import java.io.Serializable;

public class FlashInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = -3024141499210963730L;
	
	public String data;
	public int x;
	public int y;
	public double factor;
	public int color = Colors.yellow;
	
	public FlashInfo(final String data, final int x, final int y, final double factor) {
		this.data = data;
		this.x = x;
		this.y = y;
		this.factor = factor;
	}
	
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
}
