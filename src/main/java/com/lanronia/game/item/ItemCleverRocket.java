package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Point;
import com.lanronia.game.Status;
import com.lanronia.game.Thing;

/**
 * Rocket that follows the nearest target
 */
public class ItemCleverRocket extends ItemRocket{
	static final long serialVersionUID = 10008170L;
	private static final boolean DEBUG=false;
	protected int activeCount=0;
	/** The target figure to fly to */
	private Thing targetFigure = null;
	private Point startingPoint;

	
	/**
	 * Creates a new ItemCleverRocket
	 * 
	 */
	public ItemCleverRocket(){
		innerColor = Colors.green;
		outerColor = Colors.darkgreen;
		speed=5;
		pickupText = "Rocket MK 2";
		energy=150;
		maxEnergy = 400;
		loopName = "item_cleverrocket2";
		
		activeCount=0;
		targetFigure = null;
		imageName = "item_cleverrocket";
		isWeapon = true;

	}

	@Override
	public int getItemRating() {
		// A rocket already in flight is rated far below any idle item, so it is never chosen as a
		// pickup or use candidate.
		return (active?-10000:energy*8);
	}

	/**
	 * @return the targetFigure
	 */
	public Thing getTargetFigure() {
		return targetFigure;
	}

	/**
	 * @param targetFigure the targetFigure to set
	 */
	public void setTargetFigure(Thing targetFigure) {
		this.targetFigure = targetFigure;
	}

	@Override
	public Point getStartingPoint() {
	    // Once fired, the rocket's current position is used as the start of its target line, so
	    // the line is recomputed from where it is now.
	    if (startingPoint!=null) return startingPoint;
	    return super.getStartingPoint();
	}
	
	/**
	 * Adjusts the target point according to the targetFigure
	 */
	@Override
	protected void performFieldEffect(AnimationInfo animation){
		if (status!=Status.exploding && status!=Status.destroyed) {
			if (active){
				// Losing the target makes the rocket explode; the following block is skipped only
				// if the target reference is null.
				if (getTargetFigure()==null || getTargetFigure().isDestroyed()) die(null, DieReason.explosion, animation);

				if (getTargetFigure()!=null) {
					setTarget(getTargetFigure().getX(), getTargetFigure().getY());
					// startingPoint must be set before calculateTargetLine so the line runs from
					// the current point toward the moving target.
					startingPoint = this.getPoint();
					calculateTargetLine();
					// The flight sound is queued every fifth active update.
					if ((activeCount%5)==0) getGame().getSoundFx().insertClip("item_cleverrocket");
					activeCount++;
					// After 60 active updates the rocket detonates on its own at half energy; the
					// counter keeps rising afterwards, so this fires once.
					if (activeCount==2*30){
						energy/=2;
						detonate(p, animation);
					}
				}
			}	
		}
		super.performFieldEffect(animation);
	}
	

	
	/**
	 * Fires the rocket and selects the closest target as the Figure that 
	 * should be targeted
	 */
	@Override
	protected void beFired(){
		// The target is chosen before the starting point is fixed and before the superclass
		// launches the rocket.
		setTargetFigure(getNearestTarget(getX(), getY(), true, true));
		startingPoint = super.getStartingPoint();
		super.beFired();
	}

	

	
	
	


	
}
