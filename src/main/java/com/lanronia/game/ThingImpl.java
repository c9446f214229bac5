package com.lanronia.game;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.state.ThingState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * Base class for all things on the field. Identity comes only from the ID taken from the static
 * counter when the object is built. Energy changes are collected during a round and applied
 * together in updateEnergy.
 */
public abstract class ThingImpl implements Thing, Serializable, Cloneable {

	/**
	 * Debug flag
	 */
	protected static final boolean DEBUG = false;
	
	/**
	 * the maximum number of times to paint the same text on the screen
	 */
	public static final int MAX_TEXTPAINT = 3;
	
	/**
	 * The maximum energy of the thing
	 */
	protected int maxEnergy = 150;
	
	/**
	 * The current x position
	 */
	private int xpos = -1;
	
	/**
	 * The current y position
	 */
	private int ypos = -1;
	
	/**
	 * the current energy
	 */
	protected int energy = 120;
	
	/**
	 * If true, the energy is displayed
	 */
	protected boolean energyFx = true;
	
	/**
	 * The point the thing is at
	 */
	protected PointImpl p;
	
	/**
	 * Some short text
	 */
	protected ArrayList<String> text = null;
	
	/**
	 * How often has the text been painted on the screen
	 */
	private int textPaintCount = 0;

	/**
	 * Counts the explosion
	 */
	protected int explosionCounter = 0;

	/**
	 * The number of invulnerable rounds
	 */
	protected int invulnCount = 0;

	/**
	 * the game this Figure runs in
	 */
	GameImpl game;

	/**
	 * Inner color of the Figure
	 */
	protected int innerColor = Colors.lightgray;
	
	/**
	 * Outer color of the Figure
	 */
	protected int outerColor = Colors.darkgray;
	
	/**
	 * unique ID of the Figure
	 */
	private int ID;
	
	/**
	 * next ID to use
	 */
	public static int nextID = 0;

	/**
	 * If true, and the Thing has reached maximum energy
	 * a clip has been played
	 */
	protected boolean energyMaxSoundPlayed = false;
	
	/**
	 * The number of rounds to display that this Thing has reached maximum energy
	 */
	private int energyMaxCount = 0;

	/**
	 * If true, the thing is affected by black fields
	 */
	protected boolean isAffectedByBlack = true;
	
	/**
	 * If true, the thing is affected by grey fields
	 */
	protected boolean isAffectedByGray = true;
	
	/**
	 * Keeps track of energy level modifications
	 */
	protected List<EnergyModifier> energyModifications = new LinkedList<EnergyModifier>();

	/**
	 * The current status of the thing
	 */
	protected Status status = Status.ok;
	
	/**
	 * The current Level
	 */
	protected Level level;
	
	/**
	 * Stores the colors to be used for the texts
	 */
	private Hashtable<String, Integer> textColor = new Hashtable<String, Integer>(5);
	
	/**
	 * The ID is stored as an instance field and set again from the counter only on construction. A
	 * clone therefore shares the ID and counts as equal to the original.
	 */
	static final long serialVersionUID = 10001900L;
	
	/**
	 * Sets the game this Thing runs in
	 * 
	 * @param game the game
	 */
	void setGame(GameImpl game) {
		this.game = game;
	}
	
	/**
	 * Returns the field
	 * 
	 * @return the field
	 */
	public Field getField() {
		if (game != null && game.getLevel() != null) {
			return game.getField();
		}
		return null;
	}
	
