/*
 * Bundles a figure's move-or-ram animation, an optional rocket hit and one shield animation per
 * ShieldType, each with its own countdown, while its own duration stays unused.
 * getCopyForNextAnimation steps every part, drops finished parts and always returns itself, so
 * AnimationInfo keeps the figure's entry in every later copy. Getters return neutral values (null
 * points, false, 0, Direction.None) when a part is absent. The ram and blocked setters first
 * create a stationary move animation at the figure's current point if none exists, which needs
 * figure to be set.
 */
package com.lanronia.animation;

import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.Point;
import com.lanronia.game.ShieldType;
import com.lanronia.game.Thing;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Animation state of a figure: movement and ramming, rocket hits
 * and shields.
 */
public class FigureAnimation extends Animation {
	private static final boolean DEBUG = false;
	
	protected FigureRocketAnimation rocketAnimation; 
	protected FigureMoveAnimation moveAnimation;
	/**
	 * One entry per shield type; adding the same type again adds to its power instead of creating
	 * a second entry.
	 */
	protected HashMap<ShieldType, FigureShieldedAnimation> shieldAnimations = new HashMap<ShieldType, FigureShieldedAnimation>();
	protected Figure figure;
	
	private static final long serialVersionUID = 5072843916005857318L;
	
	/**
	 * Leaves figure and all parts unset; the constructors with points set the figure and a move
	 * animation.
	 */
	public FigureAnimation() {
		super(-1); // The sub-animations carry their own durations
	}
	
	public FigureAnimation(Figure f, Point srcPoint, Point targetPoint) {
		this();
		this.figure = f;
		moveAnimation = new FigureMoveAnimation(srcPoint, targetPoint);
	}

	public FigureAnimation(Figure f, Point srcPoint, Point targetPoint, boolean isRamming,
			int ramPower,
			Direction ramDir,
			Thing ramTarget) {
		this(f, srcPoint, targetPoint);
		setRamming(isRamming, ramPower, ramDir, ramTarget);
	}

	public FigureAnimation(Figure f, Point srcPoint, Point targetPoint, boolean isRamming,
			int ramPower,
			Direction ramDir,
			Thing ramTarget,
			boolean isBlocked) {
		this(f, srcPoint, targetPoint, isRamming, ramPower, ramDir, ramTarget);
		moveAnimation.setIsBlocked(isBlocked);
	}
	
	/**
	 * Replaces the move animation with a fresh one, discarding any ram or blocked data and
	 * restarting the four-step countdown; setMovement keeps both when a move animation exists.
	 */
	public void addMoveAnimation(Point srcPoint, Point targetPoint) {
		moveAnimation = new FigureMoveAnimation(srcPoint, targetPoint);
	}
		
	public void addRamAnimation(Point srcPoint, Point targetPoint, boolean isRamming,
			int ramPower,
			Direction ramDir,
			Thing ramTarget) {
		addMoveAnimation(srcPoint, targetPoint);
		moveAnimation.setRamming(isRamming, ramPower, ramDir, ramTarget);
	}
	
	public void addRamAnimation(Point srcPoint, Point targetPoint, boolean isRamming,
			int ramPower,
			Direction ramDir,
			Thing ramTarget,
			boolean isBlocked) {
		addRamAnimation(srcPoint, targetPoint, isRamming, ramPower, ramDir, ramTarget);
		moveAnimation.setIsBlocked(isBlocked);
	}
	
	public boolean hasShieldAnimation() {
		return !shieldAnimations.isEmpty();
	}
	
