package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

/**
 * Mystery item - means you will get the hidden original item or a random item when picking up this item.
 *
 */
public class ItemMystery extends Item {

    protected static int MAXIMAGE = 3;

    protected Item origin = null;
    protected int imageCount = 0;
	
	static final long serialVersionUID = 10008580L;

	public ItemMystery() {
		pointBonus = 500;
		innerColor = Colors.magenta; 
		outerColor = Colors.green;
		energy = 100;
		pickupClip = "item_mystery";
        category = ItemCategory.Misc;
	}
	
	@Override
	public int getItemRating() {
		return 0; // is replaced with another item for the picker...
	}	
	
    /**
     * Sets the original item that will be delivered to the player when the mystery item is picked.
     * If no origin is set, an item will be chosen randomly.
     * @param origin
     */
    public void setOrigin(Item origin) {
        this.origin = origin;
        // Takes over the origin's position, energy and status; origin must not be null.
        this.setPoint(origin.getPoint());
        this.energy = origin.getEnergy();
        this.maxEnergy = origin.getMaxEnergy();
        this.status = origin.getStatus();
    }

    /**
     * Mystery item is a question mark rotating...
     * get indexed image name for animation... 
     * @return
     */
    @Override
    public String getImageName(AnimationInfo animation) {
        return "item_mystery" + imageCount;
    }
	
	/**
	 * The picker takes the original item, or a random item if no origin is set, with the energy of the mystery item.
	 */
	@Override
	public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
        if (origin != null) { // the original item that has been set up before first...
            // The energy is set when picked up, so changes made to the mystery item after
            // setOrigin carry over to the item delivered.
            origin.setEnergy(energy);
            picker.takeItem(origin, animation);
        } else { // fall back to a random item...
            if (DEBUG) System.out.println("ItemMystery is picked up with no origin...");
    		Item i = getRandomItem();
            i.setEnergy(energy);
            picker.takeItem(i, animation);
        }
		return false; // cannot be equipped directly
	}
	
	private Item getRandomItem() {
        // Up to 20 tries are made to avoid nested mystery items or null results; after that it
        // falls back to an ItemPoints.
        for (int counter = 0; counter < 20; counter++) {
            Item i = getGame().createRandomItem();
            if (i != null && !(i instanceof ItemMystery)) {
                return i;
            }
        }
        return getGame().createItem("ItemPoints");
	}
	
	@Override
    protected void doSpecialUpdate(AnimationInfo animation) {
		imageCount++;
		// The image index cycles through 0 to MAXIMAGE-1.
		if (imageCount >= MAXIMAGE)
			imageCount = 0;
	}
	
}
