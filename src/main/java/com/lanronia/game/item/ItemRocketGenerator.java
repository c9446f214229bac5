package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.Status;
import com.lanronia.game.listener.FieldListener;
import com.lanronia.state.ThingState;

public class ItemRocketGenerator extends ItemPermanent implements FieldListener {

private static final boolean DEBUG = false;


int roundCount = 0;
/**
 * The frequency of rocket fire
 */
protected int fireFrequency = 15;
Item r;
/**
 * The type of the rockets generated.
 */
protected static final int ROCKET = 0; //normal rocket
protected static final int GRAYROCKET = 1;
protected static final int SWIRLROCKET = 2;
protected static final int DROPROCKET = 3;
protected static final int FASTROCKET = 4;
protected static final int VERYFASTROCKET = 5;
/**
 * The type of the rockets shot. ROCKET GRAYROCKET etc.
 */
protected int rocketType = ROCKET;
/**
 * A backup type to store the rockets type before boosts.
 */
protected int origRocketType = rocketType;

protected int rocketEnergy = 100;

private int imageIntroCount = -1;

static final long serialVersionUID = 10008840L;

    /**
     * initiates a new <code>ItemRocketGenerator</code>
     */
    public ItemRocketGenerator() {
        pointBonus = 5000;
        drawDuration = true;
        pickupText = "Rocket generator";
        innerColor = Colors.red;
        outerColor = Colors.orange;
        energy = 100;
        maxEnergy = 200;
        useClip = "item_rocketgenerator";
        energyFactor = 2;
        imageName = "item_rocketgenerator1";
        unique = true;
        useText = "Rocket Generator!";
        category = ItemCategory.PermanentWeapon;
    } //end constructor

	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemRocketGenerator";
	}


	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation) {
		state.addProperty("imageIntroCount", imageIntroCount);
	}

    @Override										   
	public int getItemRating() {
		// The rating grows with the remaining energy, 300 points per unit.
		return energy * 300;
	} 


	 /* (non-Javadoc)
	 * The name of the image with a slot to show the thing in it.
	 * 
	 * @see com.lanronia.game.Thing#getSlotImageName()
	 */
	@Override
	public String getSlotImageName() {
		return "item_rocketgenerator_slot";
	}

/**
 * *
 * Return a little text number to draw
 * inside the actual item graphic.  Used in the inventory
 * display to indicate an item count
 */

    @Override
    public String getDrawText() {
        return (calculateDuration() + "x");
    }


@Override
public String getFigureUnderlayImageName(AnimationInfo animation) {
	if (getUser() == null) {
		return null;
	}
	if (isOK()) {
		ItemRocketGeneratorBoostFast irgbf = null;
		// If several fast boosts were present, the last one in the list wins.
		for(ItemPermanent ip : getUser().getPermanentItems()){
			if (ip instanceof ItemRocketGeneratorBoostFast) {
				irgbf = (ItemRocketGeneratorBoostFast) ip;
			}
		}
		if (irgbf != null) {
			if (irgbf.isBoosted()) {
				return "item_rocketgeneratorveryfast_sm";
			}
			return "item_rocketgeneratorfast_sm";			
		}
		return "item_rocketgenerator_sm";
	} else {
		// Cycles through three explosion frames, ex0 to ex2, offset by the animation index.
		return "item_rocketgenerator_ex" + ((getExplosionCounter() + animation.getIndex()) % 3);
	}
}
	@Override
	public String getFigureOverlayImageName(AnimationInfo animation) {
		return null;
	}

	@Override
	protected float getAddingEnergyFactor() {
		return 0.4f;
	}


    @Override
    protected void onAddedAsPermanentItem(Figure user, AnimationInfo animation) {
    	imageIntroCount = 0;
    }

    @Override
    protected void onLevelFinished() {
    	imageIntroCount = 6;
    }

    /**
     * Let the Permanent item do something, once every timing unit.
     */
	@Override
    public void performPermanentEffect(Figure owner, AnimationInfo animation) {
        if (status != Status.destroyed) {
            // generate rocket only while the owner carries no item
        	if (owner.getItem() == null) {
	            roundCount++;
	            if (roundCount >= fireFrequency) {
	                //create the rocket on the thing
	            	r = null;
	                // An unmatched rocketType leaves r null and the addEnergy call below throws,
	                // so only the six constants declared above are valid.
	                switch (rocketType) {
	                    case ROCKET:
	                        r = (ItemRocket) getGame().createItem("ItemRocket");
	                        break;
	                    case GRAYROCKET:
	                        r = (ItemRocket) getGame().createItem("ItemGrayRocket");
	                        break;
	                    case SWIRLROCKET:
	                        r = (ItemRocket) getGame().createItem("ItemSwirlRocket");
	                        break;
	                    case DROPROCKET:
	                        r = (ItemRocket) getGame().createItem("ItemDropRocket");
	                        break;
	                    case FASTROCKET:
	                        r = (ItemRocket) getGame().createItem("ItemFastRocket");
	                        break;
	                    case VERYFASTROCKET:
	                        r = (ItemRocket) getGame().createItem("ItemVeryFastRocket");
	                        break;
	                }

	                // Tops the fresh rocket up to exactly rocketEnergy; with the base value 100
	                // and a rocket already at 100 the delta is 0, and a lower rocketEnergy makes
	                // it negative.
	                r.addEnergy((rocketEnergy - r.getEnergy()), animation); 
	            	
	                // r stays stored so rocketStarted can tell this generator's rocket apart from
	                // other rockets launched later.
	                owner.takeItem(r, null); //no start/end animation
	                // Resetting only after a rocket was handed over means the next one comes
	                // exactly fireFrequency rounds later, 15 by default.
	                roundCount = 0;
	                getGame().getSoundFx().insertClip("reload");
	            }
        	}
        }
        // Counts up from 0 after pickup and stops at 6; onLevelFinished jumps straight to 6.
        if (imageIntroCount < 6) {
        	imageIntroCount++;
        }
    }

    /**
     * Notifies the listener when a rocket is launched from the item
     *
     * @param r The rocket that has started
     */
    @Override
	public void rocketStarted(ItemRocket r, AnimationInfo animation) {
        // Only the rocket this generator produced uses up a charge; r is cleared so the same
        // rocket cannot use up a second one.
        if (r.equals(this.r)) {
            getGame().getSoundFx().insertClip("fire_rocketgenerator");
            useUp(animation);
            this.r = null;
        }
    }

    public int getRocketType() {
        return (rocketType);
    }

    public void setRocketType(int itemNr) {
        rocketType = itemNr;
    }

    /**
     * Restores origRocketType, which is set once at construction to ROCKET and never changed here.
     */
    public void resetRocketType() {
    	rocketType = origRocketType;
	}

	public int getRocketEnergy() {
        return (rocketEnergy);
    }

    public void setRocketEnergy(int rocketEnergy) {
        this.rocketEnergy = rocketEnergy;
    }

} //end class
