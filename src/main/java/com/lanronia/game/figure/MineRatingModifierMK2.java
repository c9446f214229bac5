/*
 * For a figure that did not lay the mine, marks the 3x3 block around the mine with negative
 * ratings scaled by the mine's energy; for the mine's own user the grid stays all zero. It counts
 * as active while the mine still occupies its point and is neither exploding nor destroyed.
 */
package com.lanronia.game.figure;

import com.lanronia.game.Figure;
import com.lanronia.game.item.ItemMine;

public class MineRatingModifierMK2 extends RatingModifierMK2 {
	protected ItemMine mine;
	protected Figure fig;
	protected boolean isSelfmade=false;	
	
	private static final long serialVersionUID = 6818984654796985484L;

	public MineRatingModifierMK2(Figure f,ItemMine m) {
		super(m.getField());
		this.mine=m;
		this.isSelfmade=m.getUser()==f;
		this.fig=f;		
		
		if(mine.getUser()==fig) return;
		for(int x=-1; x<=1; x++) 
			for(int y=-1; y<=1; y++) {
				// Centre and orthogonal cells weigh -200 per energy point, diagonals -100; for
				// energy 5 that is -1000 and -500, and any positive result is clamped to 0.
				int ra= mine.getEnergy()*(x==0||y==0?-200:-100);
				if(ra>0) ra=0;
				setRating(mine.getX()+x,mine.getY()+y,ra);				
			}
	}
	
	@Override
	public boolean isSelfMade() {
		return isSelfmade;
	}
	
	@Override
	public boolean update() {
		return !mine.isExploding() &&!mine.isDestroyed() && mine.getPoint().getOccupant()==mine;
	}
	
	@Override
	public String toString() {
		return "MineModifier ["+ mine+" on ["+mine.getX()+"/"+mine.getY()+"]";
	}	
}
