/*
 * Serializable description of one sound clip.
 */
package com.lanronia.state;

import java.io.Serializable;

/**
 * Class SoundState holds the info about a single sound clip.
 * 
 */
public class SoundState implements Serializable, Cloneable {

	private String clipname;
	/**
	 * The one-argument constructor leaves id at -1 and looped false.
	 */
	private int id = -1;
	private boolean looped = false;
	
	static final long serialVersionUID = 10001810L;

	
	public SoundState(String name) {
		clipname = name;
	}
	
	public SoundState(String name, int id, boolean looped) {
		this(name);
		this.id = id;
		this.looped = looped;
	}

	@Override
	public String toString() {
		// Example: name "hit", id 3, looped gives "hit [3]  (looped)"; unlooped gives "hit [3] "
		// with a trailing space.
		return clipname + " [" + id + "] " + (looped ? " (looped)" : "");
	}

	public String getClipName() { return clipname; }
	public boolean isLooped() { return looped; }
	public int getId() { return id; }
	
}
