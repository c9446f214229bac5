/*
 * A permanent weapon that charges while carried and spends the charge on the next ram. When added,
 * it copies its energy into initEnergy. Each permanent-effect tick raises incCount by one until it
 * reaches initEnergy or the duration runs out; then a roar clip plays once. isRammed adds the
 * charge, uses the item up and resets the charge. getRamPower adds the charge only when the target
 * is the bearer.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.Status;
import com.lanronia.game.listener.FigureRamListener;

/**
 * Ram generator. When activated, gives additional ram power to the figure bearing it.
 * 
 */
public class ItemRamGenerator extends ItemPermanent implements FigureRamListener{

    private static final boolean DEBUG = false;

    int incCount = 0;
    /**
     * The charge ceiling, copied from energy when the item becomes permanent; 0 until then.
     */
    int initEnergy;
    /**
     * Set once charging stops, so the roar clip plays only once per item.
     */
    boolean roar = false;
	
	static final long serialVersionUID = 10008760L;

	public ItemRamGenerator(){
	    this.pointBonus = 2500;

	    this. pickupText  = "Regeneration";
        this.innerColor = Colors.lightgray;
        this.outerColor = Colors.gray;
        this.energy 	= 100;
        this.maxEnergy  = 200;
        
        this.imageName = "item_ramgenerator";

        this.useClip   = "item_ramgenerator";
        this.useText   = "Ram Generator activated!";
        this.energyFactor = 10;

        this.category = ItemCategory.PermanentWeapon;
	}

	public int getItemRating(){
	    // E.g. the default energy of 100 rates 5000.
	    return energy * 50;	           	
	}
	
    protected void onAddedAsPermanentItem(Figure user, AnimationInfo animation){ 
        initEnergy = energy;
    }
    
    public void performPermanentEffect(Figure owner, AnimationInfo animation){
        super.performPermanentEffect(owner, animation);
        // Charging only happens while the item is not destroyed and its owner is OK.
        if (this.status != Status.destroyed && owner.isOK()){
            // With the default energy of 100, the charge climbs to 100 over 100 ticks before the
            // roar.
            if (incCount < initEnergy && getDuration() > 0 ){
                incCount++;
            }else if (! roar) {
                roar = true;
                if (DEBUG) System.out.println("RamGenerator is roaring...");
                getGame().getSoundFx().insertClip( "item_rampower2" );
            }
        }
    }

    
    public String getFigureOverlayImageName ( AnimationInfo animation ){
        int i = animation.getIndex();
        // Indices outside 0..3 fall back to frame 0, so four overlay images are used.
        if (i > 3 || i < 0) {i = 0;}
        return "item_ramgenerator_sm_" + i;
    }

    
    
    public int isRammed(Figure target, Figure rammer, int ramPower, AnimationInfo animation) {
        if (incCount > 0){
            if (DEBUG) System.out.println("Ram generator at work!!!");
                
             
            // E.g. ram power 10 with a charge of 25 returns 35 and, since 25 > 20, plays the extra
            // clip.
            int ret = ramPower + incCount;
            
            if (DEBUG) System.out.println("Added " + incCount + " ram points");
            if (incCount > 20){
                getGame().getSoundFx().insertClip( "itemLost2"   );
            }
            useUp(animation);
            // After use the charge restarts from zero, so the next ram gets no bonus until it
            // recharges.
            incCount = 0;
            return ret;
        }else{
            return ramPower;
        }
    }
    
    public int getRamPower(Figure target, Figure rammer, int initialRamPower) {
        // The charge is not consumed here.
        if (target.equals(getUser())){
            return initialRamPower + incCount;
        }else{
            return initialRamPower;
        }
    }

    
}
