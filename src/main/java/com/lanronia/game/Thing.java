package com.lanronia.game;

import com.lanronia.animation.AnimationInfo;

/**
 * Any object on the field that has energy, a position and a status.
 */
public interface Thing {

	/**
	 * Returns the current status of this Thing
	 */
	public abstract Status getStatus();
	
	public abstract int getEnergy();
	
	/**
	 * Implementations may queue the change instead of applying it at once.
	 */
	public abstract void addEnergy(int energy, AnimationInfo animation);
	
	public abstract void removeEnergy(int energy, Thing source, DieReason reason, AnimationInfo animation);
	
	public abstract void die(Thing source, DieReason reason, AnimationInfo animation);
	
	public abstract int getID();
	
	public abstract Point getPoint();
	
	/**
	 * the Figure explodes
	 */
	public abstract boolean isExploding();
	
	/**
	 * Returns the name of this Thing
	 */
	public abstract String getName();
	
	/**
	 * Returns the maximum energy level for this Thing
	 */
	public abstract int getMaxEnergy();
	
	/**
	 * @return the x position
	 */
	public abstract int getX();
	
	/**
	 * @return the y position
	 */
	public abstract int getY();
	
	/**
	 * the Figure has been destroyed
	 */
	public abstract boolean isDestroyed();
	
	/**
	 * The Figure is still alive or invulnerable
	 */
	public abstract boolean isOK();
	
	/**
	 * Displays a text above this Thing
	 * 
	 * @param txt the text
	 */
	public abstract void displayText(String txt);
	
	/**
	 * Returns true if this Figure can drive over a gray field
	 * 
	 * @return true if this Figure can drive over a gray field
	 */
	public abstract boolean isAffectedByGray();

	/**
	 * Returns true if this Figure can drive over a black field
	 * 
	 * @return true if this Figure can drive over a black field
	 */
	public abstract boolean isAffectedByBlack();
}
