/*
 * Rocketeer that fires clever rockets every 16 rounds and keeps a held clever rocket at 250
 * energy.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Field;
import com.lanronia.game.Skin;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.ItemCleverRocket;

public class SuperTank extends Rocketeer {

	   
	static final long serialVersionUID = 10002290L;
	
	
	public SuperTank(FigureInfo figureInfo) {
		super(figureInfo);
		skin=new Skin("tank1",Colors.lightgray,Colors.darkgray,150,50,600,800,100,0);
		itemNr=CLEVERROCKET;
		fireFrequency=16;
	}

		
	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		super.doSpecialUpdate(animation);
		if(item instanceof ItemCleverRocket)			
			item.addEnergy(250-(item.getEnergy()),animation);						
	}		
	

	@Override
	protected void reInit(Field field) {
		// Delegates unchanged to the Rocketeer reset.
		super.reInit(field);
	}	
	
}
