/*
 * An item that starts black rain on the field as soon as a figure picks it up, passing the picker
 * along. Because onBePickedUp returns false, the picker does not keep it. Its rating is a fixed
 * 1000 regardless of energy.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

public class ItemBlackRain extends Item {
	static final long serialVersionUID = 10008130L;

	public ItemBlackRain() {
		super();
		this.innerColor = Colors.black;
		this.outerColor = Colors.red;
		this.pointBonus = 10000;
		this.energyFx = false;
		this.energy = 75;
		this.imageName = "item_blackrain";
		this.pickupClip = "blackrain";
		this.isAffectedByBlack = false;
		this.category = ItemCategory.Misc;
	}

	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemBlackRain";
	}

	@Override
	public int getItemRating() {
		return 1000;
	}

	@Override
	public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		// The field receives the picker, so the rain can be tied to the figure that set it off.
		this.getGame().getField().startBlackRain(picker, animation);
		return false;
	}
}
