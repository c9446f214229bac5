package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;

import java.util.Iterator;

public class ItemRocketGeneratorBoost extends ItemPermanent {

private static final boolean DEBUG = false;


ItemRocketGenerator generator;
/**
 * By how much the rocket generators frequency will be decreased.
 */
protected int frequencyDecrease = 0;
/**
 * By how much the rocket generators energy will be increased.
 */
protected int energyBoost = 0;

static final long serialVersionUID = 10008840L;

    /**
     * Initiates a new <code>ItemRocketGeneratorBoost</code>
     */
    public ItemRocketGeneratorBoost() {
        pointBonus = 5000;
        drawDuration = true;
        duration = 1;
        pickupText = "Rocket generator Boost";
        innerColor = Colors.red;
        outerColor = Colors.orange;
        energy = 100;
        maxEnergy = 200;
        useClip = "item_rocketgenerator";
        energyFactor = 2;
        unique = true;
        useText = "Increased fire frequency!";
        imageName = "item_rocketgenerator2";
        category = ItemCategory.PermanentWeapon;        
    }
    
    @Override										   
	public int getItemRating() {
		return 2500;
	} 
    
    @Override
    public boolean isAddingEnergy() {
    	return false; 
    }
    
	@Override
	public String getPickupText(Figure picker) {
		//no rocket generator: return understandable pickup text
        if (findRocketGenerator(picker) == null) {
        	return "No Rocket generator to boost!";
        }
		return(pickupText);
	}
	
    /**
     * Refuse being picked up when there is no rocket generator to boost
     *
     * @param picker Possible new owner
     * @param animation
     * @return <code>false</code> if the picker has no rocket generator
     */
    @Override
	public boolean onBeforePickup(Figure picker, AnimationInfo animation) {
    	//no rocket generator: recommend not picking it up
        if (findRocketGenerator(picker) == null) {
        	picker.displayText("No Rocket generator to boost", Colors.red);
        	return (false);
        }
		return(super.onBeforePickup(picker, animation));
	}
	
	@Override
	public String getFigureOverlayImageName(AnimationInfo animation) {
		if (isOK()) {
			return "item_rocketgeneratorboost_sm";
		}
		return null;
	}

	 public ItemRocketGenerator findRocketGenerator(Figure picker) {
	        Iterator<ItemPermanent> iterator = picker.getPermanentItems().iterator();
	        while (iterator.hasNext()) {
	            ItemPermanent it = iterator.next();
	            if (it instanceof ItemRocketGenerator) {
	                return ((ItemRocketGenerator) it);
	            }
	        }
	        return (null);
	    }

    @Override
    public void onAddedAsPermanentItem(Figure user, AnimationInfo animation) {
    	ItemRocketGenerator irg = findRocketGenerator(user);
		if (irg != null) {
        	generator = irg;
        	// With the starting energy of 100 this gives +50 rocket energy and 5 fewer rounds
        	// between shots, 15 to 10 on a default generator.
        	energyBoost = energy/2;
        	frequencyDecrease = energy/20;
        	// The exact amounts are kept so onBeLost can undo them; energy changing between pickup
        	// and loss does not skew the undo.
        	irg.fireFrequency -= frequencyDecrease;
        	irg.setRocketEnergy(irg.rocketEnergy + energyBoost);
        }
    }

	@Override
    public void onBeLost(Figure oldOwner, AnimationInfo animation) {
		// generator is null when no generator was found at pickup, so losing the boost then
		// changes nothing.
		if (generator != null) {
        	generator.fireFrequency += frequencyDecrease;
        	generator.rocketEnergy -= energyBoost;
        }
    }

	@Override
    protected void doSpecialUpdate(AnimationInfo animation) {
        // The boost dies together with its generator, so it never outlives the thing it modifies.
        if ((generator != null) && generator.isExploding()) {
            die(null, DieReason.exhausted, animation);
        }
    }
} //end class
