/*
 * Writes negative ratings into the inherited rating grid around a big mine that is active and not
 * yet exploding.
 */
package com.lanronia.game.figure;

import com.lanronia.game.Figure;
import com.lanronia.game.item.ItemBigMine;

public class BombRatingModifier extends RatingModifier {
	
	protected ItemBigMine mine;
	protected Figure fig;
	
	//Serialization
	static final long serialVersionUID = 10002030L;
	
	public BombRatingModifier(Figure f,ItemBigMine m){
		super(m.getField());
		mine=m;
		fig=f;
		update();
	}

	@Override
	public boolean update() {
		if (mine.isActive() && !mine.isExploding()) {
			int rad=CleverComputerFigure.getBigMineRadius(mine)-1;
			for (int x=rad*-1;x<=rad;x++) {
				for (int y=rad*-1;y<=rad;y++) {
					// Only points within the square radius and at a Manhattan distance below 4 are
					// rated.
					if (Math.abs(x)+Math.abs(y)<4) {
						// The penalty grows as the countdown falls: countdown 5 gives -2000, and a
						// countdown of 15 or more gives 0.
						int ra=(15-mine.getCountDown())*-200;
						if (ra>0) ra=0;
						try {
							// Points off the grid throw and are skipped.
							rating[mine.getX()+x][mine.getY()+y]=ra;
						} catch(Exception e){}
						
					}
				}
			}
		}
		// Returns true once the mine has exploded or been destroyed.
		if (mine.isExploding() || mine.isDestroyed()) return true;
		return false;
	}
	
	@Override
	public String toString(){
		return "BigMineModifier ["+mine+" on ["+mine.getX()+"/"+mine.getY()+"]";
	}

}
