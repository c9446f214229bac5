/*
 * Per-cell rating offsets like RatingModifier, plus a reference to the field so subclasses can
 * clear and rebuild the grid on each update. setRating silently skips cells outside the field, so
 * subclasses can write whole neighbourhoods at edges without bounds checks.
 */
package com.lanronia.game.figure;

import com.lanronia.game.Field;
import com.lanronia.game.Point;

import java.io.Serializable;

public abstract class RatingModifierMK2 implements Serializable {
	protected static final boolean DEBUG=false;
	protected int[][] rating;
	protected Field field;
	private static final long serialVersionUID = 2957215809597515104L;
	
	public RatingModifierMK2(Field f) {
		 field=f;
		 rating=new int[f.getWidth()][f.getHeight()];		
	}
	
	// returns true if still active
	public abstract boolean update();

	public boolean isDangerRating() {
		return true;
	}
	
	public boolean isSelfMade() {
		return false;
	}	
	
	public int modifyRating(Point p,int rating) {
		return modifyRating(p.getX(),p.getY(),rating);
	}
	
	public int modifyRating(int x, int y,int rating) {		
		int mod=this.rating[x][y];				
		return rating+mod;
	}
	
	protected void setRating(int x,int y,int rating) {
		// The x test runs first, so rating[0] is only read when the grid has at least one column.
		if(x<0||x>=this.rating.length||y<0||y>=this.rating[0].length) return;		
		this.rating[x][y]=rating;		
	}
	
	protected void resetRatings() {
		// Loops over the field's current size, so it relies on that still matching the grid
		// allocated in the constructor.
		for(int x=0;x<field.getWidth();x++)
			for(int y=0;y<field.getHeight();y++)
				rating[x][y]=0;			
	}	

	
	
}
