/*
 * Configures a costly big mine whose detonation passes its drop point, half its energy and its
 * user to the field's chain explosion and plays a very big explosion sound. Each enemy it kills
 * scores more for its user than the one before. While it is active in its last countdown steps,
 * its radius grows. A kill of the user only shows a warning and gives no score.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;

/**
 * Enormous explosion that also lits other ItemBigBombs
 * 
 */
public class ItemChainExplosion extends ItemBigMine{
	static final long serialVersionUID = 10008160L;
	protected int killCount = 0;
	protected int radius = 6;
	
	public ItemChainExplosion(){
		pointBonus = 1500;
		clipStr="item_chainexplosion";
		innerColor = Colors.magenta; 
		outerColor = Colors.darkgray;			
		pickupText="Chain explosion";
		energy = 175;
		maxEnergy = 200;
		countDown = 15;
		killCount = 0;
		radius = 6;
		imageName="item_chainexplosion";	
		isWeapon = true;
		category = ItemCategory.Weapon;
	}

	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemChainExplosion";
	}

	@Override
	public int getItemRating() {
		return 1000;
	}

	
	@Override
	public void onEnemyKilled(Figure enemy, DieReason reason, AnimationInfo animation){
		// The reason passed on is always explosion, whatever reason was given.
		super.onEnemyKilled(enemy, DieReason.explosion, animation);
		if (getUser()==null) return;
		if (enemy.equals(getUser())) {
			getUser().displayText("Careful with this!");
			return;
		}
		killCount++;
		// Integer arithmetic: a level score of 300 on the second kill gives (3000 + 300/3*4) * 2 =
		// (3000 + 400) * 2 = 6800.
		int pointAdd = (3000+enemy.getLevelScore()/3*4)*killCount;
		getUser().addScore(pointAdd, animation);
		enemy.displayText("Greetings from "+getUser().getName()+"!");
	}
	
	
	protected void doDetonate(){
		// With the default energy of 175, the value passed here is 87.
		this.getGame().getField().chainExplode(dropPoint, 2, energy/2, 3, getUser());
		getGame().getSoundFx().insertClip("explosion_verybigbomb");		
	}
	
	protected void doSpecialUpdate(AnimationInfo animation){
		super.doSpecialUpdate(animation);
		// Adds 5 on each update in which the bomb is active and countDown is below 3, e.g. 6, then
		// 11, then 16.
		if (state == BombState.active && countDown<3) {
			radius += 5;
		}
		
	}
	
}
