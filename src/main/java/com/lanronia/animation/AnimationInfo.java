/*
 * Collects the animation data for one step in four Hashtables: one entry per figure, per board
 * point, per item and per arbitrary key. The add and get methods create an entry the first time a
 * key is seen and otherwise update the existing one, so several events in one step merge into a
 * single entry per key. getCopyForNextAnimation advances every entry by one step and builds the
 * info for the next step from the entries that have not finished.
 */
package com.lanronia.animation;

import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.Point;
import com.lanronia.game.ShieldType;
import com.lanronia.game.Thing;
import com.lanronia.impl.animation.EmptyAnimationInfo;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Set;

/**
 * Object that contains everything that has to be animated when
 * retrieving a new window state. This class only contains data
 * for the animations, it doesn't process them.
 */
public class AnimationInfo implements Serializable {
	private static final boolean DEBUG = false;
	
	public final static AnimationInfo EMPTY = new EmptyAnimationInfo(0);
	
	/**
	 * As Hashtables, these maps reject null keys and values, so every add or get method throws
	 * NullPointerException for a null figure, point, item or key.
	 */
	protected Hashtable<Figure, FigureAnimation> figureAnimations = new Hashtable<Figure, FigureAnimation>();
	protected Hashtable<Point, PointAnimation> pointAnimations = new Hashtable<Point, PointAnimation>();
	protected Hashtable<Item, ItemAnimation> itemAnimations = new Hashtable<Item, ItemAnimation>();
	// Additional animations, keyed by whatever they want.
	// If the key is a Thing that has been destroyed, the entry
	// will not be included in copies.
	protected Hashtable<Object, Animation> additionalAnimations = new Hashtable<Object, Animation>();
	
	
	/**
	 * Step number of this info; getCopyForNextAnimation gives the copy whatever number the caller
	 * passes rather than counting up itself.
	 */
	private int index = 0;
	
	private static final long serialVersionUID = 413476293661580930L;
	
	public AnimationInfo(int index) {
		this.index = index;
		
	}
	
	/***************************************************************
	 * 
	 *                    FIGURE  ANIMATIONS
	 *
	 ***************************************************************/	
	public FigureAnimation getFigureAnimation(Figure f) { 
		// Despite being a getter, it adds a stationary entry when the figure has none, so the
		// result is never null and the new entry stays in later copies.
		return createOrGetFigureAnimation(f);
	}

	private FigureAnimation createOrGetFigureAnimation(Figure f) {
		FigureAnimation fa;
		
		if (containsFigureAnimation(f)) {
			fa = figureAnimations.get(f);
						
		} else {
			// Source and target are the same point, so the entry starts with a four-step move
			// animation that does not move.
			fa = new FigureAnimation(f, f.getPoint(), f.getPoint());
			figureAnimations.put(f, fa);
		}
		return fa;
	}
	
	private FigureAnimation createOrGetFigureAnimation(Figure f, Point srcPoint, Point targetPoint) {
		FigureAnimation fa;
		
		if (containsFigureAnimation(f)) {
			fa = figureAnimations.get(f);
			// An existing entry keeps its ram, rocket and shield data; if it still has a move
			// animation, only the two points change and the remaining countdown is kept.
			fa.setMovement(srcPoint, targetPoint);
						
		} else {
			fa = new FigureAnimation(f, srcPoint, targetPoint);
			figureAnimations.put(f, fa);
		}
		return fa;
	}
	
	public boolean containsFigureAnimation(Figure f) { 
		return figureAnimations.containsKey(f);
	}
	
	public boolean containsFigureMoveAnimation(Figure f) { 
		// Goes through getFigureAnimation, so checking a figure without an entry adds one; that
		// new entry has equal points and yields false.
		FigureAnimation fa = getFigureAnimation(f);
		// A null source means the move animation has already counted down to its end; equal points
		// mean the figure stays where it is.
		if (fa.getSrcPoint() == null || fa.getSrcPoint().equals(fa.getTargetPoint())) {
			return false;
		} else {
			return true;
		}		
	}
	
