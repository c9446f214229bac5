/*
 * Applies the color of field points to the things that enter or stay on them, and runs effects
 * that last over several rounds. reInit binds the instance to a level and its field and must run
 * before the per-round methods, which read level and f. updateEffects is the per-round driver: it
 * runs the orange flicker, brown bookkeeping, black rain, suppression timers, pending chain
 * explosions and item refilling. performPointEnterEffect and performPointStayEffect pick a
 * per-color handler by comparing the point's color. Per-thing maps and the last-point fields
 * remember where an effect last fired, so a thing that stays on a point does not trigger it again.
 */
package com.lanronia.game;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.item.ItemBigMine;
import com.lanronia.game.item.ItemBomb;
import com.lanronia.game.item.ItemEnergyLoss;
import com.lanronia.game.item.ItemExplosion;
import com.lanronia.game.item.ItemFireball;
import com.lanronia.game.item.ItemJungleTree;
import com.lanronia.game.item.ItemMine;
import com.lanronia.game.item.ItemMud;
import com.lanronia.game.item.ItemNextLevel;
import com.lanronia.game.item.ItemPointLoss;
import com.lanronia.game.item.ItemRock;
import com.lanronia.game.item.ItemRocket;
import com.lanronia.game.item.ItemRocketeer;
import com.lanronia.game.item.ItemSecretLevel;
import com.lanronia.game.item.ItemSecretLevelStable;
import com.lanronia.game.item.ItemSinker;
import com.lanronia.impl.SoundFxImpl;
import com.lanronia.state.EffectsState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * This class includes stuff like the explosions caused by dropping bombs,
 * and the other effects of the colored points.
 * WARNING:
 * Do not change the names of the fields, e.g. f or level, otherwise they will
 * not be stored properly during a save-game!
 * Which fields are reinitialized can be found in reInit(Level).
 */
public class Effects implements Serializable {
	
	/**
	 * Number of consecutive rounds without relevant items before updateNoItemCount places new
	 * ones; with 1, the first empty round already refills the level.
	 */
	private final static int NO_ITEM_REPLACEMENT = 1;
	
	private final static boolean DEBUG = false;
	
	/**
	 * -1 means no background is saved; performOrangeEnterEffect saves the level colors only while
	 * it is -1, so overlapping orange hits keep the colors from before the first hit.
	 */
	protected int oldBackground = -1;
	protected int oldStars;
	/**
	 * Remaining flicker rounds; each new orange point adds 10.
	 */
	protected int orangeCounter = 0;
	/**
	 * Cooldown after a cyan point placed items; set to 20 and decremented once per round in
	 * updateCounter.
	 */
	protected int cyanCounter = 0;
	/**
	 * Last red point each figure triggered, so that staying on it or re-entering it does nothing
	 * until another red point fires.
	 */
	protected Hashtable<Thing, Point> redPoints = new Hashtable<Thing, Point>();
	/**
	 * Red hits per figure, read and advanced in performRedEnterEffect.
	 */
	protected Hashtable<Thing, Integer> reds = new Hashtable<Thing, Integer>();
	/**
	 * Last point that gave the orange, pink, black or yellow effect, shared by all things; it
	 * starts as a placeholder at (-1,-1) and reInit rebuilds it with the current field.
	 */
	protected Point orangePoint = new PointImpl(null,-1,-1,Colors.orange);
	protected Point pinkPoint = new PointImpl(null,-1,-1,Colors.pink);
	protected Point blackPoint = new PointImpl(null,-1,-1,Colors.black);
	protected Point yellowPoint = new PointImpl(null,-1,-1,Colors.yellow);
	/**
	 * Per-occupant last points checked by the blue-family enter effects to skip a point that
	 * already fired; reInit clears them.
	 */
	protected Hashtable<Thing, Point> bluePoints = new Hashtable<Thing, Point>();
	protected Hashtable<Thing, Point> darkbluePoints = new Hashtable<Thing, Point>();
	protected Hashtable<Thing, Point> veryDarkbluePoints = new Hashtable<Thing, Point>();
	protected Hashtable<Thing, Point> lightbluePoints = new Hashtable<Thing, Point>();
	/**
	 * Consecutive white stay rounds per figure; a white entry resets it to 0 and each stay round
	 * adds 1.
	 */
	protected Hashtable<Thing, Integer> whiteCount = new Hashtable<Thing, Integer>();
	protected Hashtable<Thing, Point> greenPoints = new Hashtable<Thing, Point>();
	/**
	 * Point on which each figure last sank on brown; updateBrownEffect drops the entry once the
	 * figure is no longer on that point.
	 */
	protected Hashtable<Figure, Point> brownPoints = new Hashtable<Figure, Point>();
	protected Figure greenSrc = null;
	/**
	 * While fxOn is false, neither enter nor stay effects run; fxOffCounter holds the rounds left
	 * until updateCounter turns it back on.
	 */
	protected boolean fxOn = true;
	protected int fxOffCounter = 0;
	/**
	 * Checked only by the blue-family enter effects; explode and chain explosions do not read it.
	 */
	protected boolean explosionsOn = true;
	protected int explosionsOffCounter = 0;
	/**
	 * Set by reInit; both stay null until it is called.
	 */
	protected FieldImpl f;
	protected Level level;
	/**
	 * Pending chain explosions keyed by point, so each point is queued at most once per update.
	 */
	protected HashMap<Point, ChainExplosionPoint> chainFxPoints = new HashMap<Point, ChainExplosionPoint>();
	/**
	 * Toggled by updateBlackRainEffect so the rain moves down only on every second call.
	 */
	protected boolean performBlackRainThisRound = true;
	/**
	 * The four blackRain lists run in parallel: index j is one wave, with its columns, its current
	 * row, the covered colors per column and the figure that started it; entries are always added
	 * and removed at the same index in all four.
	 */
	protected ArrayList<ArrayList<Integer>> blackRainX = new ArrayList<ArrayList<Integer>>(); 
	protected ArrayList<Integer> blackRainY = new ArrayList<Integer>();
	protected ArrayList<ArrayList<Integer>> blackRainOldColors = new ArrayList<ArrayList<Integer>>();
	protected ArrayList<Figure> blackRainSrc  = new ArrayList<Figure>();
	/**
	 * Transient, so a loaded save game has null here until setSoundFx is called.
	 */
	private transient SoundFxImpl soundFx; //is updated, when loading a savegame
	
