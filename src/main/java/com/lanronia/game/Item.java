package com.lanronia.game;

import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.animation.ItemAnimation;
import com.lanronia.game.item.ItemRocket;
import com.lanronia.state.ItemMove;
import com.lanronia.state.ItemState;
import com.lanronia.state.ThingState;

/** An item in the game. Some items are carried by figures. Subclasses 
    contain the concrete functionality. Items have a category. */
public abstract class Item extends ThingImpl implements Cloneable {

    // Instance variables ..............................................

    protected static boolean DEBUG = false;
    public static final String DEFAULT_ITEM_PAINTERCLASS = "com.lanronia.painter.arena2D.PainterItem";
    Figure user = null; 
    DieReason dieReason;
    protected int pointBonus = 0;
    protected String pickupText = "";
    protected String pickupClip = null;
    protected String imageName = null;
    protected String useClip = null;
    protected boolean affectsBlue = true;
    protected ItemCategory category = ItemCategory.Misc;
    protected boolean isBomb = false;
    protected boolean isWeapon;

    private static final long serialVersionUID = -1419857890974107531L;

    
    // Constructors ..................................................
    
    protected Item() {  
        // Does nothing
    }

    
    // Public methods ................................................
    
    /** Fills in the relevant state contents. */
    protected ItemState retrieveState(ItemState state, AnimationInfo animation) {
        // The cast relies on the caller having passed an ItemState, since the superclass returns
        // the same object typed as its own state class.
        state = (ItemState)super.retrieveState(state, animation);
        state.setDieReason(dieReason);
        state.setCategory(getCategory());
        state.setDrawText(getDrawText());
        state.setShowingEnergyFx(isShowingEnergyFx()); 
        // Rockets are flagged by a type check here, so subclasses of ItemRocket are reported as
        // rockets too.
        state.setRocket(this instanceof ItemRocket);
        if (user != null)
        	state.setUserID(user.getID());
        return state; 	
    }

    public ThingState createState(AnimationInfo animation) {
        ItemState is = new ItemState(this.getClass().getName(), getID(), getImageName(animation));
        is = retrieveState(is, animation);
        // A move is attached only while the item is still ok, so an exploding or destroyed item is
        // drawn without travel.
        if (animation.containsItemAnimation(this) && isOK()) {
            ItemAnimation ia = animation.getItemAnimation(this);
            // The move length comes from getMoveAnimationLength(), 4 frames unless a subclass
            // overrides it.
            is.setItemMove(new ItemMove(ia.getSrcPoint(), ia.getTargetPoint(), animation.getIndex(), getMoveAnimationLength(), ia.getLifecycleIndex()));
        }
        return is;
    }

    public String getImageName(AnimationInfo animation) {
        return imageName;
    }

    /** Returns the standard rating of this item, by default the point bonus. */
    public int getItemRating() {
        return getPointBonus();
    }

    /** Returns the rating of this item either regarded as a general score bonus or regarded as the item qualified for the given category.  */
    public int getItemRating(ItemCategory category) {
        // A null category or the item's own category yields the standard rating; Score yields the
        // raw point bonus; any other category rates 0.
        if (category == null || category == getCategory()) {
            return getItemRating();
        } else if (category == ItemCategory.Score) {
            return getPointBonus();
        } else {
            return 0;
        }
    }
    
    public String getName() {
    	return Utils.getFormattedClassName(getClass().getSimpleName());
    }
    
    /** Call-back for notification that the given enemy has been killed. Also notifies the user. */
    void onEnemyKilled(Figure enemy, int round, DieReason reason, AnimationInfo animation) {
        // The item's own hook runs before the user is told, so item-side effects precede the
        // figure's reaction.
        onEnemyKilled(enemy, reason, animation);
        if (user != null) {
            user.onEnemyKilled(enemy, round, reason, animation);
        }
    }
    
    /** Method that is called upon each thing that gets hit by an explosion near by. 
        Subclasses override onExplosionDamage(). */
    protected final int onExplode(int power, Thing source, AnimationInfo animation) {
    	return onExplosionDamage(power, source, animation);
    }

