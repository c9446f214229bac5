/*
 * A one-time pickup that upgrades an already fast-boosted rocket generator to very fast rockets.
 * It does not stay as a permanent item. On pickup it checks that the figure holds both an
 * ItemRocketGenerator and an ItemRocketGeneratorBoostFast, then records the boost as a named
 * additional-equipment tag and sets VERYFASTROCKET on the generator. Undoing it is left to the
 * fast boost, which removes the tag and restores the type when lost.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;

import java.util.Iterator;

public class ItemRocketGeneratorBoostVeryFast extends Item {

/**
 * Shared key under which the figure stores this boost; ItemRocketGeneratorBoostFast reads it in
 * isBoosted and removes it in onBeLost.
 */
public final static String VERY_FAST_ROCKET_GENERATOR_BOOST = "VeryFastRocketGeneratorBoost";

private static final boolean DEBUG = false;


ItemRocketGenerator generator;

private static final long serialVersionUID = -8903689342962653475L;

	/**
     * Initiates a new <code>ItemRocketGeneratorBoostVeryFast</code>
     */
    public ItemRocketGeneratorBoostVeryFast() {
        pointBonus = 5000;
        pickupText = "Rapid Rocket generator Boost";
        innerColor = Colors.red;
        outerColor = Colors.orange;
        energy = 100;
        maxEnergy = 200;
        energyFx = false;
        useClip = "item_rocketgenerator";
        imageName = "item_rocketgenerator4";      
        category = ItemCategory.PermanentWeapon;
    }
    
    public boolean isAddingEnergy() {
    	return(false); 
    }
    
    @Override										   
	public int getItemRating() {
		return 2500;
	} 
    
	@Override
	public String getPickupText(Figure picker) {
		//nothing to boost or already boosted: return understandable pickup text
		if (findRocketGenerator(picker) == null) {
        	// Checked in order (generator, then fast boost, then an existing tag), so the text
        	// names the first step that is missing.
        	return("No rocket generator to boost");
        } else if (findFastRocketGenerator(picker) == null) {
        	return("No fast rocket boost!");        	
		} else if (picker.hasAdditionalEquipment(VERY_FAST_ROCKET_GENERATOR_BOOST)) {
        	return("Already boosted!");
        }
		return(pickupText);
	}
	
	 protected ItemRocketGenerator findRocketGenerator(Figure picker) {
	        Iterator<ItemPermanent> iterator = picker.getPermanentItems().iterator();
	        while (iterator.hasNext()) {
	            ItemPermanent it = iterator.next();
	            if (it instanceof ItemRocketGenerator) {
	                return ((ItemRocketGenerator) it);
	            }
	        }
	        return (null);
	    }
	 
	 
	 /**
	  * Like findRocketGenerator but for the fast boost; null means the very-fast upgrade has no
	  * base to build on.
	  */
	 protected ItemRocketGeneratorBoostFast findFastRocketGenerator(Figure picker) {
	        Iterator<ItemPermanent> iterator = picker.getPermanentItems().iterator();
	        while (iterator.hasNext()) {
	            ItemPermanent it = iterator.next();
	            if (it instanceof ItemRocketGeneratorBoostFast) {
	                return ((ItemRocketGeneratorBoostFast) it);
	            }
	        }
	        return (null);
	    }
	
    @Override
	public boolean onBePickedUp(Figure user, AnimationInfo animation) {
    	ItemRocketGenerator irg = findRocketGenerator(user);
    	ItemRocketGeneratorBoostFast irgbf = findFastRocketGenerator(user);
		// If either part is missing, nothing changes; picking this up again while boosted sets the
		// same type once more.
		if ((irg != null) && (irgbf != null)) {
    		user.addAdditionalEquipment(VERY_FAST_ROCKET_GENERATOR_BOOST);
        	generator = irg;
        	irg.setRocketType(ItemRocketGenerator.VERYFASTROCKET);
        }
		// Returns false whether or not the boost was applied.
		return(false);
	}
	
} //end class
