/*
 * A weapon that, when used, fires one fireball in each of the four directions from the user's
 * point. Each fireball carries the blaster's current energy and is credited to its user.
 * Directions that point off the field are skipped.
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

public class ItemBlaster extends Item {
	static final long serialVersionUID = 10008410L;

	public ItemBlaster() {
		super();
		this.pointBonus = 500;
		this.innerColor = Colors.brown;
		this.outerColor = Colors.gray;
		this.energy = 150;
		this.maxEnergy = 500;
		this.imageName = "item_blaster";
		this.useClip = "item_flamethrower";
		this.category = ItemCategory.Weapon;
	}

	@Override
	public int getItemRating() {
		return this.energy * 5;
	}

	@Override
	public boolean onBeUsed(Figure user, AnimationInfo animation) {
		this.fireFireball(user, Direction.Up);
		this.fireFireball(user, Direction.Down);
		this.fireFireball(user, Direction.Left);
		this.fireFireball(user, Direction.Right);
		return false;
	}

	private void fireFireball(Figure user, Direction dir) {
		// At the field edge the next point equals the current one, and no fireball is created for
		// that direction.
		if (Utils.getNextPoint(user.getPoint(), dir).equals(user.getPoint()))
			return;
		// Each fireball is built by name through the game, placed on the user's point and then
		// registered to move one step in its direction.
		ItemFireball m = (ItemFireball) this.getGame().createItem("ItemFireball");
		m.setPoint(user.getPoint());
		m.setUser(this.getUser());
		m.setDir(dir);
		m.setEnergy(this.energy);
		Point target = Utils.getNextPoint(user.getPoint(), dir);
		if (!target.equals(user.getPoint())) {
			this.getGame().registerThingMove(m, target);
		}
	}
}