    /** Template-method called when this item gets hit by an explosion near by. 
        Returns the damage to be done; defaults to the given power. */
    protected int onExplosionDamage(int power, Thing source, AnimationInfo animation) {
    	return power;
    }

    /** Template-method. Gets called upon each kill reported to this item. */
    protected void onEnemyKilled(Figure enemy, DieReason reason, AnimationInfo animation) {
        // Empty
    }
    
    public String toString() {
    	String n = getClass().getName();
    	if (n.lastIndexOf(".") != -1)
    		n = n.substring(n.lastIndexOf(".")+1);
        // Yields for example "ItemRocket[12] EN: 30", or "Exploding ItemRocket[12]" while
        // exploding.
        n = n + "[" + this.getID() + "]";
        if (isExploding())
            n = "Exploding " + n;
        else
            n = n + " EN: " + energy;
        return n;
    }

    public final void updateThing(AnimationInfo animation) {
        super.updateThing(animation);
        // Invulnerability counts down once per update and returns to ok exactly when the counter
        // reaches 0; a counter starting at 0 or below keeps decrementing and never reaches 0
        // again.
        if (status == Status.invulnerable) {
            invulnCount--;
            if (invulnCount == 0)
                status = Status.ok;
        }
        // Exceptions from a subclass update are printed and swallowed so one faulty item cannot
        // stop the update of the others.
        try {
            doSpecialUpdate(animation);
        } catch (Exception ex) {
            System.out.println(">>>>>>>>>>> Exception in Item.doSpecialUpdate() : " + getClass().getName() + ':');
            ex.printStackTrace();
        }
    }

    /** Updates the exploding status. */
    protected void updateExplodingStatus(AnimationInfo animation) {
        explosionCounter++;
        // The item stays in the exploding state for four updates before it becomes destroyed, and
        // the counter is reset for reuse.
        if (explosionCounter == 4) {
            status = Status.destroyed;
            explosionCounter = 0;
        }
    }

    /** Template-method called upon each update of this thing. */
    protected void doSpecialUpdate(AnimationInfo animation) {
        // Empty
    }

    /** Is called when this item shall be picked up and returns whether this happened successfully or not. */
    public final boolean bePickedUp(Figure picker, AnimationInfo animation) {
        // A pickup that throws counts as refused, leaving the item on the field.
        try {
            return onBePickedUp(picker, animation);
        } catch (Exception ex) {
            System.out.println(">>>>>>>>>>> Exception in Item.onBePickedUp() : " + getClass().getName() + ':');
            ex.printStackTrace();
            return false;
        }
    }

    /** Is called when this item shall be used by given figure. Sets the user, 
        plays the use clip and returns the result of onBeUsed(). Returns false if this item is not ok. */
    public boolean beUsed(Figure user, AnimationInfo animation) {
        if (isOK()) {
            // The user is set before onBeUsed() runs, so subclasses can rely on getUser() inside
            // it.
            setUser(user);
            String s = getUseClip();
            // No sound is queued for the EMPTY animation, which is used when no real animation is
            // in progress.
            if (s != null && animation != AnimationInfo.EMPTY)
                getGame().getSoundFx().insertClip(s);
            try {
                return onBeUsed(user, animation);
            } catch (Exception ex) {
                System.out.println("Exception in " + this.getName() + ".onBeUsed!");
                ex.printStackTrace();
                return false;
            }
        } else
            return false;
    }
    
    /** Template-method that uses this item on the given figure. Returns false by default.
        May be redefined by subclasses. */
    protected boolean onBeUsed(Figure user, AnimationInfo animation) {
        return false;
    }

    /** Template-method that gets called upon the pickup of this item. Returns true if it
        agrees to be taken from the field. */
    protected boolean onBePickedUp(Figure picker, AnimationInfo animation) {
        return true;
    }

    /** Template-method for effects of this item on the field. */
    protected void performFieldEffect(AnimationInfo animation) {
        // Does nothing by default
    }

    /** Is executed every time this item is dropped by its old owner. */
    public void onDrop(Figure oldOwner, AnimationInfo animation) {
        // Does nothing by default
    }

