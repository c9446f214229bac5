package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

/**
 * Adds the equipment that raises power and frequency of an owned flame thrower generator.
 */
public class ItemFlameThrowerGeneratorBoost extends Item {
	static final long serialVersionUID = 10008440L;

	public ItemFlameThrowerGeneratorBoost() {
		super();
		pointBonus = 5000;
		pickupText = "Flame thrower generator Boost";
		innerColor = Colors.yellow;
		outerColor = Colors.orange;
		energy = 100;
		maxEnergy = 200;
		energyFx = false;
		pickupClip = "item_rocketgenerator";
		imageName = "item_flamethrowergeneratorboost";
		category = ItemCategory.PermanentWeapon;
	}

	@Override
	public int getItemRating() {
		// A fixed rating that does not depend on energy.
		return 2500;
	}

	@Override
	public String getPickupText(Figure picker) {
		// A missing generator is reported before an existing boost.
		if (!picker.hasPermanentItem("ItemFlameThrowerGenerator")) {
			return "No flame thrower generator to boost";
		} else if (picker.hasAdditionalEquipment(ItemFlameThrowerGenerator.FLAME_THROWER_GENERATOR_BOOST)) {
			return "Already boosted!";
		}
		return pickupText;
	}

	@Override
	protected boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		// Without a generator the pickup does nothing; the boost is kept only as the marker on the figure.
		if (picker.hasPermanentItem("ItemFlameThrowerGenerator")) {
			picker.addAdditionalEquipment(ItemFlameThrowerGenerator.FLAME_THROWER_GENERATOR_BOOST);
		}
		return false;
	}
}
