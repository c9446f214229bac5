/*
 * Weapon that, when used, creates four ItemSinker items at the user's point, one aimed in each
 * direction, and asks the game to move each one step that way; a single sinker clip is played for
 * all four.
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
 * Basic item which creates sinkers in all four directions
 */
public class ItemSinkBeam extends Item {
	
	static final long serialVersionUID = 10008410L;

	public ItemSinkBeam() {
		pointBonus = 500;
		innerColor = Colors.brown;
		outerColor = Colors.gray;
		energy = 150;
		maxEnergy = 500;
		imageName = "item_sinkbeam";
		useClip = "item_colorbucket";
		category = ItemCategory.Weapon;
	}

	@Override
	public int getItemRating() {
		return 1000;
	}
	
	@Override
	public boolean onBeUsed(Figure user, AnimationInfo animation) {
		// creates one ItemSinker in every direction
		fireBeam(user, Direction.Up);
		fireBeam(user, Direction.Down);
		fireBeam(user, Direction.Left);
		fireBeam(user, Direction.Right);
		getGame().getSoundFx().insertClip("item_sinker");
		return false;
	}

	private void fireBeam(Figure user, Direction dir) {
		ItemSinker sinker = (ItemSinker) getGame().createItem("ItemSinker");
		sinker.setPoint(user.getPoint());
		// The sinker gets this beam's user, which ItemSinker passes to sink() when it hits a
		// figure.
		sinker.setUser(getUser());
		sinker.setDir(dir);
		Point nextP = Utils.getNextPoint(user.getPoint(), dir);
		// When getNextPoint returns the user's own point, no move is registered and the sinker
		// stays where it was placed.
		if (!nextP.equals(user.getPoint())) {
			getGame().registerThingMove(sinker, nextP);
		}
	}
}