    /** Called when thing rams with another item on the fields. Returns true
        if the ramming should have a physical consequence into both colliding items. */
    public boolean onHitItem(Item rammedItem, AnimationInfo animation) {
        return true;
    }

    /** Called when thing rams with another thing on the fields. Returns true
        if the ramming should be a damaging one. */
    public boolean onBeHitByItem(Thing rammer, AnimationInfo animation) {
        return true;
    }

    /** Template-method. Any final preparations of the death have to be done here. */
    protected void onBeforeDie(Thing source, DieReason reason, AnimationInfo animation) {
    }

    /** Removes energy. Calls guard-method onBeforeRemoveEnergy() before any energy removal takes place. */
    public final void removeEnergy(int min, Thing source, DieReason reason, AnimationInfo animation) {
        // Zero or negative amounts return early, so the guard method is never consulted for them.
        if (min <= 0)
            return;
        min = onBeforeRemoveEnergy(min, source, reason, animation);
        super.removeEnergy(min, source, reason, animation);
    }

    /** Guard-method called before energy gets removed. Can return a different, maybe changed value. */
    protected int onBeforeRemoveEnergy(int min, Thing source, DieReason reason, AnimationInfo animation) {
        return min;
    }

    /** The given thing is destroyed. Also plays an explosion sound. */
    public void die(Thing source, DieReason reason, AnimationInfo animation) {
        // The message only guesses which is null; when DEBUG alone triggers it, it still reports
        // SoundFx as null.
        if (DEBUG || getGame() == null || getGame().getSoundFx() == null)
            System.out.println(">>>>> !!! Thing " + this.getClass().getName() + " dies and " + (getGame() == null ? "Game is null!!!" : "SoundFx are null!!!"));
        // Dying twice has no effect: only an ok, vulnerable item can start exploding.
        if (!isOK() || isInvulnerable())
            return;
        onBeforeDie(source, reason, animation);
        // onBeforeDie() may have made the item invulnerable, which cancels the death.
        if (this.status != Status.invulnerable) {
            this.status = Status.exploding;
            this.dieReason = reason;
            this.energy = 0;
            getGame().getSoundFx().playExplosionSound(2);
        }
    }

    /** Is called when level has finished. */
    protected void onLevelFinished() {
    }

    /** Is called when level will be re-initialized. */
    protected void onReinitForNewLevel(Figure user) {
    }

    /** Returns the point bonus. */
    public int getPointBonus() {
        return pointBonus;
    }

    public ItemCategory getCategory() {
        return category;
    }

    public DieReason getDieReason() {
        return dieReason;
    }

    /** Returns the text that is displayed on item pickup. By default, it is the same as pickupText descriptor. */
    public String getPickupText(Figure picker) {
        return pickupText;
    }

    /** Returns the name of the picking clip. */
    public String getPickUpClip() {
        return pickupClip;
    }

    /** Returns the name of the using clip. */
    public String getUseClip() {
        return useClip;
   }

   /** Returns the class name of the painter that cares for me. Defaults
       to com.lanronia.painter.arena2D.PainterItem. */
   public String getPainterClassname() {
       return DEFAULT_ITEM_PAINTERCLASS;
   }
   
   public String getDrawText() {
	   return null;
   }
   
    /** Returns the figure using this item, or null. */
    public Figure getUser() {
        return user;
    }

    public void setUser(Figure user) {
        this.user = user;
    }

    public boolean isBomb() {
        return isBomb;
    }

    public boolean affectsBlue() {
    	return affectsBlue;
    }
    
    public boolean isWeapon() {
        return isWeapon;
    }

    public boolean is3DItem() {
        return false;
    }

    /** Returns whether this item is available in the level editor. */
    public boolean isAvailableInEditor() {
        return true;
    }

    /** Returns the length of the move animation when used. */
    public int getMoveAnimationLength() {
        return 4; 
    }

    /** Returns whether this item is currently a target for
        rockets of figures moving by. */
    public boolean isRocketTarget() {
        return false;
    }

    protected void setDieReason(DieReason reason) {
        this.dieReason = reason;
    }

    /** Is called upon the beginning of each round. */
    protected void onRoundBegin(AnimationInfo gameAnimation) {
        // Does nothing
    }
        
}
