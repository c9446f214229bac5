package com.lanronia.game;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.animation.PointAnimation;
import com.lanronia.state.FigureState;
import com.lanronia.state.FogState;
import com.lanronia.state.PointChainExplosion;
import com.lanronia.state.PointColorChange;
import com.lanronia.state.PointState;

import java.io.Serializable;
import java.util.Map;

public final class PointImpl implements Serializable, Cloneable, Point {

	private static final boolean DEBUG = false;
	
	
	/** The last ID handed out. */
	private static int nextID = 0;
	public int x;
	public int y;
	
	/** !=0 iff this point is currently swirling.  Gives number of rounds
	 * this point counts when swirling. */
	protected int swirling = 0;
	
	/** Thing heating a point. */
	protected Thing heater;
	
	protected boolean blueSwirling = false;
	
	
	protected FieldImpl field;
	private boolean isTarget = false;
	protected int color = Colors.lightgray;
	private int dotColor = -1;
	
	private Thing occupant;
	protected Thing explosionSource = null;
	protected Thing swirler = null;
	protected Thing grayer = null;
	protected Fog fog = null;
	
	protected Thing delayer = null;
	protected int countDown = 0;
	protected int delayExplosionPower = 0;
	protected int delayExplosionRadius = 0;
	protected int delayExplosionLength = 0;
	private int explosionCounter = 0;
	protected int explosionPower = 0;
	
	
	private Thing oldOccupant = null;
	
	protected int colorPower = -1;
	protected int newColor = -1;
	protected Thing colorSrc = null;
	
	private int ID;
	
	private int targetDrawCount = 0;
	
	
	static final long serialVersionUID = 10001270L;
	
	public PointImpl(FieldImpl f, int x, int y, int color) {
		ID = getNextID();
		field = f;
		this.x = x;
		this.y = y;
		this.color = color;
	}

	
	public int getColor() {
		return color;
	}
	

	@Override
	public void drawAsTarget() {
		this.isTarget = true;
		this.targetDrawCount = 1;
	}

	
	public void explode(Thing source) {
		explode(2, field.getExplosionEnergyLoss(), source);
	}
	
	
	public void explode(int length, int power, Thing source) {
		explosionCounter = (length>explosionCounter?length:explosionCounter);
		// Ties move responsibility to the newer source; the sound plays on every call, even with
		// zero power.
		if (power>=explosionPower) {
			explosionSource = source;
		}
		// Powers accumulate until the counter runs out, e.g. 10 then 15 gives 25 for the shared
		// rounds.
		explosionPower += power;
		
		getField().getLevel().getGame().getSoundFx().playExplosionSound(0);
	}

	
	/**
	 * Returns the thing responsible for the current 
	 * energy loss at this point, if any, or null iff
	 * currently no thing needs to bear the responsibility
	 * for this point's state.
	 */
	public Thing getEnergyLossSource() {
		// The order sets priority: an explosion outranks swirling, which outranks a gray color.
		if (this.getExplosionCounter()>0)
			return this.explosionSource;
		
		if (this.swirling!=0)
			return this.swirler;
		
		if (this.color == Colors.gray || this.color == Colors.darkgray)
			return this.grayer;
		
		return null;
	}
	
	
	/**
	 * Updates point, if necessary.  This includes swirling, delayed
	 * explosions, color and fog effects, explosion logic and the target mark.
	 */
	void updatePoint(AnimationInfo animation) {
		// Pending colors are applied before the swirl step, then countdowns, occupant effects and
		// explosion damage follow, so damage uses this round's colors.
		updateSwirling(animation);
		updateDelayedExplosions();
		performColorEffects(animation);
		if (fog!=null) fog.updateFog(animation);
		updateExplosionStatus(animation);
		updateTarget();
	}
	
	
	private void updateTarget() {
		targetDrawCount--;
		if (targetDrawCount<0) {
			isTarget=false;
			targetDrawCount=0;
		}
	}

