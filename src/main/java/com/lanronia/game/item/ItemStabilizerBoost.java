/*
 * Pickup that upgrades a figure's stabilizer device: it searches the picker's permanent items for
 * an ItemStabilizerDevice and adds the STABILIZER_BOOST equipment tag only if one is present and
 * the tag is not yet there. getPickupText checks the same two conditions in the same order, so the
 * text shown matches what onBePickedUp does.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;

import java.util.Iterator;

/**
 * Upgrade for the stabilizer device
 */
public class ItemStabilizerBoost extends Item {

	/**
	 * Equipment tag read by ItemStabilizerDevice.isBoosted and removed by that device when it is
	 * lost.
	 */
	public static final String STABILIZER_BOOST = "StabilizerBoost";

	private static final long serialVersionUID = 8818743045783025000L;

	
	public ItemStabilizerBoost() {
		pointBonus = 1500;
		innerColor = Colors.gray;
		outerColor = Colors.brown;
		maxEnergy = 500;
		energyFx = false;
		energy = 200;
		imageName = "item_stabilizerboost";
		pickupText = "Stabilizer boost";
		category = ItemCategory.Benefit;
	}
	
	@Override
	public int getItemRating() {
		return 100;
	}

	public boolean isAddingEnergy() {
		return false;
	}
	
	@Override
	public String getUseClip() {
		return "item_flamethrower";
	}
	
	@Override
	public String getPickupText(Figure picker) {
		if (findStabilizerDevice(picker) == null) {
			return "No Stabilizer to boost!";			
		}
		if (picker.hasAdditionalEquipment(STABILIZER_BOOST)) {
			return "Stabilizer already boosted!";			
		}
		return pickupText;
	}
	
	@Override
	public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		if (findStabilizerDevice(picker) == null) {
			// no stabilizer present -> do nothing
			return false;			
		}
		if (picker.hasAdditionalEquipment(STABILIZER_BOOST)) {
			// stabilizer already boosted -> do nothing
			return false;			
		}
		// The boost lives on the figure as a tag, not on the device object.
		picker.addAdditionalEquipment(STABILIZER_BOOST);
		return false;
	}

	public ItemStabilizerDevice findStabilizerDevice(Figure f) {
		// Returns the first device found, or null when the figure has none.
		for (Iterator<ItemPermanent> iterator = f.getPermanentItems().iterator(); iterator.hasNext();) {
			ItemPermanent item = iterator.next();
			if (item instanceof ItemStabilizerDevice) {
				return (ItemStabilizerDevice) item;
			}
		}
		return null;
	}
	
}