	/**
	 * Consecutive rounds without relevant items, compared with NO_ITEM_REPLACEMENT.
	 */
	protected int noItemRoundCount = 0;
	
	
	/**
	 * Leaves level and f null; reInit has to follow before any round is run.
	 */
	public Effects(Game game, SoundFxImpl fx) {
		this.game = game;
		this.soundFx = fx;
		
	}

	/**
	 * Resets the effect state for the given level.
	 * 
	 * @param level
	 */
	public void reInit(Level level) {
		// reds, cyanCounter, oldBackground, oldStars, noItemRoundCount and the black rain toggle
		// are not reset here and carry over into the new level.
		this.level = level;
		this.f = level.getField();
		this.bluePoints.clear();
		this.darkbluePoints.clear();
		this.veryDarkbluePoints.clear();
		this.lightbluePoints.clear();
		this.greenPoints.clear();
		this.greenSrc = null;
		this.blackRainOldColors.clear();
		this.blackRainX.clear();
		this.blackRainY.clear();
		this.blackRainSrc.clear();
		this.explosionsOffCounter = 0;
		this.explosionsOn = true;
		this.fxOffCounter = 0;
		this.orangeCounter = 0;
		this.fxOn = true;
		// The placeholders are rebuilt so they refer to the new field.
		this.orangePoint = new PointImpl(f, -1, -1, Colors.orange);
		this.blackPoint = new PointImpl(f, -1, -1, Colors.black);
		this.pinkPoint = new PointImpl(f, -1, -1, Colors.pink);
		this.redPoints.clear();
		this.brownPoints.clear();
		this.whiteCount.clear();
		this.yellowPoint = new PointImpl(f, -1, -1, Colors.yellow);
		this.chainFxPoints.clear();
	}

	/**
	 * Runs once per round; all round counters in this class count these calls.
	 */
	public void updateEffects(AnimationInfo animation) {
		updateOrangeEffect();				
		updateBrownEffect();
		updateBlackRainEffect(animation);
		updateCounter();
		updateChainExplosions(animation);
		updateNoItemCount(animation);
	}
	
	private void updateBrownEffect() {
		// Iterates over a copy of the keys because entries are removed inside the loop, which
		// would break a live Hashtable key iterator.
		for (Thing t : new ArrayList<Thing>(this.brownPoints.keySet())) {
			Point p = brownPoints.get(t);
			if (p != null) {
				// The figure has left the point where it sank, so forgetting it lets the next
				// brown stay sink it again.
				if (!t.equals(p.getOccupant())) {
					brownPoints.remove(t);
				}
			}
		}
		
	}

	/**
	 * Counts only while the level places items; a round with a relevant item resets the count, and
	 * after a refill the count starts over.
	 */
	private void updateNoItemCount(AnimationInfo animation) {		
		if (level.isPlacingItems()) {
			if (!this.isLevelContainingItems()) {
				noItemRoundCount += 1;
				if (noItemRoundCount >= NO_ITEM_REPLACEMENT) {
					level.placeItems(level.getItemdensity());		
					soundFx.insertClip("item_newthings");
					soundFx.insertClip("item_mystify");
					noItemRoundCount = 0;
				}
			} else {
				noItemRoundCount = 0;
			}					
		}
	}