	/**
	 * Checks if point needs to change coloring.
	 * @param animation
	 */
	private void updateSwirling(AnimationInfo animation) {
		
		// A queued color waits while full swirling runs and is applied once it ends; blue swirling
		// does not hold it back.
		if (newColor!=-1 && !isSwirling()) {
			setColorInternal(newColor, colorSrc);
			newColor=-1;
			colorPower=-1;
			colorSrc=null;
		}
		
		if (swirling!=0) {
			
			if (blueSwirling) {
				int oldCol = this.getColor();
				int newCol = field.getRandomBlueColor();
				setColorInternal(newCol, swirler);
				if (newCol!=oldCol) {
					animation.addPointColorAnimation(this, newCol, oldCol, true);
				}
			} else {
				int oldCol = getColor();
				int newCol = field.getRandomColor(false);
				setColorInternal(newCol, swirler);
				if (newCol!=oldCol) {
					animation.addPointColorAnimation(this, newCol, oldCol, true);
				}
			}
			// Swirling set to Integer.MAX_VALUE through a swirling color effectively never runs
			// out.
			swirling--;
		}
	}
	
	/**
	 * Checks if point wants to count down delayed explosions.
	 */
	void updateDelayedExplosions() {
		if (countDown>0) {
			countDown--;
			// The explosion fires exactly when the countdown reaches zero; a countdown of zero is
			// never triggered.
			if (countDown==0) {
				field.getLevel().getEffects().explode(this, delayExplosionRadius, delayExplosionPower, 
						delayExplosionLength, true, delayer);
				
			}
		}
	}
	
	
	private void performColorEffects(AnimationInfo animation){
		
		// Stay effects apply when the same occupant is present in two consecutive updates.
		if (oldOccupant!=null && oldOccupant.equals(occupant)) {
			if (fog!=null) fog.performStayEffect(occupant, animation);
			field.getLevel().getEffects().performPointStayEffect(field, this, animation);
		}
		
		
		// Leave effects use the previous occupant, so they run one update after the move.
		if (oldOccupant!=null && (occupant==null || occupant!=oldOccupant)) {
			
			if (fog!=null) fog.performLeaveEffect(oldOccupant, animation);
		}
		
		oldOccupant = occupant;
		
	}
	
	
	/**
	 * This takes the current queuing status, determines whether an explosion
	 * actually happens and then decrements the counter.
	 *
	 */
	void updateExplosionStatus(AnimationInfo animation){
		if (this.isExploding()) {
			if (occupant!=null) {
				
				// The whole accumulated power hits the occupant every round the point still
				// explodes.
				occupant.removeEnergy(explosionPower, explosionSource, DieReason.explosion, animation);
			}
			explosionCounter--;
			if (explosionCounter<=0) {
				explosionCounter = 0;
				explosionPower = 0;
			}
		}
	}
	
	/**
	 * This takes the current queuing status, determines whether an explosion
	 * actually happens and then decrements the counter.
	 * THIS VERSION should be called when the level is already over, and only to
	 * terminate explosions which may affect the level otherwise.
	 *
	 */
	void updateExplosionStatusAfterLevelOver() {
		// Rounds run out here without damaging the occupant.
		if (this.isExploding()) {
			explosionCounter--;
			if (explosionCounter<=0) {
				explosionCounter = 0;
				explosionPower = 0;
			}
		}
	}
	
	
	
	/**
	 * Checks if occupant status needs updating, and does that if neccessary.
	 * @param animation
	 */
	void updateOccupant(AnimationInfo animation) {
		if (occupant!=null) {
			((ThingImpl)occupant).updateThing(animation);
		}
		// Destroyed occupants are cleared only after their own update.
		if (occupant!=null && ((ThingImpl)occupant).status == Status.destroyed) {
			occupant = null;
		}
	}
	
	
	
