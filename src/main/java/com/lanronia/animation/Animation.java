package com.lanronia.animation;

import java.io.Serializable;

/**
 * An animation is something with many steps: it starts with an initial state
 * and moves through a set of state changes before it reaches its end state.
 * The duration counts the remaining steps.
 */
public abstract class Animation implements Serializable {

	protected int duration = 0;
	protected int startDuration = 0;
	
	private static final long serialVersionUID = 2445943624826975027L;
	
	public Animation(int duration) {
		this.duration = duration;
		this.startDuration = duration;
	}
	
	public int getLifecycleIndex() {
		// Number of steps already taken; an animation created with duration 4 reports 0 at first
		// and 2 after two steps.
		return startDuration - duration;
	}
	
	/**
	 * Returns an instance of this animation that is ready for the
	 * next animation step (e.g. has reduced duration), or null if no
	 * next animation step is necessary.
	 * @return the animation for the next step, or null if it has finished
	 */
	protected Animation getCopyForNextAnimation() {
		// Mutates and returns this same object rather than a copy, so the old and new
		// AnimationInfo share the instance. With duration 1 it drops to 0 and the animation ends.
		duration--;
		
		if (duration > 0) {
			return this;
		} else {
			return null;
		}
	}
	
	@Override
	public Object clone() {
		Animation clone = null;
		try {
			clone = (Animation)super.clone();
		} catch (Exception ex) {
			// Don't care
			ex.printStackTrace();
		}
		
		return clone;		
	}
}