	public FigureAnimation addFigureMoveAnimation(Figure f, Point srcPoint, Point targetPoint) { 
		return createOrGetFigureAnimation(f, srcPoint, targetPoint);
	}
	
	public FigureAnimation addFigureRamAnimation(Figure f, Point srcPoint, Point targetPoint, boolean isRamming,
			int ramPower,
			Direction ramDir,
			Thing ramTarget) {
		FigureAnimation fa = createOrGetFigureAnimation(f, srcPoint, targetPoint);
		fa.setRamming(isRamming, ramPower, ramDir, ramTarget);
		return fa;
	}
	
	public FigureAnimation addFigureRamAnimation(Figure f, 
			boolean isRamming,
			int ramPower,
			Direction ramDir,
			Thing ramTarget) {
		// Keeps the figure's existing points; if its move animation has run out, setRamming starts
		// a new one at the figure's current point.
		FigureAnimation fa = createOrGetFigureAnimation(f);
		fa.setRamming(isRamming, ramPower, ramDir, ramTarget);
		return fa;
	}
	
	public FigureAnimation addFigureRamAnimation(Figure f, Point srcPoint, Point targetPoint, boolean isRamming,
			int ramPower,
			Direction ramDir,
			Thing ramTarget,
			boolean isBlocked) {
		FigureAnimation fa = addFigureRamAnimation(f, srcPoint, targetPoint, isRamming, ramPower, ramDir, ramTarget);
		fa.setIsBlocked(isBlocked);
		return fa;
	}
	
	public FigureAnimation addFigureShieldAnimation(Figure f, ShieldType type, int power) {
		// The entry for the figure is created even when power is not positive, although
		// FigureAnimation ignores such a shield.
		FigureAnimation fa = createOrGetFigureAnimation(f);
		fa.addShieldAnimation(type, power);
		
		return fa;
	}
	
	/***************************************************************
	 * 
	 *                    ITEM  ANIMATIONS
	 *
	 ***************************************************************/	
	public ItemAnimation getItemAnimation(Item i) { 
		if (containsItemAnimation(i)) {
			return itemAnimations.get(i);
		} else {
			// A new entry stands still at the item's point and takes the item's own move animation
			// length as its duration.
			ItemAnimation ia = new ItemAnimation(i, i.getPoint(), i.getPoint(), i.getMoveAnimationLength());
			itemAnimations.put(i, ia);
			return ia;
		}
	}
	
	public ItemAnimation addItemMoveAnimation(Item i, Point srcPoint, Point targetPoint, int duration) { 
		return createOrGetItemAnimation(i, srcPoint, targetPoint, duration);
	}
	
	private ItemAnimation createOrGetItemAnimation(Item i, Point srcPoint, Point targetPoint, int duration) {
		ItemAnimation ia;
		if (containsItemAnimation(i)) {
			ia = itemAnimations.get(i);
			// For an existing entry the duration argument is ignored: only the points change and
			// the entry keeps counting down from where it is.
			ia.setMovement(srcPoint, targetPoint);						
		} else {
			ia = new ItemAnimation(i, srcPoint, targetPoint, duration);
			itemAnimations.put(i, ia);
		}
		return ia;
	}
	
	public boolean containsItemAnimation(Item i) { 
		return itemAnimations.containsKey(i);
	}
	
	public PointAnimation createOrGetPointAnimation(Point p) {
		if (containsPointAnimation(p)) {
			return pointAnimations.get(p); 
		} else {
			PointAnimation pa = new PointAnimation(p);
			pointAnimations.put(p, pa);
			return pa;
		}
	}
	
	/***************************************************************
	 * 
	 *                    POINT ANIMATIONS
	 *
	 ***************************************************************/	
	public PointAnimation addPointColorAnimation(Point p, int color, int oldColor) {
		PointAnimation pa = createOrGetPointAnimation(p);
		// Replaces any earlier color animation on this point rather than combining them.
		pa.setColorAnimation(color, oldColor);
		return pa;
	}
	
