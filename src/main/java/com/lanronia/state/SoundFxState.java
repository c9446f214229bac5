package com.lanronia.state;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Class SoundFxState holds information about which sound fx are currently active
 * and which have been stopped.
 * 
 */
public class SoundFxState implements Serializable, Cloneable {

	protected LinkedList<SoundState> clips = new LinkedList<SoundState>();
	/**
	 * Returns the live list, so changes through it alter this state.
	 */
	public List<Integer> getStoppedClips() {
		return stoppedClips;
	}

	protected LinkedList<Integer> stoppedClips = new LinkedList<Integer>();
	
	static final long serialVersionUID = 10001300L;
	
	public SoundFxState() {	}

	public void addSoundInfo(String name, int id, boolean looped) {
		clips.add(new SoundState(name, id, looped));
	}

	public void addSoundInfo(String name) {
		clips.add(new SoundState(name));
	}

	public void addSoundStopID(int id) {
		stoppedClips.add(id);
	}
	
	public List<SoundState> getClips() { return clips; }

	/**
	 * Prints one line per active clip and returns an empty string when there are none. Stopped IDs
	 * are not printed.
	 */
	@Override
	public String toString() {
		String s = "";
		for (SoundState si : clips) {
			s += si.toString() + "\n";
		}
		return s;
	}

	/**
	 * Clear contents
	 */
	public void clear() {
		clips.clear();
		stoppedClips.clear();
	}
	

	/**
	 * The clone gets its own copies of both lists, so clearing or
	 * filling this state does not change the clone.
	 */
	@Override
	public Object clone() {
		SoundFxState sfu = null;
		try {
			sfu = (SoundFxState) super.clone();
			sfu.stoppedClips = new LinkedList<Integer>();
			sfu.stoppedClips.addAll(stoppedClips);
			sfu.clips = new LinkedList<SoundState>();
			sfu.clips.addAll(clips);
		} catch (Exception ex) {
			System.out.println(">>>>> Exception in SoundFxState.clone()!");
		}
		return sfu;
	}

}
