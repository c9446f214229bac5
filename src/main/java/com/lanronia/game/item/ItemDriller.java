/*
 * Runs a three-phase move. The first use starts aiming at the user's point and registers for the
 * user's moves, which then shift the target. The second use sinks the user. At the bottom of the
 * sink the user is placed on the target and raised a step per update. A blocked target aborts the
 * drill. On finishing, the item clears itself from the user and hands over any item found on the
 * target.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemRammable;
import com.lanronia.game.Point;
import com.lanronia.game.listener.FigureKillListener;
import com.lanronia.game.listener.FigureMoveListener;
import com.lanronia.state.ThingState;

/**
 * Item which lets the user sink into the ground and reappear at an aimed target point.
 * 
 */
public class ItemDriller extends Item implements FigureMoveListener, FigureKillListener{
	static final long serialVersionUID = 10008700L;
	private int targetX=-1, targetY=-1;
	private Point target;
	private boolean isAiming=false;
	private boolean isDrilling=false;
	private boolean isAppearing=false;
	private int drillAnimationIndex=-1;
	/** In case there's a random Item on the target spot */
	protected Item targetItem = null;
	
	public ItemDriller(){
		pointBonus = 500;
		pickupText = "Driller";
		innerColor = Colors.white; 
		outerColor = Colors.yellow;			
		energy = 200;
		maxEnergy = 400;
		imageName = "item_driller";	
		pickupClip = "item_hoverpower";
		useClip = "item_invulnerability";
		category = ItemCategory.Forbidden;
	}
	
	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation){
		state.addProperty("targetX", targetX);		
		state.addProperty("targetY", targetY);		
		state.addProperty("isAiming", isAiming);		
		state.addProperty("isDrilling", isDrilling);		
		state.addProperty("isAppearing", isAppearing);		
		state.addProperty("drillAnimationIndex", drillAnimationIndex);		
	}

	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemDriller";
	}

	@Override
	public int getItemRating(){
		return -10000000;
	}
	
	@Override
	public boolean onBeUsed(Figure user, AnimationInfo animation){
		// A hovering user is refused with a message; every use returns true.
		if (user.isHovering()){
			user.displayText("Stop hover first!");
			this.getGame().getSoundFx().insertClip("plop");
		}
		else if (!isAiming){
			startAiming(user, animation);
		}
		else {
			drill(user, animation);
		}
		return true;
	}
	
	@Override
	protected void doSpecialUpdate(AnimationInfo animation){
		if (isDrilling) {
			if (DEBUG) System.out.println(getUser().getName()+" starts drilling - sinking: "+getUser().isSinking()+", HoverRounds: "+getUser().getHoverRounds());
			// The move happens only at the bottom of the sink, when the user is sinking with hover
			// height -2 and hover rounds 2.
			if (getUser().isSinking() && getUser().getHoverHeight()==-2 && getUser().getHoverRounds()==2) {
				if (DEBUG) System.out.println(getUser().getName()+": Deep enough!!");
				if (checkMoveToTarget()){
					moveToTarget(animation);
					// Returning here skips the animation index update in the step where the user
					// is moved.
					return;
				}
			}
			updateDrillAnimationIndex();
		}
		else if (isAppearing){
			// Starting from -3, the height rises by one per update to -2, -1 and 0; the update
			// after that finishes.
			if (getUser().getHoverHeight()<0) {
				getUser().setHoverHeight(getUser().getHoverHeight()+1);
				getUser().setHoverCount(-1);
			}
			else {
				// Finishing removes the listener, clears the user's item and gives the user any
				// item that was on the target.
				getUser().removeFigureMoveListener(this);
				getUser().setItem(null, animation);
				if (targetItem!=null) getUser().takeItem(targetItem, animation);
			}
		}
	}

	protected void moveToTarget(AnimationInfo animation) {
		getUser().stopSink();
		isDrilling = false;		
		isAppearing = true;
		// The old point is emptied before the target is occupied; a height of -3 starts the rise
		// handled under isAppearing.
		getUser().getPoint().occupy(null, false, animation);
		target.occupy(getUser(), false, animation);
		getUser().setHoverHeight(-3);
		getUser().setHoverCount(-1);
	}

	protected boolean checkMoveToTarget() {
		// An empty target falls through to return true.
		if (target.getOccupant()==null) {
		}
		else {
			if (target.getOccupant() instanceof Figure || target.getOccupant() instanceof ItemRammable) {
				if (DEBUG) System.out.println(getUser().getName()+" - Target is blocked by "+getTarget().getOccupant());
					// Figures and rammable items are blocking
				getGame().getSoundFx().insertClip("rambang");
				// On a block, drilling stops while isAiming is already false, so a later use
				// starts aiming again from the user's point.
				isDrilling=false;
				getUser().stopSink();
				getUser().removeFigureMoveListener(this);
				return false;
			}
			else {
				if (DEBUG) System.out.println(getUser().getName()+" - Target is occupied by "+getTarget().getOccupant());
				// Any other occupant is cast to Item and kept, so it can be handed to the user
				// after appearing.
				targetItem = (Item)getTarget().getOccupant();
			}
		}
		return true;
	}

	protected void updateDrillAnimationIndex() {
		// Frames 0 and 1 belong to height -1 and frames 2 and 3 to height -2; any other height and
		// round combination keeps the previous index.
		if (getUser().getHoverHeight() == -1){
			if (getUser().getHoverRounds() == 0) drillAnimationIndex = 0;
			if (getUser().getHoverRounds() == 2) drillAnimationIndex = 1;
		}
		if (getUser().getHoverHeight() == -2){
			if (getUser().getHoverRounds() == 3) drillAnimationIndex = 2;
			if (getUser().getHoverRounds() == 2) drillAnimationIndex = 3;
		}
	}

	private void drill(Figure user, AnimationInfo animation) {
		isAiming=false;
		isDrilling=true;
		getGame().getSoundFx().insertClip("drill");
		user.sink(user, animation);
	}
	
	@Override
	protected void onLevelFinished(){
		// Removes the listener so the user stops reporting moves to this item once the level ends.
		if (getUser()!=null) getUser().removeFigureMoveListener(this);
	}

	/**
	 * Starts figure aiming
	 */
	private void startAiming(Figure user, AnimationInfo animation){
		this.setTarget(user.getPoint());
		user.addFigureMoveListener(this);
		isAiming=true;
		getGame().getSoundFx().insertClip("plop");
	}
	
	public Point getTarget(){
		return target;
	}

	/**
	 * Moves Target point according to Figure moves
	 */
	public boolean beforeMove(Figure mover, Point fromPoint, Point toPoint, AnimationInfo animation){
		// Returns false while aiming or drilling and true otherwise. Only aiming shifts the
		// target, by one step in the direction of the attempted move.
		if (isAiming || isDrilling){
			if (fromPoint!=null && toPoint!=null && !isDrilling) {
				Direction dir = Utils.getDirection(fromPoint, toPoint);
				this.setTarget(Utils.getNextPoint(this.getTarget(), dir));
			}
			return false;
		}
		else return true;
	}

	public boolean isAiming(){
		return isAiming;
	}
	
	public boolean isDrilling() {
		return isDrilling;
	}
	
	public int getDrillAnimationIndex() {
		return drillAnimationIndex;
	}

	private void setTarget(Point target){
		this.target=target;
		// targetX and targetY mirror the target for the exported state and are -1 when the target
		// is null.
		this.targetX = (target!=null?target.getX():-1);
		this.targetY = (target!=null?target.getY():-1);
	}
	

}
