/*
 * Audio operations for the game: keyed music with a mode, single clips, volume-scaled explosions,
 * and per-item countdown and rocket sounds that can be started and stopped.
 */
package com.lanronia.game;

import com.lanronia.MusicMode;

public interface SoundFx {
	public void playMusic(String key, MusicMode mode);
	public void insertClip(String key);
	public void playExplosionSound(int volume);
	public void playCountDown(String clipName, Item item);
	public void stopCountDownSound(Item item);
	public void stopRocketSound(Item item);
	public void playExtraLiveSound();
	public void stopMusicClip();
	public void loopRocketSound(String clipName, Item item);
}