	/**
	 * Sets 'occupant' as new occupant on this point.
	 * @param newOccupant The new occupant.
	 * @param performEnterEffect If true, the enter effects of fog
	 * and field will be performed.
	 * @param animation Any animation will be added here.
	 */
	public void occupy(Thing newOccupant, boolean performEnterEffect, AnimationInfo animation) {
		
		oldOccupant = occupant;
		occupant = newOccupant;
		
		
		// Re-occupying with the same thing skips setting the point and all enter effects.
		if (newOccupant==oldOccupant) return;
		
		
		if (newOccupant!=null) {
			
			((ThingImpl)newOccupant).setPoint(this);
			
			if (performEnterEffect) {

				if (fog!=null) fog.performEnterEffect(newOccupant, animation);
				field.getLevel().getEffects().performPointEnterEffect(field, this, animation);
			}
		}
	}
	
	/**
	 * Returns true iff explosion rounds remain at this point.
	 */
	public boolean isExploding() {
		if (explosionCounter>0) return true;
		else return false;
	}
	
	
	/**
	 * Returns true iff a delayed explosion is still counting down.
	 */
	public boolean isExplodingDelayed() {
		if (countDown>0) return true;
		else return false;
	}
	
	/**
	 * Returns true iff this point is currently swirling in all colors.
	 */
	public boolean isSwirling() {
		if (swirling!=0 && !blueSwirling) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Returns true iff this point is currently swirling
	 * blue colors only.
	 */
	public boolean isBlueSwirling() {
		if (swirling!=0 && blueSwirling) {
			return true;
		} else {
			return false;
		}
	}
	
	
	
	public void swirlColors(int rounds, Thing swirler) {
		blueSwirling = false;
		swirling = rounds;
		this.swirler = swirler;
		
	}
	

	public void swirlBlue(int rounds, ThingImpl source) {
		blueSwirling = true;
		swirling = rounds;
		this.swirler = source;
	}
	
	
	public void stopSwirling() {
		swirling=0;
		this.swirler=null;
		this.blueSwirling=false;
	}
	
	
	
	public void explodeDelayed(int delay, int power, int radius, int rounds, Thing source) {
		if (delay<0) return;
		// A non-positive countdown always accepts the new explosion; otherwise only a delay that
		// is not longer does.
		if (countDown<=0 || countDown>=delay) {
			countDown = delay;
			delayExplosionRadius = radius;
			delayExplosionLength = rounds;
			delayExplosionPower = power;
			delayer = source;
		}
	}
	
	
	/**
	 * Returns Occupant of this point, if any.
	 */
	public Thing getOccupant() {
		return occupant;
	}
	
	
	
	/**
	 * Returns the current fog status for this point.
	 */
	public Fog getFog() {
		return fog;
	}
	
	/**
	 * Sets a fog to be currently on this point.
	 * @param fog
	 */
	public void setFog(Fog fog) {
		this.fog = fog;
		if (fog!=null) fog.setPoint(this);
	}
	
	
	public void setDotColor(int col) {
		this.dotColor = col;
	}
	
	
	void setColorInternal(int newColor, Thing source) {
		color = newColor;
		// The gray color remembers its cause so energy loss can be charged to it.
		if (newColor==Colors.gray || newColor==Colors.darkgray) grayer = source;
		if (newColor==Colors.swirling) {
			swirling=Integer.MAX_VALUE;
			swirler = source;
		}
		if (newColor==Colors.blueswirling) {
			swirling=Integer.MAX_VALUE;
			blueSwirling = true;
		}
	}
	
	
	/**
	 * Sets new color with priority to 'source'.
	 * @param newColor
	 * @param source
	 * @param animation
	 */
	public void setColor(int newColor, Thing source, AnimationInfo animation) {
		if (newColor==color) {
			return;
		}
		
		// Sources with no positive energy compete with power zero; the first change after an
		// applied one wins whenever it has energy, as colorPower is then -1.
		int en = (source!=null && source.getEnergy()>0)?source.getEnergy():0;
		
		boolean doIt = (en>colorPower);
		// Equal powers win half the time at random.
		if (en==colorPower) doIt = (Math.random()>=0.5);
		
		if (doIt) {
			this.newColor = newColor;
			colorPower = en;
			colorSrc = source;
			
			// The animation is recorded now while the color changes only on the next swirl update.
			animation.addPointColorAnimation(this, newColor, color);
			
		}
		
	}
	
	
	
	
	public int getExplosionPower() {
		if (!this.isExploding()) {
			return 0;
		}
		return explosionPower;
	}
	
	
	
	@Override
	public String toString() {
		return "P ["+x+"/"+y+"] ";
	}



	@Override
	public String toLongString() {
		return 	"P ["+x+"/"+y+"] "+Colors.getStringForColor(color)+"\t"
				+((fog==null)?" -no fog- ":fog.toString())+"\t"
				+((explosionCounter==0)?" \t":"*"+explosionPower+"\t")
				+((occupant==null)?", unoccupied.":", Occupant: "+occupant.toString());
	}


	public int getDotColor() {
		return dotColor;
	}


	public boolean isTarget() {
		return isTarget;
	}


	public int getExplosionCounter() {
		return explosionCounter;
	}


	public void setExplosionCounter(int explosionCounter) {
		this.explosionCounter = explosionCounter;
	}


	public int getX() {
		return x;
	}


	public int getY() {
		return y;
	}


	public int getID() {
		return ID;
	}


	public void setID(int iD) {
		ID = iD;
	}
	
	
	public void stopExplosion() {
		explosionCounter = 0;
		explosionSource = null;
		explosionPower = 0;
	}


	public FieldImpl getField() {
		return field;
	}


	public boolean isOccupied() {
		if (occupant!=null) return true;
		return false;
	}


	public Thing getHeater() {
		return heater;
	}
	
	@Override
	public boolean equals(Object o) {
		// Identity comes only from the ID, so two points sharing one through setID are equal.
		if (o==null || !(o instanceof PointImpl)) return false;
		if (((PointImpl)o).ID == this.ID) { 
			return true;
		}
		return false;
	}
	
	
	public boolean isRandomPoint() {
		if (this.getField()!=null) return this.field.isRandomPoint(x, y);
		if (this.color == Colors.random) return true;
		return false;
	}


	@Override
	public int hashCode() {
		return ID;
	}


	/**
	 * Returns a new point ID, higher than any handed out before.
	 */
	public static int getNextID() {
		// IDs start at 1; the counter is static and not synchronized.
		nextID++;
		return nextID;
	}
	
	
	public PointState createState(Map<Integer, FigureState> figs, AnimationInfo animation) {
		PointState ps = new PointState(this.ID, this.x, this.y, this.color, this.explosionPower, this.explosionCounter);
		
		if (occupant!=null) {
			if (occupant instanceof Figure) {
				// Figures reuse states built beforehand so one figure keeps one shared state.
				ps.setOccupant(figs.get(occupant.getID()));
			} else {
				ps.setOccupant(((ThingImpl)occupant).createState(animation));
			}
		}
		
		
		ps.setIsTarget(this.isTarget);
		ps.setDotColor(dotColor);
		
		if (fog!=null) {
			
			ps.setFog((FogState)fog.createState(animation));
		}
		
		
		if (animation.containsPointAnimation(this)) {
			
			PointAnimation pa = animation.createOrGetPointAnimation(this);
			if (pa.hasChainExplosionAnimation()) {
				ps.setChainExplosion(new PointChainExplosion(pa.getTarget().getX(), 
						pa.getTarget().getY(), 
						pa.getChainExplosionAnimationIndex()));
			}
			
			if (pa.hasColorAnimation()) {
				ps.setColorChange(new PointColorChange(pa.getColor(), pa.getOldColor(), pa.isCausedBySwirl()));
			}
		}
		
		return ps;
	}
	
}
