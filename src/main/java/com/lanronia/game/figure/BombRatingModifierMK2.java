/*
 * Rates the points around a big mine for figure f, clearing the grid on each update and scaling
 * the penalties by the damage the blast would do to f after shielding. The mine's own point gets a
 * very large negative rating, which is smaller when f has ItemBombKit. update returns whether the
 * modifier still applies, and two modifiers are equal when they watch the same mine.
 */
package com.lanronia.game.figure;

import com.lanronia.game.Figure;
import com.lanronia.game.item.ItemBigMine;

public class BombRatingModifierMK2 extends RatingModifierMK2 {
	
	protected ItemBigMine mine;
	protected Figure fig;
	protected boolean isSelfmade=false;
	//Serialization
	static final long serialVersionUID = 10002030L;
	
	public BombRatingModifierMK2(Figure f,ItemBigMine m){
		super(m.getField());
		mine=m;
		// Self-made when the mine was placed by this same figure.
		isSelfmade=(m.getUser()==f);
		fig=f;
		update();
	}
	
	@Override
	public boolean isSelfMade(){
		return isSelfmade;
	}

	@Override
	public boolean update() {
		resetRatings();

		if (mine.isActive()) {
			if (fig.hasPermanentItem("ItemBombKit")) {
				setRating(mine.getX(), mine.getY(), -5000);
			}
			else {
				setRating(mine.getX(), mine.getY(), -1000000);
			}
		}
		if (mine.isActive() && !mine.isExploding()) {
			int rad=CleverComputerFigure.getBigMineRadius(mine)-1;
			for (int x=rad*-1;x<=rad;x++) {
				for (int y=rad*-1;y<=rad;y++) {
					// The (x!=0 || y!=0) test skips only the centre, whose rating is set
					// above.
					if (Math.abs(x)+Math.abs(y)<=rad+1 && (x!=0 || y!=0)) {
						// Example: power 200 and shielding 50 give damage 100 and fact -2000, and
						// countdown 4 then gives (10-4)*-2000 = -12000.
						int damage=mine.getDetonationPower()-(mine.getDetonationPower()*fig.getShielding()/100);
						if (damage<10) damage=10;
						int fact=damage*-20;
						// A blast that would leave f with less than 10 energy counts as deadly.
						if (damage>fig.getEnergy()-10){
							fact=-200000;
						}
						int ra=(10-mine.getCountDown())*fact;
						if (ra>0) ra=0;
						setRating(mine.getX()+x, mine.getY()+y, ra);
						
						
					}
				}
			}
		}
		// Stays valid only while the mine is active, not exploding or destroyed, and still on its
		// own point.
		return !(mine.isExploding() || mine.isDestroyed() || !mine.isActive() || mine.getPoint().getOccupant()!=mine);
	}
	
	@Override
	public String toString(){
		return "BigMineModifier ["+mine+" on ["+mine.getX()+"/"+mine.getY()+"]";
	}
	
	
	@Override
	public boolean equals(Object o){
		if (o instanceof BombRatingModifierMK2) {
			// Equality depends only on the identity of the mine being watched.
			if (((BombRatingModifierMK2)o).mine==mine) return true;
			else return false;
		}
		else return false;
	}

}
