package com.lanronia.game;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.item.RegenerationItem;
import com.lanronia.game.listener.FieldListener;
import com.lanronia.game.listener.FigureColorListener;
import com.lanronia.game.listener.FigureEnergyListener;
import com.lanronia.game.listener.FigureHoverListener;
import com.lanronia.game.listener.FigureItemListener;
import com.lanronia.game.listener.FigureKillListener;
import com.lanronia.game.listener.FigureMoveListener;
import com.lanronia.game.listener.FigureRamListener;
import com.lanronia.game.listener.FigureScoreListener;
import com.lanronia.game.listener.FigureStunListener;
import com.lanronia.game.listener.FigureVisibilityListener;
import com.lanronia.state.PermanentItemState;
import com.lanronia.state.ThingState;

import java.util.Iterator;

/** An item representing permanent benefits for a figure while carrying it.
    It is immediately used when taken; the listener interfaces it implements decide on how it gets utilized. 
    When the item uses up and its duration drops to zero or below, it dies and
    is without effect on the owner again. */
public abstract class ItemPermanent extends Item {

	// Instance variables ..............................................

	protected int duration = 0;
	protected boolean drawDuration = false;
	protected boolean unique = false;
	protected boolean isPermanentlyActive = true;
	protected boolean usesUp = true;
	protected String useText;
	protected int energyFactor = 1;

    private static final long serialVersionUID = 4200354562151494242L;

	// Constructors ...................................................

	public ItemPermanent() {
		// Does nothing, only the feature of the item is important
	}

	// Public methods ...................................................

	public String getPickupText(Figure picker) {
		// A unique item already owned by the picker shows no pickup text, since the pickup only
		// boosts or is refused.
		if (isUnique() && picker.hasPermanentItem(this.getClass().getName()))
			return null;	
		else
			return pickupText;
	}
    
	/** Uses this item on the picker unless it is unique and already owned; then
	    an owned one may get boosted. Always returns false. */
	public final boolean onBePickedUp(Figure picker, AnimationInfo animation) {
		boolean pick = onBeforePickup(picker, animation);
		if (isUnique()) {
			// Every owned item of the exact same class is visited, so subclasses of this class are
			// not treated as duplicates.
			for (Iterator<ItemPermanent> i = picker.getPermanentItems().iterator(); i.hasNext(); ) {
				ItemPermanent ip = i.next();
				if (ip.getClass().equals(this.getClass())) {
				    if (isAddingEnergy()) {
                        // The owned one gains a tenth of this item's energy by default, for
                        // example energy 50 adds 5.
                        ip.addEnergy((int)(energy * getAddingEnergyFactor()), animation);
                        picker.displayText(getName() + " boosted!", Colors.green);
				    } else {
                        picker.displayText(getName() + " owned already!", Colors.green);				        
				    }
					pick = false;
				}
			}
		}
		if (pick) {
			setDuration(calculateDuration(), animation);
			beUsed(picker, animation); // Adds this item to the figure as a permanent item! 
		}
		// Returning false keeps the pickup mechanism from removing this item; ownership is instead
		// taken over by beUsed().
		return false; // No picking
	}

	/** Returns the factor for adding the energy of this permanent item
	    to one that is already possessed. */
	protected float getAddingEnergyFactor() {
	    return 0.1f;
	}
	
	/** Returns whether the energy of new hit items of the same kind get added to an already owned one. */
    public boolean isAddingEnergy() {
        return true; // By default
    }
	
	
	/** Returns true, if it can be picked up. Called by default upon pickup. Does return true by default. */
	public boolean onBeforePickup(Figure picker, AnimationInfo animation) {
		return true;
	}  
    
	/** Adds this item to the given figure as a permanent one. This works, since
	    onBePickedUp() always returns false for objects of this class. */
	protected final boolean onBeUsed(Figure user, AnimationInfo animation) {
		// The duration, listeners and use text are applied only when the figure accepts the item.
		if (user.addPermanentItem(this, animation)) {
			setDuration(calculateDuration(), animation);
			registerListeners(user);
			onAddedAsPermanentItem(user, animation);
			String s = getUseText();
	        if (s != null)
	            user.displayText(s);
		}
		return false;
	}  

	private void registerListeners(Figure user) {
		if (this instanceof FigureColorListener)
			user.addFigureColorListener((FigureColorListener)this);
		if (this instanceof FigureEnergyListener)
			user.addFigureEnergyListener((FigureEnergyListener)this);
		if (this instanceof FigureHoverListener)
			user.addFigureHoverListener((FigureHoverListener)this);
		if (this instanceof FigureItemListener)
			user.addFigureItemListener((FigureItemListener)this);
		if (this instanceof FigureKillListener)
			user.addFigureKillListener((FigureKillListener)this);
		if (this instanceof FigureScoreListener)
			user.addFigureScoreListener((FigureScoreListener)this);
		if (this instanceof FigureRamListener)
			user.addFigureRamListener((FigureRamListener)this);
		if (this instanceof FigureStunListener)
			user.addFigureStunListener((FigureStunListener)this);
		if (this instanceof FigureVisibilityListener)
			user.addFigureVisibilityListener((FigureVisibilityListener)this);
		if (this instanceof FigureMoveListener)
			user.addFigureMoveListener((FigureMoveListener)this);
		// Field listeners are skipped when the user has no field yet.
		if (this instanceof FieldListener && user.getField() != null)
		    user.getField().addFieldListener((FieldListener)this);
	}

