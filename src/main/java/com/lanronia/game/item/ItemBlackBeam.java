/*
 * Weapon that, when used, sends four blackener items from the user's point, one in each direction.
 * Each blackener is created with the direction and this item's user. It is then registered to move
 * one point onward, unless the next point is the user's own point.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Point;

/**
 * Fires blackener beams in all four directions.
 * 
 */
public class ItemBlackBeam extends Item {

	static final long serialVersionUID = 7596630425522632623L;

	public ItemBlackBeam() {
		pointBonus = 1000;
		innerColor = Colors.brown;
		outerColor = Colors.gray;
		energy = 150;
		maxEnergy = 500;
		imageName = "item_blackbeam";
		useClip = "item_colorbucket";
		category = ItemCategory.Weapon;
	}

	public int getItemRating() {
		return 1000;
	}

	public boolean onBeUsed(Figure user, AnimationInfo animation) {
		fireBeam(user, Direction.Up);
		fireBeam(user, Direction.Down);
		fireBeam(user, Direction.Left);
		fireBeam(user, Direction.Right);
		getGame().getSoundFx().insertClip("item_blackener");
		return false;
	}

	private void fireBeam(Figure user, Direction dir) {
		ItemBlackener m = (ItemBlackener) getGame().createItem("ItemBlackener");
		m.setPoint(user.getPoint());
		m.setUser(getUser());
		m.setDir(dir);
		Point target = Utils.getNextPoint(user.getPoint(), dir);
		// When getNextPoint returns the user's point, no move is registered for that beam.
		if (!target.equals(user.getPoint())) {
			getGame().registerThingMove(m, target);
		}
	}

}
