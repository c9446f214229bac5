/*
 * Permanent device that, while its owner is sinking with empty hands, creates an ItemStabilizer,
 * hands it to the owner and calls useUp. The generated item is remembered so that usesItem can
 * record where the owner used it and start the animated overlay; moving off that point, finishing
 * the level or reinitialising clears this usage state. With the STABILIZER_BOOST tag on the owner
 * it also drops a held item other than an ItemDriller once hover height is below -1, so a
 * stabilizer can be handed over. Losing the device removes the tag.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.Point;
import com.lanronia.game.listener.FigureItemListener;

/**
 * Permanent device that hands a stabilizer to its owner while sinking
 */
public class ItemStabilizerDevice extends ItemPermanent implements
		FigureItemListener {

	/**
	 * Last stabilizer created here; usesItem compares against it to recognise its use.
	 */
	ItemStabilizer generated;

	/**
	 * Owner's point when the generated stabilizer was used, or null when it has not been used.
	 */
	Point usePoint;

	private boolean useFlag;

	/**
	 * Overlay frame from 1 to 3, cycled while useFlag is set; resetUsage leaves it where it was.
	 */
	private int imgIndex;

	static final long serialVersionUID = 10008420L;

	public ItemStabilizerDevice() {
		generated = null;
		usePoint = null;
		useFlag = false;
		imgIndex = 1;
		pointBonus = 5000;
		drawDuration = true;
		pickupText = "Stabilization device";
		innerColor = Colors.blue;
		outerColor = Colors.darkgray;
		unique = true;
		energy = 100;
		maxEnergy = 250;
		imageName = "item_stablizedevice";
		useClip = "item_rocketgenerator";
		useText = "Stabilizer activated!";
		energyFactor = 5;
		category = ItemCategory.Protection;
	}

	@Override
	public int getItemRating() {
		return energy * 20;
	}

	@Override
	public String getImageName(AnimationInfo animation) {
		return isBoosted() ? "item_stablizedevice_boosted" : imageName;
	}

	@Override
	public String getFigureOverlayImageName(AnimationInfo animation) {
		
		if (isOK()) {
			int index = 0;
			if (useFlag) {
				// On even animation indexes the frame advances, and a value of 4 wraps back to 1,
				// e.g. 3 becomes 1.
				if (animation.getIndex() % 2 == 0){
					imgIndex++;
				}
				if (DEBUG){
					System.out.println("Overlay Image name for GrapplingHook (Animation index: " + animation.getIndex()
							+ ", Round Count: " + getGame().getRoundCount() + " -> ImageIndex: " + index);
				}
				if (imgIndex > 3){
					imgIndex = 1;
				}
				index = imgIndex;
			}
			// An unused device shows frame 0.
			return "item_stabilizer_sm_" + index ;
		}
		// When not OK, the explosion images cycle through remainders 0 to 2.
		return "item_stabilizer_ex"
				+ ((explosionCounter + animation.getIndex()) % 3);
	}

	private boolean isBoosted(){
		if (getUser() != null && getUser().hasAdditionalEquipment(ItemStabilizerBoost.STABILIZER_BOOST)){
			return true;
		}
		return false; 
	}
	
	@Override
	public void performPermanentEffect(Figure f, AnimationInfo animation) {
		if (isOK() && f.isSinking()) {
			if (isBoosted()){
				// Boosted: a held item other than an ItemDriller is dropped once hover height is
				// below -1, so the empty-hand check below can supply a stabilizer.
				if (f.getItem() != null && !(f.getItem() instanceof ItemDriller) && f.getHoverHeight() < -1) {
					f.loseItem(animation);
				}				
			}
			// Only empty hands get a stabilizer, so one already held is not replaced; resetUsage
			// first clears the record of the previous one.
			if (f.getItem() == null) {
				resetUsage();
				generated = (ItemStabilizer) getGame().createItem(
						"ItemStabilizer");
				f.takeItem(generated, animation);
				useUp(animation);
			}
		}
		// Leaving the point where the stabilizer was used ends the overlay animation.
		if (usePoint != null && !usePoint.equals(getUser().getPoint())) {
			// we have moved, reset
			resetUsage();
		}
	}

	@Override
	protected void onLevelFinished() {
		resetUsage();
	}

	@Override
	protected void onReinitForNewLevel(Figure oldOwner) {
		resetUsage();
	}

	private void resetUsage() {
		useFlag = false;
		usePoint = null;
		generated = null;
	}

	@Override
	public String getDrawText() {
		return calculateDuration() + "x";
	}

	@Override
	public boolean usesItem(Figure f, Item item, AnimationInfo animation) {
		// Only the generated stabilizer is recorded; true is returned for every item.
		if (item.equals(generated)) {
			usePoint = f.getPoint();
			useFlag = true;
		}
		return true;
	}

	@Override
	protected void onBeLost(Figure f, AnimationInfo animation) {
		f.removeAdditionalEquipment(ItemStabilizerBoost.STABILIZER_BOOST);
	}
	
}
