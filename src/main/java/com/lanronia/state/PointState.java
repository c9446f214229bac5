/*
 * Holds a serializable snapshot of one board point for observers: its fixed ID and coordinates,
 * its colors, explosion values, an optional occupant and fog, and pending color-change and
 * chain-explosion records. The constructor fixes ID, x and y, and every other value is set
 * afterwards through setters. Until then occupant, fog, colorChange and chainExplosion stay null
 * and dotColor stays 0. Identity rests on the ID alone: equals and hashCode both use it, so two
 * snapshots of the same point compare equal whatever their other values.
 */
package com.lanronia.state;

import com.lanronia.game.PointImpl;

import java.io.Serializable;

/**
 * A PointState represents the outwardly observeable state of a point.
 *
 */
public class PointState implements Serializable {
	
	private ThingState occupant;
	private FogState fog;
	
	private final int x;
	private final int ID;
	private final int y;
	private int color;
	private int explosionStrength;
	private int explosionCounter;
	private int dotColor;
	private PointColorChange colorChange;
	private PointChainExplosion chainExplosion;
	private boolean isTarget = false;
	
	/**
	 * Keeps serialized snapshots loadable across compatible class changes; changing it makes
	 * streams written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 7714509614481814652L;

	
	public PointState(int ID, int x, int y, int color, int explosionStrength,
			int explosionCounter) {
		this.ID = ID;
		this.x = x;
		this.y = y;
		this.color = color;
		this.explosionStrength = explosionStrength;
		this.explosionCounter = explosionCounter;
	}

	/******************************************************
	 * Getters and Setters
	 */

	public ThingState getOccupant() {
		return occupant;
	}

	public void setOccupant(ThingState occupant) {
		this.occupant = occupant;
	}

	public FogState getFog() {
		return fog;
	}

	public void setFog(FogState fog) {
		this.fog = fog;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getExplosionStrength() {
		return explosionStrength;
	}

	public void setExplosionStrength(int explosionStrength) {
		this.explosionStrength = explosionStrength;
	}

	public int getExplosionCounter() {
		return explosionCounter;
	}

	public void setExplosionCounter(int explosionCounter) {
		this.explosionCounter = explosionCounter;
	}

	public PointColorChange getColorChange() {
		return colorChange;
	}

	public void setColorChange(PointColorChange colorChange) {
		this.colorChange = colorChange;
	}
	
	public PointChainExplosion getChainExplosion() {
		return chainExplosion;
	}

	public void setChainExplosion(PointChainExplosion chainExplosion) {
		this.chainExplosion = chainExplosion;
	}

	/**
	 * Only a strictly positive counter counts as exploding; 0 and negative values both give false.
	 */
	public boolean isExploding() {
		if (explosionCounter > 0)
			return true;
		return false;
	}

	
	@Override
	public boolean equals(Object o) {
		if (o instanceof PointState) {
			if (((PointState) o).getID() == getID())
				return true;
			return false;
		} else
		if (o instanceof PointImpl) {
			if (((PointImpl) o).getID() == getID())
				return true;
			return false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getID();
	}

	public int getID() {
		return ID;
	}

	public boolean isTarget() {
		return isTarget;
	}

	public void setIsTarget(boolean isTarget) {
		this.isTarget = isTarget;
	}

	public int getDotColor() {
		return dotColor;
	}

	public void setDotColor(int dotColor) {
		this.dotColor = dotColor;
	}



}
