package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;

/**
 * Permanent item that regenerates the owner's energy each round.
 */
public class ItemEnergyPlusSuper extends ItemPermanent implements RegenerationItem
	{

	protected int energyGain = 0;
	protected int baseImageCounter = 0;
	protected boolean regenerated = false;
	
    static final long serialVersionUID = 10008330L;

    public ItemEnergyPlusSuper() {
        super();
        pointBonus = 500;
        innerColor = Colors.cyan;
        outerColor = Colors.lightgray;
        pickupText = "Regeneration";
        energy = 70;
        maxEnergy = 150;
        energyGain = 0;
        
        imageName = "item_energyplussuper";
        useClip = "item_energyplussuper";
        useText = "Regenerate Now!";
        
        energyFactor = 3;
    	category = ItemCategory.Regeneration;
    }

    @Override
	public int getItemRating() {
		return energy * 80;
	}
    
	@Override
	public String getName() 
		{
		return "Regeneration pearl";
		}

	@Override
	public String getImageName(AnimationInfo animation) 
		{
		int index = 0;
		// Image tiers: above 50 gives 1, above 150 gives 2, above 250 gives 3, otherwise 0.
		if (energy > 50)
			index = 1;
		if (energy > 150)
			index = 2;
		if (energy > 250)
			index = 3;
		
		return "item_energyplussuper"+index;
		}

	@Override
    public String getFigureOverlayImageName(AnimationInfo animation) 
		{
    	if (regenerated)
    		{
    		// Counting from baseImageCounter starts the six-frame overlay cycle at frame 0 on the
    		// round the item was added.
    		int image = (baseImageCounter + getGame().getRoundCount() )%6;
			String overlayName = "item_energyplussuper_ovl_" + image;
			
			// add a slow version if gain is low or the owner is close to its maximum
			if (energyGain > 9 && getUser().getMaxEnergy()-getUser().getEnergy() >= 20) 
				overlayName += "";
			else
				overlayName += "l";
	    	
			return overlayName;
    		}
    	return null;
		}

	@Override
    protected void onLevelFinished() {
		regenerated = false;
	}

	@Override
	public void onAddedAsPermanentItem(Figure user, AnimationInfo animation) 
		{
		// Gain per round is energy/30 above 50 energy, else 2, capped at 10; for example 70 energy
		// gives 2 and 200 gives 6.
		energyGain = energy > 50 ? energy/30 : 2;
		if (energyGain > 10) // max gain of 10
			energyGain = 10;
		baseImageCounter = getGame().getRoundCount();
		}

	@Override
	public void performPermanentEffect(Figure owner, AnimationInfo animation) {
		// Reset each round so the overlay shows only on rounds in which regeneration happened.
		regenerated = false;
		if (checkRegeneration(owner)) {
			owner.addEnergy(getEnergyGain(), animation); // slowly recharge the collector
			// Each regenerating round costs the pearl 1 energy.
			removeEnergy(1, owner, DieReason.exhausted, animation);
		} 
	}
		
	protected boolean checkRegeneration(Figure owner) {		
		if (isOK() && owner.isOK()) { // no energy gain if owner is dead or exploding
			if (owner.getEnergy() < owner.getMaxEnergy()) {
				regenerated = true;
				return true;
			}
			// When the owner is full but holds an ItemEnergyTransformer, regeneration continues
			// while the held item is not yet full, because gained energy is passed on to it.
			if (owner.getItem() != null && owner.hasPermanentItem("ItemEnergyTransformer")) {
				// if twin part is not full yet also return true for further boost effect
				if (owner.getItem().getEnergy() == owner.getItem().getMaxEnergy())
					return false;
				else
					return true;
			}
		}
		return false;
	}
	
	@Override
    public String getUseClip() { // slightly different sounds depending on energy
    	return energy > 80 ? "item_energyplussuper" : "item_energyplus";
	}	

	@Override
	public int getEnergyGain() {		
		return energyGain;
	}

}
