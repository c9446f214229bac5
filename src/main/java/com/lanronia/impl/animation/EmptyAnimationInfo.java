/*
 * An AnimationInfo that records nothing: each add method discards its input, and each query
 * reports absence. Getters hand back shared placeholder fields instead of null: emptyFA is an
 * EmptyFigureAnimation whose setters do nothing, and emptyIA and emptyAnimation are ItemAnimation
 * instances built from null arguments and zero. Because addAdditionalAnimation stores nothing,
 * this class only ever reads the inherited additionalAnimations map.
 */
package com.lanronia.impl.animation;

import com.lanronia.animation.Animation;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.animation.FigureAnimation;
import com.lanronia.animation.FigureShieldedAnimation;
import com.lanronia.animation.ItemAnimation;
import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.Point;
import com.lanronia.game.ShieldType;
import com.lanronia.game.Thing;

import java.util.Collection;
import java.util.Set;

/**
 * A dummy {@link AnimationInfo} implementation that does not store anything.
 */
public class EmptyAnimationInfo extends AnimationInfo {

	/** Helper object. */
	FigureAnimation emptyFA = new EmptyFigureAnimation();
	/** Helper object. */
	ItemAnimation emptyIA = new ItemAnimation(null, null, null, 0);
	
	/** Helper object. */
	Animation emptyAnimation = new ItemAnimation(null, null, null, 0);

	/** Serialisation Id */
	private static final long serialVersionUID = 4442996388729800332L;

	/**
	 * Constructor for an empty animation info
	 */
	public EmptyAnimationInfo(int index) {
		// The index still reaches the superclass, but getIndex below reports 0 for every instance.
		super(index);
	}

	@Override
	public Animation getAdditionalAnimation(Object key) {
		// Returns the same placeholder for any key, even though containsAdditionalAnimation
		// answers false for that key.
		return emptyAnimation;
	}

	@Override
	public FigureAnimation getFigureAnimation(Figure f) {
		return emptyFA;
	}

	@Override
	public boolean containsFigureAnimation(Figure f) {
		// Answers false although getFigureAnimation hands back emptyFA, so a contains check and a
		// get call disagree here.
		return false;
	}

	@Override
	public FigureAnimation addFigureMoveAnimation(Figure f, Point srcPoint, Point targetPoint) {
		// Ignores both points; the returned emptyFA is one object shared by all figures.
		return emptyFA;
	}

	@Override
	public FigureAnimation addFigureRamAnimation(Figure f, Point srcPoint, Point targetPoint,
			boolean isRamming, int ramPower, Direction ramDir, Thing ramTarget) {
		// Like the other ram overloads, this records nothing and returns the shared placeholder.
		return emptyFA;
	}

	@Override
	public FigureAnimation addFigureRamAnimation(Figure f, boolean isRamming, int ramPower, Direction ramDir,
			Thing ramTarget) {
		return emptyFA;
	}

	@Override
	public FigureAnimation addFigureRamAnimation(Figure f, Point srcPoint, Point targetPoint, boolean isRamming,
			int ramPower, Direction ramDir, Thing ramTarget, boolean isBlocked) {
		return emptyFA;
	}
	
	@Override
	public ItemAnimation getItemAnimation(Item i) {
		return emptyIA;
	}

	public ItemAnimation addItemMoveAnimation(Item i, Point srcPoint, Point targetPoint) {
		return emptyIA;
	}

	@Override
	public boolean containsAdditionalAnimation(Object key) {
		return false;
	}

	@Override
	public void addAdditionalAnimation(Object key, Animation a) {

	}

	@Override
	public Set<Object> getAdditionalAnimationKeys() {
		// Returns the key set of the inherited map, which this class never adds to.
		return additionalAnimations.keySet();
	}

	@Override
	public int getIndex() {
		// Always 0, regardless of the index given to the constructor.
		return 0;
	}
	
	@Override
	public String toString() {
		return "EmptyAnimationInfo";
	}

	/**
	 * An empty {@link FigureAnimation}.
	 */
	private class EmptyFigureAnimation extends FigureAnimation {

		/** Serialisation Id. */
		private static final long serialVersionUID = -6210966063497303976L;

		/**
		 * Every mutator in this inner class has an empty body, so calls on emptyFA never change
		 * what its getters return.
		 */
		@Override
		public void addMoveAnimation(Point srcPoint, Point targetPoint) {			
		}

		@Override
		public void addRamAnimation(Point srcPoint, Point targetPoint, boolean isRamming, int ramPower,
			Direction ramDir, Thing ramTarget) {
		}

		@Override
		public void addRamAnimation(Point srcPoint, Point targetPoint, boolean isRamming, int ramPower,
			Direction ramDir, Thing ramTarget, boolean isBlocked) {
		}

		/**
		 * The point getters return null, so a movement read from emptyFA has no source or target.
		 */
		@Override
		public Point getSrcPoint() {
			return null;
		}

		@Override
		public Point getTargetPoint() {
			return null;
		}

		@Override
		public void setMovement(Point srcPoint, Point targetPoint) {
		}

		@Override
		public boolean isRamming() {
			return false;
		}

		@Override
		public boolean isRammingEmpty() {
			return false;
		}

		@Override
		public void setRammingEmpty(boolean rammingEmpty) {
		}
		
		@Override
		public void setRamming(boolean isRamming, int energy, Direction direction,
				Thing ramTarget) {			
		}

		@Override
		public boolean isHitByRocket() {
			return false;
		}

		@Override
		public int getRocketPower() {
			return 0;
		}

		@Override
		public void setIsBlocked(boolean b) {
		}
		
		@Override
		public boolean isBlocked() {
			return false;
		}

		@Override
		public int getRamPower() {
			return 0;
		}

		@Override
		public Direction getRamDir() {
			// Reports Direction.None rather than null when there is no ramming direction.
			return Direction.None;
		}

		@Override
		public void addShieldAnimation(ShieldType type, int power) {
		}

		@Override
		public boolean isShielded(ShieldType type) {
			return false;
		}

		@Override
		public int getShieldPower(ShieldType type) {
			return 0;
		}

		@Override
		public Collection<FigureShieldedAnimation> getShieldAnimations() {
			// Exposes the inherited shieldAnimations map, which addShieldAnimation above leaves
			// untouched.
			return shieldAnimations.values();
		}
		
		@Override
		protected Animation getCopyForNextAnimation() {
			// Returns itself instead of a copy, so the placeholder stays a single object across
			// animation steps.
			return this;
		}

	}

}
