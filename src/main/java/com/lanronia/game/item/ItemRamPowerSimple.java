/*
 * A pickup that raises the picker's ram power by a gain derived from its energy and shows a text
 * saying whether the boost took effect. The same gain appears as a percentage in its draw text,
 * and both its rating and its point bonus scale with energy.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

public class ItemRamPowerSimple extends Item{

    private static final long serialVersionUID = -6486254311621670772L;

    public ItemRamPowerSimple(){
        this.energy 	= 80;
        this.maxEnergy  = 500;
        
        this.pickupText  = null;
        this.innerColor  = Colors.lightgray;
        this.outerColor  = Colors.gray;
        this.pickupClip  = null;
        this.category    = ItemCategory.PermanentWeapon;
        
        this.imageName  = "item_rampower";
    }

    /**
     * Rating of the item
     */
    public int getItemRating(){
        return energy * 200;               
    }

    public int calculateGain(){
        // Energy/20 with a floor of 1: the default 80 gives 4, shown as +4%, and adds 20 ram power
        // on pickup. Energy below 20 still gives 1.
        int gain = energy / 20;
        if (gain <= 0) {gain = 1;}
        return gain; 
    }
    
    public String getDrawText(){
        return "+" + calculateGain() + "%";
    }
    
    protected boolean onBePickedUp(Figure picker, AnimationInfo animation){
        int boost = picker.addRamPower(calculateGain() * 5);
        // A boost of 0 from addRamPower is reported as the cap being reached.
        if (boost > 0){
            picker.displayText("Ram power boosted!" , Colors.white);
        }else{
            picker.displayText("Max ram power reached!" , Colors.orange);
        }
        return false;
    }
    
    public int getPointBonus(){
        return energy * 5;
    }
    
}
