package com.lanronia.game.info;

import com.lanronia.Colors;
import com.lanronia.game.FieldImpl;

import java.io.Serializable;

/**
 * FieldInfo holds the point colours of a level's field, indexed [x][y].
 */
public class FieldInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = -2183620713449516172L;

	public int[][] colors;

	/**
	 * A random field leaves every cell Colors.random, for FieldImpl to colour; otherwise the
	 * caller fills the cells.
	 */
	public FieldInfo(final int width, final int height, final boolean random) {
		colors = new int[width][height];
		if (random) {
			fill();
		}
	}

	/**
	 * Snapshot of the current point colours of a field.
	 */
	public FieldInfo(final FieldImpl field) {
		colors = new int[field.getWidth()][field.getHeight()];
		for (int x = 0; x < field.getWidth(); x++) {
			for (int y = 0; y < field.getHeight(); y++) {
				colors[x][y] = field.getPoint(x, y).getColor();
			}
		}
	}

	/**
	 * Keeps the cells that old and new size share; new cells are random.
	 */
	public void resize(final int width, final int height) {
		final int[][] old = colors;
		// Fill first so that cells outside the old size become random; the copy below then
		// overwrites the shared part.
		colors = new int[width][height];
		fill();
		for (int x = 0; x < Math.min(width, old.length); x++) {
			// Each column's own length is used. For example, resizing 10x8 to 12x6 copies x below
			// 10 and y below 6.
			for (int y = 0; y < Math.min(height, old[x].length); y++) {
				colors[x][y] = old[x][y];
			}
		}
	}

	private void fill() {
		for (int x = 0; x < colors.length; x++) {
			for (int y = 0; y < colors[x].length; y++) {
				colors[x][y] = Colors.random;
			}
		}
	}

	@Override
	public Object clone() {
		try {
			final FieldInfo ret = (FieldInfo) super.clone();
			// Each column is copied, so editing the clone's cells leaves this field unchanged.
			ret.colors = new int[colors.length][];
			for (int x = 0; x < colors.length; x++) {
				ret.colors[x] = colors[x].clone();
			}
			return ret;
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

}
