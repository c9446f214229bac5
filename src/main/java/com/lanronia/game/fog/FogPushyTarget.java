/*
 * Target tile for pushable items. When an ItemPushy enters, every target in the field is checked;
 * once all are covered, each target starts its finish effect and awards 5000 score to every player
 * figure. The two counters drive short effects and are counted down in doSpecialUpdate; when the
 * finish countdown ends, registerSecretLevelPick is called.
 */
package com.lanronia.game.fog;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Fog;
import com.lanronia.game.PlayerFigure;
import com.lanronia.game.Thing;
import com.lanronia.game.item.ItemPushy;

import java.util.LinkedList;
import java.util.List;

public class FogPushyTarget extends Fog {
	static final long serialVersionUID = 10003110L;
	/**
	 * Updates left of the completion effect; reaching zero in doSpecialUpdate registers the secret
	 * level pick.
	 */
	private int finishFxCounter;
	private int placeFxCounter;

	public FogPushyTarget() {
		name = "FogPushyTarget";
		innerColor = Colors.green;
	}
	
	@Override
	public String getImageName(AnimationInfo animation) {
		// Only on even animation steps while a pushy item sits here, so the overlay blinks.
		if ((this.finishFxCounter > 0 || this.placeFxCounter > 0) && animation.getIndex() % 2 == 0 && getPoint().getOccupant() instanceof ItemPushy) {
			// overdraw for a possible pushyfx to make it look over the target tile itself
			return "fog_pushyovl_complete";
		} else if (getGame() == null) {
			// no game attached
			return "fog_pushytarget";
		} else {
			return null;
		}
	}
	
	@Override
	public String getUnderlayImageName(AnimationInfo animation) {
		if (getPoint().getOccupant() instanceof ItemPushy) {
			return "fog_pushytarget_complete";
		} else {
			return "fog_pushytarget";
		}
	}
	
	@Override
	protected void performEnterEffect(Thing t, AnimationInfo animation) {
		if (t instanceof ItemPushy) {
			this.checkCompleteness(animation);
			this.getGame().getSoundFx().insertClip("rocketLocked");
			this.placeFxCounter = 5;
		}
	}
	
	private void checkCompleteness(AnimationInfo animation) {
		// check if all targets are marked
		List<FogPushyTarget> pushyTargets = new LinkedList<FogPushyTarget>();
		for (int x = 0; x < getField().getWidth(); x++) {
			for (int y = 0; y < getField().getHeight(); y++) {
				Fog f = getField().getPoint(x, y).getFog();
				if (f instanceof FogPushyTarget) {
					pushyTargets.add((FogPushyTarget) f);
					if (!(getField().getPoint(x, y).getOccupant() instanceof ItemPushy)) {
						// Any uncovered target aborts at once; the targets collected so far are
						// dropped and nothing is awarded.
						return;
					}
				}
			}
		}
		// Every target adds 5000 per player, so with three targets each player gains 15000.
		for (FogPushyTarget f : pushyTargets) {
			f.setComplete(animation);
		}
		this.getGame().getSoundFx().insertClip("chrystal_placed");
	}
	
	private void setComplete(AnimationInfo animation) {
		this.finishFxCounter = 5;
		this.addPoints(5000,  animation);
	}
	
	private void addPoints(int score, AnimationInfo animation) {
		for (Figure f : getGame().getLevelFigures()) {
			if (f instanceof PlayerFigure) {
				f.addScore(score, animation);
			}
		}
	}
	
	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		if (this.placeFxCounter > 0) {
			this.placeFxCounter--;
		}
		if (this.finishFxCounter > 0) {
			this.finishFxCounter--;
			if (this.finishFxCounter == 0) {
				// Runs once per completed target, since each target counts down from 5 on its own.
				this.getGame().registerSecretLevelPick();
			}
		}
	}
}
