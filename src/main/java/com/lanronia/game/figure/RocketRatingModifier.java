/*
 * Lowers ratings along a targeted rocket's flight line and, once fewer than five points remain,
 * around its detonation point. Cells are only ever overwritten, never cleared, so earlier marks
 * stay in the grid.
 */
package com.lanronia.game.figure;

import com.lanronia.game.Figure;
import com.lanronia.game.Point;
import com.lanronia.game.item.ItemRocket;

import java.util.ArrayList;

public class RocketRatingModifier extends RatingModifier {
	protected ItemRocket rocket;
	protected Figure fig;
	
	static final long serialVersionUID = 10002270L;	
	
	public RocketRatingModifier(Figure f,ItemRocket r) {
		super(r.getField());
		rocket=r;
		fig=f;
		update();
	}
	
	@Override
	public boolean update() {
		if(rocket.hasTarget()&&!rocket.isExploding()) {			
			ArrayList<Point> al=rocket.getTargetLine();
			if(al!=null) {
				for(int i=0;i<al.size();i++) {					
					Point p=al.get(i);
					// Penalty falls off with the square of the distance along the line: index 0
					// gives -10000, index 5 gives -5000, index 7 gives -200, and from index 8 on
					// it clamps to 0.
					int ra=-10000+i*i*200;
					if(ra>0) ra=0;
					try {
						rating[p.getX()][p.getY()]=ra;
					} catch(Exception e) { }					
				}
				// Radius rd is energy/50 clamped to 1..3; rd 1 marks only the centre, rd 2 the
				// full 3x3, rd 3 a 5x5 without the four corners, where |x|+|y| is 4.
				if(al.size()<5) {					
					Point det=rocket.getTargetPoint();
					int rd=rocket.getEnergy()/50;
					if(rd<1) rd=1;
					if(rd>3) rd=3;
					for(int x=1-rd;x<rd;x++) 
						for(int y=1-rd;y<rd;y++) {
							int rc=Math.abs(x)+Math.abs(y); if(rc==0) rc=1;
							if(rc<=rd)
								try {
									rating[det.getX()+x][det.getY()+y]=-40*rocket.getEnergy();
								} catch(Exception e) { }
							
							
						}
					
				}
			}	
			
		}			
		// Returns true once the rocket is exploding or destroyed.
		return rocket.isExploding()||rocket.isDestroyed();
	}
	
	
	@Override
	public String toString() {
		return "RocketModifier  ["+ rocket+" on ["+rocket.getX()+"/"+rocket.getY()+"]";
	}	
}
