package com.lanronia.game.item;

import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.animation.FigureAnimation;
import com.lanronia.game.DieReason;
import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.PlayerFigure;
import com.lanronia.game.Point;
import com.lanronia.game.Thing;
import com.lanronia.game.figure.SwampGhost;

/**
 * Mud has been thrown on the level...
 * A figure might get stuck in the mud. It may remove energy when it passes over mud.
 * It cannot be picked up.
 * It does not affect blue monsters.
 */
public class ItemMud extends Item {

    protected Direction dir = Direction.None;

    static final long serialVersionUID = 10008570L;

	/**
	 * Creates a mud stain...
	 */
	public ItemMud() {
		maxEnergy = 400;
        energy = 50;
        isAffectedByBlack = false;
        isAffectedByGray = false;
        affectsBlue = false;
        category = ItemCategory.Damage;
	}
	
	@Override
	public int getItemRating() {
		return energy * -100;
	}	

	@Override
	public boolean isAvailableInEditor() {
		return false;
	}
	
	/**
	 * get image name for the item depending on its moving direction...
	 * @return
	 */
	@Override
	public String getImageName(AnimationInfo animation) {
        switch (dir) {
			case Up:
				return "item_mud_up";
			case Down:
				return "item_mud_down";
			case Left:
				return "item_mud_left";
			case Right:
				return "item_mud_right";
			default:
				return "item_mud";
		}
	}

    @Override
    protected void doSpecialUpdate(AnimationInfo animation) {
        // A mud item that is no longer OK removes itself from its point so it does not stay there
        // as a leftover.
        if (!this.isOK() && getPoint().getOccupant() == this)
            getPoint().occupy(null, false, animation);
    }

    /**
	 * Moves the mud each cycle
	 */
	@Override
	protected void performFieldEffect(AnimationInfo animation) {
		move(animation);
	}
			
	/**
	 * When hitting the item, other items that are rammed get the same damage. 
	 */
	@Override
	public boolean onHitItem(Item rammedItem, AnimationInfo animation) {
		performEnergyLossEffect(rammedItem, animation);
		return false;
	}
	
	/**
	 * When being hit by items, the other item gets the energy loss effect.
	 */
	@Override
	public boolean onBeHitByItem(Thing rammer, AnimationInfo animation) {
	    performEnergyLossEffect(rammer, animation);
		return true;
	}
		
    /**
     * Cause energy loss and sink in mud to the rammer of the item.
     * @param rammer the thing that passes the item and is affected by the loss function
     * @param animation the current animation
     */
    protected void performEnergyLossEffect(Thing rammer, AnimationInfo animation) {
        // Swamp ghosts take no energy loss but can still sink.
        if (!(rammer instanceof SwampGhost)) // swamp ghosts are effect-resistant
            rammer.removeEnergy(energy, getUser(), DieReason.energyloss, animation);
        if (rammer instanceof Figure) ((Figure)rammer).sink(getUser(), animation);
        
        if (rammer instanceof PlayerFigure) rammer.displayText("Ouuuch!");
    }

	/**
	 * Moves the item one field into the moving direction.
	 */
	protected void move(AnimationInfo animation) {
		Point target = Utils.getNextPoint(this.getPoint(), this.dir);
        // getNextPoint returns the same point at the edge; the mud then removes itself from the
        // point.
        if (target.equals(getPoint())) { // disappear at the edge of the field...
            if (this.getPoint().getOccupant() == this)
                this.getPoint().occupy(null, false, animation);
        } else
            getGame().registerThingMove(this, target);
	}

	/**
	 * Mud is not picked up but inflicts energy loss on the rammer.
	 * Also pushes the rammer back against the moving direction of the mud.
	 */
	@Override
	public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
	    performEnergyLossEffect(picker, animation);
	    FigureAnimation fa = animation.getFigureAnimation(picker);
		// The picker is pushed back with a force equal to this item's energy, in the direction
		// opposite to the mud's travel.
		fa.setHitByRocket(energy, Utils.getOppositeDirection(dir));
		return false;
	}

	public Direction getDir() {
		return dir;
	}

	public void setDir(Direction dir) {
		this.dir = dir;
	}
	
	@Override
	public int getMoveAnimationLength() {
		return 4;
	}

}