	/**
	 * Also true for a stationary move animation with equal points; turns false once its four steps
	 * run out.
	 */
	public boolean hasMoveAnimation() {
		
		if (moveAnimation != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean hasRocketAnimation() {
		if (rocketAnimation != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public Point getSrcPoint() {
		// Null once the move has run out; containsFigureMoveAnimation relies on this.
		return moveAnimation != null ? moveAnimation.getSrcPoint() : null;
	}

	/**
	 * Does nothing when there is no move animation, unlike setMovement, which creates one.
	 */
	public void setSrcPoint(Point point) {
		if (moveAnimation != null) {
			moveAnimation.setSrcPoint(point);
		}
	}

	public Point getTargetPoint() {
		return moveAnimation != null ? moveAnimation.getTargetPoint() : null;
	}

	public void setTargetPoint(Point target) {
		if (moveAnimation != null) {
			moveAnimation.setTargetPoint(target);
		}
	}
	
	public void setMovement(Point srcPoint, Point targetPoint) {
		if (moveAnimation == null) {
			moveAnimation = new FigureMoveAnimation(srcPoint, targetPoint);
		} else {
			moveAnimation.setSrcPoint(srcPoint);
			moveAnimation.setTargetPoint(targetPoint);
		}
	}
	
	public boolean isRamming() {
		return moveAnimation != null ? moveAnimation.isRamming() : false;
	}

	public boolean isRammingEmpty() {
		return moveAnimation != null ? moveAnimation.isRammingEmpty() : false;
	}

	public void setRammingEmpty(boolean rammingEmpty) {
		if (moveAnimation == null) {
			moveAnimation = new FigureMoveAnimation(figure.getPoint(), figure.getPoint());
		} 
		moveAnimation.setRammingEmpty(rammingEmpty);
	}
	
	public void setRamming(boolean isRamming, 
			int energy, 
			Direction direction,
			Thing thing) {
		if (moveAnimation == null) {
			moveAnimation = new FigureMoveAnimation(figure.getPoint(), figure.getPoint());
		}
		moveAnimation.setRamming(isRamming, energy, direction, thing);
	}

	public boolean isHitByRocket() {
		if (rocketAnimation != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public int getRocketPower() {
		return rocketAnimation != null ? rocketAnimation.getRocketPower() : 0;
	}

	public Direction getRocketImpactDirection() {
		return rocketAnimation != null ? rocketAnimation.getImpactDirection() : Direction.None;
	}
	
	/**
	 * Replaces any earlier hit, so the rocket countdown restarts at three steps and only the
	 * latest power and direction remain.
	 */
	public void setHitByRocket(int rocketPower, Direction impactDirection) {
			rocketAnimation = new FigureRocketAnimation(rocketPower, impactDirection);
	}
	
	public void setIsBlocked(boolean b) {
		if (moveAnimation == null) {
			moveAnimation = new FigureMoveAnimation(figure.getPoint(), figure.getPoint());
		}	
		moveAnimation.setIsBlocked(b);
	}

	public boolean isBlocked() {
		return moveAnimation != null ? moveAnimation.isBlocked() : false;
	}

	public int getRamPower() {
		return moveAnimation != null ? moveAnimation.getRamPower() : 0;
	}

	public Direction getRamDir() {
		// Direction.None only when there is no move animation; a move animation that never had its
		// ram data set returns null.
		return moveAnimation != null ? moveAnimation.getRamDir() : Direction.None;
	}
	
	public void addShieldAnimation(ShieldType type, int power) {
		// Non-positive power is ignored. Example: adding power 2 and then 3 for the same type
		// gives 5, while adding 0 changes nothing.
		if (power > 0) {
			FigureShieldedAnimation fsa = null;
			if (shieldAnimations.containsKey(type)) {
				fsa = shieldAnimations.get(type);
				fsa.setPower(fsa.getPower() + power);
			} else {
				fsa = new FigureShieldedAnimation(type, power);
				shieldAnimations.put(type, fsa);
			}
		}
	}
	
	public boolean isShielded(ShieldType type) {
		return shieldAnimations.containsKey(type);
	}
	
	/**
	 * Also 0 for a type whose shield has run out and been removed.
	 */
	public int getShieldPower(ShieldType type) {
		if (!shieldAnimations.containsKey(type)) {
			return 0;
		} else {
		
			return shieldAnimations.get(type).getPower();
		}
	}
	
	public Collection<FigureShieldedAnimation> getShieldAnimations() {
		return shieldAnimations.values();
	}
	
	@Override
	protected Animation getCopyForNextAnimation() {
		if (moveAnimation != null) {
			moveAnimation = (FigureMoveAnimation) moveAnimation.getCopyForNextAnimation();
		}
		if (rocketAnimation != null) {
			rocketAnimation = (FigureRocketAnimation)rocketAnimation.getCopyForNextAnimation();
		}
		
		// Make a copy of the keySet, because we might delete entries
		for (ShieldType type : new LinkedList<ShieldType>(this.shieldAnimations.keySet())) {
			FigureShieldedAnimation fsa = (FigureShieldedAnimation) shieldAnimations.get(type).getCopyForNextAnimation();
			if (fsa != null) {
				shieldAnimations.put(type, fsa);
			} else {
				shieldAnimations.remove(type);
			}			
		}

		
		return this;		
	}

	@Override
	public String toString() {
		 // Uses figure.getName(), so figure must be set.
		 return "FigureAnimation for " + figure.getName() + " : SrcPoint: " + this.getSrcPoint() + ", " 
			+ "TargetPoint: " + this.getTargetPoint() + ", " 
			+ "Ramming: " + isRamming() + ", Blocked: " + isBlocked()
			+ "\n";	 
	}
}