	/**
	 * Scans every cell of the field and stops at the first relevant item.
	 */
	private boolean isLevelContainingItems() {
		//Only items which are "relevant" for the player count
		for (int x = 0; x < f.getWidth(); x++) {
			for (int y = 0; y < f.getHeight(); y++) {
				Thing occupant = f.getPoint(x, y).getOccupant();
				if (occupant != null) {
					if (occupant instanceof Item) {						
						if (checkItemForRelevance((Item)occupant)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Judges if an item is relevant.
	 * Special items like explosions, mud, jungle trees, sinkers and
	 * active rockets or mines are not relevant and behave like no item at all.
	 * 
	 * @param item
	 * @return
	 */
	private boolean checkItemForRelevance(Item item) {
		// Listed types count as no item at all; rockets and mines are excluded only while active,
		// so inactive ones still count as relevant.
		if (
			(item instanceof ItemExplosion) ||
			(item instanceof ItemNextLevel) ||
			(item instanceof ItemRocketeer) ||
			(item instanceof ItemEnergyLoss) ||
			(item instanceof ItemFireball) ||
			(item instanceof ItemBomb) ||
			(item instanceof ItemMud) ||
			(item instanceof ItemJungleTree) ||
			(item instanceof ItemSinker) ||
			(item instanceof ItemRock) ||
			(item instanceof ItemPointLoss) ||
			(item instanceof ItemSecretLevel) ||
			(item instanceof ItemSecretLevelStable) ||
			(item instanceof ItemRocket && ((ItemRocket)item).isActive()) ||
			(item instanceof ItemBigMine && ((ItemBigMine)item).isActive()) ||
			(item instanceof ItemMine && ((ItemMine)item).isActive())			
		){
			return false;
		}
		return true;
	}

	/**
	 * Runs the animation for all pending chain explosions.
	 * @param animation 
	 */
	private void updateChainExplosions(AnimationInfo animation) {
		// The next round's map is built apart from the one being iterated; not-ready points are
		// carried over and every point that fires is left out of it.
		HashMap<Point, ChainExplosionPoint> newPoints = new HashMap<Point, ChainExplosionPoint>();
		for (ChainExplosionPoint cep : this.chainFxPoints.values()) {
			// A point not yet marked ready may still fire now, depending on Utils.getRandomInt;
			// otherwise it is marked ready and fires on the next update, so each pending point
			// fires within two updates.
			if (cep.isReady()) {
				Point p = cep.point;
				//Ignition: start a normal explosion, diffusing the fire in the field
				//Also chain the explode method with the length parameter
				int radius = getDefaultExplosionRadius(p.getColor());
				// Example: a ready point at (5,5) with radius 2 scans x and y from 3 to 7, skips
				// (5,5) and queues each on-field blue cell inside the radius.
				for (int x = p.getX() - radius; x <= p.getX() + radius; x++) {
					for (int y = p.getY() - radius; y <= p.getY() + radius; y++) {
						if (x != p.getX() || y != p.getY()) {
							if (!Utils.isOffField(x, y, f)) {
								if (Utils.checkIfInRadius(p,radius,x,y)) {//Blue radius
									Point newP = f.getPoint(x, y);
									if (Utils.isBlue(newP)) {
										// Skipping the origin keeps the fire from jumping straight
										// back to the point that ignited this one.
										if (!newP.equals(cep.origin)) {
											// A point already pending in either map is not queued
											// again, so a cell reached from two burning points
											// fires once.
											if (!(this.chainFxPoints.containsKey(newP))) {
												if (!newPoints.containsKey(newP)) {
													
													//visual fire flame approach anim
													animation.addPointChainExplodeAnimation(p, newP);
													
													// The new point inherits power, source and length,
													// and records p as its origin.
													newPoints.put(newP, new ChainExplosionPoint(newP, p, cep.power, cep.source, cep.length));
												}
											}										
										}
									}
								}
							}
						}
					}
				}				
				// Explodes first and lightens afterwards, so the radius and the new shade both
				// come from the color the point had when it fired.
				this.explode(p, this.getDefaultExplosionRadius(p.getColor()), cep.power, cep.length, true, cep.source);
				p.setColor(Colors.getLighterBlueColor(p.getColor()), cep.source, animation);
			} else {
				cep.makeReady();
				newPoints.put(cep.point, cep);
			}
		}
		// Replaces the map; points that fired this update are gone from it.
		this.chainFxPoints = newPoints;
	}

	/**
	 * Example: stopFX(3) sets fxOn false; three update calls later the counter reaches 0 and fxOn
	 * is true again.
	 */
	private void updateCounter() {
		if (fxOffCounter > 0) {
			fxOffCounter--;			
			if (fxOffCounter <= 0) {
				fxOn = true;
				fxOffCounter = 0;
			}
		}
		if (explosionsOffCounter > 0) {
			explosionsOffCounter--;			
			if (explosionsOffCounter <= 0) {
				explosionsOn = true;
				explosionsOffCounter = 0;
			}
		}
		if (cyanCounter > 0) {
			cyanCounter--;
		}
		
	}
				
	/**
	 * Odd counter values show orange with black stars, even values the saved colors; one orange
	 * hit sets 10, so the flicker ends on 0 with the saved colors restored and then forgotten.
	 */
	private void updateOrangeEffect() {
		if (orangeCounter > 0) {
			orangeCounter--;
			//Let the background flicker between orange and the old colors
			if (orangeCounter % 2 == 0) {
				level.setBackgroundColor(oldBackground);
				level.setBackgroundForeColor(oldStars);
			} else {
				level.setBackgroundColor(Colors.orange);
				level.setBackgroundForeColor(Colors.black);
			}
			if (orangeCounter == 0) {
				oldBackground = -1;
				oldStars = -1;
			}
		}
	}
	
	/**
	 * Flattens all waves into two parallel lists, x in ret[0] and y in ret[1]; a wave on row 3
	 * with columns 2 and 5 gives x [2, 5] and y [3, 3]. The raw array is used because Java cannot
	 * create generic arrays.
	 */
	public List<Integer>[] getBlackRainCoordinates() {		
		List[] ret = new LinkedList[2];
		LinkedList<Integer> retX = new LinkedList<Integer>();
		LinkedList<Integer> retY = new LinkedList<Integer>();
		int counter = 0;
		if (!this.blackRainX.isEmpty()) {
			for (ArrayList<Integer> xl : this.blackRainX) {
				int yc = this.blackRainY.get(counter);
				for (Integer xc : xl) {
					retX.add(xc);
					retY.add(yc);
				}
				counter += 1;
			}
		}
		ret[0] = retX;
		ret[1] = retY;
		return ret;
	}

	public boolean isBlackRaining() {
		return (!this.blackRainX.isEmpty());		
	}
	
	/**
	 * True right after an update call that moved the rain.
	 */
	public boolean movedBlackRainThisRound() {
		return !performBlackRainThisRound;
	}
	
	/**
	 * On moving calls each wave gives back its current row the colors it covered, saves the colors
	 * of the row below and paints those black.
	 */
	private void updateBlackRainEffect(AnimationInfo animation) {
		
		if (!this.blackRainX.isEmpty()) {
			if (performBlackRainThisRound) {
				performBlackRainThisRound = false;
				//move down every black point we have and check for 
				//grid limits
				for (int j = 0; j < blackRainOldColors.size(); j++) {
					ArrayList<Integer> xl = blackRainX.get(j);
					ArrayList<Integer> oldC = blackRainOldColors.get(j);
					int oldY = blackRainY.get(j);				
					Thing src = blackRainSrc.get(j);
					for (int i = 0; i < xl.size(); i++) {
						int x = xl.get(i);			
						//color fix the old point
						int oldCol = oldC.get(i);
						Point oldPoint = f.getPoint(x, oldY);
						oldPoint.setColor(oldCol, src, animation);
						//Color the next point black
						Point newP = f.getPoint(x, oldY + 1);
						oldCol = newP.getColor();
						newP.setColor(Colors.black, src, animation);
						//store new color
						oldC.set(i, oldCol);				
					}			
					//increase y value
					blackRainY.set(j, oldY + 1);
					// Once the row reaches the field height the wave is removed from all four
					// lists; j-- makes sure the wave that shifts into slot j is not skipped.
					if (oldY + 1 >= f.getHeight()) {
						//finish black rain
						blackRainOldColors.remove(j);
						blackRainX.remove(j);
						blackRainY.remove(j);
						blackRainSrc.remove(j);
						j--;
					}
				}

			} else {
				performBlackRainThisRound = true;
			}
		}
	}

	/**
	 * Calls add up: stopFX(2) followed by stopFX(3) turns effects off for five rounds.
	 */
	public void stopFX(int rounds) {
		fxOffCounter += rounds;
		fxOn = false;
	}

	public void stopExplosions(int rounds) {
		explosionsOffCounter += rounds;
		explosionsOn = false;
	}

	/**
	 * Same as the full overload with the center included.
	 */
	public void colorPoints(Point p, int radius, int newcolor, Thing source, AnimationInfo animation) {
		this.colorPoints(p, radius, newcolor, source, true, animation);
	}
	
	/**
	 * Because of the OR, every non-center cell of the square is colored whatever the radius check
	 * says, and the center only when includeCenter is set and it passes the radius check; radius 1
	 * without the center colors the 8 neighbours.
	 */
	public void colorPoints(Point p, int radius, int newcolor, Thing source, boolean includeCenter, AnimationInfo animation) {
		Field f = p.getField();
		for (int x = p.getX() - radius; x <= p.getX() + radius; x++) {
			for (int y = p.getY() - radius; y <= p.getY() + radius; y++) {
				if (( Utils.checkIfInRadius(p, radius, x, y) && includeCenter) || x != p.getX() || y != p.getY()) {
					Point target = f.getPoint(x, y);
					target.setColor(newcolor, source, animation);
				}
			}
		}
	}
	
	public void explode(Point p, int radius, int power, int rounds,
			boolean includeCenter, Thing source) {
		// A negative radius is treated as 0.
		int r = (radius > 0) ? radius : 0;
		for (Point pfx : Utils.getPointsInRadius(p.getField(), p, r, includeCenter)) {
			pfx.explode(rounds, power, source);
		}
	}
		
	public boolean isBackgroundFlickering() {
		if (orangeCounter > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Reads the radius through the level's game, so reInit must have run.
	 */
	public int getDefaultExplosionRadius(int c) {
		return level.getGame().getDefaultExplosionRadius(c);
	}

	/**
	 * Starts a chain explosion at all blue points in the given radius.
	 * Each of these points explodes and later ignites the blue points
	 * around it, using getDefaultExplosionRadius.
	 * 
	 * @param dropPoint
	 * @param radius
	 * @param power
	 * @param rounds
	 * @param source
	 */
	public void chainExplode(Point dropPoint, int radius, int power, int rounds, Thing source) {
		// The loops use <, so cells at dropX+radius or dropY+radius are not visited.
		for (int x = dropPoint.getX() - radius; x < dropPoint.getX() + radius; x++) {
			for (int y = dropPoint.getY() - radius; y < dropPoint.getY() + radius; y++) {
				if (Utils.checkIfInRadius(dropPoint, radius, x, y)) {
					if (!Utils.isOffField(x, y, f)) {
						Point p = f.getPoint(x, y);
						if (p.getColor() == Colors.lightblue || 
							p.getColor() == Colors.blue || 
							p.getColor() == Colors.darkblue ||
							p.getColor() == Colors.verydarkblue) 
							{
								
								//remember the point for the delayed chain explosion
								this.chainFxPoints.put(p, new ChainExplosionPoint(p,null, power, source, rounds));								
								
								p.explode(rounds, power, source);
								
							}
					}
				}
			};
			
		}				
	}

	/**
	 * Starts a black rain falling down from the top of the field.
	 */
	public void startBlackRain(Figure source, AnimationInfo animation) {
		// Math.random()*3 adds 0, 1 or 2; on a 10-wide field that gives 3 to 5 drops, and a field
		// narrow enough to give no drops starts no rain.
		int drops = (int)(Math.random() * 3) + (f.getWidth() / 2) - 2;
		if (drops > 0) {
			this.soundFx.playBlackRainSound();
			ArrayList<Integer> xL = new ArrayList<Integer>();
			ArrayList<Integer> oldCols = new ArrayList<Integer>();
			for (int i = 1; i <= drops; i++) {
				// width/drops is integer division; width 10 with 4 drops gives factor 2.0, so drop
				// 1 lands at round(2 + r - 0.4) with r in [0,1), column 2 or 3, clamped to the
				// last column.
				double factor = this.f.getWidth() / drops;
				//small random offset for each drop
				int x = Math.min(Math.round((float)((factor * i) + (Math.random() - 0.4))), f.getWidth() - 1);				
				Integer xd = Integer.valueOf(x);
				// Duplicate columns are skipped, so a wave can hold fewer columns than drops, and
				// colors are only added together with columns, which keeps both lists aligned.
				if (!(xL.contains(xd))) {
					xL.add(xd);			
					Point p = f.getPoint(x, 0);
					int oldCol = p.getColor();
					oldCols.add(oldCol);
					p.setColor(Colors.black, source, animation);
				}
			}
			// The wave starts on row 0 and is appended at the same index in all four lists.
			this.blackRainOldColors.add(oldCols);
			this.blackRainX.add(xL);
			this.blackRainY.add(0);
			this.blackRainSrc.add(source);
		}
	}

	public boolean isBlackRainSrc(Figure src){
		return this.blackRainSrc.contains(src);
	}

	/**
	 * Records the figure only when playGreenSound reports true.
	 */
	protected void playGreenSound(Figure src) {
		if (soundFx.playGreenSound()) {
			greenSrc = src;
		} 		
	}

	public SoundFxImpl getSoundFx() {
		return soundFx;
	}

	public void setSoundFx(SoundFxImpl soundFx) {
		this.soundFx = soundFx;
	}
	
	protected Game game; 	

	static final long serialVersionUID = 10001080L;
	
	/**
	 * Needs an occupant, fxOn and a true answer from entersColor; hovering figures get no color
	 * effect. The occupant is cast to ThingImpl, so it has to be one.
	 */
	protected void performPointEnterEffect(Field f, Point p, AnimationInfo animation) {
		//Nothing to do for an empty point
		if (p.getOccupant() != null) {
			if (fxOn) {
				boolean hoverFlag = false;
				Thing occupant = p.getOccupant();
				if (occupant instanceof Figure) {
					hoverFlag = ((Figure)occupant).isHovering();
				}			
				if (((ThingImpl)occupant).entersColor(p.getColor(), animation)) {
					if (!hoverFlag) {
						int c = p.getColor();
						if (c == Colors.black) {
							this.performBlackEnterEffect(p, occupant, animation);
						} else if (c == Colors.red) {
							this.performRedEnterEffect(p, occupant, animation);
						} else if (c == Colors.blue) {
							this.performBlueEnterEffect(p, occupant,animation);
						} else if (c == Colors.darkblue) {
							this.performDarkBlueEnterEffect(p, occupant, animation);
						} else if (c == Colors.verydarkblue) {
							this.performVeryDarkBlueEnterEffect(p, occupant, animation);
						} else if (c == Colors.lightblue) {
							this.performLightBlueEnterEffect(p, occupant, animation);
						} else if (c == Colors.white) {
							this.performWhiteEnterEffect(f, p, occupant, animation);
						} else if (c == Colors.darkgray) {
							this.performDarkGrayEnterEffect(p, occupant, animation);
						} else if (c == Colors.gray) {
							this.performGrayEnterEffect(p, occupant, animation);
						} else if (c == Colors.magenta) {
							this.performMagentaEnterEffect(occupant, animation);
						} else if (c == Colors.green) {
							this.performGreenEnterEffect(p, occupant);
						} else if (c == Colors.darkgreen) {
							this.performDarkGreenEnterEffect(occupant);						
						} else if (c == Colors.orange) {
							this.performOrangeEnterEffect(p,occupant);
						} else if (c == Colors.cyan) {
							this.performCyanEnterEffect(p, occupant, animation);
						} else if (c == Colors.yellow) {
							this.performYellowEnterEffect(p, occupant, animation);
						} else if (c == Colors.pink) {
							this.performPinkEnterEffect(p, occupant, animation);
						} else if (c == Colors.lava) {
							this.performLavaEnterEffect(occupant, animation);
						}
					}
				}
			}
		}
	}	

	/**
	 * pinkPoint is one point shared by all figures: the bonus is paid once per point and again
	 * only after another pink point has fired.
	 */
	protected void performPinkEnterEffect(Point p, Thing occupant, AnimationInfo animation) {
		if (p.getOccupant() instanceof Figure) {			 
			if (!p.equals(pinkPoint)) {					
				((Figure)p.getOccupant()).addScore(2500, animation);
				((Figure)p.getOccupant()).displayText("2.500 Points!",Colors.pink);
				soundFx.insertClip("item_points");
				pinkPoint = p;
			}
		}	
	}

	protected void performYellowEnterEffect(Point p, Thing occupant, AnimationInfo animation) {
		if (p.getOccupant() instanceof Figure) {			 
			if (!p.equals(yellowPoint)) {					
				((Figure)p.getOccupant()).addScore(500, animation);
				((Figure)p.getOccupant()).displayText("500 Points!",Colors.yellow);
				soundFx.insertClip("item_points");
				yellowPoint = p;
			}
		}
	}

	/**
	 * Fires with about getCyanProb percent chance: with 25, random*100 must exceed 75. A refill
	 * blocks further cyan refills for 20 rounds.
	 */
	protected void performCyanEnterEffect(Point p, Thing occupant, AnimationInfo animation) {
		if (p.getOccupant() instanceof Figure) {
			if (cyanCounter == 0) { 
				if (Math.random() * 100.0 > (100 - this.level.getCyanProb())) {
					level.placeItems(level.getItemdensity());
					cyanCounter = 20;
					soundFx.insertClip("item_newthings");
				}
			}
		}
	}

	/**
	 * Each new orange point adds 10 flicker rounds on top of any left.
	 */
	protected void performOrangeEnterEffect(Point p, Thing occupant) {
		if (p.getOccupant() instanceof Figure) {
			if (!p.equals(orangePoint)) {			
				if (oldBackground == -1) {
					oldBackground = level.getLevelInfo().backgroundColor;
					oldStars = level.getLevelInfo().backgroundForeColor;
				}
				orangeCounter += 10;
				orangePoint = p;
			}
		}
	}

	protected void performDarkGreenEnterEffect(Thing occupant) {
		if(occupant instanceof Figure) {
			soundFx.stopClip(0);
		}	
	}

	/**
	 * Per figure, the green sound starts only when the figure reaches a different green point than
	 * last time.
	 */
	protected void performGreenEnterEffect(Point p, Thing occupant) {
		if (occupant instanceof Figure) {
			if (!p.equals(greenPoints.get(p.getOccupant()))) {			
				greenPoints.put(occupant, p);						
				playGreenSound((Figure)occupant);
			}
		}	
	}

	/**
	 * Every occupant gains twice the level's magenta gain, but the sound plays only for figures.
	 */
	protected void performMagentaEnterEffect(Thing occupant, AnimationInfo animation) {
		if (occupant instanceof Figure) {
			this.soundFx.playEnergyGainSound(this.level.getMagentaEnergyGain() * 2);
		}		
		occupant.addEnergy(this.level.getMagentaEnergyGain() * 2, animation);
	}

	/**
	 * Entering gray costs three times the level's gray loss; dark gray costs five times.
	 */
	protected void performGrayEnterEffect(Point p, Thing occupant, AnimationInfo animation) {
		if (occupant.isAffectedByGray()) {
			occupant.removeEnergy(this.level.getGrayEnergyLoss() * 3, ((PointImpl)p).getEnergyLossSource(), DieReason.energyloss, animation);
		}
	}

	protected void performDarkGrayEnterEffect(Point p, Thing occupant, AnimationInfo animation) {
		if (occupant.isAffectedByGray()) {
			occupant.removeEnergy(this.level.getGrayEnergyLoss() * 5, ((PointImpl)p).getEnergyLossSource(), DieReason.energyloss, animation);
		}
	}

	/**
	 * Resets the white stay counter, costs 20 energy and turns the 8 neighbours blue; the center
	 * is not touched by colorPoints and is set to white afterwards.
	 */
	protected void performWhiteEnterEffect(Field f, Point p,
			Thing occupant, AnimationInfo animation) {
		if (occupant instanceof Figure) {
			whiteCount.put(occupant, 0);
			occupant.removeEnergy(20, null, DieReason.energyloss, animation);
			this.colorPoints(p,1,Colors.blue,occupant,false, animation);
			p.setColor(Colors.white, occupant, animation);
		}
	}

	protected void performLightBlueEnterEffect(Point p,
			Thing occupant, AnimationInfo animation) {
		// The blue family explodes around the point without its center and then steps the color
		// lighter: very dark blue to dark blue, dark blue to blue, blue to light blue, light blue
		// to green or light gray depending on the music option.
		if (explosionsOn) {
			if (!p.equals(lightbluePoints.get(occupant))) {
				this.explode(p,getDefaultExplosionRadius(Colors.lightblue),
								 this.level.getExplosionEnergyLoss(),2,false, occupant);
				if (this.level.getOptions().isMusicOn()) {
					p.setColor(Colors.green, occupant, animation);
				} else {
					p.setColor(Colors.lightgray, occupant, animation);
				}
				soundFx.playExplosionSound(0);
			}
		}	
	}

	protected void performVeryDarkBlueEnterEffect(Point p,
			Thing occupant, AnimationInfo animation) {
		if (explosionsOn) {
			if (!p.equals(veryDarkbluePoints.get(occupant))) {
				this.explode(p,getDefaultExplosionRadius(Colors.verydarkblue),
						this.level.getExplosionEnergyLoss(),3,false, occupant);
				p.setColor(Colors.darkblue, occupant, animation);
				soundFx.playExplosionSound(2);
			}
		}
	}

	protected void performDarkBlueEnterEffect(Point p,
			Thing occupant, AnimationInfo animation) {
		if (explosionsOn) {
			if (!p.equals(darkbluePoints.get(occupant))) {
				this.explode(p,getDefaultExplosionRadius(Colors.darkblue),
						this.level.getExplosionEnergyLoss(),2,false, occupant);
				p.setColor(Colors.blue, occupant, animation);
				soundFx.playExplosionSound(1);
			}
		}

	}

	protected void performBlueEnterEffect(Point p, Thing occupant, AnimationInfo animation) {
		if (explosionsOn) {
			if (!p.equals(bluePoints.get(occupant))) { 
				this.explode(p, getDefaultExplosionRadius(Colors.blue),
						this.level.getExplosionEnergyLoss(), 2,false, occupant);				
				p.setColor(Colors.lightblue, occupant, animation);
				soundFx.playExplosionSound(0);
			}
		}
	}

	/**
	 * First red entry: hit count 0, the neighbours turn red and the center green. The next three
	 * entries repaint the 3x3 red and count 1, 2, 3; the fifth turns the neighbours white, the
	 * center green and resets to 0.
	 */
	protected void performRedEnterEffect(Point p, Thing occupant, AnimationInfo animation) {
		if (occupant instanceof Figure) {
			if (!p.equals(redPoints.get(occupant))) {
				if (reds.containsKey(occupant)) {
					Integer hits = reds.get(occupant);
					if (hits < 3){						
						this.colorPoints(p,1,Colors.red,occupant, animation);
						int newHits = hits + 1;
						reds.put(occupant, newHits);
					} else {
						this.colorPoints(p,1,Colors.white,occupant,false, animation);
						p.setColor(Colors.green, occupant, animation);					
						reds.put(occupant, 0);
					}						
				} else {
					reds.put(occupant, 0);
					this.colorPoints(p,1,Colors.red,occupant,false, animation);
					p.setColor(Colors.green, occupant, animation);
				}
				redPoints.put(occupant, p);			
			}
		}
	}

	/**
	 * Things that are not OK, invulnerable or unaffected by black are left alone; all others die
	 * as blackened, and a figure that is no longer OK afterwards shows a text that depends on
	 * whether the point is swirling.
	 */
	protected void performBlackEnterEffect(Point p, Thing occupant, AnimationInfo animation) {
		if (!occupant.isOK() || (occupant.getStatus() == Status.invulnerable) || !occupant.isAffectedByBlack() ) {
			//No effect if this ball is invulnerable
			if (blackPoint != p) {
				if (occupant instanceof Figure) {
					if (Math.random() < this.level.getBlackRainProb() ) {
						//no black rain is started here
					}
				}
			}
		} else {
			occupant.die(((PointImpl)p).getEnergyLossSource(), DieReason.blackened, animation);
			if (occupant instanceof Figure) {
				if (occupant.isOK() == false) {
					occupant.displayText("Dooohh!");
					if(p.isSwirling()){
						occupant.displayText("That became a hole!");
					}else{
						occupant.displayText("That was a hole!");
					}
				}
			}
		}
	}

	/**
	 * Costs a figure 20 energy as overheating and makes it sink.
	 */
	private void performLavaEnterEffect(Thing occupant, AnimationInfo animation) {
		if (occupant instanceof Figure) {
			occupant.removeEnergy(20, null, DieReason.overheated, animation);
			((Figure)occupant).sink(null, animation);
		}
	}
	
	/**
	 * One queued chain explosion: origin is null for points seeded by chainExplode, and length is
	 * passed on as the explosion rounds.
	 */
	private class ChainExplosionPoint implements Serializable {
		Point point;
		Point origin;    
	    Thing source;
		int power;
		int length;
		boolean ready = false;
		
		private static final long serialVersionUID = -2574711093120430041L;
		
		private ChainExplosionPoint(Point p, Point origin, int power, Thing source, int length) {
			super();
			point = p;			
			this.origin = origin;
			this.power = power;
			this.length = length;
			this.source = source;
		}
		void makeReady() {
			ready = true;
		}
		/**
		 * Once makeReady has run this returns true every time.
		 */
		boolean isReady() {
			if (ready) {
				return true;
			} else {
				if (Utils.getRandomInt(100) > 50) {
					return true;
				} else {
					return false;
				}
			}			
		}
	}


	/**
	 * Performs the effect of the point's color on the thing staying on it.
	 * 
	 * @param f
	 * @param p
	 */
	public void performPointStayEffect(Field f, Point p, AnimationInfo animation) {
		//Nothing to do for an empty point
		if (p.getOccupant() != null) {
			if (fxOn) {
				boolean hoverFlag = false;
				Thing occupant = p.getOccupant();
				if (occupant instanceof Figure) {
					hoverFlag = ((Figure)occupant).isHovering();
				}	
				// Same gates as for entering, but asking staysOnColor; glass colors come last and
				// are found by their glass index.
				if (((ThingImpl)occupant).staysOnColor(p.getColor(), animation)) {
					if (!hoverFlag) {			
						if (p.getColor() == Colors.black) {
							performBlackStayEffect(p, occupant, animation);
						} else if (p.getColor() == Colors.white) {
							performWhiteStayEffect(p, occupant, animation);					
						} else if (p.getColor() == Colors.darkred) {
							performDarkRedStayEffect(occupant, animation);					
						} else if (p.getColor() == Colors.darkgray) {
							performDarkGrayStayEffect(p, occupant, animation);					
						} else if (p.getColor() == Colors.magenta) {
							performMagentaStayEffect(p, occupant, animation);					
						} else if (p.getColor() == Colors.cyan) {
							performCyanStayEffect(p, occupant, animation);					
						} else if (p.getColor() == Colors.gray) {
							performGrayStayEffect(p, occupant, animation);					
						} else if  (p.getColor() == Colors.red) {
							performRedStayEffect(occupant, animation);					
						} else if (p.getColor() == Colors.orange) {
							performOrangeStayEffect(occupant, animation);					
						} else if (p.getColor() == Colors.darkgreen) {
							performDarkGreenStayEffect(occupant);					
						} else if (p.getColor() == Colors.brown) {
							performBrownStayEffect(p, occupant, animation);					
						} else if (p.getColor() == Colors.lava) {
							performLavaStayEffect(occupant, animation);					
						} else if (Colors.getGlassColorIndex(p.getColor()) != -1) {
							performGlassStayEffect(p, occupant, animation);
						}
					}
				}
			}
		}	
	}
	
	public void performGlassStayEffect(Point p,
			Thing occupant, AnimationInfo animation) {
		//Only every second round the glass cracks
		if (occupant instanceof Figure) {						
			// Cracks on even round numbers only, so a figure standing still cracks glass every
			// second round.
			if (game.getRoundCount() % 2 == 0) {
				crackleGlassPoint(p, occupant, animation);
			}
		}
	}

	/**
	 * Safe method to increase the glass point index.
	 * 
	 * @param p
	 * @param occupant
	 */	
	public void crackleGlassPoint(Point p, Thing occupant, AnimationInfo animation) {
		// -1 means the color is not glass. Below MAX_GLASSINDEX the point moves one glass stage
		// on; a crack at the last stage turns it black.
		int index = Colors.getGlassColorIndex(p.getColor());
		if (index == -1){
			return;
		}
		if (index < Colors.MAX_GLASSINDEX) {
			p.setColor(Colors.glassColors[index+1], occupant, animation);
		} else {
			p.setColor(Colors.black, occupant, animation);
		}			
	}

	public void performBrownStayEffect(Point p,
			Thing occupant, AnimationInfo animation) {
		if (occupant instanceof Figure) {
			// A figure sinks once per visit to a brown point; updateBrownEffect removes the entry
			// when it leaves.
			if (!(brownPoints.containsKey(occupant))  
				|| (!(brownPoints.get(occupant).equals(p)))) {
				((Figure)occupant).sink(null, animation);
				brownPoints.put((Figure)occupant, p);
			}
		}
	}

	private void performDarkGreenStayEffect(Thing occupant) {
		if (occupant instanceof Figure) {
			soundFx.stopClip(0);
		}
	}

	private void performOrangeStayEffect(Thing occupant, AnimationInfo animation) {
	}

	private void performRedStayEffect(Thing occupant, AnimationInfo animation) {
	}

	private void performGrayStayEffect(Point p,	Thing occupant, AnimationInfo animation) {
		int factor = 1;
		if (occupant instanceof Figure && ((Figure)occupant).isSinking()) {
			// The sinking factor is -2*(hoverHeight-1): hover height 0 gives 2, -1 gives 4, and 1
			// gives 0, which cancels the loss.
			factor = -2 * (((Figure)occupant).getHoverHeight() - 1);
		}
		occupant.removeEnergy(this.level.getGrayEnergyLoss() * factor, 
							  ((PointImpl)p).getEnergyLossSource(), DieReason.energyloss, animation);
	}

	private void performCyanStayEffect(Point p,
			Thing occupant, AnimationInfo animation) {		
		// Same sinking factor as on gray; a non-sinking occupant gains 1 energy per round.
		int factor = 1;
		if (occupant instanceof Figure && ((Figure)occupant).isSinking()) {
			factor = -2 * (((Figure)occupant).getHoverHeight() - 1);
		}
		p.getOccupant().addEnergy(1 * factor, animation);
		soundFx.playEnergyGainSound(0);
	}

	private void performMagentaStayEffect(Point p,
			Thing occupant, AnimationInfo animation) {
		// Same sinking factor; the gain goes to any occupant but the sound plays only for figures.
		int factor = 1;
		if (occupant instanceof Figure && ((Figure)occupant).isSinking()) {
			factor = -2 * (((Figure)occupant).getHoverHeight() - 1);
		}
		p.getOccupant().addEnergy(this.level.getMagentaEnergyGain() * factor, animation);
		if (p.getOccupant() instanceof Figure) {
			this.soundFx.playEnergyGainSound(this.level.getMagentaEnergyGain());
		}
	}

	private void performDarkGrayStayEffect(Point p,	Thing occupant, AnimationInfo animation) {
		// Costs twice the gray loss per round, scaled by the same sinking factor.
		int factor = 1;
		if (occupant instanceof Figure && ((Figure)occupant).isSinking()) {
			factor = -2 * (((Figure)occupant).getHoverHeight() - 1);
		}
		occupant.removeEnergy(this.level.getGrayEnergyLoss() * 2 * factor, 
							  ((PointImpl)p).getEnergyLossSource(),
							  DieReason.energyloss, animation);
	}

	private void performDarkRedStayEffect(Thing occupant, AnimationInfo animation) {
		if (occupant instanceof Figure) {
            Figure fig = (Figure)occupant;
            //Remove backpack item if any, otherwise the permanent item
            if (fig.getItem() != null) {            	
				fig.loseItem(animation);
			} else {
				fig.losePermanentItem(animation);
			}						
		}
	}

	private void performWhiteStayEffect(Point p, Thing occupant, AnimationInfo animation) {
		int factor = 1;
		if (occupant instanceof Figure && ((Figure)occupant).isSinking()) {
			factor = -2 * (((Figure)occupant).getHoverHeight() - 1);
		}
		// A missing or negative count is treated as 0, so en is at least 1 and the branch below
		// always runs.
		int count = 0;
		if (this.whiteCount.get(p.getOccupant()) != null) {
			count = this.whiteCount.get(p.getOccupant()).intValue();
			if (count < 0) {
				count = 0;
			}
		}
		// Example with factor 1: count 10 gives en 4, 8 energy and 200 points; counts 0 to 9 give
		// no points.
		int en = (count / 3) + 1;
		if (en > 0) {
			if (p.getOccupant() instanceof Figure) {
				this.soundFx.playEnergyGainSound(en);
			}
			p.getOccupant().addEnergy(en * factor * 2, animation);
			if(p.getOccupant() instanceof Figure){
				((Figure)p.getOccupant()).addScore(200 * (count / 10) * factor, animation);
			}
		}
		whiteCount.put(p.getOccupant(),	count + 1);
	}

	private void performBlackStayEffect(Point p, Thing occupant, AnimationInfo animation) {
		// Exploding, destroyed or unaffected occupants are skipped; all others die as blackened.
		if (p.getOccupant().getStatus() == Status.exploding ||
		p.getOccupant().getStatus() == Status.destroyed ||
		!p.getOccupant().isAffectedByBlack()) {
			//No effect for exploding, destroyed or unaffected things
		} else {
			p.getOccupant().die(((PointImpl)p).getEnergyLossSource(),DieReason.blackened, animation);
			if (occupant instanceof Figure) {
				if (occupant.isOK() == false) {
					occupant.displayText("Dooohh!");
					if(p.isSwirling()){
						occupant.displayText("That became a hole!");
					}else{
						occupant.displayText("That was a hole!");
					}
				}
			}
		}
	}	

	private void performLavaStayEffect(Thing occupant,
			AnimationInfo animation) {
		if (occupant instanceof Figure) {
            // Only figures lose energy here; unlike entering lava, staying does not make them
            // sink.
            occupant.removeEnergy(20, null, DieReason.overheated, animation);
		}		
	}
	
	/**
	 * Builds a new snapshot of the black rain state on each call.
	 */
	public EffectsState getEffectsUpdate() {
		EffectsState ei = new EffectsState();
		ei.blackRainCoordinates = this.getBlackRainCoordinates();
		ei.movedBlackRainThisRound = this.movedBlackRainThisRound();
		ei.isBlackRaining = this.isBlackRaining();
		return ei;
	}	


}
