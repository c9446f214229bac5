/*
 * Serializable snapshot of a figure or object for display: class name, ID, image, position,
 * energy, colors, status, a text with its color and counter, and an optional map of extra
 * properties. The property map is created lazily by the first addProperty call, and every property
 * reader treats a missing map as empty. Status drives isExploding, isDestroyed, isInvulnerable and
 * the energy part of toString. Equality and hashing use the ID alone.
 */
package com.lanronia.state;

import com.lanronia.game.Status;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A ThingState represents the outwardly observeable state of a figure or object.
 * It contains a Map with properties.
 *
 */
public class ThingState implements Serializable{
	
	/**
	 * Null until the first addProperty; readers must not assume it exists.
	 */
	private Map<String, Object> props;

	private String className;
	protected String name;

	private int ID;
	
	private int x;
	private int y;

	protected int energy;
	protected int maxEnergy;
	
	private int color;	// Rectangle or circle color for drawing
	private int outerColor;
	private int explosionCounter;
	
	private int energyMaxCount = 0;	// Counts how long to flash figure when it is at MaxEnergy
	
	private Status status;
	
	private boolean isOK;
	
	private String imageName;
	
	private String text;
	private int textColor;
	private int textCounter;
	
	
	private static final long serialVersionUID = -1502955643256787989L;
	

	public ThingState(String className, int ID, String imageName) {
		// -1 marks a thing that has not yet been placed on a point.
		this.x = this.y = -1;	// No Point position yet
		this.className = className;
		this.ID = ID;
		this.imageName = imageName;
	}

	/********************************************************************************
	 * Property Getters and Setters
	 */
	
	public Map<String, Object> getProperties() {
		// With no map yet, a fresh empty map is returned and not stored, so entries put into it
		// are lost; use addProperty to add entries.
		if (props == null)
			return new HashMap<String, Object>();
		return props;
	}
	
	public Object getProperty(String key) {
		if (props == null)
			return null;
		return props.get(key);
	}
	
	public int getIntProperty(String key) {
		// Returns -1 for a missing map or key, which callers cannot tell apart from a stored -1; a
		// stored value that is not an Integer raises ClassCastException.
		if ((props != null) && props.containsKey(key))
				return ((Integer) props.get(key)).intValue();
		return -1;	// Should not happen.....
	}
	
	public boolean getBooleanProperty(String key) {
		if (props == null)
			return false;
		// A missing key or null value reads as false; a non-Boolean value raises
		// ClassCastException.
		Boolean val = (Boolean) props.get(key);
		return val != null && val.booleanValue();
	}
	
	public void addProperty(String key, Object val) {
		if (props == null)
			props = new HashMap<String, Object>();
		props.put(key, val);
	}
	
	/******************************************************
	 * Getters and Setters
	 */
	public String getClassName() {
		return className;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public boolean isOK() {
		return isOK;
	}

	public void setOK(boolean ok) {
		this.isOK = ok;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getOuterColor() {
		return outerColor;
	}

	public void setOuterColor(int outerColor) {
		this.outerColor = outerColor;
	}

	public String getText() {
		return text;
	}

	public void setText(String drawText) {
		this.text = drawText;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextCounter() {
		return textCounter;
	}

	public void setTextCounter(int textCounter) {
		this.textCounter = textCounter;
	}

	public int getEnergy() {
		return energy;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	public int getMaxEnergy() {
		return maxEnergy;
	}

	public void setMaxEnergy(int maxEnergy) {
		this.maxEnergy = maxEnergy;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public int getExplosionCounter() {
		return explosionCounter;
	}

	public void setExplosionCounter(int explosionCounter) {
		this.explosionCounter = explosionCounter;
	}

	public int getEnergyMaxCount() {
		return energyMaxCount;
	}

	public void setEnergyMaxCount(int energyMaxCount) {
		this.energyMaxCount = energyMaxCount;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		// The hash code is the ID, so changing it while this object sits in a hash set or serves
		// as a map key leaves it unreachable there.
		ID = iD;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof ThingState) {
			if (((ThingState) o).getID() == getID())
				return true;
			else
				return false;
		} else
			return false;
	}

	@Override
	public int hashCode() {
		return getID();
	}

	public boolean isExploding() {
		// Compares the status exactly, so a null status makes this and the two checks below return
		// false.
		if (status == Status.exploding)
			return true;
		else
			return false;
	}

	public boolean isDestroyed() {
		if (status == Status.destroyed)
			return true;
		else
			return false;
	}

	public boolean isInvulnerable() {
		if (status == Status.invulnerable)
			return true;
		else
			return false;
	}

	
	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	
	@Override
	public String toString() {
		// getSimpleName uses the runtime class, so subclasses show their own name. Example:
		// className "Tank", ID 7, energy 40, not exploding gives "ThingState - Tank [7] EN: 40".
		String n = this.getClass().getSimpleName() + " - ";
		n += this.className;
		n += " [" + getID() + "]";
		if (isExploding()) {
			n += " - Exploding ";
		} else {
			n += " EN: " + energy;
		}		
		return n;
	}
	

}
