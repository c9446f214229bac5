package com.lanronia.impl.animation;

import java.util.LinkedList;
import java.util.List;

/**
 * A class to collect all {@link BackgroundAnimation} objects.
 */
public class BackgroundAnimationSet {
	
	/** The stored animation infos. */
	public List<BackgroundAnimation> animations = new LinkedList<BackgroundAnimation>();

}
