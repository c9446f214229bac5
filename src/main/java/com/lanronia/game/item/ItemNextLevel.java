/*
 * The level exit item. A picker with a negative level score dies as exhausted and a message is
 * shown, except in a tutorial game. Any other picker makes the game register a next-level pick.
 * The item refuses all energy loss and shows a leave image on secret levels.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Thing;
import com.lanronia.game.Tutorial;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;

public class ItemNextLevel extends Item{

	static final long serialVersionUID = 10008620L;
	
	public ItemNextLevel(){
		this.pickupText  = "Next level!";

		this.energyFx = false;
		this.pointBonus = 0;
		
		this.innerColor  = Colors.green;
		this.outerColor  = Colors.gray;
		this.maxEnergy 	 = 500;
		this.energy		 = 200;
		this.isAffectedByBlack = false;
		this.category    = ItemCategory.Forbidden;
	}


	public int getItemRating(){
		// A large negative rating, far below the ratings of the other items here.
		return -10000000;
	}
	
	public String getImageName(AnimationInfo animation){
		if (getLevel() != null && getLevel().isSecret()){
			return "item_nextlevel_leave";
		}else{
			return "item_nextlevel";
		}
	}

	public int onBeforeRemoveEnergy(int energyToBeRemoved, Thing causer, DieReason reason, AnimationInfo animation){
		// ItemNextLevel may NOT loose energy
		return 0;
	}

	public boolean onBePickedUp(Figure picker, AnimationInfo animation){
		// A score of exactly zero still passes to the exit.
		if (picker.getLevelScore() < 0 && ! (getGame() instanceof Tutorial)){
			picker.die(this, DieReason.exhausted, animation);
			getGame().displayMessage("Not enough points, " + picker.getName() + "!",
								   20,
								   MessagePosition.Bottom,
								   Colors.orange,
								   FontSize.Big
								   );
		}else{
			getGame().registerNextLevelPick();
		}
		return false;
	}
}
