/*
 * Stationary computer figure that fires a laser on a fixed cycle. Each update while the figure is
 * OK advances a counter: at 1 the previous shot is cleared, at FIRE_FREQUENCY-FIRE_DELAY it locks
 * onto the closest enemy's point and plays the aim sound, and at FIRE_FREQUENCY it damages
 * whatever occupies that point and restarts the counter. The target coordinates and firing flag
 * are exported into the thing state for the painter, and subclasses change timing, damage and
 * sounds through the protected fields and hooks.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.ComputerFigure;
import com.lanronia.game.DieReason;
import com.lanronia.game.Field;
import com.lanronia.game.Figure;
import com.lanronia.game.Point;
import com.lanronia.game.Skin;
import com.lanronia.game.Thing;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.state.ThingState;

public class LaserTower extends ComputerFigure {
	/**
	 * With the defaults 12 and 3, the tower aims at counter 9 and fires at 12, then restarts from
	 * 0, so the beam flag stays set for one update until the counter reaches 1.
	 */
	protected int FIRE_FREQUENCY=12;
	protected int FIRE_DELAY=3;
	private Point target=null;
	/**
	 * -1 in both coordinates means no target; these copies are what addStateProperties exports.
	 */
	private int targetX=-1;
	private int targetY=-1;
	protected int counter = 0;
	protected boolean isFiring=false;
	
	static final long serialVersionUID = 10002150L;

	public LaserTower(FigureInfo figureInfo) {
		super(figureInfo);
		skin=new Skin("lasertower",Colors.lightgray,Colors.gray,600,100,800,1000,100,0);
		// A random starting count gives each tower a different phase in the cycle.
		counter=Utils.getRandomInt(4);
	}
	
	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation) {
		state.addProperty("targetX",targetX);
		state.addProperty("targetY",targetY);
		state.addProperty("isFiring",isFiring);				
	}
	
	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterLaserTower";
	}
	
	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		if(isOK()) {
			counter++;
			if(counter==1) {
				isFiring=false;
				setTarget(null);											
			}		
			// Aiming stores the enemy's point, not the enemy, so the shot three updates later hits
			// whatever stands on that point by then.
			if(counter==FIRE_FREQUENCY-FIRE_DELAY) {
				// aim at the closest enemy and play the aiming sound
				Figure f=findClosestEnemy();		
				if(f!=null) {
					setTarget(f.getPoint());
					getGame().getSoundFx().insertClip(getBeamSound());
				}
			} else if(counter==FIRE_FREQUENCY) {
				fireLaser(animation);
				counter=0;				
			}			
		}
	}

	private void setTarget(Point point) {
		this.target=point;
		this.targetX=(point==null?-1:point.getX());
		this.targetY=(point==null?-1:point.getY());
	}

	
	protected String getBeamSound() {
		return "laseraim";
	}
	
	@Override
	protected boolean checkEnemy(Figure f) {
		// Other laser towers, including subclasses, and BigBossDuck are never targeted; only then
		// does the inherited check decide.
		if(!(f instanceof LaserTower))
			if(!(f instanceof BigBossDuck))
				if(super.checkEnemy(f))				
					return true;
		return false;		
	}
		
	private void fireLaser(AnimationInfo animation) {
		if(target!=null) {
			isFiring=true;
			Thing t=target.getOccupant();
			if(t!=null)
				performLaserEffect(t, animation);
			// The fire sound plays even when the aimed point has become empty.
			getGame().getSoundFx().insertClip(getFireSound());				
		}
	}
	
	
	protected void performLaserEffect(Thing target,AnimationInfo animation) {
		target.removeEnergy(400,this,DieReason.energyloss,animation);
	}
	
	protected String getFireSound() {
		return "laserbeam";
	}
	
	public Point getTarget() {
		return target;
	}

	public boolean isFiring() {
		return isFiring;
	}

	@Override
	protected boolean wantsToMove() {
		return false;
	}	
	
	@Override
	protected void reInit(Field field) {
		super.reInit(field);
		// Clears the target and restarts at a random phase, as the constructor does, so a
		// reinitialised tower does not fire at a stale point.
		setTarget(null);
		counter = Utils.getRandomInt(4);
		isFiring = false;		
	}		
}