	public PointAnimation addPointColorAnimation(Point p, int color, int oldColor, boolean causedBySwirl) {
		PointAnimation pa = createOrGetPointAnimation(p);
		pa.setColorAnimation(color, oldColor, causedBySwirl);	
		return pa;
	}
	
	public PointAnimation addPointChainExplodeAnimation(Point p, Point newP) {
		PointAnimation pa = createOrGetPointAnimation(p);
		// Replaces any earlier chain explosion on the point, restarting its lifecycle index at 0.
		pa.setChainExplosionAnimation(newP);
		return pa;
	}
	
	public boolean containsPointAnimation(Point p) {
		return pointAnimations.containsKey(p); 
	}
	
	/***************************************************************
	 * 
	 *             ADDITIONAL ANIMATIONS
	 *
	 ***************************************************************/	
	public boolean containsAdditionalAnimation(Object o) {
		return additionalAnimations.containsKey(o); 
	}
	
	public Animation getAdditionalAnimation(Object o) {
		return additionalAnimations.get(o);
	}
	
	public void addAdditionalAnimation(Object o, Animation a) {
		// Replaces any animation already stored under the same key.
		additionalAnimations.put(o, a);
	}
	
	public Set<Object> getAdditionalAnimationKeys() {
		// The returned set is the Hashtable's live key view, so removing a key from it removes
		// that animation from this info.
		return additionalAnimations.keySet();
	}
	
	
	/***************************************************************
	 * 
	 *                GENERAL INFORMATION, COPYING
	 *
	 ***************************************************************/		
	
	public int getIndex() {
		return index;
	}
	
	@Override
	public String toString() {
		// The size counts figure animations only.
		return "AnimationInfo [" + index + "] Size:" + figureAnimations.size();
	}
	
	public String getFigureAnimationString() {	
		String ret = "--- Figure Animations ---\n";
		
		for (FigureAnimation fa : figureAnimations.values()) {
			ret = ret + fa.toString();
		}
		return ret;
	}
	
	public AnimationInfo getCopyForNextAnimation(int newIndex) {
		// Figure, item and point entries are counted down in place and return the same object, or
		// null once finished, so the copy shares the surviving objects and this info's entries are
		// advanced too. Figure entries never finish. Example: an item entry with duration 2 drops
		// to 1 and is kept; on the next copy it reaches 0 and is left out.
		AnimationInfo copy = new AnimationInfo(newIndex);
		
		// Create a copy for the next animation.
		// At this point the animations should have been executed
		for (Figure f : this.figureAnimations.keySet()) {
			FigureAnimation fa = (FigureAnimation) figureAnimations.get(f).getCopyForNextAnimation();
			if (fa != null) {
				copy.figureAnimations.put(f, fa);
			}
		}
		
		for (Item i : this.itemAnimations.keySet()) {
			ItemAnimation ia = (ItemAnimation) itemAnimations.get(i).getCopyForNextAnimation();
			if (ia != null) {
				copy.itemAnimations.put(i, ia);
			}
		}
		
		for (Point p : this.pointAnimations.keySet()) {
			PointAnimation pa = (PointAnimation) pointAnimations.get(p).getCopyForNextAnimation();
			if (pa != null) {
				copy.pointAnimations.put(p, pa);
			}
		}
		
		for (Object o : additionalAnimations.keySet()) {
			// The step runs before the destroyed check, so an animation keyed by a destroyed Thing
			// is still counted down even though it is left out of the copy.
			Animation a = additionalAnimations.get(o).getCopyForNextAnimation();
			if (o instanceof Thing && ((Thing)o).isDestroyed()) {
				// Destroyed things are dropped from the copy
			} else if (a != null) {
				copy.additionalAnimations.put(o, a);
			}
		}

		return copy;
	}
	
	public void clear() {
		// Only empties the maps; animation objects already shared with a copy are left as they
		// are.
		figureAnimations.clear();
		itemAnimations.clear();
		pointAnimations.clear();
		additionalAnimations.clear();
	}
}
