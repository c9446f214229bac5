/*
 * Describes a flash-animation level as lists of image and text entries plus item settings keyed by
 * class name, with the player's starting energy and money. The constructors set the type to
 * FlashAnimation. The item helpers find, create or drop an entry by its first className match, and
 * clone gives the copy lists of its own.
 */
package com.lanronia.game.info;

import java.io.Serializable;
import java.util.LinkedList;

public class FlashAnimationInfo extends AbstractLevelInfo implements Serializable,
		Cloneable {

	private static final long serialVersionUID = 857356507567511809L;

	public LinkedList<FlashInfo> images = new LinkedList<>();

	public LinkedList<FlashInfo> texts = new LinkedList<>();

	public LinkedList<ItemInfo> items = new LinkedList<>();
	public int initialEnergy = 250;

	public int initialMaxEnergy = 400;
	public int initialMoney = 0;
	public String name;

	public int flashAnimationIndex = 0;

	public FlashAnimationInfo() {
		super();
		type = LevelType.FlashAnimation;
	}
	
	public FlashAnimationInfo(final String name) {
		this();
		this.name = name;
	}
	
	@Override
	public String getName() {
		return name;
	}

	public boolean containsCenterImage() {
		for (FlashInfo fi : images) {
			if (fi.x == 0 && fi.y == 0) {
				return true;
			}
		}
		return false;
	}

	public ItemInfo getFlashAnimationItemInfo(final String className) {
		for (ItemInfo ii : items) {
			if (ii.className.equals(className)) {
				return ii;
			}
		}
		return null;
	}

	public ItemInfo getOrCreateFlashAnimationItemInfo(final String className) {
		for (ItemInfo ii : items) {
			if (ii.className.equals(className)) {
				return ii;
			}
		}
		// A missing entry is built by the four-argument ItemInfo constructor with probability 100,
		// initial energy 100 and max energy 200, then stored so later lookups return it.
		final ItemInfo ii = new ItemInfo(className, 100, 100, 200);
		items.add(ii);
		return ii;
	}

	public void removeFlashAnimationItemInfo(final String className) {
		for (ItemInfo ii : items) {
			if (ii.className.equals(className)) {
				items.remove(ii);
				return;
			}
		}
	}

	@Override
	public Object clone() {
		final FlashAnimationInfo ret = (FlashAnimationInfo) super.clone();
		// LinkedList.clone copies only the list, so the copy shares the same FlashInfo objects,
		// while items below are cloned one by one.
		ret.images = (LinkedList<FlashInfo>) images.clone();
		ret.texts = (LinkedList<FlashInfo>) texts.clone();
		ret.items = new LinkedList<>();
		for (ItemInfo ii : items) {
			ret.items.add((ItemInfo) ii.clone());
		}
		return ret;
	}

	public int getFlashAnimationIndex() {
		return flashAnimationIndex;
	}

}
