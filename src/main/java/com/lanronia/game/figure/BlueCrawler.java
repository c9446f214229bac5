/*
 * A basic enemy that colours the points around it blue on every update, after the parent update.
 * When it explodes, at explosion counter 4 it sets off a chain explosion around its point,
 * credited to its killer.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.ComputerFigure;
import com.lanronia.game.Skin;
import com.lanronia.game.Status;
import com.lanronia.game.info.FigureInfo;

public class BlueCrawler extends ComputerFigure {

	static final long serialVersionUID = 10002020L;
	
	public BlueCrawler(FigureInfo figureInfo){
		super(figureInfo);
	    skin = new Skin("enemy1",Colors.blue,Colors.lightblue,80,0, 400, 600, 100,0);
	}
	
	
	@Override
	protected void doSpecialUpdate(AnimationInfo animation){
		super.doSpecialUpdate(animation);
		if (status==Status.exploding) {
			if (getExplosionCounter()==4) {
				getGame().getField().chainExplode(p, 1, 40, 2, killer);
			}
		}
		getGame().getField().colorPoints(p,1,Colors.blue, this, true, animation);
	}

}
