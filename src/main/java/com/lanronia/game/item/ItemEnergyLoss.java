/*
 * Damage collectible that drains its own energy value from the picker, with a cry shown only for a
 * player picker. Its image cycles with the animation index. A graphCount value with accessors is
 * written into the thing state, and nothing here changes it except the setter.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.PlayerFigure;
import com.lanronia.game.Thing;
import com.lanronia.state.ThingState;

/**
 * An Item which decreases the energy of the Figure that picks it up.
 */
public class ItemEnergyLoss extends Item {
	/**
	 * Starts at 0, is read and written only through the accessors, and is saved by
	 * addStateProperties.
	 */
	private int graphCount = 0;
	
    static final long serialVersionUID = 10008310L;

    public ItemEnergyLoss() {
        super();
        innerColor = Colors.black;
        outerColor = Colors.gray;
        energy = 80;
        maxEnergy = 400;
        imageName = "item_energyloss";
        pickupClip = "item_energyloss";
        
		category = ItemCategory.Damage;

    }

    @Override
    public int getItemRating() {
		// Rated negative, so stronger versions rate lower: the default 80 energy gives -8000.
		return energy * -100;
	}

    @Override
    public String getImageName(AnimationInfo animation) {
        return "item_energyloss_"+animation.getIndex();
    }

    @Override
    protected void addStateProperties(ThingState state, AnimationInfo animation) {
    	state.addProperty("graphCount", graphCount);
    }
    
    @Override
    public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
        performEnergyLossEffect(picker, animation);
        return false;
    }

   /**
    * Takes a Thing so any picker can lose energy; the text is shown only for a PlayerFigure.
    */
   protected void performEnergyLossEffect(Thing picker, AnimationInfo animation) {
        // The item itself is passed as the source of the energy loss, tagged with the energyloss
        // reason.
        picker.removeEnergy(energy, this, DieReason.energyloss, animation);
        if (picker instanceof PlayerFigure)
        	picker.displayText("Ouuuch!");
    }

	public int getGraphCount() {
		return graphCount;
	}

	public void setGraphCount(int graphCount) {
		this.graphCount = graphCount;
	}
}
