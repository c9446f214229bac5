/*
 * Computer figure that awards 100000 score to any figure ramming it while it is not exploding, and
 * after each update drops a random item on the point it stood on at the end of the previous
 * update, if that point is empty. lastPoint is the only state shared between updates.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.ComputerFigure;
import com.lanronia.game.Figure;
import com.lanronia.game.Point;
import com.lanronia.game.Skin;
import com.lanronia.game.Status;
import com.lanronia.game.info.FigureInfo;

public class SantaClaus extends ComputerFigure {
	Point lastPoint;	
	
	static final long serialVersionUID = 10002280L;
	
	public SantaClaus(FigureInfo figureInfo) {
		super(figureInfo);	
		skin=new Skin("enemy10",Colors.red,Colors.white,750,0,800,800,100,0);
	}
	
	@Override
	public int onBeRammed(Figure rammer,int energyLoss,AnimationInfo animation) {				
		if(status!=Status.exploding) rammer.addScore(100000,animation);
		return super.onBeRammed(rammer,energyLoss,animation);
	}	
	
	
	@Override
	public boolean isAvailableInEditor() {
		return false;
	}	
	
	
	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		super.doSpecialUpdate(animation);		
		// place a random Item where it was before
		if(lastPoint!=null&&lastPoint.getOccupant()==null) 			
			lastPoint.occupy(getGame().createRandomItem(),false,animation);
		lastPoint=this.p;
	}	

}
