package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.ShieldType;
import com.lanronia.game.listener.FigureColorListener;

/**
 * Permanent protection against gray: entering or staying on a gray or dark gray point consumes a
 * charge and cancels the energy loss instead.
 */
public class ItemGrayBlocker extends ItemPermanent implements FigureColorListener {
	static final long serialVersionUID = 10008450L;

	public ItemGrayBlocker() {
		super();
		this.drawDuration = true;
		this.unique = true;
		this.pointBonus = 1000;
		this.pickupText = "Gray immunity!";
		this.energy = 100;
		this.maxEnergy = 200;
		this.imageName = "item_grayblocker";
		this.useClip = "item_grayblocker";
		this.useText = "Gray immunity!";
		this.isPermanentlyActive = false;
		this.energyFactor = 5;
		this.isAffectedByGray = false;
		this.category = ItemCategory.Protection;
	}

	@Override
	public int getItemRating() {
		return this.energy * 100;
	}

	@Override
	public String getDrawText() {
		return this.calculateDuration() + "x";
	}

	@Override
	public boolean entersColor(Figure f, int c, AnimationInfo animation) {
		// Inverted: a blocked gray returns false, which cancels the energy loss as the class
		// describes.
		return !block(f, c, animation);
	}

	@Override
	public boolean staysOnColor(Figure f, int c, AnimationInfo animation) {
		return !block(f, c, animation);
	}

	/** Spends a charge on gray and dark gray (lightgray does no harm); invulnerable figures need none. */
	private boolean block(Figure f, int c, AnimationInfo animation) {
		if ((c == Colors.gray || c == Colors.darkgray) && !f.isInvulnerable()) {
			// The shield shows the charges left before this one is spent, since useUp comes after.
			animation.addFigureShieldAnimation(f, ShieldType.grayed, this.calculateDuration());
			this.useUp(animation);
			return true;
		}
		return false;
	}
}
