/*
 * Plays WAV files from the sound folder, caching one opened Clip per name and remembering keyed
 * clips so they can be stopped later. Replaying a name reuses and rewinds the cached Clip.
 */
package com.lanronia.desktop;

import com.lanronia.SoundContext;

import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class SoundFx implements SoundContext {
  
	private static final boolean DEBUG=false;
  
  private transient Hashtable<String, Clip> clips=new Hashtable<String, Clip>();
  
  /**
   * An entry stays until stopClip removes it, so isClipPlaying reports true for a key even after
   * its audio ends.
   */
  protected transient HashMap<Integer,Clip> playedClips=new HashMap<Integer,Clip>();

	public void playClip(int key, String clipName) {
		try {
			Clip newClip=getClipForName(clipName);
			if (newClip != null) {
				playedClips.put(key, newClip);
				newClip.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void loopClip(int key, String clipName) {
		try {
			Clip newClip=getClipForName(clipName);
			if (newClip != null) {
				playedClips.put(key, newClip);
				newClip.start();
				// After starting, the clip repeats 50 more times.
				newClip.loop(50);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public boolean isClipPlaying(int key) {
		Clip clip = playedClips.get(key);
		if (clip != null)
				return true;
		return false;
	}

	public void playClip(String clipName) {
		// Unkeyed playback is not recorded, so stopClip cannot stop it.
		try {
			Clip newClip=getClipForName(clipName);
			if (newClip != null)
				newClip.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void stopClip(int key) {
		try {
			if (playedClips.containsKey(key)) {
				playedClips.get(key).stop();
				playedClips.remove(key);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected Clip getClipForName(String clipName) {
		if (clips.containsKey(clipName)) {
			// The clip object is shared, so rewinding also moves any keyed playback of the same
			// name back to the start.
			clips.get(clipName).setFramePosition(0);
			return clips.get(clipName);
		}
		try {
			URL url = new URL("file:sound/"+clipName+".wav");
			AudioInputStream audioIn = AudioSystem.getAudioInputStream(url);
			Clip clip = AudioSystem.getClip();
			clip.open(audioIn);
			clips.put(clipName, clip);
			return clip;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// A name that fails to load yields null, which the play methods skip.
		return null;
	}
}