	/**
	 * Returns the level
	 * 
	 * @return the level
	 */
	public LevelInformation getLevel() {
		if (game != null) {
			return game.getLevel();
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getX() {
		return xpos;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int getY() {
		return ypos;
	}
	
	/**
	 * Sets a new point
	 * 
	 * @param p the new point to set
	 */
	public void setPoint(Point p) {
		// p must be a PointImpl. Any other Point implementation throws a ClassCastException here.
		this.p = (PointImpl) p;
		this.xpos = this.p.x;
		this.ypos = this.p.y;
	}

	/**
	 * {@inheritDoc}
	 */
	public Point getPoint() {
		return p;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int getEnergy() {
		return energy;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int getMaxEnergy() {
		return maxEnergy;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		if (text == null || text.isEmpty()) {
			return null;
		}
		return text.get(0);
	}
	
	/**
	 * Returns the text color
	 * 
	 * @return the text color
	 */
	public int getTextColor() {
		// Returns -1 when there is no text. A text without a stored color falls back to light
		// gray.
		try {
			if (text == null || text.isEmpty()) {
				return -1;
			}
			if (textColor.containsKey(text.get(0))) {
				return textColor.get(text.get(0));
			}
			return Colors.lightgray;
		} catch (Exception ex) {
			System.out.println(">>>>> Error in getTextColor(): " + ex.getMessage() + "!!!");
			return Colors.lightgray;
		}
	}

	/**
	 * clears the texts
	 */
	public void clearTexts() {
		if (text != null) {
			text.clear();
		}
		textPaintCount = 0;
	}
	
	/**
	 * @return the textPaintCount
	 */
	public int getTextPaintCount() {
		return textPaintCount;
	}
	
	/**
	 * @return the explosionCounter
	 */
	public int getExplosionCounter() {
		return explosionCounter;
	}

	/**
	 * @return the outerColor
	 */
	public int getOuterColor() {
		return outerColor;
	}

	/**
	 * @return the innerColor
	 */
	public int getInnerColor() {
		return innerColor;
	}

	/**
	 * @return true, if energy is displayed
	 */
	public boolean isShowingEnergyFx() {
		return energyFx;
	}
	
	/**
	 * @param maxEnergy the Thing's maximum energy
	 */
	public void setMaxEnergy(int maxEnergy) {
		this.maxEnergy = maxEnergy;
	}

	/**
	 * @return the energyMaxCount
	 */
	public int getEnergyMaxCount() {
		return energyMaxCount;
	}

	/**
	 * @param energyMaxCount the energyMaxCount to set
	 */
	public void setEnergyMaxCount(int energyMaxCount) {
		this.energyMaxCount = energyMaxCount;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Status getStatus() {
		return status;
	}
	
	/**
	 * @param newStatus the new status to set
	 */
	public void setStatus(Status newStatus) {
		this.status = newStatus;
	}

	/**
	 * @return the color of the Figure
	 */
	public int getColor() {
		return getInnerColor();
	}

	/**
	 * @return the shadow color of the Figure
	 */
	public int getShadowColor() {
		return getOuterColor();
	}

	/**
	 * @return the number of invulnerable rounds
	 */
	public int getInvulnerableRounds() {
		return invulnCount;
	}
	
	/**
	 * Lets the Thing be invulnerable for a specific number of game rounds
	 */
	public void invulnerable(int rounds) {
		status = Status.invulnerable;
		// The rounds add to any that are already left. The status becomes invulnerable at once,
		// even if the thing is exploding.
		invulnCount += rounds;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isOK() {
		if (status == Status.ok || status == Status.invulnerable) {
			return true;
		}
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isExploding() {
		if (status == Status.exploding) {
			return true;
		}
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isDestroyed() {
		if (status == Status.destroyed) {
			return true;
		}
		return false;
	}
	
	/**
	 * @return if the Figure is invulnerable
	 */
	public boolean isInvulnerable() {
		if (status == Status.invulnerable) {
			return true;
		}
		return false;
	}

	/**
	 * @return the isAffectedByBlack
	 */
	public boolean isAffectedByBlack() {
		return isAffectedByBlack;
	}

	/**
	 * @return the isAffectedByGray
	 */
	public boolean isAffectedByGray() {
		return isAffectedByGray;
	}

	/**
	 * Check if this Figure can enter the current color
	 * 
	 * @param c the color to check
	 * @param animation information about the animation, if any
	 * @return true if the Figure can mov to the color, false if not
	 */
	public boolean entersColor(int c, AnimationInfo animation) {
		if (c == Colors.black) {
			return isAffectedByBlack();
		} else if (Colors.isBlueColor(c)) {
			return affectsBlue();
		} else if (c == Colors.gray || c == Colors.lightgray || 
				c == Colors.darkgray) {
			return isAffectedByGray();
		}
		return true;
	}
	
	/**
	 * Affects this Thing blue?
	 * Default: yes
	 */
	public boolean affectsBlue() {
		return true;
	}

	/**
	 * Check if this Figure can stay on the current color
	 * 
	 * @param c the color to check
	 * @return true if the Figure can stay on the color, false if not, other thing might die
	 */
	public boolean staysOnColor(int c, AnimationInfo animation) {
		if (c == Colors.black) {
			return isAffectedByBlack();
		} else if (c == Colors.gray || c == Colors.lightgray || 
				c == Colors.darkgray) {
			return isAffectedByGray();
		}
		return true;
	}

	/**
	 * Sets the current status to exploding and plays sound
	 * 
	 * @param source the Thing which killed this one
	 * @param reason the reason this Thing dies
	 * @param animation information about the animation
	 */
	public void die(Thing source, DieReason reason, AnimationInfo animation) {
		// Only a warning is logged here. If the thing is not invulnerable, the playExplosionSound
		// call below still goes through getGame() and fails when the game or its SoundFx is
		// missing.
		if (getGame() == null || getGame().getSoundFx() == null) {
			System.out.println(">>>>> !!! Thing " + getClass().getName() + 
					" dies and " + (getGame() == null ? "Game is null!!!" :
						"SoundFx are null!!!"));
		}
		if (reason == null) {
			reason = DieReason.none;
		}
		// An invulnerable thing ignores death, and its status stays unchanged.
		if (status != Status.invulnerable) {
			status = Status.exploding;
			getGame().getSoundFx().playExplosionSound(2);
		}
	}
	
	/**
	 * @return the game
	 */
	public Game getGame() {
		return game;
	}

	/**
	 * Displays a text above this Thing using the default color.
	 * 
	 * @param txt the text
	 */
	public void displayText(String txt) {
		displayText(txt, Colors.yellow);
	}

	/**
	 * Displays a text above this Thing
	 * 
	 * @param txt the text
	 * @param color the color of the text
	 */
	public void displayText(String txt, int color) {
		// Texts are queued. When a third one is added, the oldest is dropped right away, so at
		// most two are waiting. The color map is keyed by the text, so two equal texts share the
		// color set last.
		if (txt == null) {
			return;
		}
		if (text == null) {
			text = new ArrayList<String>();
		}
		text.add(txt);
		textColor.put(txt, color);
		if (text.size() > 2) {
			stepText();
		}
	}

	/**
	 * Shows the next text in the queue
	 * 
	 * @return true if there were more texts in the queue, false if not
	 */
	protected boolean stepText() {
		if (text == null || text.isEmpty()) {
			return false;
		}
		text.remove(0);
		textPaintCount = 0;
		if (text.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Adds some energy to this Thing
	 * 
	 * @param i the amount of energy to add
	 * @param animation information about animations
	 */
	public void addEnergy(int i, AnimationInfo animation) {
		// The energy is only queued. It is applied, and capped at maxEnergy, in the next
		// updateEnergy call.
		energyModifications.add(new EnergyModifier(i, null, DieReason.none));
	}
	
	/**
	 * Sets the energy
	 * 
	 * @param i the new energy level
	 */
	public void setEnergy(int i) {
		this.energy = i;
		// Only the upper bound is enforced, so negative values are kept as they are.
		if (energy > maxEnergy) {
			energy = maxEnergy;
		}
	}
	
	/**
	 * Removes some energy from this Thing
	 * 
	 * @param i the amount of energy to remove
	 * @param source the thing that removed energy, null if not applicable
	 * @param reason the reason this thing loses energy
	 * @param animation information about possible animations
	 */
	public void removeEnergy(int i, Thing source, DieReason reason, AnimationInfo animation) {
		// An invulnerable thing ignores energy loss completely, including explosion damage.
		if (status == Status.invulnerable) {
			return;
		}
		if (reason == DieReason.explosion) {
			i = onExplode(i, source, animation);
		}
		energyModifications.add(new EnergyModifier(-1 * i, source, reason));
	}
	
	/**
	 * Called when the Thing explodes. Can be overridden to reduce losing energy due to an explosion
	 * 
	 * @param i the amount of energy to lose
	 * @param source the thing that caused the explosion
	 * @return the amount of energy to actually lose
	 */
	protected int onExplode(int i, Thing source, AnimationInfo animation) {
		return i;
	}

	/**
	 * This method is called for each thing in every game round. If the thing needs to implement stuff,
	 * implement it here and make sure that updateThing is called by the overriding class.
	 * 
	 * @param animation information about possible animations
	 */
	void updateThing(AnimationInfo animation) {
		// The text is updated first. Then invulnerability counts down, and only after that is the
		// exploding check made. A thing whose invulnerability runs out this round will therefore
		// be processed as ok.
		updateText();

		if (status == Status.invulnerable) {
			updateInvulnerability();
		}
		
		if (status == Status.exploding) {
			updateExplodingStatus(animation);
		}
	}
	
	/**
	 * Updates the explosion status
	 * @param animation information about possible animations
	 */
	protected abstract void updateExplodingStatus(AnimationInfo animation);

	/**
	 * Updates the invulnerability status
	 */
	private void updateInvulnerability() {
		invulnCount--;
		if (invulnCount <= 0) {
			status = Status.ok;
			// A thing left with negative energy after invulnerability ends comes back with 1
			// energy instead of dying.
			if (energy < 0) {
				energy = 1;
			}
		}
	}

	/**
	 * Updates the energy and dies if it drops below 0
	 * @param animation information about possible animations
	 */
	protected void updateEnergy(AnimationInfo animation) {

		// Starting at -1 means only losses count as biggest. The comparison uses <=, so among
		// equal losses the one queued last wins. For example, changes of +5, -20 and -20 record
		// the second -20.
		int biggestLoss = -1;
		int biggestLossExternal = -1;
		Thing biggestLossSrc = null;
		Thing biggestLossSrcExternal = null;
		DieReason biggestLossReason = null;
		
		for (EnergyModifier em : energyModifications) {
			if (em.energyChange <= biggestLoss) {
				biggestLoss = em.energyChange;
				biggestLossSrc = em.source;
				biggestLossReason = em.reason;
			}
			if (em.source != this) {
				if (em.energyChange <= biggestLossExternal) {
					biggestLossExternal = em.energyChange;
					biggestLossSrcExternal = em.source;
				}
			}
			energy += em.energyChange;
		}
		
		// A self-caused loss is blamed on the largest outside loss, if there was one. The reason
		// is still taken from the overall biggest loss.
		if (biggestLossSrc == this && biggestLossSrcExternal != null) {
			biggestLossSrc = biggestLossSrcExternal;
		}
		
		if (energy <= 0) {
			// die is called only once, while the thing is still ok or invulnerable. Energy is set
			// to 0 only on that path.
			if (isOK()) {
				die(biggestLossSrc, biggestLossReason, animation);
				energy = 0;
			}
		} else if (energy >= maxEnergy) {
			// The sound plays once each time maximum energy is reached. It is re-armed only when
			// energy drops back between 0 and the maximum.
			if (isShowingEnergyFx()) {
				if (!energyMaxSoundPlayed) {
					getGame().getSoundFx().insertClip("energymax");
					energyMaxSoundPlayed = true;
				}
				energyMaxCount = 1;
			}
			energy = maxEnergy;
		} else {
			energyMaxSoundPlayed = false;
		}
		
		energyModifications.clear();
	}

	
	/**
	 * Updates text counters
	 */
	private void updateText() {
		if (text == null || text.isEmpty()) {
			return;
		}
		textPaintCount++;
		// Each text is shown for MAX_TEXTPAINT + 1 = 4 rounds before the next one follows.
		if (textPaintCount > MAX_TEXTPAINT) {
			text.remove(0);
			textPaintCount = 0;
		}
	}

	/**
	 * An enemy of this Figure has been killed
	 * 
	 * @param killed the killed Figure
	 * @param roundCount the current round
	 * @param animation information about possible animations
	 */
	void onEnemyKilled(Figure killed, int roundCount, DieReason reason, AnimationInfo animation) {
		// Here you can keep track of killed enemies
	}
	
	/**
	 * Returns true if the other Object is a Thing with the same ID
	 */
	public final boolean equals(Object o) {
		// Equality depends only on the ID, so this must stay consistent with hashCode.
		if (!(o instanceof ThingImpl)) {
			return false;
		}
		if (((ThingImpl) o).ID == this.ID) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the ID of this Thing
	 */
	public final int hashCode() {
		return this.ID;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public final int getID() {
		return this.ID;
	}

	/**
	 * Returns the next unique ID
	 */
	public static int getNextID() {
		// This is a plain static counter with no synchronization. The first ID handed out is 1.
		nextID++;
		return nextID;
	}

	/**
	 * {@inheritDoc}
	 */
	public abstract String getName();

	/**
	 * Constructor
	 */
	public ThingImpl() {
		this.ID = getNextID();
	}
	
	/**
	 * This interface lets <strong>immutable</strong> Thing representations
	 * create themselves without data type restrictions, i.e. other Figures,
	 * Items and Fog can be retrieved as well and may easily be converted to
	 * ID references by the receiver. Consequently, <strong>only return
	 * immutable objects</strong> such as Strings, int values etc... Nothing
	 * else. AnimationInfo will be given and can be manipulated to create
	 * animations on exceptional situations, added to the state object.
	 * 
	 * @param animation information about the animation, if any
	 * @return an object representing this Thing
	 */
	protected abstract ThingState createState(AnimationInfo animation);
	
	/**
	 * Asks this Thing for configuration (ThingState) data. This base method
	 * retrieves all Thing relevant information. Please call super if
	 * overriding this. Don't call createState, but call getStateObject on
	 * every object retrieved in ordert to make sure mutable objects will be
	 * trasnferred as immutable ones (IDs for e.g. Figures etc.).
	 * 
	 * @param state the state to retrieve
	 * @param animation information about possible animations
	 * @return the ThingState
	 */
	protected ThingState retrieveState(ThingState state, AnimationInfo animation) {
		state.setEnergy(this.getEnergy());
		state.setMaxEnergy(this.getMaxEnergy());
		state.setStatus(this.getStatus());
		state.setOK(this.isOK());
		state.setName(this.getName());
		state.setColor(this.getColor());
		state.setOuterColor(this.getOuterColor());
		state.setExplosionCounter(this.getExplosionCounter());
		state.setEnergyMaxCount(this.getEnergyMaxCount());
		
		// The text fields are set only when there is text. Otherwise the state keeps whatever text
		// values it already held.
		if (getText() != null) {
			state.setText(this.getText());
			state.setTextColor(this.getTextColor());
			state.setTextCounter(this.getTextPaintCount());
		}
		
		if (p != null) {
			state.setX(p.x);
			state.setY(p.y);
		}
		
		addStateProperties(state, animation);
		return state;
	}
	
	/**
	 * Retrieves additional state properties. Overwrite this if required and
	 * <b>don't</b> call super.addStateProperties (otherwise properties of the
	 * base Thing will be overwritten!).
	 * 
	 * @param state the state object to retrieve information into
	 * @param animation information about possible animations
	 */
	protected void addStateProperties(ThingState state, AnimationInfo animation) {}
	
	/**
	 * This method converts a Thing instance into a "persistent" and immutable
	 * representation. Substitute for toString if toString isn't useful (such
	 * as converting Figures into Strings).
	 * 
	 * @param val the Thing to be converted
	 * @return an object representing this Thing
	 */
	protected Object getStateObject(Object val, AnimationInfo animation) {
		// Points and Figures are turned into their IDs. Items and Fog are turned into their own
		// state objects. Any other value is returned as it is.
		if (val instanceof PointImpl) {
			return ((PointImpl) val).getID();
		}
		if (val instanceof Item) {
			return ((Item) val).createState(animation);
		}
		if (val instanceof Fog) {
			return ((Fog) val).createState(animation);
		}
		if (val instanceof Figure) {
			return ((Figure) val).getID();
		}
		return val;
	}
}
