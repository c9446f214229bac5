/*
 * Defines a rocket that skips both its per-update field effect and its target calculation, and is
 * not available in the editor.
 */
package com.lanronia.game.item;

import com.lanronia.animation.AnimationInfo;

public class ItemDuckRocket extends ItemRocket{
	private static final long serialVersionUID = -4308316981286666600L;

	public ItemDuckRocket(){
		super();
	}
	
	@Override
	protected void performFieldEffect(AnimationInfo animation){
		//does nothing
	}


	@Override
	public void calculateTarget(int xpos, int ypos, boolean checkInvisibility, boolean checkECM){
		//does nothing
	}

	@Override
	public boolean isAvailableInEditor(){
		return false;
	}

}
