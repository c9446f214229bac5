/*
 * A computer-controlled figure that rates every point of the field, picks a strategy and a target
 * from those ratings, and walks a rated path toward the target. onRoundBegin refreshes the rating
 * grids (rateField), re-checks the strategy and advances the counters. doCalculateNextPoint then
 * dispatches on nextAction to wait, plan, or take the next step of targetLine, which
 * calculateTargetLine builds by a layered best-rating search. The two rating grids, the list of
 * rating modifiers and the target fields are shared by nearly every method. The figure registers
 * as a field listener in reInit so that placed big mines and launched rockets add danger
 * modifiers.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.ComputerFigure;
import com.lanronia.game.Field;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.ItemPermanent;
import com.lanronia.game.ItemRammable;
import com.lanronia.game.Point;
import com.lanronia.game.Skin;
import com.lanronia.game.Thing;
import com.lanronia.game.fog.FogHeal;
import com.lanronia.game.fog.FogHide;
import com.lanronia.game.fog.FogHurt;
import com.lanronia.game.fog.FogInvulnerable;
import com.lanronia.game.fog.FogSink;
import com.lanronia.game.fog.FogSlow;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.ItemBigMine;
import com.lanronia.game.item.ItemBlackBlocker;
import com.lanronia.game.item.ItemBombKit;
import com.lanronia.game.item.ItemChainExplosion;
import com.lanronia.game.item.ItemDarkRedBlocker;
import com.lanronia.game.item.ItemDoubleShields;
import com.lanronia.game.item.ItemEnergy;
import com.lanronia.game.item.ItemEnergyPlusSuper;
import com.lanronia.game.item.ItemEnergyTransformer;
import com.lanronia.game.item.ItemFireExtinguisher;
import com.lanronia.game.item.ItemFlameThrower;
import com.lanronia.game.item.ItemGrayBlocker;
import com.lanronia.game.item.ItemInitialEnergy;
import com.lanronia.game.item.ItemMine;
import com.lanronia.game.item.ItemRocket;
import com.lanronia.game.item.ItemSinkBeam;
import com.lanronia.game.item.ItemVeryBigMine;
import com.lanronia.game.item.ItemVeryVeryBigMine;
import com.lanronia.game.item.RegenerationItem;
import com.lanronia.game.listener.FieldListener;
import com.lanronia.state.ThingState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * <b> This public class provides an computer controlled Figure,
 * which is able to act very "clever". It searches and collects items, avoids dangerous
 * points and tries to play aggressively. </b>
 */
public class CleverComputerFigureMK2 extends ComputerFigure implements FieldListener {

	/**
	 * DEBUGDETAIL2 gates the per-point tracing of the path search. DEBUGDETAIL copies its value
	 * once at class initialisation, and DEBUG copies DEBUGDETAIL, so changing DEBUGDETAIL2 later
	 * does not switch the other two flags.
	 */
	public static boolean DEBUGDETAIL2 = false;
	private static boolean DEBUGDETAIL = DEBUGDETAIL2;
	private static final boolean DEBUG = DEBUGDETAIL;
	/**
	 * Turns on the exported rating grids, on-field rating texts, target markers and the collection
	 * of debug messages.
	 */
	public static boolean DRAWDEBUG = false;
	
	/**
	 * Categories summed by calculateItemCategoriesRating. Each strategy map in
	 * itemCategoryRatingFactors needs an entry for every category listed here, because
	 * calculateItemValueForCategory unboxes the looked-up Integer.
	 */
	private static final ItemCategory[] ratingCategories =	{ItemCategory.Benefit, ItemCategory.Cooling, 
			ItemCategory.Energy,	ItemCategory.PermanentWeapon, ItemCategory.Protection, ItemCategory.Regeneration,
			ItemCategory.Score,	ItemCategory.Shielding, ItemCategory.Weapon};
	
	
	/**
	 * Per-strategy weights that multiply an item's per-category rating. Creep has no entry, so
	 * under Creep every item rated through the category path is worth 0. DestroyEmAll and
	 * DestroyWeakest share one map instance.
	 */
	private static final EnumMap<Strategy, EnumMap<ItemCategory, Integer>> itemCategoryRatingFactors = new EnumMap<Strategy, EnumMap<ItemCategory, Integer>>(Strategy.class);
	
	static {
		// None weighs categories almost evenly; permanent weapons are highest at 3.
		EnumMap<ItemCategory, Integer> categoryRatings = new EnumMap<ItemCategory, Integer>(ItemCategory.class);
		categoryRatings.put(ItemCategory.Benefit, 2);
		categoryRatings.put(ItemCategory.Cooling, 1);
		categoryRatings.put(ItemCategory.Energy, 1);
		categoryRatings.put(ItemCategory.PermanentWeapon, 3);
		categoryRatings.put(ItemCategory.Protection, 2);
		categoryRatings.put(ItemCategory.Regeneration, 2);
		categoryRatings.put(ItemCategory.Score, 2);
		categoryRatings.put(ItemCategory.Shielding, 2);
		categoryRatings.put(ItemCategory.Weapon, 2);
		itemCategoryRatingFactors.put(Strategy.None, categoryRatings);
		
		// CollectScore lets the Score category dominate with weight 5.
		categoryRatings = new EnumMap<ItemCategory, Integer>(ItemCategory.class);
		categoryRatings.put(ItemCategory.Benefit, 1);
		categoryRatings.put(ItemCategory.Cooling, 1);
		categoryRatings.put(ItemCategory.Energy, 2);
		categoryRatings.put(ItemCategory.PermanentWeapon, 3);
		categoryRatings.put(ItemCategory.Protection, 3);
		categoryRatings.put(ItemCategory.Regeneration, 2);
		categoryRatings.put(ItemCategory.Score, 5);
		categoryRatings.put(ItemCategory.Shielding, 2);
		categoryRatings.put(ItemCategory.Weapon, 2);
		itemCategoryRatingFactors.put(Strategy.CollectScore, categoryRatings);
		
		// CollectItems strongly prefers permanent weapons, protection and regeneration, at 15
		// each.
		categoryRatings = new EnumMap<ItemCategory, Integer>(ItemCategory.class);
		categoryRatings.put(ItemCategory.Benefit, 5);
		categoryRatings.put(ItemCategory.Cooling, 1);
		categoryRatings.put(ItemCategory.Energy, 1);
		categoryRatings.put(ItemCategory.PermanentWeapon, 15);
		categoryRatings.put(ItemCategory.Protection, 15);
		categoryRatings.put(ItemCategory.Regeneration, 15);
		categoryRatings.put(ItemCategory.Score, 1);
		categoryRatings.put(ItemCategory.Shielding, 5);
		categoryRatings.put(ItemCategory.Weapon, 2);
		itemCategoryRatingFactors.put(Strategy.CollectItems, categoryRatings);

		// Survive prefers benefit, energy, regeneration and shielding, at 5 each.
		categoryRatings = new EnumMap<ItemCategory, Integer>(ItemCategory.class);
		categoryRatings.put(ItemCategory.Benefit, 5);
		categoryRatings.put(ItemCategory.Cooling, 1);
		categoryRatings.put(ItemCategory.Energy, 5);
		categoryRatings.put(ItemCategory.PermanentWeapon, 1);
		categoryRatings.put(ItemCategory.Protection, 3);
		categoryRatings.put(ItemCategory.Regeneration, 5);
		categoryRatings.put(ItemCategory.Score, 1);
		categoryRatings.put(ItemCategory.Shielding, 5);
		categoryRatings.put(ItemCategory.Weapon, 1);
		itemCategoryRatingFactors.put(Strategy.Survive, categoryRatings);
		
		// The destroy strategies weight weapons at 5, and permanent weapons and shielding at 4.
		categoryRatings = new EnumMap<ItemCategory, Integer>(ItemCategory.class);
		categoryRatings.put(ItemCategory.Benefit, 3);
		categoryRatings.put(ItemCategory.Cooling, 1);
		categoryRatings.put(ItemCategory.Energy, 3);
		categoryRatings.put(ItemCategory.PermanentWeapon, 4);
		categoryRatings.put(ItemCategory.Protection, 2);
		categoryRatings.put(ItemCategory.Regeneration, 2);
		categoryRatings.put(ItemCategory.Score, 1);
		categoryRatings.put(ItemCategory.Shielding, 4);
		categoryRatings.put(ItemCategory.Weapon, 5);
		itemCategoryRatingFactors.put(Strategy.DestroyEmAll, categoryRatings);
		itemCategoryRatingFactors.put(Strategy.DestroyWeakest, categoryRatings);
		
		// Regenerate puts regeneration at 8 and energy at 4.
		categoryRatings = new EnumMap<ItemCategory, Integer>(ItemCategory.class);
		categoryRatings.put(ItemCategory.Benefit, 1);
		categoryRatings.put(ItemCategory.Cooling, 1);
		categoryRatings.put(ItemCategory.Energy, 4);
		categoryRatings.put(ItemCategory.PermanentWeapon, 2);
		categoryRatings.put(ItemCategory.Protection, 3);
		categoryRatings.put(ItemCategory.Regeneration, 8);
		categoryRatings.put(ItemCategory.Score, 1);
		categoryRatings.put(ItemCategory.Shielding, 3);
		categoryRatings.put(ItemCategory.Weapon, 1);
		itemCategoryRatingFactors.put(Strategy.Regenerate, categoryRatings);
		
	}
	
	
	static final long serialVersionUID = 10002040L;

	/**
	 * nextAction selects what doCalculateNextPoint does this turn, while strategy selects which
	 * kind of target determineTarget searches for.
	 */
	private NextAction nextAction = NextAction.None;
	private Strategy strategy = Strategy.None;
	
	/**
	 * Set only when the target point holds an item. isStillHurryingToTarget drops the target once
	 * this item is gone or no longer occupies the target point.
	 */
	protected Item targetItem = null;
	/**
	 * Set only by the destroy-target routines. The target is dropped when this figure is destroyed
	 * or becomes dangerous.
	 */
	protected Figure targetFigure = null;
	protected TargetDescriptor target = null;
	protected ArrayList<Point> targets = new ArrayList<Point>();
	/**
	 * Every modifier enters through addModifier. updateRatingModifiers removes those whose
	 * update() returns false, and calculateRatingModifiers chains the rest over a point.
	 */
	protected List<RatingModifierMK2> ratingModifier   = new LinkedList<RatingModifierMK2>();
	
	
	/**
	 * Filled by rateField: the item count, the sum of item point bonuses and the highest single
	 * bonus on the field.
	 */
	private int itemDensity;
	private int scoreSumOnField;
	private int highestScoreOnField;
	/**
	 * Counts consecutive rounds on a white point; the white stay rating grows with its square.
	 */
	private int whiteCounter = 0;
	/**
	 * Rounds since the last rateField. MAX_VALUE forces a rating on the next round and also tells
	 * addStateProperties that the grids hold no rating yet.
	 */
	private int ratingCounter = Integer.MAX_VALUE;
	private int strategyCounter = Integer.MAX_VALUE;
	/**
	 * Consecutive setTarget calls that found no path; above 8, determineStrategy switches to
	 * Creep.
	 */
	private int targetFailCounter = 0;
	/**
	 * Counts double-point targets reached while staying on pink points, and is reset as soon as
	 * the figure stands off pink. Above 10, the next move re-determines the strategy.
	 */
	private int doublePointCounter = 0;
	/**
	 * True while checkStrategy has switched to DestroyEmAll because of invulnerability; it tells
	 * checkStrategy to restore a normal strategy once that condition ends.
	 */
	private boolean invulnerableMode = false;
	/**
	 * Ratings indexed [x][y]. The 10x10 start size is replaced in reInit, and again whenever
	 * rateField sees different field dimensions.
	 */
	private int[][] pointRatings = new int[10][10];
	private int[][] pointDangerRatings = new int[10][10];
	/**
	 * Path to the target without the current point; element 0 is the next step. doSpecialUpdate
	 * drops the head once the figure stands on it.
	 */
	private List<Point> targetLine = new LinkedList<Point>();
	/**
	 * Consecutive rounds on the same Point object as lastPoint, compared by identity.
	 */
	private int stayCounter;
	/**
	 * Rounds spent in Creep; from 6 on, doNothing leaves creeping and plans anew.
	 */
	private int creepCounter;
	/**
	 * Enemy modifiers need every level figure, so reInit only raises this flag and onRoundBegin
	 * builds them later.
	 */
	private boolean reinitEnemyModifiers = true;
	/**
	 * The position at the previous doCalculateNextPoint, used for stay counting, the creep
	 * back-step penalty and the 3D direction check.
	 */
	private Point lastPoint = null;
	

	/**
	 * Scales weapon weights, mine and ram decisions and the big-mine thresholds. For example, at 2
	 * wantsToUseMine accepts a danger rating down to -5000 instead of -10000.
	 */
	protected double aggressiveness = 1;	// 1 = normal
	
	/**
	 * Holds at most MAXDBG messages, each stamped with the round it was added in.
	 */
	private List<DebugMessage> debugMessages = new LinkedList<DebugMessage>();
	
