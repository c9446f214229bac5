package com.lanronia.game;

import com.lanronia.game.info.AbstractLevelInfo;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * A LevelSet is a collection of selectable levels.
 */
public class LevelSet implements Serializable, Cloneable {

    /**
     * Levels keep insertion order; indices refer to this order.
     */
    protected LinkedList<AbstractLevelInfo> levels;
	private String info;
	private static final long serialVersionUID = -1094061528419387468L;
       
	/**
	 * Creates a new empty LevelSet.
	 */
	public LevelSet() {
		this.levels = new LinkedList<AbstractLevelInfo>();
	}

	/**
	 * Adds a level to this level set.
	 * @param level the level to add to this levelset
	 */
	public void addLevelInfo(AbstractLevelInfo level) {
		levels.add(level);
	}

	/**
	 * Removes a level from this level set.
	 * @param level the level to remove from this levelset
	 */
	public void removeLevelInfo(AbstractLevelInfo level) {
		levels.remove(level);
	}
	
	/**
	 * Returns the level info at the given index in the level list. 
	 * @param index the index of the level info to return
	 * @return the level of the given index
	 */
	public AbstractLevelInfo getLevelInfo(int index) {
		// Out-of-range indices give null rather than an exception.
		if (index >= 0 && index < levels.size()) return levels.get(index);
		else return null;
	}

	/**
	 * Returns a list of all levels of this level set.
	 * @return a list of all levels of this level set
	 */
	public List<AbstractLevelInfo> getLevelInfos() {
		return levels;
	}
	
	/**
	 * Returns the number of levels.
	 * @return the number of levels
	 */
	public int getSize() {
		return levels.size();
	}
	
	/**
	 * Inserts the given level info at the specified index.
	 * @param levelInfo the level info to insert
	 * @param index the index to insert at
	 */
	public void insertLevelInfo(AbstractLevelInfo levelInfo, int index) {
		// Indices outside 0..size are ignored without notice; size appends at the end.
		if (index >= 0 && index <= levels.size()) levels.add(index, levelInfo);		
	}
	
	/**
	 * Replaces the given level info at the specified index.
	 * @param index the index whose level should be replaced
	 * @param levelInfo the level to insert at the given index 
	 */
	public void setLevelInfo(int index, AbstractLevelInfo levelInfo) {
		// Unlike insert, this does not check the index, so out-of-range throws.
		levels.set(index, levelInfo);
	}
	
	/**
	 * Sets the information about this levelset.
	 * @param info the information text about this levelset
	 */
	public void setInfo(String info) {
		this.info = info;
	}
	
	/**
	 * Returns the information about this levelset.
	 * @return the information text about this levelset
	 */
	public String getInfo() {	
		return info;
	}

	public void clear() {
		levels.clear();
	}

	/** Returns a copy of this levelset, element objects are cloned.
	 * @return clone of this levelset
	 */
	public Object clone() {
		// Deep copy of the list so edits to the clone's levels do not reach this set; on
		// CloneNotSupportedException null is returned.
		LevelSet c = null;
		try {
			c = (LevelSet)super.clone();
			LinkedList<AbstractLevelInfo> levels = new LinkedList<AbstractLevelInfo>();
			for (AbstractLevelInfo ali : this.levels) {
				levels.add((AbstractLevelInfo)ali.clone());
			}
			c.levels = levels;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return c;
	}

 }