	/** Returns the duration this item should have. */
	protected int calculateDuration() {
		// Duration is energy divided by energyFactor rounded up, at least 1: energy 7 with factor
		// 2 gives 4, energy 0 gives 1.
		int duration = (int)Math.ceil((double)energy / (double)energyFactor);
		if (duration < 1)
			duration = 1;
		return duration;
	}

	/** Use up a portion of energy. */
	public void useUp(AnimationInfo animation) {
		// Each use removes one energyFactor worth of energy, so the duration drops by one step per
		// use.
		removeEnergy(energyFactor, null, DieReason.exhausted, animation);
	}


	protected void doSpecialUpdate(AnimationInfo animation) {
		// The result is discarded; the stored duration is not updated here.
		calculateDuration();
	}

	/** Returns null if none. */
	public String getUseText() {
		return useText;
	}

	/** Returns whether this permanent item is permanently active. */
	public boolean isPermanentlyActive() {
		return isPermanentlyActive;
	}
	
	public String getSlotImageName() {
		return getImageName(AnimationInfo.EMPTY) + "_slot";
	}

	public boolean isDrawingDuration() {
		return drawDuration;
	}

	public void setDrawDuration(boolean drawDuration) {
		this.drawDuration = drawDuration;
	}

	public int getDuration() {
		return duration;
	}

	/** The duration of this item regarded as a permanent item. If the item uses up
	    and the duration is zero or less, the item dies. */
	public void setDuration(int duration, AnimationInfo animation) {
		this.duration = duration;
		// Items that do not use up survive a non-positive duration.
		if (usesUp && duration <= 0)
			die(null, DieReason.blackened, animation); 
	}
	
	public void die(Thing source, DieReason reason, AnimationInfo animation) {
		// Listeners are removed after die() even when die() returned early, so they are removed
		// whenever a user is set.
		super.die(source, reason, animation);
		if (getUser() != null)
			onDropPermanent(getUser(), animation);
	}

	/** Template-method for the permanent effect on the owner. */
	public void performPermanentEffect(Figure owner, AnimationInfo animation) {
		// Does nothing by default
	}  
  
	/** Is executed every time this item is dropped by its old owner. */
	protected final void onDropPermanent(Figure oldOwner, AnimationInfo animation) {
		unregisterListeners(oldOwner);
		onBeLost(oldOwner, animation);
	}

	private void unregisterListeners(Figure oldOwner) {
		// Listeners are removed from getUser(), not from oldOwner, so both must be the same
		// figure.
		if (this instanceof FigureColorListener)
			getUser().removeFigureColorListener((FigureColorListener)this);
		if (this instanceof FigureEnergyListener)
			getUser().removeFigureEnergyListener((FigureEnergyListener)this);
		if (this instanceof FigureHoverListener)
			getUser().removeFigureHoverListener((FigureHoverListener)this);
		if (this instanceof FigureItemListener)
			getUser().removeFigureItemListener((FigureItemListener)this);
		if (this instanceof FigureKillListener)
			getUser().removeFigureKillListener((FigureKillListener)this);
		if (this instanceof FigureScoreListener)
			getUser().removeFigureScoreListener((FigureScoreListener)this);
		if (this instanceof FigureRamListener)
			getUser().removeFigureRamListener((FigureRamListener)this);
		if (this instanceof FigureStunListener)
			getUser().removeFigureStunListener((FigureStunListener)this);
		if (this instanceof FigureVisibilityListener)
			getUser().removeFigureVisibilityListener((FigureVisibilityListener)this);
		if (this instanceof FigureMoveListener)
			getUser().removeFigureMoveListener((FigureMoveListener)this);
		if (this instanceof FieldListener && getUser().getField() != null)
            getUser().getField().removeFieldListener((FieldListener)this);
	}

	/** Is executed every time this item is added to a figure as a permanent item. */
	protected void onAddedAsPermanentItem(Figure user, AnimationInfo animation) {
		// Does nothing by default
	}

	/** Is executed every time this item gets lost by its owner. */
	protected void onBeLost(Figure oldOwner, AnimationInfo animation) {
		// Does nothing by default
	}

 	/** Returns whether this permanent item uses up after having been 
     	applied for some game time. Defaults to true. */
	public boolean isUsingUp() {
		return usesUp;
	}

	public void setIsUsingUp(boolean usesUp) {
		this.usesUp = usesUp;
	}
 
	/** Returns the image name of the underlay image drawn under the
	    carrying figure. May be null. */
	public String getFigureUnderlayImageName(AnimationInfo animation) {
	    return null; // By default
	}
	
	/** Returns the image name of the overlay image drawn over the
	    carrying figure. May be null. */
	public String getFigureOverlayImageName(AnimationInfo animation) {
	    return null; // By default
	}
	
	/** Is called when level will be re-initialized. */
	protected void onReinitForNewLevel(Figure user) {
		// Does nothing by default
	}  

	/** Returns whether only one item may be carried. */
	public boolean isUnique() {
		return unique;
	}
	
	public ThingState createState(AnimationInfo animation) {
		PermanentItemState is = new PermanentItemState(this.getClass().getName(), getID(), getImageName(animation));
		// Item's own createState() is bypassed so the state object is a PermanentItemState and no
		// item move is attached.
		super.retrieveState(is, animation);
		// The state reports the duration recomputed from energy, not the stored duration field.
		is.setDuration(calculateDuration());
        is.setUnderlayImage(getFigureUnderlayImageName(animation));
        is.setOverlayImage(getFigureOverlayImageName(animation));
        is.setIsUsingUp(isUsingUp());
        if (this instanceof RegenerationItem)
            is.setEnergyGain(((RegenerationItem)this).getEnergyGain());
		return is;
	}
    
}