	private static final int MAXDBG = 4;
	
	
	/** Creates a new instance of CleverComputerFigureMK2 */
	public CleverComputerFigureMK2(FigureInfo fig) {
		super(fig);
		skin = new Skin("enemy13", Colors.blue, Colors.lightblue, 50,	0,	250, 350, 100, 0);
	}

	
	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation) {
		// The grids are exported only after rateField has run since reInit. Keys are "x/y" for the
		// rating and "dx/y" for the danger rating.
		if (DRAWDEBUG && ratingCounter != Integer.MAX_VALUE) {
			for (int x = 0; x < getField().getWidth(); x++)
				for (int y = 0; y < getField().getHeight(); y++) {
					state.addProperty(x+"/"+y, pointRatings[x][y]);
					state.addProperty("d"+x+"/"+y, pointDangerRatings[x][y]);
				}
			if (!this.debugMessages.isEmpty()) {
				List<String> msgs = new LinkedList<String>();
				for (DebugMessage db: this.debugMessages) 
					msgs.add(db.round + "-" + db.s);
				state.addProperty("debug", msgs);
			}
		}
	}
	
	
	
	@Override
	public int getIq() {
		
		// A flickering background costs 20 IQ, with a floor of 1. For example, a base IQ of 15
		// gives -5 and is returned as 1. The thresholds 120, 140 and 160 used throughout compare
		// against this lowered value.
		int iq = super.getIq();
		
		if (this.getGame() != null && this.getGame().isBackgroundFlickering())
			iq -= 20;
		
		if (iq <= 0) iq = 1;
		
		return iq;
		
	}
	
	
	@Override
	public boolean isApplyingLevelInfoIQ() {
		return true;
	}
	

	
	@Override
	protected void reInit(Field f) {
		
		// Unregister from the previous field before the base class re-initialises, so the old
		// field stops notifying this figure; registration with the new field happens at the end.
		if (getField() != null) 
			getField().removeFieldListener(this);
		
		super.reInit(f);

		this.debugMessages.clear();
		
		this.lastPoint = null;
		
		this.target = null;
		this.targetLine.clear();
		this.targetFigure = null;
		this.targetItem = null;
		// MAX_VALUE makes the next onRoundBegin rate the field whatever the IQ.
		this.ratingCounter = Integer.MAX_VALUE;

		this.strategy = Strategy.None;
		this.strategyCounter = Integer.MAX_VALUE;
		this.nextAction = NextAction.None;

		// This also drops the enemy modifiers; the flag set below makes onRoundBegin rebuild them.
		this.ratingModifier.clear();
		
		this.stayCounter = 0;
		this.whiteCounter = 0;
		this.creepCounter = 0;
		
		this.targetFailCounter = 0;
		this.doublePointCounter = 0;
		this.scoreSumOnField = 0;
		this.itemDensity = 0;
		
		// The grids are sized to the new field so getPointRating's bounds checks match it.
		this.pointRatings = new int[f.getWidth()][f.getHeight()];
		this.pointDangerRatings = new int[f.getWidth()][f.getHeight()];
		
		this.reinitEnemyModifiers = true;
		
		f.addFieldListener(this);
		
	}
	
	
	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		
		if (DEBUG)
			System.out.println("------ " + this + " - doSpecialUpdate() - Strategy: " + this.strategy + " - Next Action: " + this.nextAction);
		
		updateDebugMessages();
		
		// Removing a reached head keeps targetLine.get(0) equal to the next step that
		// hurryToTarget returns.
		if (this.targetLine != null && !this.targetLine.isEmpty() && this.targetLine.get(0).equals(this.getPoint()))
			this.targetLine.remove(0);
		
		// Modifiers age here, and expired ones are gone before item usage is decided below.
		updateRatingModifiers();
		
		if (this.item != null)
			determineItemUsage();
		
	}


	@Override
	public void onRoundBegin(AnimationInfo animation) {
		
		if (DEBUG)
			System.out.println("------ " + this + " - onRoundBegin() - Strategy: " + this.strategy + " - Next Action: " + this.nextAction);
		
		updateDebugMessages();
		
		/* 
		 * we have to initialize the modifiers delayed, because we don't know all figures, when init() is called.
		 */
		if (this.reinitEnemyModifiers) {
			
			// One enemy modifier per other level figure; addModifier skips equal modifiers.
			for (Figure f: this.getGame().getLevelFigures())
				if (f != this)
					addModifier(new EnemyRatingModifierMK2(this, f));
			
			this.reinitEnemyModifiers = false;
			
		}
		
		// Below IQ 160 the field is rated every second round, otherwise every round.
		if (wantsToRateField())
			rateField();
		
		// The strategy check runs after rating so the danger tests read fresh grids.
		checkStrategy();
		
		// Counters advance after the strategy check, so checkStrategy sees stayCounter as it stood
		// after the previous move.
		updateCounters();
		
		if (DRAWDEBUG && this.target != null)
			this.target.point.drawAsTarget();
			
		
		if (DRAWDEBUG)
			displayText(this.strategy.toString() + " - " + this.nextAction.toString() + " " + this.stayCounter);	
	}
	
	
	private void updateCounters() {
		
		this.ratingCounter++;
		this.strategyCounter++;
		
		// The white streak ends on any non-white point.
		if (this.getPoint().getColor() == Colors.white)
			this.whiteCounter++;
		else
			this.whiteCounter = 0;
		
		if (this.getPoint().getColor() != Colors.pink)
			this.doublePointCounter = 0;
		
		// Identity comparison; a Point object that differs from lastPoint resets the count.
		if (this.getPoint() == this.lastPoint)
			this.stayCounter++;
		else
			this.stayCounter = 0;
		
		if (this.strategy == Strategy.Creep)
			this.creepCounter++;
		else
			this.creepCounter = 0;
		
	}
	
	
	/**
	 * The first chain is ordered by priority: critical danger forces Survive, a finished flight
	 * asks for a new strategy, being stuck while hurrying triggers re-targeting or Creep, and an
	 * enemy within 2 triggers Creep. The invulnerability check after the chain runs independently
	 * and can override these results.
	 */
	private void checkStrategy() {

		
		if (DEBUGDETAIL) System.out.println("------ ...checking strategy");
		
		if (isCriticalDangerNear()) {		// Gefahr -> Flucht!
			
			this.addDebugMessage(">Crit.Dng! -> Survive!");
			
			if (DEBUGDETAIL) System.out.println(">Crit.Dng! -> Survive!");
			
			this.strategy = Strategy.Survive;
			this.determineTarget();
			this.nextAction = NextAction.HurryToTarget;
			
		} else if (this.strategy == Strategy.Survive && !isOnDangerousWaitingPoint()) {		// Fluchtpunkt erreicht -> neue Strategie
			
			this.addDebugMessage(">Survive -> New Strat!");
			
			if (DEBUGDETAIL) System.out.println(">Survive -> New Strat!");
			
			this.nextAction = NextAction.DetermineStrategy;

		} else if (this.nextAction == NextAction.HurryToTarget) {
			
			// Above 15 both checks fire in the same call: strategy becomes Creep, then the next
			// check overwrites nextAction with SelectTarget.
			if (this.stayCounter > 15) {

				this.addDebugMessage(">Stay 15 -> Creep!");
				
				if (DEBUGDETAIL) System.out.println(">Stay 15 -> Creep!");
				
				this.strategy = Strategy.Creep;
				this.nextAction = NextAction.None;
			}
		
			if (this.stayCounter > 5) {

				this.addDebugMessage(">Stay 5 -> Select new!");

				if (DEBUGDETAIL) System.out.println(">Stay 5 -> Select new!");
				
				// Ziel wird dauerhaft schlecht bewertet
				if (this.target != null)
					modifyRating(this.target.point, -5000, 8, false);
				
				this.nextAction = NextAction.SelectTarget;
			}

		}	else if (isEnemyNearby(2)) {	// Zu gefährlich -> zurückziehen
			
			this.addDebugMessage(">Enemy -> CREEP!");

			if (DEBUGDETAIL) System.out.println(">Enemy -> CREEP!");
			
			this.strategy = Strategy.Creep;
			this.nextAction = NextAction.None;
		}
		
		// Requires more than 5 invulnerable rounds and an enemy within rounds minus 4. For
		// example, 9 rounds left looks 5 points far, and 6 rounds left looks 2 points far.
		if (isInvulnerable() && getInvulnerableRounds() > 5 && isEnemyNearby(getInvulnerableRounds() - 4)) {

 			this.addDebugMessage(">Invuln. -> DESTROY!");

 			if (DEBUGDETAIL) System.out.println(">Invuln. -> DESTROY!");
 			
    		this.strategy = Strategy.DestroyEmAll;
    		
    		// At IQ 160 and above the destroy target is chosen now; below that, the next move
    		// selects it.
    		if (getIq() >= 160) {
    			determineDestroyTarget();
    			this.nextAction = NextAction.HurryToTarget;
    		} else
    			this.nextAction = NextAction.SelectTarget;
    		
    		this.invulnerableMode = true;
	    	
		} else if (this.invulnerableMode) {
			
 			this.addDebugMessage(">Stop destroy mode!");
 			
 			if (DEBUGDETAIL) System.out.println(">Stop destroy mode!");
 			
    		determineStrategy();
    		// Whatever this branch chooses, nextAction is overwritten with HurryToTarget just below.
    		if (getIq() >= 160) {
    			determineTarget();
    			this.nextAction = NextAction.HurryToTarget;
    		} else
    			this.nextAction = NextAction.SelectTarget;
    		
    		this.nextAction = NextAction.HurryToTarget;
    		this.invulnerableMode = false;
		}	
		
	}


	/**
	 * Iterates backwards so remove(i) does not shift indices that are still to be visited.
	 */
	protected void updateRatingModifiers() {
		for (int i = this.ratingModifier.size() - 1 ; i >= 0 ; i--) {
			RatingModifierMK2 rm = this.ratingModifier.get(i);
			if (DEBUGDETAIL) System.out.println("CCF MK2: Updating rating modifier for index " + i + " : " + rm + "...");
			if (!rm.update()) {
				if (DEBUGDETAIL) System.out.println("CCF MK2: ...to be deleted!");
				this.ratingModifier.remove(i);
			}
		}
	}
	
	
	@Override
	protected Point doCalculateNextPoint() {
		
		if (DEBUG)
			System.out.println("---- " + this + " (" + this.strategy + " - " + this.nextAction + ") calculates next point...");

		// Staying put is the default, also when the figure is not OK.
		Point ret = getPoint();
		if (isOK()) {
			
			// Emergency stop after 10 - (IQ - 100) / 40 rounds on one point: 10 at IQ 100, 8 at IQ
			// 180, 11 at IQ 60. Falling back to None lets doNothing plan anew.
			if (this.stayCounter > 10 - (getIq() - 100) / 40)	// im Notfall, wenn absolut keine Ziele mehr gefunden werden - Frühstop.
				this.nextAction = NextAction.None;
			
			switch (this.nextAction) {	// determines if current target or strategy can be applied, else newly calculated:
				
				case None						:
					ret = doNothing();		// Notice: Target could also be existing here, only a wanted position is not defined!
					break;
				
				case HurryToTarget		:
					ret = hurryToTarget();
					break;
				
				case DetermineStrategy	:
					determineStrategy();
					ret = determineNextWaitingPoint();
					break;
				
				// At IQ 140 and above the figure moves toward the new target at once; below that
				// it waits a turn. Either way the next turn hurries.
				case SelectTarget	:
					determineTarget();
					if (getIq() >= 140)
						ret = hurryToTarget();
					else
						ret = determineNextWaitingPoint();
					this.nextAction = NextAction.HurryToTarget;
					break;

				case Wait	:
					ret = waitForARound();
					break;
			}

		}
		

		// Moving onto a figure from a dangerous point: that point is marked -10000 as danger for 1
		// round, and modifyRating updates the grid immediately, so the neighbour search below
		// avoids it.
		if (ret != getPoint() && ret.getOccupant() instanceof Figure && isOnDangerousWaitingPoint()) {
			modifyRating(ret, -10000, 1, true);
			ret = determineBestNeighbouredMovePoint();
		}


		// In 3D games a move is sometimes replaced by staying, with a chance of failVal percent.
		// failVal is 6 - IQ / 60, for example 4 at IQ 120, plus 20 when the move changes
		// direction, giving 24. Deadly current points are exempt.
		if (getGame().is3DGame()) {
			int failVal = 6 - getIq() / 60;
			if (Utils.getDirection(lastPoint, p) != Utils.getDirection(p, ret))
				failVal += 20;
			if (!isDeadly(this.p) && Math.random()*100 < failVal) {
				if (DEBUG) System.out.println("---- CleverComputerFigureMK2 [IQ="+getIq()+" orientates in 3D game on " + this.p + ", failVal = " + failVal);
				ret = this.p;
			}
		}
		// Recorded before returning, for the next round's stay count and direction check.
		this.lastPoint = getPoint();

		if (DEBUG)
			System.out.println("---- CleverComputerFigureMK2 calculated next point : " + ret.toLongString() + " rated with " + getPointRating(ret, true));

		
		this.viewDir = Utils.getDirection(p, ret);

		return ret;
		
	}
	
	
	/**
	 * Resumes hurrying next turn if a target exists, and stays unless the current point is deadly.
	 */
	private Point waitForARound() {

		this.nextAction = (this.target != null ? NextAction.HurryToTarget : NextAction.None);
		
		if (!isDeadly(getPoint()))
			return getPoint();
		
		return determineBestNeighbouredWaitingPoint();
	}


	/**
	 * The path is recomputed on every call so it follows the current ratings. When no path exists,
	 * calculateTargetLine clears the target, which isStillHurryingToTarget then reports.
	 */
	private Point hurryToTarget() {
		if (isTargetReached()) {
			this.addDebugMessage("Target reached!");
			
			return onTargetReached();
		} else {
			
			if (this.target != null)
				calculateTargetLine(this.target.point);
			
			if (!isStillHurryingToTarget()) {
				this.addDebugMessage("Target lost!");		
				cleanTarget();
				this.nextAction = NextAction.None;
				return determineNextWaitingPoint();
			} else {
				Point p = targetLine.get(0);
					
				// Only the next step is checked. A blocked step waits in place, or steps off a
				// dangerous point, but keeps the target.
				if (isLineToTargetBlocked(p)) {
					this.addDebugMessage("Blocked!");
					return determineNextWaitingPoint();
				}
				
				if (DEBUG) System.out.println("- Updating CleverEnemyMK2:  returning first point in targetline: " + p.toLongString());

				return p;
			}
		}
		
	}
	

	/**
	 * A DoublePoint target chains to the next adjacent pink point. After setTarget the targetLine
	 * starts at that neighbour, so determineBestNeighbouredMovePoint steps straight onto it.
	 */
	private Point onTargetReached() {
		
		if (this.target != null) {

			
			
			switch (this.target.type) {
				case DoublePoint:
					determineDoublePointTarget();
					this.addDebugMessage("DOUBLE POINT reached!");
					doublePointCounter++;
					if (doublePointCounter > 10)
						this.nextAction = NextAction.DetermineStrategy;
					return determineBestNeighbouredMovePoint();
				case SurvivalPoint:
					if (!isOnDangerousWaitingPoint()) {
						this.nextAction = NextAction.DetermineStrategy;
						break;
					}
			}
		}

		// Every path except the DoublePoint return ends here, with the target cleared and
		// nextAction None, so the next move plans again through doNothing.
		cleanTarget();
		this.nextAction = NextAction.None;
		return determineNextWaitingPoint();

	}


	/**
	 * Picks the highest-rated pink neighbour that is safe to enter. Without one, the target is
	 * cleared and the chain ends.
	 */
	private void determineDoublePointTarget() {
		List<Point> neighboures = Utils.getNeighbouredPoints(getField(), this.getPoint(), false, false);
		int bestRating = Integer.MIN_VALUE;
		Point bestP = null;
		for (Point p: neighboures) {
			
			int rating = this.getPointRating(p, false);
			
			if (p.getColor() == Colors.pink && !isDangerousEnterPoint(p) && rating > bestRating) {
				bestP = p;
				bestRating = rating;
			}
			
		}
		
		if (bestP != null) {
			this.addDebugMessage("=> " + bestP);
			setTarget(new TargetDescriptor(bestP, bestRating, TargetType.DoublePoint));
			this.nextAction = NextAction.HurryToTarget;
		} else {
			setTarget(null);
			this.nextAction = NextAction.None;
		}
		
		
	}


	private boolean isTargetReached() {
		
		if (this.target != null && 
				this.getPoint().equals(this.target.point))
				return true;

		return false;
		
	}


	/**
	 * Any failing check makes hurryToTarget drop the target and plan anew.
	 */
	private boolean isStillHurryingToTarget() {
		if (DEBUGDETAIL) System.out.print("CleverComputerFigure MK2 checks, if still hurrying to target...");
		if (this.target == null || this.getPoint().equals(this.target.point) || targetLine.size() == 0)
		{
			if (DEBUGDETAIL) System.out.println(this.target == null ? "Target is null!" : 
				targetLine.size() == 0 ? "Targetline is empty!" : "Target reached!");
			return false;
		}
			
		// Also fails when another thing now occupies the target point.
		if (targetItem != null && (!targetItem.isOK() || target.point.getOccupant() != targetItem)) {
			if (DEBUGDETAIL) System.out.println("Targetitem not found anymore!");
			return false;
		}
		
		if (targetFigure != null && (!targetFigure.isOK() || isDangerous(targetFigure))) {
			if (DEBUGDETAIL) System.out.println(!targetFigure.isOK() ? "Targetfigure destroyed!" : "Targetfigure too dangerous!");
			return false;
		}

		// Only figures of IQ 120 and above give up on a target whose danger rating has fallen to
		// -10000 or below.
		if (getIq() >= 120 && getPointDangerRating(this.target.point) <= -10000) {
			if (DEBUGDETAIL) System.out.println("Targetpoint too dangerous!");
			return false;
		}
		
		if (DEBUGDETAIL) System.out.println("HURRY ON!");

		return true;
	}


	private boolean isLineToTargetBlocked(Point p) {

		if (DEBUGDETAIL) System.out.print("...checking if target line is blocked: ");

		// Path is blocked if one of the following occurs:
		
		if (isDeadly(p)) {			// Tot!
			if (DEBUGDETAIL) System.out.println("Deadly!");
			return true;
		}
		
		Thing t = p.getOccupant();
		if (t != null) {
			
			if (t instanceof Item) {
				// Rammable items block the step; other items can be walked onto.
				if (t instanceof ItemRammable) {
					if (DEBUGDETAIL) System.out.println("Rammable item!");
					return true;
				}
			} else if (t instanceof Figure) {
	
				
				// A figure blocks unless it is a ram target that is not exploding.
				if (t.isExploding() || !isRamTarget((Figure) t)) {
					if (DEBUGDETAIL) System.out.println("Figure (and no ram target)!");
					return true;
				}
			}
		}
		
		// Applied only from a safe point; from a dangerous point, stepping on is preferred to
		// staying.
		if (!isOnDangerousWaitingPoint() && isPointTooDangerousForHurrying(p)) {	// Point is far more dangerous than current point
			if (DEBUGDETAIL) System.out.println("Current point is safe and point is too dangerous!");
			return true;
		}
		
		if (DEBUGDETAIL) System.out.println("safe to hurry on...");
		
		return false;
	}


	private boolean isPointTooDangerousForHurrying(Point p) {
		
		// With at least 2 invulnerable rounds left, no point counts as too dangerous.
		if (isInvulnerable() && getInvulnerableRounds() >= 2) {
			if (DEBUGDETAIL) System.out.print("Invulenrable!...");
			return false;
		}
		
		int damage = calculatePointEnterEnergyLoss(p);

		if (DEBUGDETAIL) System.out.print("Energy loss: " + damage + "...");
			
		
		if (damage >= getEnergy()) {
			if (DEBUGDETAIL) System.out.print("Deadly!...");
			return true;
		}
		
		// Remaining energy at or below a third of current energy, for example energy 90 and loss
		// 60 leaving 30, then defers to the energy-loss rule.
		if (getEnergy() - damage <= getEnergy() / 3 && 
				isPointTooDangerousForHurryingBecauseOfEnergyLoss(p)) {
			if (DEBUGDETAIL) System.out.print("> 1/3 and no regeneration point!...");
			return true;
		}

		
		if (getPointDangerRating(p) <= -10000 &&
				(getIq() <= 140 || target.rating <= 20000 || getIq() <= 160 || target.point != p)) {
			if (DEBUGDETAIL) System.out.print("too dangerous!...");
			return true;
		}

		if (getPointRating(p, false) <= -8000 &&
				(getIq() <= 140 || target.rating <= 20000 || getIq() <= 160 || target.point != p)) {
			if (DEBUGDETAIL) System.out.print("rating <8000!...");
			return true;
		}
		
		// Under Survive these softer limits are skipped so that fleeing can cross costly points.
		if (this.strategy != Strategy.Survive) {
			
			
			
			// Explosion or low-energy losses above 20 are accepted only for targets rated above
			// 2000.
			if (damage > 20 && (getEnergy() <= 80 || p.isExploding()) && target.rating <= 2000) {
				if (DEBUGDETAIL) System.out.print("Explosion and low energy!...");
				return true;
			}
			
			// Losses above five times the level's gray loss, at 100 energy or less, are accepted
			// only for regeneration points or targets rated above 1000.
			if (damage > getLevel().getGrayEnergyLoss() * 5 && getEnergy() <= 100 &&
					target.rating <= 1000 && target.type != TargetType.RegenerationPoint) {
				if (DEBUGDETAIL) System.out.print("gray energy loss!...");
				return true;
			}
		
			if (p.isExploding() && damage > 0  && target.rating <= 2000) {
				if (DEBUGDETAIL) System.out.print("Explosion!...");
				return true;
			}

		}
		
		return false;
		
	}


	/**
	 * Returns false only when IQ is above 120, p lies within distance 1 of the target, and the
	 * target is a regeneration point or rated at least 20000.
	 */
	public boolean isPointTooDangerousForHurryingBecauseOfEnergyLoss(Point p) {
		if (getIq() <= 120) {
			if (target.rating <= 5000 && target.point != p)
				return true;
		} else {
			if (Utils.getDistance(p, target.point) < 2 && (target.type == TargetType.RegenerationPoint || target.rating >= 20000)) 
				return false;
		}
		return true;
	}


	private Point doNothing() {
		
		Point ret = getPoint();
		
		// The strategy is re-determined when none is set, or after more than 10 rounds (IQ 140 and
		// above) or more than 5 rounds otherwise.
		if (this.strategy == Strategy.None || this.strategyCounter > (getIq() >= 140 ? 10 : 5))
			determineStrategy();
		
		
		// While regenerating with room for energy, or while surviving, the figure waits on a
		// regeneration point as long as no danger is near.
		if (((this.strategy == Strategy.Regenerate && isEnergyRegeneratable()) || this.strategy == Strategy.Survive) &&
				isOnRegenerationPoint() && !isDangerNear()) {
		
			this.nextAction = NextAction.Wait;
			
		} else if (this.strategy == Strategy.CollectItems || this.strategy == Strategy.CollectScore ||
				this.strategy == Strategy.Regenerate || this.strategy == Strategy.Survive ||
				this.strategy == Strategy.DestroyWeakest || this.strategy == Strategy.DestroyEmAll) {

			determineTarget();
			this.nextAction = NextAction.HurryToTarget;
			// At IQ 160 and above the figure moves toward the new target in the same turn.
			ret = (getIq() >= 160 ? hurryToTarget() : determineNextWaitingPoint() );
			
		} else if (this.strategy == Strategy.Creep) {
			
			// Creeps for rounds 0 through 5 of creepCounter, then plans anew.
			if (this.creepCounter < 6)
				ret = determineCreepPoint();
			else
				ret = determineCreepFinishedPoint();
			
		} else {
			ret = determineNextWaitingPoint();
		}
		
		return ret;
	}

	/**
	 * Rates the neighbouring candidates by rating plus danger. Staying costs 1000 unless the
	 * figure has low energy on a regeneration point or an enemy is within 2. Stepping back to
	 * lastPoint costs 8000 unless an enemy is within 2.
	 */
	private Point determineCreepPoint() {
		
		this.pointList.clear();
		int bestRating = Integer.MIN_VALUE;
		Point bestPoint = getPoint();

		for (Point p: Utils.getNeighbouredPoints(getField(), this.p, false, true)) {
			int rating = getPointRating(p, true) + getPointDangerRating(p);
			if (p == getPoint() && (!isEnergyLow() || !isOnRegenerationPoint()) && !isEnemyNearby(2))
				rating -= 1000;
			if (p == this.lastPoint && !isEnemyNearby(2))
				rating -= 8000;
			if (rating > bestRating) {
				bestRating = rating;
				this.pointList.clear();
				bestPoint = p;
				if (rating == bestRating)
					this.pointList.add(bestPoint);
				this.pointList.add(p);
			}
		}

		// r lies in 0..99 and is reduced modulo the list size to an index.
		if (!this.pointList.isEmpty()) {
			int r = (int)(Math.random()*100);
			bestPoint = this.pointList.get(r % this.pointList.size());
		}
		
		return bestPoint;
		
	}


	/**
	 * determineStrategy runs before targetFailCounter is reset, so it still sees the old fail
	 * count. Without a target, or below IQ 140, the figure only moves to the best waiting point.
	 */
	private Point determineCreepFinishedPoint() {
		determineStrategy();
		this.targetFailCounter = 0;
		determineTarget();
		this.nextAction = NextAction.HurryToTarget;
		return this.target == null || getIq() < 140 ? determineBestNeighbouredWaitingPoint() :  hurryToTarget();
	}


	/**
	 * Stays unless the current point costs energy or is otherwise dangerous to stay on.
	 */
	private Point determineNextWaitingPoint() {
		if (isOnDangerousWaitingPoint())
			return determineBestNeighbouredWaitingPoint();
		else
			return p;
	}

	
	/**
	 * Rates neighbours by rating plus danger. A strictly better point clears the tie list, and
	 * later points that tie with the best are collected. For example, ratings 5, 3, 5 return the
	 * third point.
	 */
	private Point determineBestNeighbouredWaitingPoint() {

		Point bestPoint = getPoint();
		this.pointList.clear();
		int bestRating = Integer.MIN_VALUE;

		for (Point p: Utils.getNeighbouredPoints(getField(), this.p, false, true)) {
			int rating = getPointRating(p, true) + getPointDangerRating(p);
			
			if (DEBUG) System.out.println("Figure " + getName() + " determineBestNeighbouredWaitingPoint, rates neighboured point " + p.getX() + "/" + p.getY() + " with " + rating);
			if (rating > bestRating) {
				bestRating = rating;
				this.pointList.clear();
				bestPoint = p;
			} else if (rating == bestRating)
				this.pointList.add(p);
		}

		if (!this.pointList.isEmpty()) {
			int r = (int)(Math.random()*100);
			bestPoint = this.pointList.get(r % this.pointList.size());
		}
		
		return bestPoint;
	}


	/**
	 * Ignores danger ratings. If the head of targetLine is a neighbour and is not deadly, it is
	 * returned at once.
	 */
	private Point determineBestNeighbouredMovePoint() {
		
		Point bestPoint = getPoint();
		this.pointList.clear();
		int bestRating = Integer.MIN_VALUE;
		
		for (Point p: Utils.getNeighbouredPoints(getField(), this.p, false, false)) {
			
			if (this.targetLine != null && !this.targetLine.isEmpty() && (this.targetLine.get(0) == p) && !isDeadly(p))
				return p;
			
			int rating = getPointRating(p, true);
			
			if (DEBUG) System.out.println("Figure " + getName() + " rates neighboured point " + p.getX() + "/" + p.getY() + " with " + rating + "\r\n---------");
			if (rating > bestRating) {
				bestRating = rating;
				this.pointList.clear();
				bestPoint = p;
			} else if (rating == bestRating)
				this.pointList.add(p);
		}
			
		if (!this.pointList.isEmpty()) {
			int r = (int)(Math.random()*100);
			bestPoint = this.pointList.get(r % this.pointList.size());
		}
		
		return bestPoint;
	}


	/**
	 * Steps away from p along the first axis where p differs, checking x first. For example, at
	 * (3,3) with p at (2,3) the result is (4,3). Returns null at the field edge or when p is the
	 * current point.
	 */
	private Point determineOppositeMovePoint(Point p) {

		if (p == this.p)
			return null;
		
		if (p.getX() < getX())
			if (getX() < getField().getWidth() - 1)
				return getField().getPoint(getX() + 1, getY());
			else
				return null;
		else if (p.getX() > getX())
			if (getX() > 0)
				return getField().getPoint(getX() - 1, getY());
			else
				return null;
		else if (p.getY() < getY())
			if (getY() < getField().getHeight() - 1)
				return getField().getPoint(getX(), getY() + 1);
			else
				return null;
		else if (p.getY() > getY())
			if (getY() > 0)
					return getField().getPoint(getX(), getY() - 1);
			else
				return null;
		
		return null;
		
	}


	/**
	 *  Calculates and stores the rating and the danger rating of each point and
	 *  counts the items on the field and their score bonuses.
	 */
	private void rateField() {
		
		// The grids are reallocated when the field size changed since they were last built.
		if (pointRatings == null || pointRatings.length != getField().getWidth() || 
				pointRatings[0].length != getField().getHeight()) {
			pointRatings = new int[getField().getWidth()][getField().getHeight()];
			pointDangerRatings = new int[getField().getWidth()][getField().getHeight()];
		}
		
		itemDensity = 0;
		scoreSumOnField = 0;
		highestScoreOnField = 0;
			
		for (int x = 0; x < getField().getWidth(); x++)
			for (int y = 0; y < getField().getHeight(); y++) {
				Point p = getField().getPoint(x, y);
				// Both values include the current rating modifiers, so temporary marks survive
				// each re-rating.
				this.pointRatings[x][y] = calculatePointRating(p);
				this.pointDangerRatings[x][y] = calculateDangerRating(p);
				if (p.getOccupant() != null && p.getOccupant() instanceof Item) {
					Item i = (Item)p.getOccupant();
					itemDensity++;
					int score = i.getPointBonus();
					scoreSumOnField += score;
					if (score > highestScoreOnField)
						highestScoreOnField = score;
					if (DRAWDEBUG)
						p.getOccupant().displayText(calculateCurrentItemValue(i) + "");
				}
			}
		
		// Reset to 0 here; updateCounters raises it to 1 later in the same round.
		this.ratingCounter = 0;

	}


	private boolean wantsToRateField() {
		
		// Below IQ 160, a rating at round k sets the counter to 0, it reads 1 at round k+1 and 2
		// at round k+2, so the field is rated every second round.
		if (getIq() < 160 && this.ratingCounter < 2)
			return false;
		
		return true;
	}
	
	
	/**
	 * Sets the inherited wantsToUseItem flag from the held item's category. Benefit, Protection
	 * and uncategorised items are always used; the other categories defer to their own rules.
	 */
	public void determineItemUsage() {
		
		if (DEBUG) 
			System.out.println("CCF: Check, if item " + item.toString() + " should be used:");

		Item i = getItem();
		if (i == null) 
			return;
		
		if (i.getCategory() == ItemCategory.Benefit) {
			wantsToUseItem = true;
		} else if (i.getCategory() == ItemCategory.Shielding)  {
			wantsToUseItem = wantsToUseShielding(i);
		}	
		else if (i.getCategory() == ItemCategory.Protection)  {
			wantsToUseItem = true;
		}	
		else if (i.getCategory() == ItemCategory.PermanentWeapon)  {
			wantsToUseItem = wantsToUsePermanentWeapon(i);
		}	
		else if (i.getCategory() == ItemCategory.Regeneration) {
			wantsToUseItem = wantsToUseRegenarationItem();
		} else if (i.getCategory() == ItemCategory.Weapon){
			wantsToUseItem = wantsToUseWeapon();
		} else {
			wantsToUseItem = true;
		}
		
	}


	/**
	 * Regeneration items are used while regenerating, or when the permanent items regenerate 15 or
	 * less in total.
	 */
	private boolean wantsToUseRegenarationItem() {
		if (this.strategy == Strategy.Regenerate)
			return true;
		
		if (getRegenerationPower() <= 15)
			return true;
			
		return false;
	}


	/**
	 * The instanceof tests run in this order, so an item matching an earlier test never reaches a
	 * later one. Holding a sink beam makes the figure wait a round after using it.
	 */
	private boolean wantsToUseWeapon() {
		
		Item i = getItem();
		if (i == null)
			return false;
		
		if (i instanceof ItemRocket) {
			return wantsToUseRocket();
		} else if (i instanceof ItemBigMine) {
			return wantsToUseBigMine();
		} else if (i instanceof ItemFlameThrower) {
			return wantsToUseFlameThrower();
		} else if (i instanceof ItemMine)
			return wantsToUseMine();
		else if (i instanceof ItemSinkBeam) {
			this.nextAction = NextAction.Wait;
			return true;
		} else if (this.strategy != Strategy.Survive)
			return true;
		else return false;
	}


	private boolean wantsToUseMine() {

		boolean justPlacedMine = false;
		
		// A mine already on a neighbouring point counts as just placed, and blocks placing
		// another.
		for(Point p: Utils.getNeighbouredPoints(getField(), getPoint(), false, false))
			if (p.getOccupant() instanceof ItemMine)
			{
				justPlacedMine = true;
				break;
			}
				
		
		if (justPlacedMine)
			return false;
		
		// Places a mine only where the current point is not exploding and its danger is not below
		// -10000 / aggressiveness.
		if (!getPoint().isExploding() && !(getPointDangerRating(getPoint()) < -10000 / aggressiveness))
			return true;
		
		return false;
	}


	protected boolean wantsToUseBigMine() {

		if (DEBUG) System.out.println("Figure has big mine...");

		// Needs an enemy within the mine radius, less 1 at IQ 140 and above; for example, a big
		// mine of radius 3 at IQ 150 needs an enemy within 2.
		int maxd = getBigMineRadius(getItem());
		if (isEnemyNearby(maxd - (getIq() >= 140 ? 1 : 0))) {
			List<Point> noMovePoints = new LinkedList<Point>();
			boolean safeNonBluePointExists = false;
			for (Point p: Utils.getNeighbouredPoints(getField(), getPoint(), false, false))
				
				if (Utils.isBlue(p)) {
					if (getIq() >= 160 && wantsToBringBigMineToExplosion()) {
						modifyRating(p, 5000, 1, false); 
						safeNonBluePointExists = true;
						continue;
					}
					else 
						noMovePoints.add(p);
				} else if (!isDangerousEnterPoint(p)){
					modifyRating(p, 5000, 1, false); 
					safeNonBluePointExists = true;
				}				

			// The mine is used only when an escape exists; blue neighbours then get -25000 /
			// aggressiveness as danger for 5 rounds.
			if (safeNonBluePointExists) {
				for (Point p: noMovePoints)
					modifyRating(p, (int)(-25000 / aggressiveness), 5, true); 
				return true;
			}				
		}
		
		return false;
		
	}


	private boolean wantsToBringBigMineToExplosion() {
		
		// Casts the held item to ItemBigMine, so it may only be called while holding one, as
		// wantsToUseBigMine does.
		int maxd = getBigMineRadius(getItem()), 
		enemyCount = countEnemiesNearby(maxd),
		ownDamage = getBigMineDamage((ItemBigMine)getItem());
		
		// With energy 300, a plain big mine and 80 shielding, own damage is (140 - 112) * 3 = 84.
		// That is below 150, fails the 2-enemy limit of 80, and passes the 4-enemy limit of 120.
		if (ownDamage >= this.getEnergy() / 2)
			return false;
		
		if (enemyCount >= 2 && ownDamage <= 80 * aggressiveness)
			return true;
		
		if (enemyCount >= 4 && ownDamage <= 120 * aggressiveness)
			return true;
		
		return false;
	}


	private boolean wantsToUseFlameThrower() {
		if (isOnDangerousWaitingPoint())
			return false;
		
		// Needs another live figure in the same row or column, unless aggressiveness is at least
		// 2. The figure then waits so the flame can act.
		if (!isEnemyInLine() && !(aggressiveness >= 2))
			return false;
		
		this.nextAction = NextAction.Wait;
			
		return true;

	}


	protected boolean wantsToUseRocket() {
		
		if (DEBUGDETAIL)
			System.out.println("Checking Rocket usage... ");
		
		boolean wantsToHurryAway = false;
		TargetDescriptor hurryAwayTarget = null;
		int count = 0;
		Point firstPoint = null;
		// Only reached while holding an ItemRocket, as wantsToUseWeapon checks.
		ArrayList<Point> al = ((ItemRocket)this.item).getTargetLine();
		if (al != null) {
			for (Point p : al) {
				
				// The first point decides early: a figure there fires at once, before any modifier
				// or nextAction change.
				if (count == 0) {
					firstPoint = p;
					// Kollision mit Figur -> fertig.
					if (p.getOccupant() instanceof Figure)
						return true;
					
					// Rocket fired to blue point -> does the figure want to hurry away?
					if (getIq() >= 140 && item.affectsBlue() && Colors.isBlueColor(p.getColor())) {
						// A blue first point with an explosion radius above 2 refuses the rocket.
						// Otherwise the opposite step away from it must rate at least -100 to
						// become the escape target.
						int radius = getGame().getDefaultExplosionRadius(p.getColor());
						if (radius > 2)
							return false;
						else {
							Point nextP = determineOppositeMovePoint(p);
							if (nextP == null)
								return false;
							int rating = getPointRating(nextP, false);
							if (rating >= -100) {
								if (DEBUGDETAIL)
									System.out.println("CleverComputerFigureMK2: Setting opposite move point " + nextP + " as target after firing rocket to blue point");
								hurryAwayTarget = new TargetDescriptor(nextP, rating, TargetType.None);

								wantsToHurryAway = true;
							}
						}
					}
				}
				
						
				Thing t = p.getOccupant();
				// An item in the line aborts firing: at IQ 140 or below anywhere, above that only
				// within the first five points.
				if (t != null && (t instanceof Item) && (getIq() <= 140 || count <= 4)) { 
					if (DEBUGDETAIL) System.out.println("item in target line! ");
					return false;	// Not good!
				}
				count++;
			}

			// Add Modifier for Rocket target line.
			if (firstPoint != null)
				modifyRating(firstPoint, -100000, ((ItemRocket)getItem()).getSpeed(), true); 
		} else {
			if (DEBUGDETAIL) System.out.println("No target line! ");
			return false;
		}
		
		if (wantsToHurryAway) {
			setTarget(hurryAwayTarget);
			this.nextAction = NextAction.HurryToTarget;
		} else
			this.nextAction = isOnDangerousWaitingPoint() ? NextAction.None : NextAction.Wait;
		
		if (DEBUGDETAIL) 
			System.out.println("Use Rocket!! " + " ...new target of figure : " + target + ", nextAction: " + this.nextAction);
		
		return true;

	}

	
	private boolean wantsToUsePermanentWeapon(Item i) {
		return true;
	}


	
	
	private boolean wantsToUseUniqueItem(Item i) {
		// A duplicate is refused at IQ 140 or below and when it adds no energy. Otherwise the
		// first owned item of the same class missing more than half its maximum decides: yes only
		// if the new item holds at least 200 energy. For example, an owned item at 150 of 400 with
		// a new item of 180 energy gives no.
		if (hasPermanentItem(i.getClass().getName())) {
			if (getIq() <= 140) 
				return false;

			// if item is energytransferable, check if any available items would get enough benefit
			else if (!((ItemPermanent)i).isAddingEnergy())
				return false;
			else {
				for (ItemPermanent ip: getPermanentItems())
					if (ip.getClass() == i.getClass() && ip.getMaxEnergy() - ip.getEnergy() > ip.getMaxEnergy() / 2)	// At least + 50% energy
						if (i.getEnergy() >= 200)	// We do this only if energy of new item is >= 200
							return true;
						else return false;
				return true;
			}
		} else
			return true;
		
	}


	private boolean wantsToUseShielding(Item i) {
		if (i instanceof ItemDoubleShields) {
			if (getIq() <= 120)
				return true;
			// Uses the double shields when shielding times the energy factor exceeds 50; for
			// example, shielding 20 with 300 energy gives 20 * 3 = 60.
			if (calculateDoubleShieldEffect(i) > 50) {
				return true;
			}
			else
				return false;
		}
			
		
		return true;
	}	
		
	 	
	private int calculateDoubleShieldEffect(Item doubleShield) {
		int fact = 1;
		// The factor is 1 up to 250 energy, 3 above 250 and 7 above 500.
		if (doubleShield.getEnergy() > 250) {
			fact = 3;
			if (doubleShield.getEnergy() > 500) 
				fact = 7;
		}
		return getShielding() * fact;
	}
	
	
	private void determineStrategy() {
		
		if (DEBUGDETAIL) System.out.println("-- " + this + " determines strategy...");

		// Critical energy wins over everything; being stuck, failing targets or an enemy within 2
		// come next and force Creep.
		if (isEnergyCritical()) {
			this.strategy = Strategy.Regenerate;
			this.nextAction = NextAction.SelectTarget;
			if (DEBUGDETAIL) System.out.println("--> Energy critical -> Search regeneration target!");
		} else if (targetFailCounter > 8 || (this.stayCounter > 8 && !isOnRegenerationPoint()) || isEnemyNearby(2)) { // Cannot move => Creep!
			if (DEBUGDETAIL) System.out.println("--> " + (targetFailCounter > 8 ? "8 Target fails" : (this.stayCounter > 8 && !isOnRegenerationPoint()) ? "Stayed 8 rounds" : "Enemy nearby" ) + "-> Creep!");
			this.strategy = Strategy.Creep;
			this.nextAction = NextAction.None;
		} else {
			// In the lead, safety comes first (survive, items, regeneration), then destroying
			// others.
			if (isInLead()) {
				if (DEBUGDETAIL) System.out.print("--> In lead -> ");
				
				if (isCriticalDangerNear()) 
					this.strategy = Strategy.Survive;
				else if (isWorthCollectingItems()) 
					this.strategy = Strategy.CollectItems;
				else if (isEnergyLow()) {
					this.strategy = Strategy.Regenerate;
				}
				else if (isStrongestPlayer()) {
					this.strategy = Strategy.DestroyEmAll;
				} else if (existsWeakerEnemy()) {
					this.strategy = Strategy.DestroyWeakest;
				} else {
					this.strategy = Strategy.None;
				}
				this.nextAction = NextAction.SelectTarget;
				if (DEBUGDETAIL) System.out.println(this.strategy + " and select target!");
			} else {
				if (DEBUGDETAIL) System.out.print("--> Not in lead -> ");

				// Behind, score is chased when the field's bonuses exceed the gap: a gap of 300
				// with 500 in bonuses on the field picks CollectScore.
				if (scoreSumOnField > calculateScoreDifferenceToLead())
					this.strategy = Strategy.CollectScore;
				else if (isStrongestPlayer()) 
					this.strategy = Strategy.DestroyEmAll;
				else if (isWorthCollectingItems())
					this.strategy = Strategy.CollectItems;
				else if (isEnergyLow())
					this.strategy = Strategy.Regenerate;
				else if (existsWeakerEnemy()) {
					this.strategy = Strategy.DestroyWeakest;
				}else {
					this.strategy = Strategy.None;
				}
				this.nextAction = NextAction.SelectTarget;
				if (DEBUGDETAIL) System.out.println(this.strategy + " and select target!");
			}
		}
		
		// Restarts the count that doNothing uses to re-determine the strategy.
		this.strategyCounter = 0;
		
	}


	private boolean existsWeakerEnemy() {
		// The loop does not skip this figure; any level figure for which isStrongerThan holds
		// returns true.
		for (Figure f : getGame().getLevelFigures()) {
			if (isStrongerThan(f))
				return true;
		}
		return false;
	}


	private boolean isWorthCollectingItems() {

		int goodItemCount = 0;
		
		for (Item i: getFieldItems()) {
			if (isWorthCollecting(i))
				goodItemCount++;
		}
		
		// At least two worthwhile items make collecting worthwhile.
		if (goodItemCount >= 2)
			return true;
		
		return false;
	}


	private boolean isWorthCollecting(Item i) {

		// Permanent items follow the usage rules. Consumables of the listed categories count when
		// their item rating is positive, and all other items do not count.
		if (i instanceof ItemPermanent) {
			if (((ItemPermanent) i).isUnique()) {
				return wantsToUseUniqueItem(i);
			} else if (i.getCategory() == ItemCategory.Shielding) {
				return wantsToUseShielding(i);
			} else if (i.getCategory() == ItemCategory.PermanentWeapon) {
				return wantsToUsePermanentWeapon(i);
			} 
			
			return true;
		} 
		else if (i.getCategory() == ItemCategory.Score || i.getCategory() == ItemCategory.Benefit || 
				i.getCategory() == ItemCategory.Energy || i.getCategory() == ItemCategory.Weapon || 
				i.getCategory() == ItemCategory.Regeneration || i.getCategory() == ItemCategory.Misc) {

			if (i.getItemRating() > 0)
				return true;
			else
				return false;
		}
		
		return false;
		
	}


	public int calculateScoreDifferenceToSecond() {
		// Smallest lead over any other live figure. It is negative when another figure is ahead,
		// and MAX_VALUE when no other live figure exists.
		int minDif = Integer.MAX_VALUE;
		for (Figure f : getGame().getLevelFigures()) {
			if (f != this && f.isOK() && getLevelScore() - f.getLevelScore() < minDif)
				minDif = getLevelScore() - f.getLevelScore();
		}
		return minDif;
	}
	
	
	public int calculateScoreDifferenceToLead() {
		// Largest deficit to another live figure, or 0 when none is ahead.
		int maxDif = 0;
		for (Figure f : getGame().getLevelFigures()) {
			if (f != this && f.isOK() && f.getLevelScore() - getLevelScore() > maxDif)
				maxDif = f.getLevelScore() - getLevelScore();
		}
		return maxDif;
	}


	private void determineTarget() {
		
		if (DEBUGDETAIL) System.out.println("----------- CleverComputerFigureMK2 starts target selection " + 
				"(strategy: " + this.strategy + ":");

		this.target = null;
		this.targetItem = null;
		this.targetFigure = null;
		
		// Allows (IQ - 100) / 20 tries, at least 1; for example 3 at IQ 160. A failed try has
		// already lowered the unreachable point through setTarget, so the next try tends to choose
		// another point.
		int numberOfTries = (getIq() - 100) / 20;
		if (numberOfTries < 1) 
			numberOfTries = 1;
		
		for (int tries = 0; tries < numberOfTries && this.target == null; tries++) {

			if (DEBUGDETAIL) System.out.println("----------- Try " + (tries + 1) + "...");
			
			// Creep has no case, so under Creep no target is found.
			switch (this.strategy) {
			
				case None :
					determineUnspecifiedTarget();
					break;
				
				case CollectScore :
					determineScoreTarget();
					break;
	
				case CollectItems :
					determineItemTarget();
					break;
					
				case Survive :
					determineSurvivalTarget();
					break;
	
				case DestroyEmAll :
					determineDestroyTarget();
					break;
				
				case DestroyWeakest :
					determineWeakestDestroyTarget();
					break;
				
				case Regenerate :
					determineRegenerationTarget();
					break;
			
			}
		}
		
		if (DEBUGDETAIL) System.out.println("----------- CleverComputerFigureMK2 selects " + this.target + "!");
		
	}

	
	private void determineUnspecifiedTarget() {
		
		List<Point> targets = getItemTargets();
		
		targets.addAll(getScoringTargets());
		
		int bestRating = Integer.MIN_VALUE;
		Point target = null;
		
		for (Point p: targets) {
			
			// Only candidates within distance 6 count; each is rated as both a scoring and an item
			// target.
			if (Utils.getDistance(this.getPoint(), p) > 6)
				continue;
			
			int rating = ratePointAsScoringTarget(p) + ratePointAsItemTarget(p);
			
			if (DEBUGDETAIL) System.out.println("----------- CleverComputerFigureMK2 rates " + p.toLongString() + " with " + rating);
			
			if (rating > bestRating) {
				target = p;
				bestRating = rating;
			}
		}

		
		TargetType type = TargetType.None;
		
		if (target != null) {
			// The point counts as an item target only if its combined rating is at least 100. A
			// pink point with a pink neighbour overrides the type to DoublePoint.
			if (target.getOccupant() instanceof Item && bestRating >= 100) {
				targetItem = (Item)target.getOccupant();
				type = TargetType.Item;
			}
			if (target.getColor() == Colors.pink && hasNeighbouredPinkPoint(target))
				type = TargetType.DoublePoint;
		}
		
		setTarget(target == null ? null : new TargetDescriptor(target, bestRating, type));

		this.nextAction = NextAction.HurryToTarget;

	}
	
	
	private void determineSurvivalTarget() {

		Field field = getField();
		
		// Starts with MIN_VALUE so that the first reachable point wins; ties in danger rating go
		// to the nearer point.
		TargetDescriptor bestPoint = new TargetDescriptor(getPoint(), Integer.MIN_VALUE, TargetType.None);
		int shortestDistance = Integer.MAX_VALUE;
		
		for (int x = 0; x < field.getWidth(); x++)
			for (int y = 0; y < field.getHeight(); y++)
				if (pointDangerRatings[x][y] > bestPoint.rating || 
						(pointDangerRatings[x][y] == bestPoint.rating && 
								Utils.getDistance(getPoint(), x, y) < shortestDistance)) {

					TargetDescriptor check = new TargetDescriptor(field.getPoint(x, y), pointDangerRatings[x][y], TargetType.SurvivalPoint);
					// A full path search for each better candidate; unreachable points are
					// skipped.
					if (tryTarget(check)) {
						bestPoint = new TargetDescriptor(field.getPoint(x, y), pointDangerRatings[x][y], TargetType.SurvivalPoint);
						shortestDistance = Utils.getDistance(getPoint(), x, y);
						if (DEBUGDETAIL) System.out.println("----------- Survival target [" + x + "/" + y + "] : " + bestPoint.rating + " in distance " + shortestDistance);

					}
				}
		
		// A negative best danger rating means no safe spot exists, so the figure creeps instead.
		if (bestPoint.rating >= 0) {
			setTarget(bestPoint);
			this.nextAction = NextAction.HurryToTarget;
		} else {
			this.strategy = Strategy.Creep;
			this.nextAction = NextAction.None;
		}
	}
	
	
	private void determineDestroyTarget() {
		// Starting at 0 means only positively rated figures become targets; destroyed ones rate
		// -100000.
		int bestRating = 0;
		this.targetFigure = null;
		
		for (Figure f : getGame().getLevelFigures())
			if (f != this) {
				int rat = rateFigureAsDestroyTarget(f, true);
				
				if (DEBUGDETAIL) System.out.println("----------- Destroy target " + f + " rated with " + rat);

				if (rat > bestRating) {
					bestRating = rat;
					this.targetFigure = f;
				}
			}
		
		
		if (this.targetFigure != null) {
			setTarget(new TargetDescriptor(this.targetFigure.getPoint(), bestRating, TargetType.Enemy));
			this.nextAction = NextAction.HurryToTarget;
		} else {
			// Without a worthwhile enemy, the figure looks for a weapon item instead.
			determineWeaponTarget();
		}
	}
	
	
	private void determineWeakestDestroyTarget() {
		int bestRating = 0;
		this.targetFigure = null;
		
		for (Figure f : getGame().getLevelFigures())
			if (f != this && f.isOK()) {
				// Unlike DestroyEmAll, the rating here is not divided by distance.
				int rat = rateFigureAsDestroyTarget(f, false);

				if (DEBUGDETAIL) System.out.println("----------- Destroy target " + f + " rated with " + rat);
				
				if (rat > bestRating) {
					bestRating = rat;
					this.targetFigure = f;
				}
			}
		
		if (this.targetFigure != null) {
			setTarget(new TargetDescriptor(this.targetFigure.getPoint(), bestRating, TargetType.Enemy));
			this.nextAction = NextAction.HurryToTarget;
		} else
			determineWeaponTarget();
	}


	/**
	 * Rates an enemy by invulnerability, energy plus shielding, and ram damage after shielding.
	 * For example, enemy 200+10 against own 300+20 gives a difference of -110 and +5500. Without
	 * own ram power the rating falls by 10000.
	 */
	private int rateFigureAsDestroyTarget(Figure f, boolean checkDistance) {
		if (!f.isOK())
			return -100000;
		
		int rating = 0;
		
		// Check for invulnerability of enemy
		int distance = Utils.getDistance(getPoint(), f.getPoint());
		if (f.isInvulnerable()) {
			if (getIq() <= 120) 
				rating -= 10000;
			else {
				// Being farther away than the enemy's remaining invulnerable rounds costs 1000;
				// being closer costs 10000.
				if (distance > f.getInvulnerableRounds())	// I can try
					rating -= 1000;
				else										// I can't reach it!
					rating -= 10000;
			}
		}
		
		// we can get reached by enemy, too:
		if (this.isInvulnerable()) {
			if (getIq() <= 120) 
				rating += 10000;
			else {
				if (distance > f.getInvulnerableRounds())	// I can try
					rating += 1000;
				else										// I can't reach!
					rating += 10000;
			}
		}
		
		int energyPowerDif = f.getEnergy() + f.getShielding() - (this.getEnergy() + getShielding());
		rating -= energyPowerDif * 50;
		
		
		if (this.getRamPower(f) > 0) {
			int ramPowerDif = 
						f.getRamPower(this) - (f.getRamPower(this) * getShielding() / 100) -
						((this.getRamPower(f) - (this.getRamPower(f) * f.getShielding()) / 100));	
						
			rating -= ramPowerDif * 100;
		} else rating -= 10000;
		
		rating += calculateRatingModifiers(this.p);
		
		return checkDistance ? modifyRatingByTargetDistance(distance, rating) : rating;

	}


	private void determineRegenerationTarget() {

		List<Point> targets = getRegenerationTargets();
		
		this.targetItem = null;
		
		// An empty list sets None but carries on; the target stays null and hurryToTarget then
		// plans again.
		if (targets.isEmpty()) {
			this.strategy = Strategy.None;
			this.nextAction = NextAction.None;
		}
		
		int bestRating = Integer.MIN_VALUE;
		Point target = null;
		
		for (Point p: targets) {
			
			
			int rating = ratePointAsRegenerationTarget(p);

			if (DEBUGDETAIL) System.out.println("----------- Regeneration target " + p.toLongString() + " rated with " + rating);
			
			if (rating > bestRating) {
				target = p;
				bestRating = rating;
			}
		}

		// Only regeneration and energy items become the target item; other valuable items rate as
		// a RegenerationPoint target.
		if (target != null && target.getOccupant() instanceof Item &&
				(((Item)target.getOccupant()).getCategory() == ItemCategory.Regeneration || 
				 ((Item)target.getOccupant()).getCategory() == ItemCategory.Energy))
			this.targetItem = (Item)target.getOccupant();
		
		setTarget(target == null ? null : new TargetDescriptor(target, bestRating, targetItem != null ? TargetType.Item : TargetType.RegenerationPoint));
		
		this.nextAction = NextAction.HurryToTarget;
	}
	
	
	private int ratePointAsRegenerationTarget(Point p) {
		int distance = Utils.getDistance(getPoint(), p);
		int rating = 0;
		
		// Magenta earns the level's magenta gain * 100. With a gain of 3 at distance 4 this gives
		// 75 at IQ 150, or 150 at IQ 120 and below, where distance is square-rooted.
		if (p.getColor() == Colors.cyan)
			rating = 100;
		else if (p.getColor() == Colors.magenta)
			rating = getLevel().getMagentaEnergyGain() * 100;	// Bonus
		else if (p.getColor() == Colors.white)
			rating = (p == getPoint() ? (this.whiteCounter + 5) * 100 : (getEnergy() > 20 ? 1000 : -1000000));
		
		if (p.getFog() instanceof FogHeal)
			rating += getLevel().getMagentaEnergyGain() * 400;
			
		// At IQ 140 and below, energy and regeneration items of any class count. Above that, the
		// energy item classes are rated first and heal-plus items count four times.
		if (getIq() <= 140) {
			if (p.getOccupant() instanceof Item) {
				
					if (((Item)p.getOccupant()).getCategory() == ItemCategory.Energy)
						rating += p.getOccupant().getEnergy() * 100;
					if (((Item)p.getOccupant()).getCategory() == ItemCategory.Regeneration)
						rating += p.getOccupant().getEnergy() * 200;
				}

		} else	if (p.getOccupant() instanceof ItemEnergy)
			rating += p.getOccupant().getEnergy() * 100;
		else if (p.getOccupant() instanceof ItemInitialEnergy)
			rating += p.getOccupant().getEnergy() * 100;
		else if (p.getOccupant() instanceof ItemEnergyPlusSuper)
			rating += p.getOccupant().getEnergy() * 400;
		else if (p.getOccupant() instanceof Item) {		
			if (((Item)p.getOccupant()).getCategory() == ItemCategory.Energy)
				rating += p.getOccupant().getEnergy() * 100;
			else if(((Item)p.getOccupant()).getCategory() == ItemCategory.Regeneration)
				rating += p.getOccupant().getEnergy() * 200;
		}
			

		rating += calculateRatingModifiers(p);
		
		rating = modifyRatingByTargetDistance(distance, rating);
		
		if (p.getOccupant() instanceof Thing && DRAWDEBUG) {
			p.getOccupant().displayText("> " + rating);
		}
		
		return rating;
	}
	
	
	private void determineWeaponTarget() {
		List<Point> targets = getWeaponTargets();
		
		this.targetItem = null;
		
		if (targets.isEmpty()) {
			this.strategy = Strategy.None;
			this.nextAction = NextAction.None;
		}
		
		int bestRating = Integer.MIN_VALUE;
		Point target = null;
		
		for (Point p: targets) {
			
			
			int rating = ratePointAsWeaponTarget(p);

			if (DEBUGDETAIL) System.out.println("----------- Weapon target " + p.toLongString() + " rated with " + rating);
			
			if (rating > bestRating) {
				target = p;
				bestRating = rating;
			}
		}

		if (target != null && target.getOccupant() instanceof Item)
			this.targetItem = (Item)target.getOccupant();
		
		// Every candidate holds a weapon item, so a found target always has the Item type.
		setTarget(target == null ? null : new TargetDescriptor(target, bestRating, targetItem != null ? TargetType.Item : TargetType.RegenerationPoint));
		
		this.nextAction = NextAction.HurryToTarget;
		
	}


	private int ratePointAsWeaponTarget(Point p) {

		if (p.getOccupant() instanceof Item) {
			
			// The item value divided by distance.
			int rating = calculateCurrentItemValue((Item)p.getOccupant());
	
			int distance = Utils.getDistance(getPoint(), p);
				
			return modifyRatingByTargetDistance(distance, rating);
			
		}
		
		return 0;
	}


	private void determineScoreTarget() {

		List<Point> targets = getScoringTargets();
				
		// An empty list sets None but carries on; the target stays null.
		if (targets.isEmpty()) {
			this.strategy = Strategy.None;
			this.nextAction = NextAction.None;
		}
		
		int bestRating = Integer.MIN_VALUE;
		Point target = null;
		
		for (Point p: targets) {
			
			int rating = ratePointAsScoringTarget(p);

			if (DEBUGDETAIL) System.out.println("----------- Score target " + p.toLongString() + " rated with " + rating);
			
			if (rating > bestRating) {
				target = p;
				bestRating = rating;
			}
		}

		TargetType type = TargetType.ScoringPoint;
		
		if (target != null && target.getOccupant() instanceof Item) {
			
			// Items with a bonus above 10 are tracked as the target item, but only a bonus above
			// 2500 makes the target type Item.
			if (((Item)target.getOccupant()).getPointBonus() > 10)
				this.targetItem = (Item)target.getOccupant();
			
			if (((Item)target.getOccupant()).getPointBonus() > 2500)
				type = TargetType.Item;
		
		}
		
		if (target != null && target.getColor() == Colors.pink && hasNeighbouredPinkPoint(target))
			type = TargetType.DoublePoint;
			
		
		
		setTarget(target == null ? null : new TargetDescriptor(target, bestRating, type));
		
		this.nextAction = NextAction.HurryToTarget;
		
	}


	private int ratePointAsScoringTarget(Point p) {
		
		int distance = Utils.getDistance(getPoint(), p);
		int rating = 0;
		
		// White always counts. Pink and yellow count only when they are not the current point and
		// are safe to enter.
		if (p.getColor() == Colors.white || (!p.equals(getPoint()) && !isDangerousEnterPoint(p) && 
				(p.getColor() == Colors.pink || p.getColor() == Colors.yellow)))	// Don't try to move onto an energy drain teller ever!
			rating = calculateColorRating(p, p == getPoint());
		
		// At IQ 140 and below, a score item's bonus counts twice.
		if (getIq() <= 140) {
			if (p.getOccupant() instanceof Item)
				if (((Item)p.getOccupant()).getCategory() == ItemCategory.Score)
					rating += ((Item)p.getOccupant()).getPointBonus() * 2;	// Kleiner Bonus
				else 
					rating += ((Item)p.getOccupant()).getPointBonus();
		} else if	(p.getOccupant() instanceof Item)
				rating += ((Item)p.getOccupant()).getPointBonus();
			
		
		rating += calculateRatingModifiers(p);
		
		return modifyRatingByTargetDistance(distance, rating);
	}


	private void determineItemTarget() {

		List<Point> targets = getItemTargets();
		
		// An empty list sets None but carries on; the target stays null.
		if (targets.isEmpty()) {
			this.strategy = Strategy.None;
			this.nextAction = NextAction.None;
		}
		
		int bestRating = Integer.MIN_VALUE;
		Point target = null;
		
		for (Point p: targets) {
			
			
			int rating = ratePointAsItemTarget(p);

			if (DEBUGDETAIL) System.out.println("----------- Item target " + p.toLongString() + " rated with " + rating);
			
			if (rating > bestRating) {
				target = p;
				bestRating = rating;
			}
		}

		if (target != null && target.getOccupant() instanceof Item)
			this.targetItem = (Item)target.getOccupant();
		
		setTarget(target == null ? null : new TargetDescriptor(target, bestRating, targetItem != null ? TargetType.Item : TargetType.RegenerationPoint));
		
		if (DEBUG) System.out.println("--> Setting target " + this.p.toLongString());

		this.nextAction = NextAction.HurryToTarget;

	
	}


	private int ratePointAsItemTarget(Point p) {
		
		int ret = 0;
		
		// The cyan bonus is added before the checks below, and is returned without distance
		// scaling when no worthwhile item lies on the point.
		if (p.getColor() == Colors.cyan) ret += 1000;
		
		if (isDeadly(p))
			return -1000000;
		
		if (!(p.getOccupant() instanceof Item))
			return ret;
		
		Item i = (Item)p.getOccupant();
		if (!isWorthCollecting(i))
			return ret;
			
		int distance = Utils.getDistance(getPoint(), p);
			
		ret += calculateCurrentItemValue(i);	
		
		ret += calculateRatingModifiers(p);
		
		if (p.getOccupant() instanceof Thing && DRAWDEBUG) {
			p.getOccupant().displayText("> " + ret);
		}

		return  modifyRatingByTargetDistance(distance, ret);
			
	}
	
		
	/**
	 * The checks run in order: forbidden items are shunned, non-OK items are rated as exploding,
	 * damage and misc items give their raw rating, initial energy counts 1000 per point while max
	 * energy is under 1000, and non-unique permanent items are worth 0.
	 */
	private int calculateCurrentItemValue(Item i) {
		
		
		if (i.getCategory() == ItemCategory.Forbidden)
			return -10000000;
		
		if (!i.isOK()) {

			return calculateExplodingItemValue(i);

		} else if (i.getCategory() == ItemCategory.Damage || i.getCategory() == ItemCategory.Misc)
			return i.getItemRating();
		else if (i instanceof ItemInitialEnergy && getMaxEnergy() < 1000)
			return i.getEnergy() * 1000;
		else if (i instanceof ItemPermanent && !((ItemPermanent)i).isUnique())
			return 0;
		else
			return calculateItemCategoriesRating(i);
		
	}


	private int calculateItemCategoriesRating(Item i) {
		
		int ret = 0;
		
		for (ItemCategory category: ratingCategories)
			ret += calculateItemValueForCategory(i, category);
		
		return ret;
	}


	private int calculateExplodingItemValue(Item i) {
		
		// Worth approaching only at IQ 140 and above, with a fire extinguisher, and within 4 minus
		// the explosion counter; a counter of 1 means distance 2 or less. Anything else is
		// -100000.
		if (getIq() >= 140 && i.isExploding() && Utils.getDistance(getPoint(), i.getPoint()) < 4 - i.getExplosionCounter() && hasFireExtinguisher()) {

			if (i.getCategory() == ItemCategory.Benefit || i.getCategory() == ItemCategory.Cooling || 
					i.getCategory() == ItemCategory.Energy)
				return (i.getItemRating() - 2500);
			else if (i instanceof ItemPermanent || i.getCategory() == ItemCategory.Weapon)
			{
				if (hasEnergyTransformer())
					return calculateItemCategoriesRating(i) + 2000;
				else
					return calculateItemCategoriesRating(i) - 2000; 
			}
			
		}
		
		return -100000;
	}


	private int calculateItemValueForCategory(Item i, ItemCategory category) {
		double factor = 1;
		if (category == ItemCategory.Weapon || category == ItemCategory.PermanentWeapon)
			factor = this.aggressiveness;
		// A weapon rating of 1000 under DestroyEmAll (weight 5) with aggressiveness 1.5 gives
		// 7500; a strategy without a map gives 0.
		if (itemCategoryRatingFactors.containsKey(this.strategy))
			return (int)(i.getItemRating(category) * itemCategoryRatingFactors.get(this.strategy).get(category) * factor);
		else return 0;
	}
	

	private void cleanTarget() {
		setTarget(null);
	}
	
	
	private void setTarget(TargetDescriptor target) {
		this.target = target;
		
		if (target == null) {
			this.targetFigure = null;
			this.targetItem = null;
		} else {
			
			// When no path exists, calculateTargetLine has already called setTarget(null), which
			// clears targetItem and targetFigure; this branch then adds the penalty and counts the
			// failure.
			calculateTargetLine(target.point);

			if (target.point != getPoint() && this.targetLine.isEmpty()) {
				
				this.target = null;
				// Lowers the unreachable point by 5000 for 20 rounds, so re-targeting passes it
				// over.
				modifyRating(target.point, -5000, 20, false);
				this.addDebugMessage("No target line found!");
				if (DEBUGDETAIL) System.out.println("----- No targetline to " + target.point + "found!");
				this.nextAction = NextAction.None;
				this.targetFailCounter++;
				
			} else {
				
				this.targetFailCounter = 0;

				this.addDebugMessage("Target set:" + target.point);
				
				if (DEBUGDETAIL) System.out.println("----- Target set to " + target + "!");
				
				// Keeps targetItem only for item-like target types with an item still on the
				// point, and targetFigure only for Enemy targets with a figure on the point;
				// neither is set here.
				if ((target.type != TargetType.Item && target.type != TargetType.ScoringPoint && target.type != TargetType.CoolingPoint && target.type != TargetType.RegenerationPoint)
						|| !(target.point.getOccupant() instanceof Item))
					this.targetItem = null;
				
				if (target.type != TargetType.Enemy || !(target.point.getOccupant() instanceof Figure))
					this.targetFigure = null;
			}
		}

		if (DRAWDEBUG && target != null)
			target.point.drawAsTarget();
	}


	/**
	 * Runs the same path search as calculateTargetLine without touching targetLine or the target.
	 */
	private boolean tryTarget(TargetDescriptor target) {
		
		if (DEBUGDETAIL) System.out.println("...trying to find way to target " + target);

		if (target == null)
			return false;
		
		if (calculatePointList(target.point) != null)
			return true;

		return false;
	}


	/**
	 *  Calculates, which points on the field are available, to reach the target point.
	 *  The "predecessor" list in each Point Descriptor also contains information about
	 *  the complete path, the Figure has to take in order to reach the Point from getPoint().
	 */
	private void calculateTargetLine(Point target) {
		
		Point origin = getPoint();
		this.targetLine.clear();
		
		if (DEBUGDETAIL) System.out.println("- CleverComputerFigure MK 2:  Calculating target Line begins:");
		if (DEBUGDETAIL) System.out.println("- ----- Origin: " + origin);
		if (DEBUGDETAIL) System.out.println("- ----- Target: " + target);
		if (DEBUGDETAIL) System.out.println("- ");
		
		// Holds the best-rated descriptor found so far for each point.
		Hashtable<Point, PointDescriptor> points = new Hashtable<Point, PointDescriptor>();
		List<PointDescriptor> pointList = new ArrayList<PointDescriptor>(1);
		PointDescriptor pd = new PointDescriptor(getPoint(), new ArrayList<PointDescriptor>(), 0);
		pointList.add(pd);	
		points.put(getPoint(), pd);

		// Each pass expands only points whose best path improved in the previous pass; the loop
		// ends once a pass improves nothing.
		while (!pointList.isEmpty())
			pointList = calculateNextPoints(pointList, origin, target, points);

		// A missing target means no step chain reached it.
		if (points.containsKey(target)) {
			this.targetLine = buildTargetList(points, origin, target);
		}
		else {
			if (DEBUG) System.out.println(">>>  CleverComputerFigure MK 2: No target line found!!!");
			this.nextAction = NextAction.None;
			setTarget(null);
		}
		
	}


	private List<Point> calculatePointList(Point target) {
		
		Point origin = getPoint();
		Hashtable<Point, PointDescriptor> points = new Hashtable<Point, PointDescriptor>();
		List<PointDescriptor> pointList = new ArrayList<PointDescriptor>(1);
		PointDescriptor pd = new PointDescriptor(getPoint(), new ArrayList<PointDescriptor>(), 0);
		pointList.add(pd);
		points.put(getPoint(), pd);

		while (!pointList.isEmpty())
			pointList = calculateNextPoints(pointList, origin, target, points);

		if (points.containsKey(target)) 
			return buildTargetList(points, origin, target);
		else 
			return null;
	}





	/**
	 * Steps in x are taken only toward the target, between the origin and target columns, and
	 * likewise in y, so every path has the shortest Manhattan length; IQ 160 and above may also
	 * step one past the target's column or row. For example, origin (1,1) and target (3,2) allow
	 * +x from x 1 and 2 and +y from y 1.
	 */
	private List<PointDescriptor> calculateNextPoints(List<PointDescriptor> pointList, Point origin, Point target, Hashtable<Point, PointDescriptor> points) {
		
		if (DEBUGDETAIL2) System.out.println("-------------- Calculating next iteration, point list is: " + pointList);
		
		List<PointDescriptor> ret = new LinkedList<PointDescriptor>();
		Point p2 = null;
		
		for (PointDescriptor pd : pointList) {
			Point p = pd.point;
			
			// The target is never expanded further.
			if (p == target)
				continue;
			
			int ratingP = points.get(p).rating;
			
			if (target.getX() >= origin.getX() && p.getX() < getField().getWidth() - 1 && (p.getX() < target.getX() && p.getX() >= origin.getX() || (p.getX() == target.getX() && getIq() >= 160)))
			{
				p2 = getField().getPoint(p.getX() + 1, p.getY());
				rateNextPoint(p2, pd, ratingP, ret, points, origin, target);
			}
			if (target.getX() <= origin.getX() && p.getX() > 0 && (p.getX() > target.getX() && p.getX() <= origin.getX() || (p.getX() == target.getX() && getIq() >= 160)))
			{
				p2 = getField().getPoint(p.getX() - 1, p.getY());
				rateNextPoint(p2, pd, ratingP, ret, points, origin, target);
			}
			
			if (target.getY() >= origin.getY() && p.getY() < getField().getHeight() - 1 && (p.getY() < target.getY() && p.getY() >= origin.getY() || (p.getY() == target.getY() && getIq() >= 160)))
			{
				p2 = getField().getPoint(p.getX(), p.getY() + 1);
				rateNextPoint(p2, pd, ratingP, ret, points, origin, target);
			}
			if (target.getY() <= origin.getY() && p.getY() > 0 && (p.getY() > target.getY() && p.getY() <= origin.getY() || (p.getY() == target.getY() && getIq() >= 160)))
			{
				p2 = getField().getPoint(p.getX(), p.getY() - 1);
				rateNextPoint(p2, pd, ratingP, ret, points, origin, target);
			}
		
		}
		
		return ret;

	}
	
	
	private void rateNextPoint(Point p, PointDescriptor lastPoint,
			int ratingP, List<PointDescriptor> ret, Hashtable<Point, PointDescriptor> points, Point origin, Point target) {
		// The step rating is the grid rating with the direction bonus plus the target-line rating.
		// At or below -80000, for example a deadly -1000000, the point is never entered.
		int rating = getPointRating(p, true);
		rating += calculatePointRatingForTargetLine(p, origin, target);
		if (DEBUGDETAIL2) System.out.print("----Rating for " + p + " from lastPoint " + lastPoint + " -> " + rating);
		if (rating <= -80000) {
			if (DEBUGDETAIL2) System.out.println(" -> sorted out");
			return;
		}

		
		// Adds the predecessor's path rating and subtracts 10 per step, so of two equal paths the
		// shorter wins.
		rating += ratingP - 10;
		
		// Only strictly better paths replace a stored one.
		if (points.containsKey(p) && points.get(p).rating >= rating) {
			if (DEBUGDETAIL2) System.out.println(" -> better path already exists!");
		} else {
			// The path is copied and extended, so each descriptor holds its whole path from the
			// first step to itself; the origin's empty list keeps the origin out.
			List<PointDescriptor> l = new LinkedList<PointDescriptor>(lastPoint.predecessors);
			PointDescriptor pd = new PointDescriptor(p, l, rating);
			l.add(pd);
			points.put(p, pd);
			if (DEBUGDETAIL2) System.out.println(" -> added to list, overall rating: " + rating + " - predecessors: " + l);
			addToTargetPointList(pd, ret);
		}
	}


	private int calculatePointRatingForTargetLine(Point p, Point origin, Point target) {
		
		int ret = 0;
		
		// +20000 keeps poorly rated targets reachable; a target rated -90000 becomes -70000, above
		// the cut-off.
		if (p == target)	// Mit Gewalt zum Punkt!
			ret += 20000;
		else
		{
			// If itemEnergy should be given to the player, allow him going for lower regeneration fields:
			
			if (!isHoveringOnPoint(p)) {
			// In case of low energy;
				if (p.getColor() == Colors.red || p.getColor() == Colors.white) {
					// Red and white are avoided near the route unless the figure is hovering. At
					// IQ 140 and below they cost 2000. Above that, with 20 or less energy, a
					// strong energy item at the target or on the point gives +100000, and plain
					// point targets ward off red within 7 and white within 4 by -10000.
					if (getIq() <= 140)
						ret -= 2000;
					else {
						if (getEnergy() <= 20 && ((target.getOccupant() instanceof Item && 
								((Item)target.getOccupant()).getCategory() == ItemCategory.Energy && target.getOccupant().getEnergy() > 20)
								|| (p.getOccupant() instanceof Item && ((Item)p.getOccupant()).getCategory() == ItemCategory.Energy &&
										p.getOccupant().getEnergy() > 20)))
							ret += 100000;
						if (targetItem == null && targetFigure == null) {
							int dist = p.getColor() == Colors.red ? 7 : 4;
							if (Utils.getDistance(target, p) <= dist)
								ret -= 10000;
						}
					}
				}
				
				// Owning the black blocker still costs 20000 for crossing black.
				if (p.getColor() == Colors.black)
					if (hasPermanentItem("ItemBlackBlocker"))
						ret -= 20000;
				
			}

			if (p.getOccupant() instanceof Figure) {
				ret -= 10000;
			}
			// Crossing an item worth less than a held non-permanent item costs 10000.
			if (p.getOccupant() instanceof Item && getItem() != null && !(getItem() instanceof ItemPermanent)) {
				Item i = (Item)p.getOccupant();
				if (calculateCurrentItemValue(i) < calculateCurrentItemValue(getItem()))
					ret -= 10000;
			}
			
			
		}
		
		return ret;
	}


	private void addToTargetPointList(PointDescriptor pd,
			List<PointDescriptor> ret) {
		// Keeps one descriptor per point in the next layer, replacing the older one.
		for (int i = 0; i < ret.size(); i++)
		{
			if (ret.get(i).point == pd.point) {
				ret.set(i, pd);
				return;
			}
		}
		
		ret.add(pd);
	}


	private List<Point> buildTargetList(Hashtable<Point, PointDescriptor> points, Point origin,
			Point target) {
		
		List<Point> line = new LinkedList<Point>();
		PointDescriptor pd = points.get(target);
		// The target's own path list ends with the target itself, so the built line does too.
		for (PointDescriptor p: pd.predecessors) {
			if (DRAWDEBUG && DEBUG)
				p.point.drawAsTarget();
			line.add(p.point);
		}
		
		if (DEBUGDETAIL) System.out.println("-> TargetLine is  " + line);
		return line;
	}
	
	
	protected int getPointRating(Point p, boolean modifyByTargetDirection) {
		// Points outside the grid rate 0.
		if (pointRatings != null && p.getX() >= 0 && p.getY() >= 0 && pointRatings.length > p.getX() && pointRatings[0].length > p.getY())
			return pointRatings[p.getX()][p.getY()] + 
				(modifyByTargetDirection ? calculateTargetDirectionRating(p) : 0);
		else
			return 0;
	}

	
	protected int getPointDangerRating(Point p) {
		if (pointDangerRatings != null && p.getX() >= 0 && p.getY() >= 0 && pointDangerRatings.length > p.getX() && pointDangerRatings[0].length > p.getY())
			return pointDangerRatings[p.getX()][p.getY()];
		else
			return 0;
	}
	

	
	@Override
	protected int calculatePointRating(Point p) {
		if (DEBUGDETAIL2) System.out.print("-- Figure " + getName() + " calculates rating for " + p.toLongString() + " ->");
		int currentRating = calculateColorRating(p, p.equals(getPoint()));
		if (DEBUGDETAIL2) System.out.print(" Col: " + currentRating + " -> ");
		currentRating += calculateOccupantRating(p);
		if (DEBUGDETAIL2) System.out.print(" Occ: " + currentRating + " -> ");
		currentRating += calculateFogRating(p, getPoint().equals(p));
		if (DEBUGDETAIL2) System.out.print(" Fog: " + currentRating + " -> ");

		// Modifiers added by modifyRating are re-applied here, so they survive each re-rating
		// until they expire.
		currentRating += calculateRatingModifiers(p);	// Temporary modifiers (e.g. modifying by moving rocket)
		if (DEBUGDETAIL2) System.out.print(" Modif.: " + currentRating + "!");

		// considering the energy loss (extremely dangerous!)
		currentRating += (p == getPoint() ? calculatePointStayEnergyLoss(p)  : calculatePointEnterEnergyLoss(p)) * -50;
		
		if (DEBUGDETAIL2) System.out.println(" EnLoss.: " + currentRating + "!");
		
		return currentRating;
	}
	
	
	private int calculateDangerRating(Point p) {
		int ret = 0;
		// Only danger modifiers count, chained like in calculateRatingModifiers, plus energy loss
		// at -100 per point.
		for (RatingModifierMK2 rm: this.ratingModifier) {
			if (rm.isDangerRating())
				ret = rm.modifyRating(p, ret);
		}
		
		ret += (p == getPoint() ? calculatePointStayEnergyLoss(p)  : calculatePointEnterEnergyLoss(p)) * -100;
		
		return ret;
	}
	
	
	private int calculateDangerRatingByEnemies(Point p) {
		int ret = 0;
		for (RatingModifierMK2 rm: this.ratingModifier) {
			// Leaves out modifiers flagged as self-made.
			if (rm.isDangerRating() && !rm.isSelfMade())
				ret = rm.modifyRating(p, ret);
		}

		return ret;
	}
	
	
	private int calculateOccupantRating(Point p) {
		Thing o = p.getOccupant();
		
		if (o != null)
		{	
			// Any occupant that is not a figure is cast to Item.
			if (o instanceof Figure)
				return calculateEnemyRating((Figure)o);
			else
				return calculateCurrentItemValue((Item)o);

		}
		return 0;
	}
	
	
	private int calculateEnemyRating(Figure fig) {
		if (fig != this) {
			if (DEBUG) System.out.println("---- Rating enemy " + fig + "...");
			// A visible ram target attracts with +4000. Any other visible figure gives -100000 if
			// dangerous and -2000 otherwise; invisible figures and this figure give 0.
			if (isVisible(fig)) {
				if (isRamTarget(fig)) {
					if (DEBUG) System.out.println("-> Ram target! Returning 4000");
					return 4000;
				} else {
					if (DEBUG) System.out.println("-> Danger! Returning -1000");
					return isDangerous(fig) ? -100000 : -2000;
				}
			}
		} 
		
		return 0;
	}
	
	
	private int calculateColorRating(Point p, boolean stay) {
		
		// Points within hover reach ignore their colour entirely.
		if (isHoveringOnPoint(p))
			return 0;
		
		// Swirling points are checked before the colour, so black or dark red swirls override it.
		if (p.isSwirling() && isColorPresentInLevel(Colors.black) && isAffectedByBlackInternal())
			return -20000;
	
		if (p.isSwirling() && isColorPresentInLevel(Colors.darkred) && isAffectedByDarkRedInternal())
			return stay ? -20000 : -1000;
		
		int c;
		
		c = p.getColor();
		
		if (c == Colors.black) {
			return calculateColorRatingBlack();
		} else if (c == Colors.green || c == Colors.lightgray || c == Colors.darkgreen) {
			return 0;
		} else if (c == Colors.darkgray || c == Colors.gray) {
			return calculateColorRatingGray(stay, c);
		} else if (c == Colors.darkred) {
			return calculateColorRatingDarkRed(stay);
		} else if (c == Colors.magenta) {
			return calculateColorRatingMagenta(stay);
		}else if (c == Colors.yellow) {
			return calculateColorRatingYellow(stay);
		} else if (c == Colors.pink) {
			return calculateColorRatingPink(p, stay);
		} else if (c == Colors.red) {
			return calculateColorRatingRed(p, stay);
		} else if (c == Colors.orange) {
			return calculateColorRatingOrange(stay);
		} else if (c == Colors.lava) {
			return calculateColorRatingLava(stay);
		} else if (Colors.isBlueColor(c)) {
			return calculateColorRatingBlue(p, stay, c);
		} else if (c == Colors.cyan) {
			return calculateColorRatingCyan(stay);
		} else if (c == Colors.white) {
			return calculateColorRatingWhite(stay);
		} else if (c == Colors.brown) {
			return calculateColorRatingBrown(stay);
		} else if (Colors.getGlassColorIndex(c) != -1) {
			return calculateColorRatingGlass(stay, c);
		}
		
		return 0;
	}


	private int calculateColorRatingDarkRed(boolean stay) {
		// Dark red only hurts figures carrying permanent items, and only when staying.
		if (stay)
			return getPermanentItems().isEmpty() ? 0 : -10000;
		else return 0;
	}


	private int calculateColorRatingLava(boolean stay) {	// Lava
		return stay ? -10000 : 0;
	}


	private int calculateColorRatingGlass(boolean stay, int c) {
		int index = Colors.getGlassColorIndex(c);
		
		// Index 0 is neutral, 1 and 2 are stay penalties, and 3 is costly to enter and severe to
		// stay on, worst when black affects the figure.
		switch (index) {
		
			case 0	:
				return 0;

			case 1 :
				return stay ? -250 : 0;
			
			case 2 :
				return stay ? -2500 : 0;
				
			case 3 :
				return stay ? (isAffectedByBlackInternal() ? -1000000 : -10000) : -2500;
		}
		
		return 0;
				
	}


	private int calculateColorRatingBrown(boolean stay) {
		return stay ? -25000 : -100;
	}


	private int calculateColorRatingWhite(boolean stay) {
		if (stay) {
			// A streak of 0 gives 5 * 5 * 10 = 250, times 4 below IQ 140 or while invisible. A
			// streak of 20 gives 6250, times 4 is 25000, capped at 7500, or 15000 while collecting
			// score or regenerating.
			int ret = (this.whiteCounter + 5) * (this.whiteCounter + 5) * 10 * (getIq() >= 140 && isVisible() ? 1 : 4);
			if (this.strategy == Strategy.CollectScore || this.strategy == Strategy.Regenerate)
				return ret > 15000 ? 15000 : ret;
			else
				return ret > 7500 ? 7500 : ret;
		} else {
			// Entering costs 20 energy and rates -1000000 when that would kill.
			int newEnergy = getEnergy() - this.calculateColorEnterEnergyLoss(Colors.white);
			if (newEnergy <= 0)
				return -1000000;
			else
				return 0;
		}
	}


	private int calculateColorRatingCyan(boolean stay) {
		// With few items (under 5), cyan lures collectors with 2000; otherwise it rates 20, or a
		// little more with low energy.
		if (!stay && (this.strategy == Strategy.CollectItems || this.strategy == Strategy.CollectScore) && this.itemDensity < 5)
			return 2000;
		else if (getEnergy() < 50)
			return stay ? 100 : 50;
		else
			return 20;
	}


	private int calculateColorRatingBlue(Point p, boolean stay, int c) {

		// Staying on blue is neutral; entering is rated by what its explosion radius would hit.
		if (stay)
			return 0;
		
		int ret = 0;
		
		if (!isInvulnerable() && (this.strategy == Strategy.Regenerate || this.strategy == Strategy.Survive)) {
			ret -= 1000;
		}
		
		// Rate figures and items within the explosion radius of the blue point
		int radius = getGame().getField().getDefaultExplosionRadius(p.getColor());
		
		for (Point pCheck: Utils.getPointsInRadius(getField(), p, radius, false)) {
			if (pCheck == getPoint())
				continue;
			
			if (pCheck.getOccupant() instanceof Figure && pCheck.getOccupant() != this) {
				
				// At IQ 120 and below, each other figure in reach adds 5000. Above that, an
				// explosion loss of 40 less 25% shielding gives 30, scaled to +7500.
				if (getIq() <= 120) 
					ret += 5000;
				else {
					int loss = getLevel().getExplosionEnergyLoss() - (getLevel().getExplosionEnergyLoss() * getShielding() / 100);
					if (loss > 0)
						ret += loss * 250;	// Try to get to an enemy (explosion burst only counts, when he hits)
					else if (getIq() >= 160)
						ret += loss * -25;
				}
				
			} else if (pCheck.getOccupant() instanceof Item) {
				
				Item ti = (Item)pCheck.getOccupant();
				
				if (ti == this.targetItem)
					ret -= 1000; // Don't blow up the target item

				// At IQ 140 and above, an active big mine in reach makes the point near-deadly.
				if (getIq() >= 140 && ti instanceof ItemBigMine && ((ItemBigMine)ti).isActive())             // Try to evade when it´s active!
					ret -= 1000000; 
					
				if (getIq() >= 140 && ti instanceof ItemRocket && ((ItemRocket)ti).isActive()) {
					if (ti.getUser() == this)
						ret -= 10000;	// Try not to hit my own rocket
					else ret += 2000;	// Try to help the others to boom them
				}
				
			}
		}
		
		return ret;
		
	}


	private int calculateColorRatingOrange(boolean stay) {
		return 0;
	}


	private int calculateColorRatingRed(Point p, boolean stay) {
		
		if (!stay) {
			
			// Entering red with 20 energy or less is near-deadly, and with 50 or less starts at
			// -2000.
			if (getEnergy() <= 20)
				return -1000000;	// Dead right now! Forget it!
			else {
				int ratingSum = 0;
				if (getEnergy() <= 50 ) 
					ratingSum = -2000;
				// Subtracts each non-red neighbour's rating after clamping it at -2000; a pink
				// neighbour of 2500 lowers the sum by 2500, a deadly one raises it by 2000.
				// Skipping red neighbours also keeps this from recursing through adjacent red
				// points.
				for (Point n: Utils.getNeighbouredPoints(getField(), p, true, false)) {
					if (n.getColor() != Colors.red) {
						int add = calculateColorRating(n, false);
						ratingSum -= (add < -2000 ? -2000 : add); 
					}
				}
				return ratingSum;
			}
		} else return 0;
	}


	private int calculateColorRatingPink(Point p, boolean stay) {
		if (stay)
			return 0;
		else {
			// 1250, or 2500 while collecting score, times 10 beside another pink point.
			int ret = 1250;
			if (this.strategy == Strategy.CollectScore)
				ret = 2500;
			int mod = 1;
			if (hasNeighbouredPinkPoint(p))
				mod = 10;
			return ret * mod;
		}
	}


	private int calculateColorRatingYellow(boolean stay) {
		if (stay)
			return 0;
		else {
			if (this.strategy == Strategy.CollectScore)
				return 500;
			else
				return 250;
		}
	}


	private int calculateColorRatingMagenta(boolean stay) {
		
		// Below 200 energy magenta is prized; within 50 of the maximum it is worth only 50.
		if (getEnergy() < 200) 
			return stay ? 5000 : 2500;
		else 
		
		if (getEnergy() >= getMaxEnergy() - 50)
			return 50;
		else
			return stay ? 500 : 250;
	}


	private int calculateColorRatingGray(boolean stay, int c) {
		if (isAffectedByGrayInternal()) {
			// Staying uses the stay loss and entering the enter loss. With 150 energy and a loss
			// of 20, the remaining 130 rates (200 - 130) * -10 = -700.
			int newEnergy = getEnergy() - (stay ? calculateColorStayEnergyLoss(c) : calculateColorEnterEnergyLoss(c));
			if (newEnergy <= 0)
				return -1000000;
			else if(newEnergy < 200)
				return (200 - newEnergy) * -10;
			else
				return -100;
		} else 
			return -50;
	}


	private int calculateColorRatingBlack() {
		// Deadly when black affects the figure. With 2 or more invulnerable or hover rounds left
		// it costs 1000, otherwise 100000.
		if (isAffectedByBlackInternal())
			return -1000000;
		else if ((isInvulnerable() && getInvulnerableRounds() >= 2) ||
				 (isHovering()	   && getHoverRounds() >= 2))
				return -1000;	// As long as we can avoid it, we anyway attempt to avoid black
							// fields
		else return -100000;
	}
	
		
	private int calculatePointEnterEnergyLoss(Point p) {
		// Sums the colour cost, explosion damage after shielding, hurt-fog damage and damage-item
		// rating.
		int ret = calculateColorEnterEnergyLoss(p.getColor());
		ret += calculatePointExplosionDamage(p);
		ret += calculatePointFogDamage(p);
		ret += calculatePointItemDamage(p);
		return ret;
	}
	
	
	private int calculatePointStayEnergyLoss(Point p) {
		// Like the enter loss but without item damage.
		int ret = calculateColorStayEnergyLoss(p.getColor());
		ret += calculatePointExplosionDamage(p);
		ret += calculatePointFogDamage(p);
		return ret;
	}


	private int calculatePointExplosionDamage(Point p) {
		if (p.isExploding()) {
			// Shielding is a percentage; a power of 50 with 30 shielding gives 50 - 15 = 35, never
			// below 0.
			int damage = p.getExplosionPower() - (p.getExplosionPower() * getShielding() / 100);
			return damage > 0 ? damage : 0;
		}
		return 0;
	}


	private int calculatePointItemDamage(Point p) {
		if (p.getOccupant() instanceof Item) {
			if (((Item)p.getOccupant()).getCategory() == ItemCategory.Damage)
				return ((Item)p.getOccupant()).getItemRating(ItemCategory.Damage) * -1;
		}
		return 0;
	}
	
	
	private int calculatePointFogDamage(Point p) {
		return p.getFog() instanceof FogHurt ? 10 : 0;
	}
	

	private int calculateColorEnterEnergyLoss(int color) {
		// Entering dark gray costs 5 and gray 3 times the level's gray loss; white costs 20.
		if (color == Colors.darkgray) {
			return getLevel().getGrayEnergyLoss() * 5;
		} else if (color == Colors.gray) {
			return getLevel().getGrayEnergyLoss() * 3;
		} else if (color == Colors.white) {
			return 20;
		} else 
			return 0;
	}
	
	
	private int calculateColorStayEnergyLoss(int color) {
		if (color == Colors.darkgray) {
			return getLevel().getGrayEnergyLoss() * 2;
		} else if (color == Colors.gray) {
			return getLevel().getGrayEnergyLoss();
		} else 
			return 0;
	}
	

	protected int calculateFogRating(Point p, boolean stay) {

		if (p.getFog() == null) 
			return 0;	// No fog that could have special influence

		// Healing fog is worth the missing energy times 10 while regenerating, or times 2
		// otherwise.
		if (p.getFog() instanceof FogHeal) {
			if (this.strategy == Strategy.Regenerate)
				return (getMaxEnergy() - energy) * 10;
			return (getMaxEnergy() - energy) * 2;
		} else if (p.getFog() instanceof FogHide) {
			if (isInLead())
				return 500;
			else
				return 0;
		} else if (p.getFog() instanceof FogInvulnerable) {

			if (this.strategy == Strategy.Survive)
				return stay ? 10000 : 20000;
			else {
				if (isDangerNear())
					return stay ? 1000 : 2500;
				else
					return stay ? -1000 : 0;
			}

		} else if (p.getFog() instanceof FogHurt) {
			if (this.strategy == Strategy.Regenerate)
				return -10000;
			else
				return energy > 100 ? -200 : -2000;
		} else if (p.getFog() instanceof FogSink) {
			return stay ? -5000 : -1000;
		} else if (p.getFog() instanceof FogSlow) {
			// Slow fog is worth 1000 at IQ 130 and below. Above that it costs 2000 if this figure
			// owns the item named "ItemECM", else 1000 plus 2500 for each other figure that owns
			// it.
			if (getIq() <= 130)
				return 1000;
			else {
				if (hasPermanentItem("ItemECM"))
					return -2000;
				List<Figure> f2 = getGame().getLevelFigures();
				int ret = 1000;
				for (Figure fi: f2)
					if (fi != this && fi.hasPermanentItem("ItemECM"))
						ret += 2500;
				return ret;
			}
		} 	
		return 0;
	}
	

	protected int calculateTargetDirectionRating(Point p) {
		
		if (target == null || this.p == target.point)
			return 0;

		// Each axis on which p lies between the figure and the target earns IQ * 25, and the
		// target itself earns 40000. At IQ 120, from (2,2) toward (5,2), neighbour (3,2) earns
		// 6000 and (2,3) earns 3000. A sidestep off an already aligned axis earns IQ * 5 from IQ
		// 140.
		if (p == target.point)
			return 40000;

		int purposefulness = getIq();
		int ret = 0;
		
		if (isInTargetDirX(p))
			ret += purposefulness * 25;
		else if (getIq() >= 140 && getX() == target.point.getX())
		{
			ret += purposefulness * 5;
		}

		if (isInTargetDirY(p))
			ret += purposefulness * 25;
		else if (getIq() >= 140 && getY() == target.point.getY())
		{
			ret += purposefulness * 5;
		}
		
		return ret;
		
	}
	
	
	private int modifyRatingByTargetDistance(int distance, int rating) {
		if (distance == 0)	// Same point
			return rating;
		
		// Divides by the square root of distance at IQ 120 and below, otherwise by the distance;
		// 1000 at distance 4 becomes 500 or 250.
		return (int) (rating / (getIq() <= 120 ? Math.sqrt(distance) : distance ));
		
	}	
	
	
	/**
	 * Registers a temporary modifier and also adjusts the grid at once, so decisions in the same
	 * round see the change; the next rateField picks it up again through the modifiers.
	 */
	private void modifyRating(Point p, int ratingModification, int duration, boolean danger) {
		
		if (Utils.isOffField(p, getField())) return;
		
		addModifier(new TemporaryRatingModifierMK2(this, p, ratingModification, duration, danger));
		this.pointRatings[p.getX()][p.getY()] += ratingModification;
		return;
	}
	
	
	private boolean isDangerNear() {
		
		// A negative danger rating here, or a dangerous enemy within 3 (IQ 140 and below) or
		// within 2, counts as near.
		if (getPointDangerRating(getPoint()) < 0)
			return true;
		
		if (isDangerousEnemyNearby(getIq() <= 140 ? 3 : 2))
			return true;
		
		return false;
	}
	
	
	private boolean isCriticalDangerNear() {
		
		// With 3 or more invulnerable rounds left, nothing counts as critical.
		if (isInvulnerable() && getInvulnerableRounds() >= 3)
			return false;
		
		if (getPointDangerRating(getPoint()) < -10000)	// Extrem dangerous rating!
			return true;
								
		// Checks the enemy-made danger of the points from getNeighbouredPoints around the figure.
		for (Point p: Utils.getNeighbouredPoints(getField(), getPoint(), true, false))
			if (calculateDangerRatingByEnemies(p) <= -50000)
				return true;
			
		// An adjacent dangerous enemy is critical below 150 energy.
		if (isDangerousEnemyNearby(1) && getEnergy() < 150)
			return true;
		
		return false;
	}
	
	

	private boolean isDangerousEnemyNearby(int range) {
		for (Figure f: getGame().getLevelFigures()) {
			if (f.equals(this)) 
				continue;
			
			if (f.isOK() && isDangerous(f) && Utils.getDistance(getPoint(), f.getPoint()) <= range) {
					return true;
			}
		}
		
		return false;
	}

	
	private boolean isEnemyInLine() {
		for (Figure f: getGame().getLevelFigures()) {
			if (f.equals(this)) 
				continue;
			
			// Counts any live figure in the same row or column, whatever the distance or
			// obstacles.
			if (f.isOK() && (f.getX() == this.getX() || f.getY() == this.getY()))
				return true;
		}
		
		return false;
	}

	
	private boolean isEnemyNearby(int range) {
		for (Figure f: getGame().getLevelFigures()) {
			if (f.equals(this)) 
				continue;
			
			if (f.isOK() && Utils.getDistance(getPoint(), f.getPoint()) <= range)
				return true;
		}
		return false;
	}
	


	
	private int countEnemiesNearby(int range) {
		
		int count = 0;
		
		for (Figure f: getGame().getLevelFigures()) {
			if (f.equals(this)) 
				continue;
			
			if (f.isOK() && Utils.getDistance(getPoint(), f.getPoint()) <= range)
				count++;
			
		}
		
		return count;
	}



	private boolean isOnDangerousWaitingPoint() {
		
		return isDangerousStayPoint(getPoint());
		
	}


	/**
	 * Any energy loss from staying makes the point dangerous, as do brown points and dark red
	 * while carrying permanent items.
	 */
	private boolean isDangerousStayPoint(Point p) {
		if (isDeadly(p))
			return true;
		
		if (getIq() >= 120 && p.isSwirling() && isColorPresentInLevel(Colors.black))
			if (isAffectedByBlackInternal())
				return true;
		if (p.isExploding() && calculatePointStayEnergyLoss(p)> 0)
				return true;
		if (p.getColor() == Colors.darkred && !getPermanentItems().isEmpty())
			return true;
		if (getPointDangerRating(p) <= -10000)
			return true;
		if (p.getColor() == Colors.brown)
			return true;
		if (calculatePointStayEnergyLoss(p) > 0)
			return true;
		
		return false;
	}

	
	/**
	 * Any entry loss counts. The danger rating is freshly calculated here rather than read from
	 * the grid.
	 */
	private boolean isDangerousEnterPoint(Point p) {
		if (isDeadly(p))
			return true;
		if (getIq() >= 120 && p.isSwirling() && isColorPresentInLevel(Colors.black))
			if (isAffectedByBlackInternal())
				return true;
		if (calculatePointEnterEnergyLoss(p)> 0)
			return true;
		if (calculateDangerRating(p) <= -10000)
			return true;
		return false;
	}

	
	private boolean isOnRegenerationPoint() {	
		int c = getPoint().getColor(); 
		
		if (c == Colors.magenta || c == Colors.white)
				return true;
		
		// Cyan counts only in levels without magenta, and either without white or at 40 energy or
		// less.
		if (c == Colors.cyan && !isColorPresentInLevel(Colors.magenta) && (!isColorPresentInLevel(Colors.white) || getEnergy() <= 40))
			return true;
		
		if (getPoint().getFog() instanceof FogHeal)
			return true;
		
		return false;
	}


	@Override
	protected boolean isVisible(Figure f) {
		// IQ 200 sees every figure; IQ 140 and above sees figures that moved.
		if (getIq() >= 200)
			return true;
		
		if (getIq() >= 140 && f.hasMoved())
			return true;	// Geniuses can recognize figure movement!
		
		return f.isVisible();
	}


	private boolean isColorPresentInLevel(int col) {
		for (int c: getLevel().getColors())
			if (c == col)
				return true;
		return false;
	}


	private boolean hasNeighbouredPinkPoint(Point p) {
		for (Point pn: Utils.getNeighbouredPoints(getField(), p, false, false))
			if (pn.getColor() == Colors.pink)
				return true;
		return false;
	}


	/**
	 * Must hold for every figure that getLevelFigures returns.
	 */
	private boolean isStrongestPlayer() {
		for (Figure f: getGame().getLevelFigures())
			if (!isStrongerThan(f))
				return false;
		
		return true;
	}


	private boolean isStrongerThan(Figure f) {
		
		// The order matters: own invulnerability against a vulnerable figure wins first, and
		// destroyed figures count as weaker. An enemy with at least IQ more energy, for example
		// 130 more at IQ 120, is not weaker.
		if (isInvulnerable() && !f.isInvulnerable())
			return true;
		if (!f.isOK())
			return true;
		if (f.getEnergy() - getEnergy() >= getIq())	// E.g. stronger items
			return false;
		if (f.getRamPower(this) - (getRamPower(f) * this.aggressiveness) > 0)
			return false;
		if (f.isInvulnerable())
			return false;
		if (f.getItem() instanceof ItemRocket)
			return false;
		if (f.getItem() instanceof ItemBigMine && !hasBombKit())		// Big explosives
			return false;
		if (f.getItem() instanceof ItemMine) 							// Small explosives
			return false;
		
		return true;
	}


	private boolean isDeadly(Point p) {
		
		// Deadly points are black while black affects the figure, items that explode without a
		// fire extinguisher, bombs without a bomb kit, points whose energy loss reaches the
		// figure's energy, and points with danger at -1000000 or below.
		if (p.getColor() == Colors.black)
			if (isAffectedByBlackInternal())
				return true;
		
		if (p.getOccupant() instanceof Item) {
			
			if (p.getOccupant().isExploding() && !hasFireExtinguisher())	// No fire extinguisher available -> dead!
				return true;

			if (((Item)p.getOccupant()).isBomb() && !hasBombKit())			// No bomb defuser available -> dead!
				return true;
				
		}

		if (this.p.equals(p))
			{
				if (calculatePointStayEnergyLoss(p) >= getEnergy())
					return true;
			}
		else 
			{
				if (calculatePointEnterEnergyLoss(p) >= getEnergy())
					return true;
			}

		if (getPointDangerRating(p) <= -1000000)
			return true;			// No time here anymore - you are sure to die!
		
		return false;
	}
	
	
	private boolean isHoveringOnPoint(Point p) {
		if (!isHovering())
			return false;
		
		// Points within the remaining hover rounds, less 2 at IQ 160 and above; 5 rounds at IQ 170
		// covers distance 2 or less.
		if (Utils.getDistance(getPoint(), p) < getHoverRounds() - (getIq() >= 160 ? 2 : 0))
			return true;
		
		return false;
	}


	@Override
	protected boolean isRamTarget(Figure f) {
		
		if (!f.isOK())
			return false;
		
		if (getRamPower(f) > 0) {
			// Both figures' ram powers are reduced by the opponent's shielding percentage. A
			// positive ramDif means this figure takes more than it deals.
			int ramDif = 
					f.getRamPower(this) - (f.getRamPower(this) * getShielding() / 100) -
					(getRamPower(f) - (getRamPower(f) * f.getShielding() / 100));	
			int ramEnergyLoss = 
					f.getRamPower(this) - (f.getRamPower(this) * getShielding() / 100);	
			
			// Refuses any ram that would leave 10 energy or less.
			if (ramEnergyLoss >= getEnergy() - 10)
				return false;

			if (ramDif > 0) {													// Own ram power is lower!
				if (getIq() <= 120)
					return false;
				else {
					int ramDamage = getRamPower(f) - (getRamPower(f) * f.getShielding() / 100);
					if (ramDamage > 0) {
						// A weaker rammer of IQ above 120 still rams with enough energy lead. With
						// 300 against 150 energy, ramDif 40 and damage 20: 150 > 80 and 20 >= 15,
						// so yes.
						int enDif = (int) (getEnergy() * aggressiveness - f.getEnergy());
						if ((enDif > ramDif * 2) && (ramDamage * aggressiveness >= f.getEnergy() / 10))	// at most 10 rams for killing
							return true;
						else
							return false;
					} else return false;
				}
			} else {
				
				// Otherwise its aggression-scaled energy must exceed the enemy's.
				if (getEnergy() * aggressiveness > f.getEnergy())				// Do more damage than get!!
					return true;
				else
					return false;
			}
		} else return false;
	}
	
		
	boolean isDangerous(Figure f) { 	// Don't act offensive when invulnerable, even if target is vulnerable,
		// because we want to stay invincible in this case
		if (isInvulnerable())	
			return false;
			
		// Invulnerable enemies, live non-ram-targets, and carriers of a rocket or a big mine are
		// dangerous.
		if (f.isInvulnerable())
			return true;
		
		if (!isRamTarget(f) && f.isOK())
			return true;
			
		if (f.getItem() instanceof ItemRocket)
			return true;
		else if (f.getItem() instanceof ItemBigMine)
			return true;
		else 
			return false;
	}
	
	
	
	protected int calculateRatingModifiers(Point p) {
		int rating = 0;
		// Each modifier receives the previous result, so the order of the list is the order of
		// application.
		for (RatingModifierMK2 rm: this.ratingModifier)
			if (rm != null)
				rating = rm.modifyRating(p, rating);
		return rating;
	}
	

	protected boolean hasFireExtinguisher() {
		for (Item i: getPermanentItems())
			if (i instanceof ItemFireExtinguisher) 
				return true;
		return false;
	}
	
	
	protected boolean hasBombKit() {
		for (Item i: getPermanentItems())
			if (i instanceof ItemBombKit) 
				return true;
		return false;
	}	
	
	
	protected boolean hasEnergyTransformer() {
		for (Item i: getPermanentItems())
			if (i instanceof ItemEnergyTransformer) 
				return true;
		return false;
	}


	protected int getRegenerationPower() {
		int ret = 0;
		// Sums the energy gain of all permanent regeneration items.
		for (ItemPermanent ip: getPermanentItems())
			if (ip instanceof RegenerationItem)
				ret += ((RegenerationItem)ip).getEnergyGain();
		
		return ret;
		
	}
	
	
	protected boolean isAffectedByBlackInternal() {
		// Black does not matter with more than 2 invulnerable or hover rounds left, or with the
		// black blocker.
		if (!isAffectedByBlack())
			return false;

		if (isInvulnerable() && getInvulnerableRounds() > 2)
			return false;
		
		if (isHovering() && getHoverRounds() > 2)
			return false;
		
		for (Item i: getPermanentItems())
			if (i instanceof ItemBlackBlocker)
				return false;
		
		return true;
	}
	
	
	protected boolean isAffectedByDarkRedInternal() {
		
		if (isHovering() && getHoverRounds() > 2)
			return false;
		
		// Dark red only matters to figures carrying permanent items.
		if (!hasPermanentItem())
			return false;

		for (Item i: getPermanentItems())
			if (i instanceof ItemDarkRedBlocker)
				return false;
		
		return true;
	}

	
	protected boolean isAffectedByGrayInternal() {
		if (!isAffectedByGray())
			return false;
		
		if (isInvulnerable() && getInvulnerableRounds() > 2)
			return false;

		for (Item i: getPermanentItems())
			if (i instanceof ItemGrayBlocker)
				return false;
		
		return true;
	}


	protected boolean isInLead() {
		return Utils.isInLead(this, getGame().getLevelFigures());
	}

	
	private boolean isEnergyLow() {
		
		// Low means below a quarter of max energy or below 150, each lowered by the regeneration
		// power; with max 800 and power 10 that is below 190.
		if (getEnergy() < getMaxEnergy() / 4 - getRegenerationPower() || 
		    getEnergy() < 150 - getRegenerationPower())
			return true;
		
		return false;
	}
	
	
	private boolean isEnergyRegeneratable() {
		// Worth regenerating below 80% of max energy or below 150, each lowered by the
		// regeneration power.
		if (getEnergy() < (getMaxEnergy() * 0.8) - getRegenerationPower() ||
			getEnergy() < 150 - getRegenerationPower())
			return true;
		
		return false;
	}


	private boolean isEnergyCritical() {
		
		// Critical below an eighth of max energy or below 50, ignoring regeneration.
		if (getEnergy() < getMaxEnergy() / 8 ||
		    getEnergy() < 50)
			return true;
		
		return false;
	}

	
	private int getBigMineDamage(ItemBigMine i) {
		// Get damage of bigMine
		int damage = 0, factor = 3;
		
		if (i instanceof ItemVeryVeryBigMine) {
			damage = 120 + this.energy / 2;
			factor = 6;
		} else if (i instanceof ItemVeryBigMine) {
			damage = 100 + this.energy / 4;
			factor = 5;
		} else {	// Big mine
			damage = 80 + this.energy / 5;
		}
		
		damage = (damage - (damage * getShielding() / 100)) * factor;
		
		return damage;
		
	}

	
	private List<Item> getFieldItems() {

		Field field = getField();
		List<Item> ret = new LinkedList<Item>();
		
		for (int x = 0; x < field.getWidth(); x++)
			for (int y = 0; y < field.getHeight(); y++) {
				Thing t = field.getPoint(x, y).getOccupant();
				// Rammable, damage and forbidden items are never collection candidates.
				if (t instanceof Item && !(t instanceof ItemRammable)) {
					ItemCategory category = ((Item)t).getCategory();
					if (category != ItemCategory.Damage && category != ItemCategory.Forbidden)
						ret.add((Item)t);
				}
			}
		
		return ret;
	
	}
	
	
	private List<Point> getRegenerationTargets() {

		Field field = getField();
		List<Point> ret = new LinkedList<Point>();
		
		for (int x = 0; x < field.getWidth(); x++)
			for (int y = 0; y < field.getHeight(); y++) {
				Point p = field.getPoint(x, y);
				// Deadly points are excluded from every target list.
				if (!isDeadly(p)) {
					if (p.getColor() == Colors.magenta || p.getColor() == Colors.white || p.getColor() == Colors.cyan)
						ret.add(p);
					else {
						Thing t = p.getOccupant();
						if (t instanceof Item && (((Item)t).getCategory() == ItemCategory.Regeneration || 
								((Item)t).getCategory() == ItemCategory.Energy || calculateCurrentItemValue((Item)t) > 20000))
							ret.add(p);
					}
				}
			}

		return ret;
	}


	private List<Point> getScoringTargets() {

		Field field = getField();
		List<Point> ret = new LinkedList<Point>();
		
		for (int x = 0; x < field.getWidth(); x++)
			for (int y = 0; y < field.getHeight(); y++) {
				Point p = field.getPoint(x, y);
				if (!isDeadly(p)) {
					if (p.getColor() == Colors.yellow || p.getColor() == Colors.white || p.getColor() == Colors.pink)
						ret.add(p);
					else {
						Thing t = p.getOccupant();
						if (t instanceof Item && (((Item)t).getCategory() == ItemCategory.Score || 
								((Item)t).getPointBonus() >= 100 || calculateCurrentItemValue((Item)t) > 20000))
							ret.add(p);
					}
				}
			}

		return ret;
	}
	
	
	private List<Point> getWeaponTargets() {

		Field field = getField();
		List<Point> ret = new LinkedList<Point>();
		
		for (int x = 0; x < field.getWidth(); x++)
			for (int y = 0; y < field.getHeight(); y++) {
				Point p = field.getPoint(x, y);
				if (!isDeadly(p)) {
					Thing t = p.getOccupant();
					if (t instanceof Item && (((Item)t).getCategory() == ItemCategory.Weapon || 
							((Item)t).getCategory() == ItemCategory.PermanentWeapon))
						ret.add(p);
				}
			}

		return ret;
	}


	private List<Point> getItemTargets() {

		Field field = getField();
		List<Point> ret = new LinkedList<Point>();
		
		for (int x = 0; x < field.getWidth(); x++)
			for (int y = 0; y < field.getHeight(); y++) {
				Point p = field.getPoint(x, y);
				if (!isDeadly(p)) {
					// At IQ 140 and above, with 5 or fewer items, empty cyan points other than the
					// current one also count as item targets.
					if (getIq() >= 140 && this.itemDensity <= 5 && p.getColor() == Colors.cyan && p != getPoint())
						ret.add(p);
					else {						
						Thing t= p.getOccupant();
						if (t instanceof Item && ((Item)t).getItemRating() > 0 && 
								(((Item)t).getCategory() == ItemCategory.Regeneration || 
								 ((Item)t).getCategory() == ItemCategory.Shielding ||
								 ((Item)t).getCategory() == ItemCategory.Benefit ||
								 ((Item)t).getCategory() == ItemCategory.Energy ||
								 ((Item)t).getCategory() == ItemCategory.Score ||
								 ((Item)t).getCategory() == ItemCategory.Misc ||
								 ((Item)t).getCategory() == ItemCategory.Weapon ||
								 ((Item)t).getCategory() == ItemCategory.Protection || 
								 ((Item)t).getCategory() == ItemCategory.PermanentWeapon))
							ret.add(p);
					}
				}
			}

		return ret;
	}
	
	
	
	protected boolean isInTargetDirX(Point p) {
		if (this.target == null)
			return false;
		
		if (this.target.point == p)
			return true;
		
		if (this.p.equals(p))
			return false;
		
		// True when p's column lies between the figure's column and the target's, inclusive; the
		// figure's own point never counts.
		if (this.target.point.getX() < getX() && p.getX() <= getX() && p.getX() >= this.target.point.getX())
			return true;
		else if (this.target.point.getX() == getX() && p.getX() == getX())
			return true;
		else if (this.target.point.getX() > getX() && p.getX() >= getX() && p.getX() <= this.target.point.getX())
			return true;
		else
			return false;
	}
	
	
	protected boolean isInTargetDirY(Point p) {
		if (this.target == null)
			return false;
		
		if (this.target.point == p)
			return true;
		
		if (this.p.equals(p))
			return false;
		
		if (this.target.point.getY() < getY() && p.getY() <= getY() && p.getY() >= this.target.point.getY())
			return true;
		else if (this.target.point.getY() == getY() && p.getY() == getY())
			return true;
		else if (this.target.point.getY() > getY() && p.getY() >= getY() && p.getY() <= this.target.point.getY())
			return true;
		else
			return false;
	}

	
	protected static int getBigMineRadius(Item i) {
		// Chain explosions are checked first; items that are not big mines give radius 0.
		if (i instanceof ItemChainExplosion)
			return 4;
		else if (i instanceof ItemVeryVeryBigMine)
			return 5;
		else if (i instanceof ItemVeryBigMine)
			return 4;
		else if (i instanceof ItemBigMine)
			return 3;
		
		return 0;
	}
	
	
	public void handleBigMineDetection(Point pfx, Item i) { // Handle bomb as a figure would use it:
		if (DEBUG) System.out.println("Ohoh! Active big mine on " + pfx.toString());	
		// The cast assumes i is a big mine, as bombPlaced passes it.
		addModifier(new BombRatingModifierMK2(this, (ItemBigMine)i));
		if (DEBUG) System.out.println("Creating BombModifier " + i.toString());
	}


	private void addModifier(RatingModifierMK2 mod) {
		if (DEBUGDETAIL) System.out.println("CCF MK2: Adding rating modifier " + mod);
		// contains compares with equals, so repeated modifiers are skipped only when their class
		// defines equality.
		if (!this.ratingModifier.contains(mod))
			this.ratingModifier.add(mod);
		if (DEBUGDETAIL) System.out.println("CCF MK2: Modifier list is now:\n" + this.ratingModifier);
	}


	public void handleRocketDetection(Point pfx, Item i) {
		if (DEBUG) System.out.println("Ohoh! Active rocket on " + pfx.toString());	
		addModifier(new RocketRatingModifierMK2(this, (ItemRocket)i));
		if (DEBUG) System.out.println("Creating RocketModifier " + i.toString());
	}	
	
	
	
	@Override
	public void bombPlaced(ItemBigMine b, AnimationInfo animation) {
		if (DEBUG) System.out.println(getName() + " noticed bigmine. Danger!");
		// Only figures of IQ 120 and above react, and only to active mines.
		if (getIq() >= 120 && b instanceof ItemBigMine && b.isActive())
			handleBigMineDetection(b.getPoint(), b);
	}
	
	
	@Override
	public void rocketStarted(ItemRocket r, AnimationInfo animation) {
		if (DEBUG) System.out.println(getName() + " noticed rocket. Danger!");
		// Only figures of IQ 120 and above react, and only to active rockets.
		if (getIq() >= 120 && r instanceof ItemRocket && r.isActive())
			handleRocketDetection(r.getPoint(), r);
	}
	

	private void addDebugMessage(String s) {
		
		if (!DRAWDEBUG)
			return;
		
		this.debugMessages.add(new DebugMessage(s, getGame().getRoundCount()));
		
		// Keeps the newest MAXDBG messages by dropping the oldest.
		if (this.debugMessages.size() > MAXDBG)
			this.debugMessages.remove(0);
		
	}
	
	
	private void updateDebugMessages() {
		
		// Removes messages whose round count minus stored round is below -5.
		for (int i = this.debugMessages.size() - 1; i >= 0; i--)
			if (getGame().getRoundCount() - this.debugMessages.get(i).round < -5)
				this.debugMessages.remove(i);
	}
	
	private class DebugMessage implements Serializable {
		
		private static final long serialVersionUID = 696149034077366340L;
		String s;
		int round;
		DebugMessage(String s, int round) {
			this.s = s;
			this.round = round;
		}
		
	}
	
	/**
	 * None lets doNothing plan, HurryToTarget follows targetLine, DetermineStrategy and
	 * SelectTarget re-plan on the next move, and Wait holds for one round.
	 */
	private enum NextAction {None, HurryToTarget, DetermineStrategy, SelectTarget, Wait}
	
	/**
	 * Creep has neither a weight map nor a target routine; doNothing handles it with creep points.
	 */
	private enum Strategy {None, CollectScore, CollectItems, Survive, DestroyEmAll, DestroyWeakest, Regenerate, Creep}
	
	private enum TargetType {None, CoolingPoint, RegenerationPoint, ScoringPoint, Item, Enemy, DoublePoint, SurvivalPoint}
	
	/**
	 * The stored rating is the one the target was chosen with; hurrying compares it against
	 * thresholds such as 1000, 2000, 5000 and 20000.
	 */
	class TargetDescriptor implements Serializable {
		int rating;
		Point point;
		TargetType type;
		private static final long serialVersionUID = -5693590609085677672L;
		public TargetDescriptor(Point p, int rating, TargetType type) {
			this.type = type;
			this.rating = rating;
			this.point = p;
		}
		@Override
		public String toString() {
			return "Target " + point + " (" + type + ") :" + rating ;
		}
		
	}	

	
	
	/**
	 * rating is the accumulated path rating; predecessors is the whole path from the first step to
	 * this point, inclusive.
	 */
	class PointDescriptor implements Serializable {
		int rating;
		Point point;
		private List<PointDescriptor> predecessors;
		public PointDescriptor(Point p, List<PointDescriptor> predecessors, int rating) {
			this.predecessors = predecessors;
			this.rating = rating;
			this.point = p;
		}
		
		@Override
		public String toString() {
			return point + ":" + rating;
		}
		
		private static final long serialVersionUID = -1377483954002537943L;
		
	}
	
	
}
