package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.PlayerFigure;

/**
 * Headup display that is added as additional equipment to a player picking it up.
 */
public class ItemHeadupDisplay extends Item {
	static final long serialVersionUID = 10008465L;

	public ItemHeadupDisplay() {
		energy = 75;
		maxEnergy = 500;
		pointBonus = 1000;
		pickupText = "Headup display";
		innerColor = Colors.cyan;
		outerColor = Colors.gray;
		imageName = "item_headupdisplay";
		pickupClip = "item_mystery";
		category = ItemCategory.Misc;
	}

	@Override
	public int getItemRating() {
		return 0;
	}

	@Override
	public boolean is3DItem() {
		return true;
	}

	@Override
	public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		// Only players get the display, the same equipment LeagueGame gives in 3D.
		if (picker instanceof PlayerFigure)
			picker.addAdditionalEquipment("HeadupDisplay");
		return false;
	}
}
