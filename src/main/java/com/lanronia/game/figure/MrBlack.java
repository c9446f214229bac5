/*
 * After the inherited update, each update colours the field at the figure's current point black
 * and credits this figure.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.ComputerFigure;
import com.lanronia.game.Skin;
import com.lanronia.game.info.FigureInfo;

/**
 * Enemy that paints the points it stands on black.
 */
public class MrBlack extends ComputerFigure {
	
	static final long serialVersionUID = 10002240L;

	public MrBlack(FigureInfo figureInfo) {
		super(figureInfo);
		skin=new Skin("enemy3",Colors.gray,Colors.darkgray,80,0,400,600,100,0);
	}

	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		super.doSpecialUpdate(animation);
		// paint the environment black
		getGame().getField().colorPoints(p,0,Colors.black,this,true,animation);
	}		
	
}
