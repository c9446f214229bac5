/*
 * Keeps one int offset per field cell that modifyRating adds to a given rating; subclasses fill
 * the grid and decide through update whether they are still needed.
 */
package com.lanronia.game.figure;

import com.lanronia.game.Field;
import com.lanronia.game.Point;

import java.io.Serializable;

public abstract class RatingModifier implements Serializable {
	protected static final boolean DEBUG=false;
	protected int[][] rating;
	private static final long serialVersionUID = 2957215809597515104L;
	
	public RatingModifier(Field f) {
		 rating=new int[f.getWidth()][f.getHeight()];		
	}
	
	public abstract boolean update();
	
	public int modifyRating(Point p,int rating) {
		return modifyRating(p.getX(),p.getY(),rating);
	}
	
	public int modifyRating(int x, int y,int rating) {
		// The grid is sized when the modifier is built, so coordinates outside it throw
		// ArrayIndexOutOfBoundsException.
		int mod=this.rating[x][y];		
		return rating+mod;
	}
	
}
