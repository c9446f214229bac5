package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

import java.util.List;

/**
 * An item that stuns all other figures in the level when used.
 */
public class ItemStun extends Item {
	
	/**
	 * Serial version UID
	 */
	static final long serialVersionUID = 10008920l;
	
	/**
	 * Basic constructor.
	 */
	public ItemStun() {
		pointBonus = 1000;
		pickupText = "Stun your enemies!";
		this.innerColor = Colors.black;
		this.outerColor = Colors.green;
		energy = 100;
		maxEnergy = 200;
		imageName = "item_stun";
		useClip = "item_stun";
		category = ItemCategory.Weapon;
	}

	/**
	 * The stun has 30 * energy as rating.
	 */
	@Override
	public int getItemRating() {
		// Rating grows linearly with energy; the default energy of 100 rates 3000.
		return 30 * energy;
	}
	
	/**
	 * If the item is used, it stuns all other figures in the level (for energy / 10 + 1 rounds).
	 * @param user				our new user
	 * @param animation			the animation
	 * @return					false
	 */
	@Override
	public boolean onBeUsed(Figure user, AnimationInfo animation) {
		// Every level figure except the user is stunned, including allies of the user.
		List<Figure> fs = getGame().getLevelFigures();
		for (Figure f : fs) {
			// The user is excluded by equals, so a user listed in the level figures is never
			// stunned.
			if (!f.equals(user)) {
				// Stun length is energy / 10 + 1 rounds, e.g. energy 100 gives 11 rounds; energy
				// below 10 still gives 1 round.
				f.stun(this.energy / 10 + 1, animation);
			}
		}
		return false;
	}

}
