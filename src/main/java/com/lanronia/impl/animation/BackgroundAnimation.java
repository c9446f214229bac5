package com.lanronia.impl.animation;

import java.util.LinkedList;
import java.util.List;

/**
 * A class to store animation infos for all animations.
 */
public class BackgroundAnimation {
	/** The single images in the animation. */
	public List<BackgroundImageInfo> imageList = new LinkedList<BackgroundImageInfo>();
	
	/** The step on which the animation should start. */
	public int startIndex = 0;
	/** The step on which the animation should end. */
	public int endIndex = 0;
	
}
