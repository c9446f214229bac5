/*
 * A weapon item that, when used, sets off explosions on every other point in the user's row and
 * column. Points within two steps explode at once with a third of the energy. Farther points
 * explode with a delay of the distance minus 2 and energy divided by the distance, so the blast
 * spreads outward and weakens.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;

/**
 * Sets off explosions along the row and column of the Figure which uses it.
 */
public class ItemFlameThrower extends Item {
    static final long serialVersionUID = 10008410L;


    public ItemFlameThrower() {
        super();
        pointBonus = 500;
        innerColor = Colors.yellow;
        outerColor  = Colors.red;
        energy = 120;
        maxEnergy = 500;
        
        imageName = "item_flamethrower";
        useClip = "item_flamethrower";        
     		
		category = ItemCategory.Weapon;
    }
    @Override
    public int getItemRating() {
		return energy * 20;
	}
    
  @Override
	public boolean onBeUsed(Figure user, AnimationInfo animation) {
        for (int x = 0; x < getField().getWidth(); x++ ) {
            // The user's own point is skipped in both loops, so no explosion is set off on the
            // user's point.
            if (x != user.getX()) {
                int dist = Math.abs(x - user.getX());
                if (dist <= 2) {
                    getField().getPoint(x, user.getY()).explode(3, energy/3, user);
                } else {
                    // For example, 120 energy at distance 5 gives delay 3 and power 24, with third
                    // argument 1 since the distance exceeds 3. At distance 3 it gives delay 1,
                    // power 40 and third argument 0.
                    getField().getPoint(x, user.getY()).explodeDelayed(dist-2, energy/dist, dist>3?1:0, 3, user);
                }
            }
        }
        for (int y = 0; y < getField().getHeight(); y++ ) {
            if (y != user.getY()) {
                int dist = Math.abs(y - user.getY());
                if (dist <= 2) {
                    getField().getPoint(user.getX(),y).explode(3, energy/3, user);
                } else {
                    getField().getPoint(user.getX(),y).explodeDelayed(dist-2, energy/dist, dist>3?1:0, 3, user);
                }
            }
        }
        return false;
    }

}
