/*
 * Rebuilds on every update a danger map of an active rocket for one figure: the rocket's own cell,
 * the next few cells of its flight line and the blast area near detonation. Penalties are sized by
 * the damage the figure would actually take after shielding, and a hit that would leave 10 energy
 * or less counts as lethal. Figures with higher IQ also mark items and blue points on the line
 * whose triggering would spread the explosion.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.Point;
import com.lanronia.game.item.ItemRocket;

import java.util.ArrayList;

public class RocketRatingModifierMK2 extends RatingModifierMK2 {
	protected ItemRocket rocket;
	protected Figure fig;
	protected boolean isSelfmade=false;	
	
	static final long serialVersionUID = 10002270L;	
	
	public RocketRatingModifierMK2(Figure f,ItemRocket r) {
		super(r.getField());
		rocket=r;		
		isSelfmade=r.getUser()==f;
		fig=f;
		update();		
	}
	
	@Override
	public boolean isSelfMade() {
		return isSelfmade;
	}	
	
	@Override
	public boolean update() {
		
		
		resetRatings();
		// Shielding is per mille: energy 100 and shielding 250 give 300 - 75 = 225.
		int damageFactor=rocket.getEnergy()*3-(rocket.getEnergy()*3)*fig.getShielding()/1000;
		// If that damage would leave 10 energy or less, the cell is marked -500000; otherwise 225
		// becomes -22500.
		damageFactor=(damageFactor>=fig.getEnergy()-10?-500000:damageFactor*-100);
		
		setRating(rocket.getX(),rocket.getY(),damageFactor*2);
		if(rocket.hasTarget()&&!rocket.isExploding()) {			
			ArrayList<Point> al=rocket.getTargetLine();
			if(al!=null) {
				for(int i=0;i<al.size();i++) {															
					// The first cell always counts, then cells up to index 4 minus speed, so a
					// speed 2 rocket marks indices 0 to 2.
					if(i==0||i<=4-rocket.getSpeed()) {
						Point p=al.get(i);				
						// Cells nearest the rocket get an extra penalty: -8000 at index 0, -2000
						// at index 1, -1000 beyond.
						int ra=damageFactor+(i<2?(2-i)*(2-i)*-2000:-1000);							
						if(ra<0)										
							setRating(p.getX(),p.getY(),ra);						
						// At IQ 140 an item on the line is treated as a detonation point; at IQ
						// 160 blue points, whose explosion radius comes from the field, are marked
						// as well.
						if(fig.getIq()>=140) {
							if(p.getOccupant() instanceof Item)
								addDetonationModifiers(p);
						}
						if(fig.getIq()>=160) {
							if(Colors.isBlueColor(p.getColor()))
								addBluePointModifiers(p);
						}																						
					}
				}

				// With fewer than two points left, the rocket is about to detonate at its target
				// point.
				if(al.size()<2) {
					Point det=rocket.getTargetPoint();
					addDetonationModifiers(det);
				}					
			}	
			
		}			
		// True while the modifier should stay active.
		return !rocket.isExploding()&&!rocket.isDestroyed();
	}
	

	
	private void addBluePointModifiers(Point p) {
		// check whether the rocket will explode a blue point
		int rad=fig.getGame().getField().getDefaultExplosionRadius(p.getColor());		
		// Level explosion damage reduced by shielding per mille; lethal damage is replaced by
		// 50000, so each cell in the radius gets -10000000 added to its current value.
		int damage=fig.getLevel().getExplosionEnergyLoss()-
				(fig.getLevel().getExplosionEnergyLoss()*fig.getShielding()/1000);
		if(damage>0) {
			if(damage>=fig.getEnergy()) damage=50000;
			for(Point p2:Utils.getPointsInRadius(field,p,rad,false)) {
				setRating(p2.getX(),p2.getY(),-200*damage+rating[p2.getX()][p2.getY()]);
			}
		}
	}
	
	private void addDetonationModifiers(Point det) {
		// Same rd square as the older rocket modifier, but each cell is set to -200 per rocket
		// energy point.
		int rd=rocket.getEnergy()/50;
		if(rd<1) rd=1;
		if(rd>3) rd=3;
		for(int x=1-rd;x<rd;x++) 
			for(int y=1-rd;y<rd;y++) {
				int rc=Math.abs(x)+Math.abs(y); if(rc==0) rc=1;
				if(rc<=rd)
					setRating(det.getX()+x,det.getY()+y,-200*rocket.getEnergy());												
			}		
	}
	
	@Override
	public String toString() {
		return "RocketModifier  ["+ rocket+" on ["+rocket.getX()+"/"+rocket.getY()+"]";
	}

	@Override
	public boolean equals(Object o) {
		// Two modifiers are equal exactly when they watch the same rocket object.
		if(o instanceof RocketRatingModifierMK2) {
			if(((RocketRatingModifierMK2) o).rocket==this.rocket)
				return true;
			return false;
		}
		return false;			
	}	
}
