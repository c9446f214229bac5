/*
 * Permanent item, hidden from the editor, that listens for its user's death. When the figure would
 * die, it clears the figure's texts, shows a warning and leaves the figure with 10 energy.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.Thing;
import com.lanronia.game.listener.FigureKillListener;

public class ItemAntiKill extends ItemPermanent implements FigureKillListener {

	/** Whether or not to print debug messages. */
	private static final boolean DEBUG = false;

	static final long serialVersionUID = 10008100L;

	public ItemAntiKill() {
		innerColor = Colors.black;
		outerColor = Colors.black;
		energy = 120;
		maxEnergy = 150;
		category = ItemCategory.Forbidden;
	}

	protected int calculateDuration() {
		return 0;
	}

	public int getItemRating() {
		return 100000;
	}

	public boolean isAvailableInEditor() {
		return false;
	}

	/**
	 * The texts are cleared first so that the warning is the only text shown; the method then sets
	 * energy to 10 and returns false.
	 */
	public boolean explodes(Figure f, Thing source, DieReason reason, AnimationInfo animation) {
		f.clearTexts();
		f.displayText("You would be dead now!");
		f.setEnergy(10);
		return false;
	}

	public void registerUser(Figure figure) {
		onAddedAsPermanentItem(figure, AnimationInfo.EMPTY);
		figure.addFigureKillListener(this);
	}

}
