package com.lanronia;

/**
 * The sound context is defined in the sound interface and
 * can be used by the core module to play clips
 *
 */


public interface SoundContext {

	public void playClip( String clip);

	/**
	 * Channel-based calls let one clip be stopped or checked while others keep playing.
	 */
	public void playClip( int channel, String clip);

	public void loopClip( int channel, String clip);

	public void stopClip( int channel);

	public boolean isClipPlaying( int channel);

}
