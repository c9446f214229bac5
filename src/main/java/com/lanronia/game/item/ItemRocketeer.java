package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemRammable;
import com.lanronia.game.Status;
import com.lanronia.game.Thing;
import com.lanronia.state.ThingState;

public class ItemRocketeer extends Item implements ItemRammable {

private static final boolean DEBUG = false;


protected static final int ROCKET = 0; //normal rocket
protected static final int GRAYROCKET = 1;
protected static final int SWIRLROCKET = 2;
protected static final int DROPROCKET = 3;
/**
 * The type of rocket fired. ROCKET GRAYROCKET etc.
 */
protected int itemNr = 0;
private int roundCount = -5;
private int fireFrequency = 12;
/**
 * The rocket object it launches
 */
protected ItemRocket rocket;

/**
 * A rocket object only for painting
 */
private ItemRocket paintRocket;

/**
 * Damage caused when rammed independent of the ramming figure
 */
protected int ramPower = 50;

static final long serialVersionUID = 10008830L;

    /**
     * Initiates a new <code>ItemRocketeer</code>
     */
    public ItemRocketeer() {
        pointBonus = 5000;
        innerColor = Colors.gray;
        outerColor = Colors.darkred;
        maxEnergy = 600;
        energy = 300;
        ramPower = 80;
        imageName = "item_rocketeer";
		category = ItemCategory.Damage;
    } //end constructor

    @Override
    protected void addStateProperties(ThingState state, AnimationInfo animation) {
		state.addProperty("itemNr", itemNr);
		state.addProperty("roundCount", roundCount);
		state.addProperty("fireFrequency", fireFrequency);
		if (paintRocket != null) {
			state.addProperty("paintRocket", paintRocket.createState(animation));
		}
    }

	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemRocketeer";
	}

    @Override				
	public int getItemRating() {
		// Negative rating, so higher energy rates this item as more harmful.
		return energy * -10;
	} 

    /**
     * Let the Thing do something, once every timing unit.
     */
    @Override
	 protected void performFieldEffect(AnimationInfo animation) {
        // The area explosion fires once, on the third explosion tick; all other ticks fall through
        // to the reload logic.
        if ((status == Status.exploding) && (getExplosionCounter() == 3)) {
            getGame().getField().explode(p, 1, 80, 3, true, this);
        } else {
            // roundCount starts at -5, so the first shot comes after 17 rounds and later ones
            // every 12.
            roundCount++;
            if (roundCount >= fireFrequency) {
                //create the rocket on the thing
                switch (itemNr) {
                    case ROCKET:
                        rocket = (ItemRocket) getGame().createItem("ItemRocket");
                        break;
                    case GRAYROCKET:
                        rocket = (ItemRocket) getGame().createItem("ItemGrayRocket");
                        break;
                    case SWIRLROCKET:
                        rocket = (ItemRocket) getGame().createItem("ItemSwirlRocket");
                        // Only swirl rockets lose 70 energy at launch.
                        rocket.removeEnergy(70, this, DieReason.energyloss, animation);
                        break;
                    case DROPROCKET:
                        rocket = (ItemRocket) getGame().createItem("ItemDropRocket");
                        break;
                }
				// rocket keeps the last created rocket, so an unknown itemNr could refire the
				// previous one.
				if (rocket != null) {
	                rocket.setRocketeer(this);
					rocket.setNasty(true);					
					// When wantsToFire refuses, roundCount is not reset, so a new rocket is
					// created and asked again every round.
					if (wantsToFire(rocket)) {					
	            		fireRocket(animation);
					}
				}
            } else {
            	//calculate x,y to be able to paint a missile during reload
            	getPaintRocket().calculateTarget(getX(), getY(), false, false);
            }
        }
    }

    protected boolean wantsToFire(ItemRocket rocket) {
		return (true);
	}

	/**
     * Ignore energy removal caused by the own rocket.
     *
     * @param min Energy limit
     * @param source Source of removal request
     * @param reason The reason for the removal attempt.
     * @param animation
     */
	@Override
   public int onBeforeRemoveEnergy(int min, Thing source, DieReason reason, AnimationInfo animation) {
        // Compares references: damage from this rocketeer's own current rocket is ignored, but an
        // older rocket is not.
        if (source != rocket) {
            return (super.onBeforeRemoveEnergy(min, source, reason, animation));
        } else //from the rocket?
        {
            return (0);
        }
    }

	/**
	 * Shoots the rocket
	 * 
	 * @param animation
	 */
    protected void fireRocket(AnimationInfo animation) {
		  rocket.setPoint(this.p);
		  rocket.setDropPoint(this.p);
		  rocket.calculateTarget(getX(), getY(), true, false);
		  rocket.calculateTargetLine();
		  rocket.getNextPoint(getX(), getY());										
		  rocket.beFired();
		  rocket.moveToTarget(animation);
		  roundCount = 0;
	}


	@Override
	public boolean beRammed(Figure rammer, AnimationInfo animation) {
       // Damage is the rammer's ram power; ramPower here is only this item's own ram strength.
       removeEnergy(rammer.getRamPower(null), rammer, DieReason.rammed, animation);
       return(false);
    }
    
	@Override
	public int getRamPower() {
	   return(ramPower);
	}

    
	/**
	 * Created lazily and never fired; it only provides a target position for drawing a missile
	 * while reloading.
	 */
	protected ItemRocket getPaintRocket() {
		if (paintRocket == null) {
			paintRocket = (ItemRocket) getGame().createItem("ItemRocket");
			paintRocket.setNasty(true);
			paintRocket.setActive(true);
		}
		return(paintRocket);
	}


} //end class
