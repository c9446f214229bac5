/*
 * Gray damaging fog: any thing that enters or stays on its tile loses 10 energy with the grayed
 * death reason. Its image cycles through eight frames driven by the round count and the animation
 * step.
 */
package com.lanronia.game.fog;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Fog;
import com.lanronia.game.Thing;

public class FogHurt extends Fog {
	static final long serialVersionUID = 10003150L;
	
	public FogHurt() {
		name = "FogHurt";
		innerColor = Colors.gray;
	}

	@Override
	public String getImageName(AnimationInfo animation) {
		int i = 0;
		if (getField() != null) {
			// E.g. round 3, step 1: (12+1)/2 % 8 = 6, giving fog_hurt6; with no field the frame
			// stays 0.
			i = ((getGame().getRoundCount() * 4 + animation.getIndex()) / 2) % 8; 
		}
		return "fog_hurt" + i;
	}
	
	@Override
	protected void performEnterEffect(Thing t, AnimationInfo animation) {
		t.removeEnergy(10, this, DieReason.grayed, animation);
	}

	@Override
	protected void performStayEffect(Thing t, AnimationInfo animation) {
		t.removeEnergy(10, this, DieReason.grayed, animation);
	}
}
