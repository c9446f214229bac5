package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.Point;
import com.lanronia.game.Status;
import com.lanronia.game.Thing;
import com.lanronia.state.ThingState;

/**
 * Mines are dropped by players. 
 * A dropped mine is active and will detonate whenever a figure other than its user moves onto an adjacent field.
 * Explosion affects the surrounding fields and inflicts damage there
 *
 */
public class ItemMine extends Item {

    private static final boolean DEBUG = false;

    /**
     * Internal status of what happens with the mine - inactive, will be dropped, active or detonating after triggering
     */
    protected BombState state = BombState.inactive;

    /** an internal counter to display grahics */
    protected int graphCount = 0;
        
    /** how often the mine has been used so that the item is removed from the player after the container has emptied */
    protected int useCount = 0;

    /** contains the point that the mine will be dropped on. It is set whenever a player uses a mine; the mine is dropped once the player has left the point. */
    protected Point dropPoint = null;

    static final long serialVersionUID = 10008560L;

	public ItemMine() {
        pickupText = "6 Mines";
        innerColor = Colors.darkgray; 
        outerColor = Colors.gray;
        energy = 80;
        maxEnergy = 400;
        pointBonus = 500;
        imageName = "item_mine";
        isWeapon = true;
        category = ItemCategory.Weapon;
	}
	
	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterItemMine";
	}	
	
    @Override
    public ItemCategory getCategory() {
        return isActive() ? ItemCategory.Damage : ItemCategory.Weapon;
    }
    
	@Override
	public int getItemRating() {
		// An armed mine on the field is rated strongly negative so it counts as a hazard, while a
		// carried one counts as a weapon.
		return isActive() ? -100000 : energy * 20;
	}	

    /**
     * Get an item dependent informative text - decides in inheriting classes what to display while the item is carried.
     * @param picker maybe null for temporary situations
     * @return informative text
     */
    @Override
    public String getPickupText(Figure picker) {
        return isActive() ? "Active mine!" : pickupText;
    }

    /**
     * Item-specific properties that need to be synchronized   
     */
    @Override
    protected void addStateProperties(ThingState state, AnimationInfo animation) {
        state.addProperty("state", this.state);
        state.addProperty("graphCount", this.graphCount);
        int count = 0;
        // The remaining count is only sent while the mine is still carried; e.g. after 2 drops it
        // sends 4. Placed or detonating mines send 0.
        if (this.state == BombState.inactive || this.state == BombState.toBeDropped)
            count = 6 - this.useCount;
        state.addProperty("count", count);
    }
    
    /**
     * Check if a mine can be picked up. If armed, a figure goes down with the mine
     * @param picker
     * @return true if the mine is inactive, false otherwise
     */
    @Override
    public boolean onBePickedUp(Figure picker, AnimationInfo animation) {
        // Only an inactive mine can be picked up. Touching an armed or pending one kills the
        // picker, with the credit going to the mine's user.
        if (this.state == BombState.inactive)
            return true;
        picker.die(getUser(), DieReason.explosion, animation);
        return false;
    }

    /**
     * Checks if the mine is activated
     * @return true if the mine is active
     */
    public boolean isActive() {
        if (this.state == BombState.active)
            return true;
        return false;
    }   

    /**
     * Prepare the mine for dropping. The mine is then placed on the point the user is standing on after the user has left it.
     * A mine can be used as many times as it contains items. It completely disappears then.
     * @param user
     * @return true if the item can be used. 
     */
    public boolean onBeUsed(Figure user, AnimationInfo animation) {
    	// Only records the drop. The actual placement happens in doSpecialUpdate after the user
    	// has stepped off this point.
    	dropPoint = user.getPoint(); 
        this.state = BombState.toBeDropped;
        this.setUser(user);
        user.displayText("Mine dropped");
        return true;
    }	

    @Override
    public void die(Thing source, DieReason reason, AnimationInfo animation) {
        if (this.state == BombState.active)
            if (reason == DieReason.explosion || reason == DieReason.rocket || reason == DieReason.rammed) {
                detonate(animation);
            }
        super.die(source, reason, animation);
    }
    
    /**
     * Handles dropping of mines.
     */
    @Override
    protected void doSpecialUpdate(AnimationInfo animation) {
        if (this.state == BombState.toBeDropped && dropPoint != null) {
            // Comparing the occupant with the user delays the drop for as long as the user stays
            // on the point.
            if (dropPoint.getOccupant() != this.getUser()) { // otherwise postpone mine dropping until player has left the point...
                ItemMine droppedMine = createDropMine();
                if (dropPoint.getOccupant() == null) { // simply place the mine on the desired point
                    dropPoint.occupy(droppedMine, false, animation);
                    pickupText = (6 - this.useCount) + " Mines"; // update remaining mine count
                } else if (dropPoint.getOccupant() instanceof Figure) { // drop above a figure...
                    ((Figure)dropPoint.getOccupant()).takeItem(droppedMine, animation); // then the figure takes the active mine
                } else { // otherwise, detonate the mine right away!
                    // Any other occupant is replaced, and the mine explodes at once.
                    dropPoint.occupy(droppedMine, false, animation);
                    droppedMine.detonate(animation);
                }
                this.state = BombState.inactive;
                this.useCount++;
                // The mine starts with six charges, and useCount counts them; after the sixth drop
                // (useCount 6) the container is removed from the user.
                if (this.useCount > 5) {
                    this.getUser().setItem(null, animation); // only then remove it from the player, as it is empty now...
                    status = Status.destroyed;
                }
            }
        }
    }

    /**
     * Create a new active mine that is placed on the drop point
     * @return the active mine
     */
    protected ItemMine createDropMine() {
        ItemMine droppedMine = (ItemMine)getGame().createItem("ItemMine");
        // The dropped mine keeps this user, so later kills are credited to them and the user does
        // not set it off by walking next to it.
        droppedMine.setUser(this.getUser());
        droppedMine.setMaxEnergy(maxEnergy);
        droppedMine.setEnergy(energy);
        droppedMine.state = BombState.active;
        droppedMine.status = Status.ok;
        return droppedMine;
    }

    /**
     * Detonates an active mine when a figure other than its user is on an adjacent field.
     */
    @Override
    protected void performFieldEffect(AnimationInfo animation) {
        if (this.state == BombState.active) {
            for (int x = this.getX() - 1; x <= this.getX() + 1; x++)
                for (int y = this.getY() - 1; y <= this.getY() + 1; y++) {
                    // Any figure in the 3x3 around the mine except its user sets it off; other
                    // items do not.
                    if (this.getField().getPoint(x, y).getOccupant() != null 
                        && !this.getField().getPoint(x, y).getOccupant().equals(this.getUser())
                        && this.getField().getPoint(x, y).getOccupant() instanceof Figure) {
                            detonate(animation);
                            return;
                    }
                }
        }
    }

    public void detonate(AnimationInfo animation) {
        // The state is switched to detonating before the explosions start, so an explosion that
        // reaches this mine again cannot detonate it a second time.
        if (this.state == BombState.active && this.isOK()) {
            this.state = BombState.detonating;
            for (int x = this.getX() - 1; x <= this.getX() + 1; x++)
                for (int y = this.getY() - 1; y <= this.getY() + 1; y++) {
                    // The blast reaches orthogonal neighbours only (distance below 2). Above 100
                    // energy the limit becomes 3, which covers the whole 3x3. Each hit field takes
                    // energy*3 damage.
                    if (Math.abs(this.getX() - x) + Math.abs(this.getY() - y) < (this.energy > 100 ? 3 : 2)) {
                        this.getField().getPoint(x, y).explode(3, this.energy * 3, this.getUser());
                    }
                }
            // Only clears the point if this mine is still the one occupying it.
            if (dropPoint != null && dropPoint.getOccupant() == this)
                dropPoint.occupy(null, false, animation);
        }        
    }
    
    /**
     * An active mine that is hit by an explosion detonates immediately, otherwise it is destroyed.
     */
    @Override
    protected int onExplosionDamage(int min, Thing source, AnimationInfo animation) {
        if (this.state == BombState.active) 
            detonate(animation);
        else
            super.die(source, DieReason.explosion, animation);
        // The damage amount is returned as received.
        return min;
    }

    /**
     * One of the enemies has been killed. 
     */
    @Override
    public void onEnemyKilled(Figure enemy, DieReason reason, AnimationInfo animation) {
        super.onEnemyKilled(enemy, reason, animation);
        if (this.getUser() == null) return;
        // A user killed by their own mine gets a warning and no score.
        if (enemy.equals(this.getUser())) {
            this.getUser().displayText("Careful with mines!");
            return;
        }
        // Integer division happens before the multiplication; e.g. level score 1000 gives 1000/3*2
        // = 666, plus 2000.
        this.getUser().addScore(2000 + enemy.getLevelScore() / 3 * 2, animation);
        enemy.displayText("Greetings from " + this.getUser().getName() + "!");
    }

    public int getGraphCount() {
        return graphCount;
    }
    
    public void setGraphCount(int graphCount) {
        this.graphCount = graphCount;
    }
    
    public BombState getState() {
        return state;
    }

}
