/*
 * Switches the owner's rocket generator to fast rockets while this item is held and undoes that
 * when it is lost. On being added, it finds the first generator among the owner's permanent items,
 * remembers that generator and its current rocket type, then sets FASTROCKET. Losing the item
 * writes the remembered type back and clears the very-fast equipment tag. isBoosted reads that tag
 * to choose this item's image and rating, and ItemRocketGenerator uses it to choose its underlay
 * image. The item dies once its generator starts exploding.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.listener.FieldListener;

import java.util.Iterator;

public class ItemRocketGeneratorBoostFast extends ItemPermanent implements FieldListener {

private static final boolean DEBUG = false;


/**
 * Set only when a generator was found on being added; while it is null, losing or updating this
 * item changes nothing.
 */
ItemRocketGenerator generator;
/**
 * The original rocket type.
 */
protected int origRocketType = ItemRocketGenerator.ROCKET;

static final long serialVersionUID = 10008840L;

    /**
     * Initiates a new <code>ItemRocketGeneratorBoostFast</code>
     */
    public ItemRocketGeneratorBoostFast() {
        pointBonus = 5000;
        drawDuration = true;
        duration = 1;
        pickupText = "Fast Rocket generator Boost";
        innerColor = Colors.red;
        outerColor = Colors.orange;
        energy = 100;
        maxEnergy = 200;
        energyFx = false;
        useClip = "item_rocketgenerator";
        energyFactor = 2;
        unique = true;
        useText = "Fast rocket boost!";
        imageName = "item_rocketgenerator3";
        category = ItemCategory.PermanentWeapon;
    }
    
    /**
     * Fixed at one, whatever the item's energy.
     */
    @Override
	protected int calculateDuration() {
    	return (1);
	} 
    
    @Override										   
	public int getItemRating() {
		return (isBoosted() ? 4000 : 2500);
	} 
    
	
	@Override
	public String getImageName(AnimationInfo animation) {
		if (isBoosted()) { 
			return "item_rocketgenerator4";	
		} else {
		    return (imageName);
		}
	}
    
    @Override
    public boolean isAddingEnergy() {
    	return false; 
    }

	public boolean isBoosted() {
		// The tag is added by ItemRocketGeneratorBoostVeryFast on pickup and removed in onBeLost
		// here; with no user this is false.
		if ((getUser() != null) && getUser().hasAdditionalEquipment(ItemRocketGeneratorBoostVeryFast.VERY_FAST_ROCKET_GENERATOR_BOOST)) {
			return (true);
		} else {
			return (false);
		}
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
	
	/**
	 * Returns the first generator in the picker's permanent items, or null; only that first one is
	 * ever boosted.
	 */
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
	public String getFigureUnderlayImageName(AnimationInfo animation) {
		return null;

	}

	 
	@Override
    protected void onAddedAsPermanentItem(Figure user, AnimationInfo animation) {
    	ItemRocketGenerator irg = findRocketGenerator(user);
		if (irg != null) {
        	generator = irg;
        	// Saved before overwriting so onBeLost can restore it. A later very-fast boost
        	// overwrites the generator's type again but not this saved value, so losing this item
        	// also drops the very-fast rockets.
        	origRocketType = irg.rocketType;
        	irg.setRocketType(ItemRocketGenerator.FASTROCKET);
        }
    }

	@Override
    public void onBeLost(Figure oldOwner, AnimationInfo animation) {
		if (generator != null) {
        	generator.setRocketType(origRocketType);
        	// The very-fast tag only makes sense on top of this boost, so it goes with it; the
        	// generator's type was already reset on the line above.
        	oldOwner.removeAdditionalEquipment(ItemRocketGeneratorBoostVeryFast.VERY_FAST_ROCKET_GENERATOR_BOOST);
        }
    }

	@Override
    protected void doSpecialUpdate(AnimationInfo animation) {
        // Ends this boost together with its generator, so it never outlives the item it changes.
        if ((generator != null) && generator.isExploding()) {
            die(null, DieReason.exhausted, animation);
        }
    }
} //end class
