package com.lanronia.game;

import com.lanronia.animation.AnimationInfo;

public interface Point {

	/**
	 * Returns x coordinate.
	 */
	public int getX();


	/**
	 * Returns the y coordinate.
	 */
	public int getY();


	/**
	 * Returns the occupant from this point, or null.
	 */
	public Thing getOccupant();
	
	
	/**
	 * Returns true iff thing occupies this point.
	 */
	public boolean isOccupied();

	
	/**
	 * Sets occupant as the new Occupant of this point.
	 * @param performEnterEffect If true, the enter effects of this point
	 * are performed.
	 * @param animation The container in which the animation will be performed, if
	 * animation is necessary.
	 */
	public void occupy(Thing occupant, boolean performEnterEffect, AnimationInfo animation);
	
	

	public int getExplosionPower();
	
	/**
	 * Explodes this point with the default length and the
	 * explosion energy loss of its field.
	 * @param source
	 */
	public void explode(Thing source);
	
	/**
	 * Explode point for the given number of turns.  Will never 
	 * cancel other explosions.  The powers of several explosions
	 * at this point add up; the source of the strongest one is
	 * held responsible.
	 * @param rounds
	 * @param power
	 * @param source
	 */
	public void explode(int rounds, int power, Thing source);

	/**
	 * Explodes point after the given number of rounds.
	 * Only one single delayed explosion is kept at a time; a new one
	 * replaces a pending one only if its delay is not longer.
	 * Negative delays are ignored.
	 * @param delay
	 * @param power
	 * @param radius
	 * @param rounds
	 * @param source
	 */
	public void explodeDelayed(int delay, int power, int radius, int rounds, Thing source);

	/**
	 * Returns true iff this point is still under explosion.
	 */
	public boolean isExploding();
	
	/**
	 * Returns the field this point belongs to.
	 */
	public Field getField();



	/**
	 * Returns the color of this point.
	 */
	public int getColor();
	
	/**
	 * Returns true iff this point is still swirling.
	 */
	public boolean isSwirling();
	

	/**
	 * Causes the colors of this point to swirl.
	 * @param rounds The amount of rounds for which the point will be in a swirling mode.
	 * @param swirler The thing which caused the color swirling.
	 */
	public void swirlColors(int rounds, Thing swirler);
	
	
	/**
	 * Causes the colors of this point to swirl in blue only.
	 * @param rounds
	 * @param source
	 */
	public void swirlBlue(int rounds, ThingImpl source);

	/**
	 * Sets a new color on this point.
	 * @param newColor
	 * @param source The thing causing the change.
	 * @param animation Receives the color animation, if the change is taken.
	 */
	public void setColor(int newColor, Thing source,AnimationInfo animation);



	/**
	 * Stops swirling of this point.
	 */
	public void stopSwirling();
	
	/**
	 * Returns information about fog currently active on this point, or
	 * null iff no fog is there.
	 */
	public Fog getFog();
	
	/**
	 * Sets the fog this point should be in.
	 * @param fog
	 */
	public void setFog(Fog fog);

	/**
	 * Marks this point as a 'target'.
	 * It should highlight the point's color in some way, so the user
	 * can identify the particular circumstances.
	 */
	public void drawAsTarget();

	/**
	 * Returns a longer String describing this point.
	 */
	public String toLongString();
	
}
