/*
 * A unique permanent protection item that, while held, keeps its owner from being a rocket target.
 * Adding it records whether the owner was targetable, then clears the flag. Losing it sets the
 * flag again only if it had been on. Each new level clears the flag again. A rocket start plays a
 * lock sound for player owners only, and any stun notification calls useUp on the item.
 */
package com.lanronia.game.item;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.PlayerFigure;
import com.lanronia.game.listener.FieldListener;
import com.lanronia.game.listener.FigureStunListener;

public class ItemECM extends ItemPermanent implements FieldListener, FigureStunListener {
	private static final boolean DEBUG = false;
	
	/**
	 * Stays true unless the owner was already not a rocket target when the item was added, so
	 * losing the item never makes a figure targetable that was not targetable before.
	 */
	protected boolean undo = true; //switch rocket target off or on again when item is removed
	protected boolean dotFlag = true;
	
    static final long serialVersionUID = 10008250L;

    public ItemECM() {
        super();
        unique = true;
        pointBonus = 5000;
        pickupText = "ECM";
        energyFx = true;
        drawDuration = false;
        energy = 100;
        maxEnergy = 200;
        dotFlag = true;
        
        imageName = "item_ecm";
        useClip = "item_ecm";
        useText = "ECM enabled!";
        
        energyFactor = 8;
        
    	category = ItemCategory.Protection;
    }
    
    @Override
	public int getItemRating() {
		return energy * 50;
	}

	@Override
    public void onReinitForNewLevel(Figure user) {
        user.setIsRocketTarget(false);
    }

    @Override
    public void onBeLost(Figure oldOwner, AnimationInfo animation) {
        //if figure was targetted initially, turn rocket target on again
    	if (undo)
    		oldOwner.setIsRocketTarget(true);
    }
    
    @Override
    protected void onAddedAsPermanentItem(Figure user, AnimationInfo animation) {
    	// This check must run before onReinitForNewLevel, which clears the flag read here.
    	if (!user.isRocketTarget())
    		undo = false;
    	onReinitForNewLevel(user);
    }
    
	@Override
	public void rocketStarted(ItemRocket r, AnimationInfo animation) {
		if (!(getUser() instanceof PlayerFigure))
			return;
		
		getGame().getSoundFx().insertClip("rocketLocked");
	}

	@Override
	public String getFigureOverlayImageName(AnimationInfo animation) {
		if (isOK()) {
			// Two animation frames per image, plus an offset of 2 on odd rounds. For example,
			// index 3 on an odd round gives 1 + 2 = 3. Values outside 0 to 3 fall back to 0.
			int i = animation.getIndex() / 2 + 2 * (getGame().getRoundCount() % 2);
			if (i > 3 || i < 0)
				i = 0;
            return "item_ecm_sm_"+i;
        }
        else
            return "item_ecm_ex"+((explosionCounter + animation.getIndex())%3);
	}

	@Override
	public int isStunned(Figure f, int change, AnimationInfo animation) {
		//if stunned for at least 1 round, the ECM is worn off
        useUp(animation);
		// The stun is handled entirely by using the item up, whatever the change value passed in.
		return 0;
	}

}
