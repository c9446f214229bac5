/*
 * A permanent protection item that cancels blackening for its owner. Each of its three listener
 * hooks reacts to black in the same way: it queues a blackened shield animation, spends one use
 * through useUp and returns false. The triggers are entering a black color or staying on one while
 * not invulnerable, or being killed for the blackened reason. Any other color or death reason
 * returns true and spends nothing.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.ShieldType;
import com.lanronia.game.Thing;
import com.lanronia.game.listener.FigureColorListener;
import com.lanronia.game.listener.FigureKillListener;

public class ItemBlackBlocker extends ItemPermanent implements FigureColorListener, FigureKillListener {
	static final long serialVersionUID = 10008120L;

	public ItemBlackBlocker() {
		super();
		this.drawDuration = true;
		this.unique = true;
		this.pointBonus = 1500;
		this.pickupText = "Hole immunity!";
		this.energy = 100;
		this.maxEnergy = 200;
		this.imageName = "item_blackblocker";
		this.useClip = "item_blackblocker";
		this.useText = "Hole immunity!";
		this.isPermanentlyActive = false;
		this.energyFactor = 5;
		this.isAffectedByBlack = false;
		this.category = ItemCategory.Protection;
	}

	@Override
	public int getItemRating() {
		// Rating grows with remaining energy; for example, 100 energy rates 20000.
		return this.energy * 200;
	}

	@Override
	public String getName() {
		return "Hole immunity";
	}

	@Override
	public String getDrawText() {
		return this.calculateDuration() + "x";
	}

	@Override
	public String getFigureOverlayImageName(AnimationInfo animation) {
		if (this.isOK()) {
			return "item_blackblocker_sm";
		}
		// The frame suffix cycles 0 to 2; for example, counter 4 and animation index 1 give
		// (4+1)%3 = 2, so the frame is "item_blackblocker_ex2".
		return "item_blackblocker_ex" + (this.explosionCounter + animation.getIndex()) % 3;
	}

	@Override
	public boolean entersColor(Figure f, int c, AnimationInfo animation) {
		// Invulnerable figures are left alone, so no use is spent on a hit that could not harm
		// them.
		if (c == Colors.black && !f.isInvulnerable()) {
			animation.addFigureShieldAnimation(f, ShieldType.blackened, this.calculateDuration());
			this.useUp(animation);
			return false;
		}
		return true;
	}

	@Override
	public boolean staysOnColor(Figure f, int c, AnimationInfo animation) {
		if (c == Colors.black && !f.isInvulnerable()) {
			animation.addFigureShieldAnimation(f, ShieldType.blackened, this.calculateDuration());
			this.useUp(animation);
			return false;
		}
		return true;
	}

	@Override
	public boolean explodes(Figure f, Thing source, DieReason reason, AnimationInfo animation) {
		// Only a blackened death is absorbed; every other reason returns true without touching the
		// item's energy.
		if (reason != DieReason.blackened)
			return true;
		// Pending texts are cleared first, so the absorption message is not mixed with earlier
		// ones.
		f.clearTexts();
		f.displayText("Blackbeam absorpted!", Colors.white);
		if (DEBUG)
			System.out.println("ItemRescueKit notices kill event!");
		animation.addFigureShieldAnimation(f, ShieldType.blackened, this.calculateDuration());
		this.useUp(animation);
		return false;
	}
}
