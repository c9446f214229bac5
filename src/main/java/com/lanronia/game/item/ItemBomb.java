/*
 * A bomb item marked with isBomb that the picker does not keep, since onBePickedUp returns false.
 * It has the lowest rating in this group, a fixed -100000. Its image switches to a special variant
 * when the current level's name contains "Too Red".
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

public class ItemBomb extends Item {
	static final long serialVersionUID = 10008140L;

	public ItemBomb() {
		super();
		this.energyFx = false;
		this.innerColor = Colors.black;
		this.outerColor = Colors.gray;
		this.energy = 75;
		this.imageName = "item_bomb";
		this.isBomb = true;
		this.pointBonus = 0;
		this.category = ItemCategory.Damage;
	}

	@Override
	protected boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		return false;
	}

	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemBomb";
	}

	@Override
	public int getItemRating() {
		return -100000;
	}

	@Override
	public String getImageName(AnimationInfo animation) {
		// Falls back to the configured imageName when there is no level or the name does not
		// match.
		if (this.getGame().getLevel() != null && this.getLevel().getName().contains("Too Red")) {
			return "item_bomb_trb";
		}
		return this.imageName;
	}
}
