/*
 * Describes one item by class name, with its starting and maximum energy. An item either sits at a
 * fixed position or appears as a random drop with a probability.
 */
package com.lanronia.game.info;

import java.io.Serializable;

/**
 * ItemInfo contains all per game values 
 */
public class ItemInfo implements Serializable, Cloneable {

	public String className;
	public int probability = 0;
	public int initialEnergy;
	public int initialMaxEnergy;
	public int x = -1;
	public int y = -1;
	public ItemInfo(final String clas, final int x, final int y, final int initEn, final int initMaxEn) {
		super();
		this.className = clas;
		this.initialEnergy = initEn;
		this.initialMaxEnergy = initMaxEn;
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Random-item form: probability is set while x and y stay at -1, whereas the positioned
	 * constructor leaves probability at 0.
	 */
	public ItemInfo(final String clas, final int probability, final int initEn, final int initMaxEn) {
		super();
		this.className = clas;
		this.initialEnergy = initEn;
		this.initialMaxEnergy = initMaxEn;
		this.probability = probability;
	}
	
	@Override
	public Object clone() {
		try {
			return (ItemInfo) super.clone();
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

	public static final long serialVersionUID = 1071299709816509557L;

}
