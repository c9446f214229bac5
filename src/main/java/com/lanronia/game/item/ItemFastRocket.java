/*
 * Configures a blue rocket with speed 2, 200 of 400 energy and a 400 point bonus, which does not
 * affect blue and counts as a weapon.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;

/**
 * A faster ItemRocket variant.
 */
public class ItemFastRocket extends ItemRocket {    
	
    static final long serialVersionUID = 10008390L;

    public ItemFastRocket()  {
        super();
        innerColor = Colors.lightblue;
        outerColor = Colors.blue;
        speed = 2;
        loopName = "item_bluerocket";
        pickupText = "Killer Rocket";
        energy = 200;
        maxEnergy = 400;
        pointBonus = 400;
        affectsBlue = false;
        imageName = "item_fastrocket";
        isWeapon = true;
    }
    @Override
    public int getItemRating() {
		// An active rocket rates -12000 as a threat. An inactive one rates 20 per energy, which is
		// 4000 at the default.
		return active ? -12000 : energy * 20;
	}
}
