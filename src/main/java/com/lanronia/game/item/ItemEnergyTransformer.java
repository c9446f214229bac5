/*
 * A unique permanent item that listens to its owner's energy gains and forwards each positive gain
 * to the owner's held item, summing the gains. Each permanent-effect call counts down the
 * regeneration display and advances a short intro animation. Once more than 50 calls with a sum
 * above 30 have been counted, a busy call may randomly overload the item and remove it. Each call
 * then keeps the sum for the overlay, which picks a high, normal or low variant from it. Finishing
 * a level resets the display counters.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.listener.FigureEnergyListener;

/**
 * Passes energy gained by the owner on to the owner's held item. Heavy use may overload it.
 */
public class ItemEnergyTransformer extends ItemPermanent implements FigureEnergyListener 
	{
	
	boolean hasRegenerated = false;
	/**
	 * Set to 2 whenever a gain reaches an item that is not yet full, then counted down once per
	 * permanent-effect call. While it is positive, the overlay shows the active images.
	 */
	int regenerationCounter = 0;
	/**
	 * Is -1 until the item is added, then is stepped up to 6. Values up to 5 show intro frames 0
	 * to 2, two calls per frame. -1 also maps to frame 0, since integer division truncates toward
	 * zero.
	 */
	private int imageIntroCount = -1;
	/**
	 * Sum of the gains since the last permanent-effect call. That call moves it to
	 * lastEnergyGainSum and then clears it.
	 */
	private int energyGainSum = 0;
	private int lastEnergyGainSum = 0;
	/**
	 * Counts the calls whose sum exceeded 30. It is never reset here, so once past 50, every busy
	 * call risks an overload.
	 */
	private int usageCount = 0;
	
    static final long serialVersionUID = 10008340L;

    public ItemEnergyTransformer() 
    	{
        super();
        unique = true;
        
        innerColor = Colors.cyan;
        outerColor = Colors.blue;
        pointBonus = 5000;
        pickupText = "Energy Transformer";
        energyFx = false;
        duration = 1;
        drawDuration = false;
        maxEnergy = 200;
        
        imageName = "item_energytransformer";
        useClip = "item_energytransformer";
        useText = "Energy Transformer enabled!";
        
        energy = 100;
        
    	category = ItemCategory.Benefit;
    	}
    
    @Override
	public int getItemRating() {
		return 15000;
	}

	@Override
	public boolean isAddingEnergy() {
		return false; // no addEnergy sound per figure collision
	}

	// called when the figure gains energy; the gain is also added to the held item
	@Override
	public int gainsEnergy(Figure f, int energyChange, AnimationInfo animation) {		
		Item i = f.getItem();
		// Only positive gains with a held item are forwarded. The change is returned as given in
		// every case.
		if (i != null && energyChange > 0) {
			if (i.getEnergy() < i.getMaxEnergy())
				regenerationCounter = 2;
			
			energyGainSum += energyChange;
			i.addEnergy(energyChange, animation);
		}
		return energyChange;
	}
	    
	@Override
	public String getFigureOverlayImageName(AnimationInfo animation) {		
		if (imageIntroCount <= 5) {
			return "item_energytransformer_sm_in_"+(imageIntroCount / 2);
		}
		if (isOK()) {
			if (!hasRegenerated()) {
				return "item_energytransformer_sm_0";
			}       	
			int i = getGame().getRoundCount()%3 + 1;
			if (i > 3 || i < 0)
				i = 0;
			
			String powStr = "";
			// Suffix from the previous sum: above 30 adds _h, below 15 adds _l, and 15 to 30 adds
			// nothing.
			if (lastEnergyGainSum > 30)
				powStr = "_h";
			if (lastEnergyGainSum < 15)
				powStr = "_l";
	
			return "item_energytransformer_sm_"+i+powStr;
		}
		else
			return "item_energytransformer_ex"+((explosionCounter + animation.getIndex())%3);
	}

	@Override
    protected void onAddedAsPermanentItem(Figure user, AnimationInfo animation) {
		imageIntroCount = 0;
	}

	@Override
	public void performPermanentEffect(Figure owner, AnimationInfo animation)
		{		
		if (regenerationCounter > 0)
			regenerationCounter--;
		if (imageIntroCount < 6) // intro animation counter
			imageIntroCount++;	
		
		if (energyGainSum > 30) 
			{
			usageCount++;	
			if (usageCount > 50) {
				// For example, a sum of 240 gives 24. Sums of 500 or more are capped at 50.
				int overloadProb = energyGainSum/10; // overload chance in percent, capped at 50
				if (overloadProb > 50)
					overloadProb = 50;
				int r = Utils.getRandomInt(100);
				if (r<=overloadProb) 
					{
					// After the item is lost, the owner's texts are cleared so that the overload
					// message stands alone. The sums below are still rolled over.
					owner.losePermanentItem(this, animation);
					getGame().getSoundFx().insertClip("item_energytransformer_overload");
					owner.clearTexts();
					owner.displayText("Energy Transformer overload!", Colors.orange);
					}
			}
			}
		lastEnergyGainSum = energyGainSum;
		energyGainSum = 0;
		}

    private boolean hasRegenerated() {
    	if (regenerationCounter > 0)
    		return true;
    	else
    		return false;
    }
    
	@Override
    protected void onLevelFinished() {
		regenerationCounter = 0;
		// Skips the intro, so the next level starts with the normal overlay.
		imageIntroCount = 6;
	}

	}
