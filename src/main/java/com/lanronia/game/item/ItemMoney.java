package com.lanronia.game.item;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.state.ThingState;

/**
 * Item that gives money to the player.
 */
public class ItemMoney extends Item {

    private static final boolean DEBUG = false;
	int money = 50;
	private int imageCount = 0;
	
	static final long serialVersionUID = 10008750L;

	/**
	 * Money item with one of the values 50/100/200/500
	 */
	public ItemMoney() {
		maxEnergy = 600;
		// Each tier is reached with about a 1/3 chance from the tier before it, so 100 comes up
		// with roughly 1/3, 200 with 1/9 and 500 with 1/27.
		if (Math.random() * 3 > 2) {
			energy = 100;
			if (Math.random() * 3 > 2) {
				energy = 200;
				if (Math.random() * 3 > 2)
					energy = 500;
			}
		}
		calculateMoney();
		pickupClip = "item_money";
		category = ItemCategory.Misc;
	}

    /**
     * Item-specific properties that need to be synchronized   
     */
    @Override
    protected void addStateProperties(ThingState state, AnimationInfo animation) {
        state.addProperty("money", this.money);
    }
    
	@Override
	public int getItemRating() {
		return getEnergy() * 2;
	}

	/**
	 * Let coins flicker
	 */
	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		imageCount++;
		// The money value is recalculated every update, so energy changes made elsewhere are
		// always reflected in money.
		calculateMoney();
	}

	/**
	 * recalculate money value from the energy
	 */
	private void calculateMoney() {
		// Energy is bucketed into 50/100/200/500 by thresholds; e.g. energy 350 gives 200.
		money = 50;
		if (energy >= 100) {
			money = 100;
			if (energy >= 200) {
				money = 200;
				if (energy >= 500)
					money = 500;
            } 
        } 
	}
	
	/**
	 * Get image for the item.
	 * Allows to display the item in different colors.
	 * @return image name including index
	 */
	@Override
	public String getImageName(AnimationInfo animation) {
		// Four flicker frames for each coin value.
		return "item_coin" + money + "_" + imageCount % 4;
	}

	/**
	 * When picking up an item of this type, the player's money is increased.
	 * @param picker figure picking up the item
	 */
	@Override
	public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		picker.addMoney(money);
        // The sound plays only for the 500 tier.
        if (energy >= 500)
            getGame().getSoundFx().insertClip("item_points25000");
		return false;
	}

	@Override
	public int getPointBonus() {
		return money * 10;
	}

	@Override
    public void setEnergy(int newEnergy) {
		super.setEnergy(newEnergy);
		// setEnergy is overridden to keep money in step with energy right away.
		calculateMoney();
	}
	
}
