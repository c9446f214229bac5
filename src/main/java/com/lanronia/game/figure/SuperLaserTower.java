/*
 * LaserTower with a shorter cycle, 600 instead of 400 energy per hit and its own sounds.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Skin;
import com.lanronia.game.Thing;
import com.lanronia.game.info.FigureInfo;

public class SuperLaserTower extends LaserTower {

	static final long serialVersionUID = 10002150L;

	
	public SuperLaserTower(FigureInfo figureInfo) {
		super(figureInfo);	
		skin=new Skin("superlasertower",Colors.red,Colors.gray,600,100,1000,1200,100,0);		
		// Aims at counter 8 and fires at 10; set after the base constructor, which only drew the
		// random starting counter.
		FIRE_FREQUENCY=10;
		FIRE_DELAY=2;
	}

	@Override
	protected void performLaserEffect(Thing target,AnimationInfo animation) {
		target.removeEnergy(600,this,DieReason.energyloss,animation);		
	}

	@Override
	protected String getFireSound() {
		return "laserbeam2";
	}

	@Override
	protected String getBeamSound() {
		return "laseraim2";
	}		
	
}
