/*
 * SuperTank variant that uses fast rockets every 14 rounds with a tougher skin.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Skin;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.ItemFastRocket;

public class SuperTankMK2 extends SuperTank {
		   
	static final long serialVersionUID = 10002291L;
	
	
	public SuperTankMK2(FigureInfo figureInfo) {
		super(figureInfo);
		skin=new Skin("tank1",Colors.lightgray,Colors.darkgray,600,100,1200,1200,100,0);
		itemNr=FASTROCKET;
		fireFrequency=14;				
	}
		
	
	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		super.doSpecialUpdate(animation);
		// Runs after the SuperTank update and tops a held fast rocket up to exactly 400 energy.
		if(item instanceof ItemFastRocket)			
			item.addEnergy(400-(item.getEnergy()),animation);						
	}			

}
