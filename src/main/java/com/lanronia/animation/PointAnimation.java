/*
 * Holds a board point's color change and chain explosion, each a separate sub-animation with its
 * own countdown, and setting either replaces the previous one. getCopyForNextAnimation steps both
 * and returns null once neither remains, which drops the point from AnimationInfo copies. The
 * color getters fall back to the point's current color when there is no color animation.
 */
package com.lanronia.animation;

import com.lanronia.game.Point;

public class PointAnimation extends Animation {
	Point point;
	PointChainExplodeAnimation chainExplodeAnimation;
	PointColorAnimation colorAnimation;
	
	private static final long serialVersionUID = -7532104869444936372L;
	
	public PointAnimation(Point point) {
		super(-1); // the sub-animations carry their own durations
		this.point = point;
	}
	
	public PointAnimation(Point point, Point target) {
		this(point);
		setChainExplosionAnimation(target);
	}
	
	public PointAnimation(Point point, int color, int oldColor) {
		this(point);
		setColorAnimation(color, oldColor);
	}

	public PointAnimation(Point point, int color, int oldColor, boolean causedBySwirl) {
		this(point);
		setColorAnimation(color, oldColor, causedBySwirl);
	}

	
	
	public Point getTarget() {
		return chainExplodeAnimation != null ? chainExplodeAnimation.getTarget() : null;
	}
	
	/**
	 * The new explosion starts at lifecycle index 0, replacing any explosion already running.
	 */
	public void setChainExplosionAnimation(Point newP) {
		chainExplodeAnimation = new PointChainExplodeAnimation(newP);
	}

	public PointColorAnimation setColorAnimation(int color, int oldColor) {
		colorAnimation = new PointColorAnimation(color, oldColor);
		return colorAnimation;
	}

	public PointColorAnimation setColorAnimation(int color, int oldColor, boolean causedBySwirl) {
		colorAnimation = new PointColorAnimation(color, oldColor, causedBySwirl);
		return colorAnimation;
	}
		
	public int getColor() {
		return colorAnimation != null ? colorAnimation.getColor() : point.getColor();
		
	}
	
	/**
	 * Without a color animation this equals getColor, so callers see no change of color.
	 */
	public int getOldColor() {
		return colorAnimation != null ? colorAnimation.getOldColor() : point.getColor();
		
	}
	
	public boolean isCausedBySwirl() {
		if (colorAnimation != null && colorAnimation.isCausedBySwirl()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With no color animation, creates one using the point's current color as both old and new, so
	 * hasColorAnimation turns true and the point stays in copies until that animation ends.
	 */
	public void setCausedBySwirl(boolean causedBySwirl) {
		if (colorAnimation == null) {
			colorAnimation = new PointColorAnimation(point.getColor(), point.getColor());
		}
		colorAnimation.setCausedBySwirl(causedBySwirl);
	}
	
	public boolean hasChainExplosionAnimation() {
		if (chainExplodeAnimation != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Counts steps since the explosion was set: 0 at once, then 1, 2 and 3, after which its
	 * four-step countdown ends; -1 when there is none.
	 */
	public int getChainExplosionAnimationIndex() {
		if (chainExplodeAnimation != null) {
			return chainExplodeAnimation.getLifecycleIndex();
		} else {
			return -1;
		}
	}
	
	public boolean hasColorAnimation() {
		if (colorAnimation != null) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected Animation getCopyForNextAnimation() {
		if (colorAnimation != null) {
			colorAnimation = (PointColorAnimation)colorAnimation.getCopyForNextAnimation();
		}
		if (chainExplodeAnimation != null) {
			chainExplodeAnimation = (PointChainExplodeAnimation)chainExplodeAnimation.getCopyForNextAnimation();
		}
		
		// A point animation created without either part is dropped on its first step.
		if (colorAnimation == null && chainExplodeAnimation == null) {
			return null;
		} else {
			return this;
		}

	}
	
	
}
