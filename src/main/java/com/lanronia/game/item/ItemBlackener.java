/*
 * A mud variant that ignores incoming damage and kills whatever triggers its energy-loss effect
 * with the blackened reason, crediting the item's user. For a figure it also plays a crumble sound
 * and shows human players a message. That message differs when the victim is the user who planted
 * it.
 */
package com.lanronia.game.item;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Thing;

public class ItemBlackener extends ItemMud {
	static final long serialVersionUID = 10008570L;

	public ItemBlackener() {
		super();
		this.maxEnergy = 400;
		this.energy = 100;
		this.isAffectedByGray = false;
		this.category = ItemCategory.Damage;
	}

	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemBlackener";
	}

	@Override
	public int getItemRating() {
		// Negative rating scaled by energy; for example, 100 energy rates -10000.
		return this.energy * -100;
	}

	@Override
	public boolean isAvailableInEditor() {
		return false;
	}

	@Override
	public String getImageName(AnimationInfo animation) {
		// The image name follows the animation index, whose frames span the four-step move
		// animation declared below.
		return "item_blackener_" + animation.getIndex();
	}

	@Override
	public int onBeforeRemoveEnergy(int damage, Thing t, DieReason reason, AnimationInfo animation) {
		// Returns 0 for any damage, so no hit reduces this item's energy.
		return 0;
	}

	@Override
	protected void performEnergyLossEffect(Thing picker, AnimationInfo animation) {
		if (picker instanceof Figure) {
			((Figure) picker).die(this.getUser(), DieReason.blackened, animation);
			this.getGame().getSoundFx().insertClip("crumble");
			if (((Figure) picker).isHumanPlayer()) {
				((Figure) picker).clearTexts();
				// A figure killed by its own blackener gets the self-inflicted message; any other
				// victim is told whose item it was.
				if (picker.equals(this.getUser())) {
					((Figure) picker).displayText("Suicidal tendencies?");
				} else {
					((Figure) picker)
							.displayText("Black wishes from " + this.getUser().getName() + "!");
				}
			}
		} else {
			picker.die(this.getUser(), DieReason.blackened, animation);
		}
	}

	@Override
	public int getMoveAnimationLength() {
		return 4;
	}
}
