/*
 * Models a game character on the field: its energy, shields, ram power, hovering and sinking,
 * stun, visibility, held and permanent items, score, money and lives, and packs these into a
 * FigureState snapshot for painting. Most actions follow one pattern. A protected onBefore hook
 * that subclasses override may adjust or veto the value first. A fire...Event method then lets
 * registered listeners adjust or veto it, and only after that is the state changed or the work
 * handed to ThingImpl. updateThing runs the per-round countdowns in a fixed order, and reInit
 * resets the figure between levels while keeping the permanent items that are still usable.
 */
package com.lanronia.game;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.animation.FigureAnimation;
import com.lanronia.animation.FigureShieldedAnimation;
import com.lanronia.game.info.FigureInfo;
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
import com.lanronia.state.FigureMove;
import com.lanronia.state.FigureRocketHit;
import com.lanronia.state.FigureShielding;
import com.lanronia.state.FigureState;
import com.lanronia.state.ItemState;
import com.lanronia.state.PermanentItemState;
import com.lanronia.state.ThingState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Figure extends ThingImpl {
	/**
	 * Debug switches. In the shown code only DEBUG_DETAIL is read, by fireRamPowerEvent to print
	 * each ram listener's contribution, and it is the only one left non-final.
	 */
	private final static boolean DEBUG = false;
	private final static boolean DEBUG_MAIN = false;
	private static boolean DEBUG_DETAIL = false;
	private final static boolean DEBUG_TIME = false;
	
	public static final String DEFAULT_FIGURE_PAINTERCLASS = "com.lanronia.painter.arena2D.PainterFigure";
	
	/**
	 * Upper bound applied by addMaxEnergy; setMaxEnergy itself does not enforce it.
	 */
	public static final int ABSMAXENERGY = 1000;

	protected String imageName = "enemy0";
	protected String name = "Dummy";

	protected boolean affectsBlue = true;
	
	/**
	 * Set from the reason passed to die when the death actually goes ahead; reInitState resets it
	 * to none.
	 */
	private DieReason dieReason = DieReason.none;
	
	/**
	 * Set by setPoint whenever a different Point object is assigned. updateHover reads it, then
	 * updateMovement copies it into hasMoved and clears it at the end of each round.
	 */
	private transient boolean moved = false;
	
	/**
	 * Cap applied by hover. A hoverHeight above zero means hovering, zero means on the ground, and
	 * below zero means sinking.
	 */
	public static final int MAXHOVERHEIGHT = 3;
	
	/**
	 * Ceilings for addRamPower and addShielding. MAXSHIELDING is also the divisor in
	 * modifyByShield, so a shielding of 1000 absorbs all shieldable damage.
	 */
	public static final int MAXRAMPOWER = 500;
	private final static int MAXSHIELDING = 1000;
	
	/**
	 * Incremented by win and copied into the state snapshot.
	 */
	private int winCounter = 0;
	
	private int ramPower = 50;
	private int shielding = 0;
	
	private int iq = 100;
	
	private int levelScore = 0;
	
	private int visibleCount=0;
	
	private int hoverHeight=0;
	private int hoverCount=0;
	
	private long gameScore = 0;
	
	/**
	 * Raised by addLife up to 10 and lowered by updateExplodingStatus when the level loses lives.
	 */
	private int lives = 5;
	
	/**
	 * Rounds of stun left; stun adds to it and updateStun removes one per round.
	 */
	private int stunCount = 0;
	
	private boolean isRocketTarget = true;
	
	/**
	 * Base of getKillBonus, the points awarded to whoever kills this figure.
	 */
	private int pointBonus = 1000;
	
	protected int number=1;
	
	/**
	 * Kept after takeItem replaces it so that updateItem can still give it one update before
	 * clearing it.
	 */
	protected Item oldItem=null;               //item replaced in the last round
	protected Item item=null;                  //current item
	/**
	 * Read and cleared in one step by retrieveWantsToUseItem.
	 */
	protected boolean wantsToUseItem=false;    //current item is used (exit)
	
	/**
	 * Lets die credit the killer at most once per life; reInitState clears it.
	 */
	protected boolean alreadyKilled = false;
	
	protected Direction viewDir = Direction.Up;
	
	//hold these items as long as they don't explode themselves
	protected ArrayList<ItemPermanent> permItems = new ArrayList<ItemPermanent>();
	
	/**
	 * Each listener list is created lazily by its add method, so null means no listener was ever
	 * registered. Every fire method treats null as acceptance or as an unchanged value.
	 */
	protected LinkedList<FigureColorListener> colorlistener;
	protected LinkedList<FigureEnergyListener> energylistener;
	protected LinkedList<FigureHoverListener> hoverlistener;
	protected LinkedList<FigureItemListener> itemlistener;
	protected LinkedList<FigureKillListener> dieListener;
	protected LinkedList<FigureScoreListener> scorelistener;
	protected LinkedList<FigureRamListener> ramlistener;
	protected LinkedList<FigureStunListener> stunlistener;
	protected LinkedList<FigureVisibilityListener> visibilitylistener;
	protected LinkedList<FigureMoveListener> movelistener;
	
	
	/**
	 * killer is the source credited in die. sinker is the thing that started the sinking and is
	 * passed as the source when the figure drowns in updateHover.
	 */
	protected Thing killer;
	protected Thing sinker;
	
	protected int money = 0;
	
	/**
	 * Settings copied in the constructor; drawState, isDrawingNumber and isApplyingLevelInfoSpeed
	 * keep reading it afterwards.
	 */
	FigureInfo figureInfo;
	
	//The figure has moved during the last round
	private boolean hasMoved;
	
	/**
	 * Grown by addPenalty and reset to zero by updatePoints whenever it is positive.
	 */
	protected int penalty;

	/**
	 * Names of extra equipment. addAdditionalEquipment keeps them unique, and the getter hands out
	 * the list itself, not a read-only view.
	 */
	private List<String> additionalEquipment = new LinkedList<String>();

	
	/**
	 * Default skin until applySkin replaces it; removeRamPower and removeShielding use its initial
	 * values as floors.
	 */
	protected Skin skin = Skin.getDefaultSkin(0);
	
	static final long serialVersionUID = 10001720L;
	
	/**
	 * Copies the FigureInfo settings. iq goes through determineIQ, so the difficulty adjustment
	 * applies only if getGame already returns a game at this point. Energy starts at
	 * initialEnergy, not at maxEnergy.
	 */
	public Figure(FigureInfo figureInfo) {
		name = figureInfo.name;
		imageName = figureInfo.imageName;
		maxEnergy = figureInfo.maxEnergy;
		isRocketTarget = figureInfo.isRocketTarget;
		ramPower = figureInfo.ramPower;
		shielding = figureInfo.shielding;
		iq = determineIQ(figureInfo);
		pointBonus = figureInfo.pointBonus;
		isAffectedByBlack = figureInfo.isAffectedByBlack;
		isAffectedByGray = figureInfo.isAffectedByGray;
		affectsBlue = figureInfo.affectsBlue;
		
		innerColor = figureInfo.innerColor;
		outerColor = figureInfo.outerColor;
		
		this.figureInfo = figureInfo;

		energy = figureInfo.initialEnergy;
	}
		
	@Override
	public String getName() {
		// Appends the figure number, giving for example "Dummy 2", when the FigureInfo asks for
		// numbers to be drawn.
		return name + 
			(isDrawingNumber() ? " " + number : "");
	}
	
	public void setName(String name) {
		this.name = name;
	}
	

	public Skin getSkin() {
		return skin;
	}
	
	public boolean isAvailableInEditor() {
		return true;
	}
	
	public String getPainterClassname() {
		return Figure.DEFAULT_FIGURE_PAINTERCLASS;		// Can be overwritten in subclasses
	}
	
	/**
	 * Skin values count only when set: Colors.none keeps the current colour, and a non-positive
	 * number keeps the current value. Ram power is only ever raised, through addRamPower and so
	 * capped at 500, while skin money is added to what the figure already has. The skin is stored
	 * last, and from then on its initial ram power and shielding are the floors for removeRamPower
	 * and removeShielding.
	 */
	public void applySkin(Skin skin) {
		if ( skin==null ) return;
		
		if ( skin.getInnerColor()!=Colors.none ) {
			innerColor = skin.getInnerColor();
		}
		if ( skin.getOuterColor()!=Colors.none ) {
			outerColor = skin.getOuterColor();
		}
		if ( skin.getInitialRamPower()>0 ) {
			if ( skin.getInitialRamPower()>getRamPower() ) {
				addRamPower(skin.getInitialRamPower()-getRamPower());
			}
		}
		if ( skin.getInitialMaxEnergy()>0 ) {
			maxEnergy = skin.getInitialMaxEnergy();
		}
		if ( skin.getInitialEnergy()>0 ) {
			setEnergy(skin.getInitialEnergy());
		}
		if ( skin.getInitialMoney()>0 ) {
			addMoney(skin.getInitialMoney());
		}
		
		this.skin = skin;
	}
	
	/**
	 * Return the ram power if used a rammer attack
	 * @return int ram power (0-500);
	 */
	public int getRamPower() {
		return ramPower;
	}
	
	/**
	 * Return the Ram power argument if
	 * used against the passed figure
	 * @param opponent
	 * @return the ram power (never negative)
	 */
	public int getRamPower(Figure opponent) {
		// Listeners adjust the base value first, then each hover level adds half of it: 100 at
		// height 2 gives 100 + 100*2*0.5 = 200. A sinking figure has a negative height, so height
		// -1 halves the value and height -2 brings it to 0. The result is clamped at 0.
		// createState calls this with a null opponent.
		int ramPower = fireRamPowerEvent(opponent,this.ramPower);
		
		ramPower =(int)(ramPower+ (ramPower * hoverHeight * 0.5));
		
		return ramPower > 0 ? ramPower : 0;
	}
	
	public int addRamPower(int ramAdd) {
		// Returns the amount actually added. For example, at 480 an add of 50 sets 500 and returns
		// 20. Non-positive input changes nothing and returns 0.
		if ( ramAdd<=0 ) return 0;
		if ( ramPower+ramAdd>MAXRAMPOWER ) {
			int ret = MAXRAMPOWER-ramPower;
			ramPower=MAXRAMPOWER;
			return ret;
		}
		ramPower+=ramAdd;
		return ramAdd;
	}
	
	public void removeRamPower(int ramRemoval) {
		if ( ramRemoval<=0 ) return;
		// Lowered by the amount but floored at the skin's initial ram power: with a skin value of
		// 80, losing 100 from 120 ends at 80.
		ramPower -= ramRemoval;
		
		if ( ramPower < skin.getInitialRamPower() ) {
			ramPower = skin.getInitialRamPower();
		}
	}
	
	public int getShielding() {
		return shielding;
	}
	
	public int addShielding(int shieldAdd) {
		// Same capping rule as addRamPower, with MAXSHIELDING as the ceiling; returns what was
		// actually added.
		if ( shieldAdd<=0 ) return 0;
		if ( shielding+shieldAdd>MAXSHIELDING ) {
			int ret = MAXSHIELDING-shielding;
			shielding=MAXSHIELDING;
			return ret;
		}
		shielding+=shieldAdd;
		return shieldAdd;
	}
	
	public void removeShielding(int shieldRemoval) {
		if ( shieldRemoval<=0 ) return;
		// Floored at the skin's initial shielding, like removeRamPower.
		shielding -= shieldRemoval;
		
		if ( shielding < skin.getInitialShielding() ) {
			shielding = skin.getInitialShielding();
		}
	}
	
	/**
	 * Counts a win for the snapshot and always returns 0; the round count is not used here.
	 */
	protected int win(int roundCount) {
		winCounter++;
		
		return 0;
	}
	
	protected int determineIQ(FigureInfo figureInfo) {
		return determineIQ(figureInfo.iq);
	}
	
	/**
	 * Hard adds 20 to the base iq and Easy subtracts 20. Any other level, or having no game
	 * attached, keeps the value unchanged.
	 */
	protected int determineIQ(int iq) {
		if ( getGame()!=null ) {
			if ( getGame().getOptions().getDifficultyLevel() == DifficultyLevel.Hard ) {
				return iq+20;
			}
			if ( getGame().getOptions().getDifficultyLevel() == DifficultyLevel.Easy ) {
				return iq-20;
			}
		}

		return iq;
	}
	
	public void setNumber(int n) {
		number = n;
	}
	
	public boolean drawState() {
		return figureInfo.drawState;
	}
	
	public int getNumber() {
		return number;
	}
	
	public DieReason getDieReason() {
		return dieReason;
	}
	
	public boolean isDrawingNumber() {
		return figureInfo.drawNumber;
	}
	
	private int getWinCount() {
		return winCounter;
	}
	
	/**
	 * Adds the level score to the running game score after score listeners adjust it through
	 * pointSumChanges. A negative level score lowers gameScore, but listeners cannot flip its
	 * sign.
	 */
	void increaseGameScore() {		
		int pg = firePointSumChangeEvent(levelScore);
		
		gameScore += pg;
	}
		
	/**
	 * The order matters: the subclass hook runs first, then the shield absorbs part of the damage,
	 * then hovering softens explosions, and then energy listeners adjust what is left before
	 * ThingImpl subtracts it. An invulnerable figure loses nothing and only shows a general shield
	 * animation whose power is ten times its remaining invulnerable rounds. Non-positive losses
	 * are ignored.
	 */
	@Override
	public void removeEnergy(int min, Thing source, DieReason reason, AnimationInfo animation) {
		if ( min<=0 ) return;
		
		if ( status!=Status.invulnerable ) {			
			min = onBeforeRemoveEnergy(min, source, reason, animation);			
			min = modifyByShield(min, reason, animation);
			
			//Hovering figures in explosions loose less energy
			if ( reason == DieReason.explosion ) {
				if ( isHovering() ) {
					// Each hover level removes a fifth of the loss: 100 damage at height 3 becomes
					// 100*2/5 = 40. The loss is kept at 1 or more.
					min = (int)(min * (5.0-getHoverHeight()) / 5.0);
					if ( min < 1 ) min = 1;	//never return 0 as energy loss
				}
			}
			
			
			//FigureEnergyListeners
			int minNew = fireEnergyLossEvent(min, reason, animation);
			super.removeEnergy(minNew, source, reason, animation);
		}
		else {
			animation.addFigureShieldAnimation(this, ShieldType.general, 10*this.getInvulnerableRounds());
		}
	}
	
	/**
	 * Grayed, exhausted, energy-loss, blackened and bombed damage bypass the shield. Any other
	 * damage is reduced by shielding per thousand: 100 damage against a shielding of 300 leaves
	 * 100 - 30000/1000 = 70. The shield then wears down by a share of the full, unreduced damage,
	 * so a rocket of 100 costs 33 shielding, and removeShielding stops at the skin's floor.
	 */
	private int modifyByShield(int min, DieReason reason, AnimationInfo animation) {		
		if ( reason!=DieReason.grayed &&
				reason!=DieReason.exhausted &&
				reason!=DieReason.energyloss &&
				reason!=DieReason.blackened &&
				reason!=DieReason.bombed ) {
			
			int ret = min;
			if ( shielding>0 ) {
				//return damage
				ret =min-(min * shielding/MAXSHIELDING); 
				
				animation.addFigureShieldAnimation(this, getShieldType(reason), shielding);
				
				//Figure shields loses strength:
				// 1/7 for explosions, 1/4 for rams, 1/3 for rockets
				// and 1/5 for all others
				int loss = 0;
				if ( reason ==DieReason.explosion ) {
					loss = min / 7;
				}
				else if ( reason ==DieReason.rammed ) {
					loss = min / 4;
				}
				else if ( reason == DieReason.rocket ) {
					loss = min / 3;
				} else {
					loss = min / 5;
				}

				// Small hits still wear the shield. 60 explosion damage gives 60/7 = 8, which is
				// raised to 10, and 30 damage gives 4, which is raised to 5. The second check
				// never lowers the first, since any damage over 50 already costs at least 10.
				if ( loss<10 && min>50 ) {
					loss = 10;
				}

				if ( loss<5 && min>20 ) {
					loss = 5;
				}
								
				removeShielding(loss);
			}
			
			return ret;
		}
		
		return min;
	}
	
	/**
	 * Maps the damage reason to an animation type; every reason other than rocket, explosion and
	 * rammed shows the general shield.
	 */
	private ShieldType getShieldType(DieReason reason) {
		switch (reason) {
			case rocket:
				return ShieldType.rocket;
			case explosion:
				return ShieldType.explosion;
			case rammed:
				return ShieldType.ram;
		}
		return ShieldType.general;
	}

	/**
	 * Subclass hook that runs first in removeEnergy, before shields and listeners, and may change
	 * the loss.
	 */
	protected int onBeforeRemoveEnergy(int min, Thing source, DieReason reason, AnimationInfo animation) {
		return min;
	}
	
	/**
	 * Non-positive gains are ignored. The subclass hook and then the energy listeners may alter
	 * the gain; listeners can reduce it to 0 but never turn it into a loss.
	 */
	@Override
	public void addEnergy(int energyGain, AnimationInfo animation) {
		if ( energyGain<=0 ) return;
		
		energyGain = onBeforeAddEnergy(energyGain, animation);
		
		int newE = fireEnergyChangeEvent(energyGain, animation);
		
		super.addEnergy(newE, animation);
	}
	
	protected int onBeforeAddEnergy(int energyGain, AnimationInfo animation) {
		return energyGain;
	}
	
	/**
	 * Capped at ABSMAXENERGY. The current energy is not changed, and a negative plus lowers the
	 * maximum with no lower bound.
	 */
	public void addMaxEnergy(int plus, AnimationInfo animation) {
		int newMaxEnergy = getMaxEnergy()+plus;
		if ( newMaxEnergy>ABSMAXENERGY ) newMaxEnergy = ABSMAXENERGY;
		setMaxEnergy(newMaxEnergy);
	}
	
	@Override
	public void setMaxEnergy(int maxEnergy) {
		this.maxEnergy = maxEnergy;
	}

	/**
	 * Returns whether the move may happen. The subclass hook is asked first, and move listeners
	 * are consulted only if it agrees.
	 */
	boolean beforeMove(Figure f, PointImpl oldp, PointImpl newp, AnimationInfo animation) {
		boolean b = onBeforeMove(f, oldp, newp, animation);
		if ( b ) {
			return fireMoveEvent(oldp, newp, animation);
		}
		return false;
	}

	/**
	 * A figure that is invulnerable, already exploding or destroyed does not die again; an
	 * invulnerable one shows a general shield with power 100 per remaining round. Kill listeners
	 * and then onBeforeDie can veto, and onBeforeDie is not called once a listener has refused. On
	 * success the figure starts exploding with zero energy. The source, which must be a ThingImpl
	 * because it is cast, is credited once per life through alreadyKilled.
	 */
	@Override
	public void die(Thing source, DieReason reason, AnimationInfo animation) {
		if ( status!=Status.invulnerable && status!=Status.exploding && status!=Status.destroyed ) {
			if ( fireDieEvent(source, reason, animation) && dieInternal(source, reason, animation) ) {
				status=Status.exploding;
				dieReason = reason;
				
				playDyingSound(reason);
					
				energy = 0;
			
				if ( source!=null && alreadyKilled==false ) {
					killer = source;
					((ThingImpl)source).onEnemyKilled(this, getGame().getRoundCount(), reason, animation);
					alreadyKilled = true;
				}
			}
		}
		else if ( status==Status.invulnerable ) {
			animation.addFigureShieldAnimation(this, ShieldType.general, 100*this.getInvulnerableRounds());
		}
	}
	
	/**
	 * An exception from onBeforeDie is printed and counts as a veto, so the figure stays alive and
	 * the exception does not reach the caller.
	 */
	private boolean dieInternal(Thing source, DieReason reason, AnimationInfo animation) {
		try {
			return onBeforeDie(source, reason, animation);
		}
		catch (Exception ex) {
			System.out.println(">>>>>> Exception in Figure " + this.getClass().getName() + ".onBeforeDie() !");
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * With a null reason no sound plays at all. Otherwise a reason-specific clip is queued (two
	 * clips for energy loss and overheating), followed by the figure's own dying clip.
	 */
	protected void playDyingSound(DieReason reason) {
		if ( reason != null ) {
			switch (reason) {
                case rammed:
                    getGame().getSoundFx().insertClip("ramexplosion_figure");
                    break;
                case blackened:
                    getGame().getSoundFx().insertClip("crumble");
                    break;
                case energyloss:
                case overheated:
                    getGame().getSoundFx().insertClip("item_energyloss");
                    getGame().getSoundFx().insertClip("explosion");
                    break;
                default:
                    getGame().getSoundFx().insertClip("explosion_figure");
                    break;
            }

			getGame().getSoundFx().insertClip(getDyingClip());
		}
	}
	
	protected String getDyingClip() {
		return "figure_die";
	}

	@Override
	void onEnemyKilled(Figure enemy, int round, DieReason reason, AnimationInfo animation) {
		if ( enemy.equals(this) ) return;

		int p = enemy.getKillBonus(this);

		addScore(p, animation);

		displayText(enemy.getName() + " destroyed!");
		displayText(p + " points!");

		fireKillsEnemy(enemy, reason, animation);
		onEnemyKilled(enemy, reason, animation);
		game.onEnemyKilled(this, enemy, animation);
	}


	
	/**
	 * After the subclass hook, the power is split over hover layers: 90 at height 2 becomes 30. A
	 * grounded or sinking figure keeps the full power.
	 */
	@Override
	protected final int onExplode(int power, Thing source, AnimationInfo animation) {
		
		power = onExplosionDamage(power, source, animation);
		
		getGame().getSoundFx().insertClip("explosion0");

		// distribute explosion power on layers
		return power/(hoverHeight>=0 ? (hoverHeight+1) : 1);
	}
	
	protected int onExplosionDamage(int power, Thing source, AnimationInfo animation) {
		return power;
	}
	
	protected void onEnemyKilled(Figure enemy, DieReason reason, AnimationInfo animation) {}

	protected boolean onBeforeMove(Figure f, Point oldp, Point newp, AnimationInfo animation) { return true; }
	protected boolean onBeforeDie(Thing source, DieReason reason, AnimationInfo animation) { return true; }
	protected int onBeRammed(Figure rammer, int energyLoss, AnimationInfo animation) { return energyLoss; }

	/**
	 * Receives the point the figure stood on, which updateExplodingStatus has already freed.
	 */
	protected void onAfterDeath(Point p, AnimationInfo animation) {}	//called after death-expolosion was over
	protected void onLevelFinished() {}

	protected String getExplosionClip() {
		return "explosion"+0;
	}

	
	public int getHoverHeight() {
		return hoverHeight;
	}
	
	/**
	 * Hides the -1 sinking flag, and any other negative count, by reporting 0.
	 */
	public int getHoverRounds() {
		if ( hoverCount>0 ) return hoverCount;
		return 0;
	}
	
	public final boolean isHovering() {
		if ( hoverHeight>0 ) {
			return true;
		}
		return false;
	}


	/**
	 * Only a figure on the ground starts sinking. It sets height and count to -1, and updateHover
	 * turns that count flag into a three-round timer. A hovering figure ignores the call, and an
	 * already sinking one keeps its timer and its first sinker.
	 */
	public final void sink(Thing source, AnimationInfo animation) {
		if ( onBeforeSink(source, animation) ) {
			if ( isHovering() ) {
				return;		//hover instead
			}
			else {
				if ( hoverHeight==0 ) {
					hoverHeight=-1;
					hoverCount=-1;
					
					this.sinker = source;
				}
			}
		}
	}
	
	protected boolean onBeforeSink(Thing source, AnimationInfo animation) { return true; }
	
	
	/**
	 * Puts a sinking figure back on the ground; it has no effect on a hovering one.
	 */
	public void stopSink() {
		if ( !isSinking() ) return;
		
		if ( hoverHeight<0 ) {
			hoverHeight = 0;
			hoverCount = 0;
		}
	}
	
	public boolean isSinking() {
		if ( hoverHeight<0 ) return true;
		else return false;
	}

	/**
	 * The subclass hook and hover listeners adjust only the duration; the height is added as
	 * given, capped at MAXHOVERHEIGHT. A sinking figure is first lifted to the ground, so sinking
	 * depth is not offset against the new height. The duration is added to any hover time still
	 * left.
	 */
	public void hover(int height, int length, AnimationInfo animation) {
		length = onBeforeHover(height, length, animation);
		
		int rl = fireHoverEvent(length, animation);
		
		if ( hoverHeight<0 ) {		//start hovering
			hoverHeight=0;
			hoverCount=0;
		}

		hoverHeight += height;
		if ( hoverHeight>MAXHOVERHEIGHT ) {
			hoverHeight=MAXHOVERHEIGHT;
		}
		hoverCount+=rl;
	}
	
	protected int onBeforeHover(int height, int duration, AnimationInfo animation) {
		return duration;
	}
	
	/**
	 * Drops one level and sets the remaining count to the new height: height 3 with 5 rounds left
	 * becomes height 2 with 2 rounds. A figure without a positive count is unchanged.
	 */
	public void stopHover() {
		if ( hoverCount>0 ) {
			hoverHeight-=1;
			hoverCount = hoverHeight;
		}
	}
	
	public void setHoverHeight(int hoverheight) {
		this.hoverHeight = hoverheight;
	}
	
	public void setHoverCount(int hovercount) {
		this.hoverCount = hovercount;
	}
	
	public final boolean isStunned() {
		if ( stunCount > 0 ) return true;
		return false;
	}
	
	/**
	 * Stun rounds are added to any stun already running, after the subclass hook and the stun
	 * listeners adjust them. When listeners are registered, the added amount is at least 0.
	 */
	public final void stun(int rounds, AnimationInfo animation) {
		rounds = onBeforeStun(rounds, animation);
		
		int r = fireStunEvent(rounds, animation);
		stunCount+=r;
	}
	
	protected int onBeforeStun(int rounds, AnimationInfo animation) {
		return rounds;
	}
	
	public int getStunDuration() {
		return stunCount;
	}

	public boolean isRocketTarget() {
		return isRocketTarget;
	}
	
	public void setIsRocketTarget(boolean b) {
		isRocketTarget = b;
	}

	/** 
	 * Figure is rammed by another figure
	 * @param rammer
	 */
	public void beRammed(Figure rammer, int energyLoss, AnimationInfo animation) {
		// Each ram costs 10 ram power, floored at the skin value, even if the energy loss ends up
		// 0. The hook and then the ram listeners adjust the loss before it goes through
		// removeEnergy as rammed damage, so shields and energy listeners still apply.
		energyLoss = onBeRammed(rammer, energyLoss, animation);
		
		// reduce ram power
		removeRamPower(10);
		
		// use loss-event
		int loss = fireRamEvent(rammer, energyLoss, animation);


		// remove energy
		removeEnergy(loss, rammer, DieReason.rammed, animation);
	}
	
	/**
	 * Base bonus plus any positive level score: 1000 with 250 level points pays 1250. A negative
	 * level score adds nothing.
	 */
	protected int getKillBonus(Figure killer) {
		return pointBonus + ( getLevelScore()>0 ? getLevelScore() : 0 );
	}

	/**
	 * Only positive points are added, after score listeners adjust them; listeners can cut them to
	 * 0 but cannot make them negative.
	 */
	public void addScore(int pointBonus, AnimationInfo animation) {
		if (pointBonus <= 0) return;
		int newP = fireScoreChangeEvent(pointBonus, animation);
		levelScore += newP;
	}
	
	/**
	 * The penalty goes to the listeners as a negative change. penalty grows by the amount charged
	 * and levelScore drops by it: a penalty of 50 lowers levelScore by 50 and raises penalty by
	 * 50. No floor applies here, so levelScore can fall below 0.
	 */
	public final void addPenalty(int penalty, AnimationInfo animation) {
		penalty = onAddPenalty(penalty, animation);
		
		int newP = fireScoreChangeEvent(penalty*-1, animation);	
		this.penalty-=newP;
		levelScore += newP;
	}
	
	protected int onAddPenalty(int penalty, AnimationInfo animation) {
		return penalty;
	}
	
	

	public long getGameScore() {
		return gameScore;
	}	

	/** 
	 * Return the score of the current level
	 * @return int 
	 */
	public int getLevelScore() {
		return levelScore;
	}
	
	/**
	 * The loss is capped at the current level score, so taking 50 from 30 leaves 0, not -20. If a
	 * listener turns the change into 0, nothing is taken.
	 */
	public void removeScore(int pointLoss, AnimationInfo animation) {
		int newP = fireScoreChangeEvent(pointLoss*-1, animation);

		// PointLoss is limited at levelscore
		if ( newP*-1 > levelScore) {
			newP = levelScore*-1;
		}
		levelScore += newP;
	}

	/**
	 * Returns the current item of the figure
	 */
	public Item getItem() {
		return item;
	}
	
	/**
	 * Activates invulnerability
	 */
	@Override
	public void invulnerable(int rounds) {
		super.invulnerable(rounds);
	}

	/**
	 * Accept a permanent item
	 */
	public boolean addPermanentItem(ItemPermanent i, AnimationInfo animation) {
		// Always accepts and returns true; duplicates are not checked.
		permItems.add(i);

		
		return true;
	}

	/** Add one life to this figure's life count.
	 *	@return true if a life was added, false if the figure already has 10 lives,
	 *			the limit number of lives */
	public boolean addLife() {
		if (lives<10) {
			lives++;
			return true;
		}
		else return false;
	}
	
	/**
	 * Returns the number of lives of this figure
	 * @return int
	 */
	public int getLifes()	{
		return lives;
	}

	/**
	 * Return permanent Items linked to this figure
	 * @return
	 */
	public List<ItemPermanent> getPermanentItems() {
		// Read-only view, so callers must use the add, lose and sell methods to change the list.
		return Collections.unmodifiableList(permItems);
	}

	/**
	 * Whether this figure owns a permanent Item
	 */
	public boolean hasPermanentItem() {
		if ( permItems.size()>0 ) {
			return true;
		}
		else return false;
	}

	/**
	 * Loses one of the permanent items.
	 * If the item is still in use (exploding), it will continue to
	 * explode and might harm the figure!
	 */
	public void losePermanentItem(AnimationInfo animation) {
		// Searches from the newest item backwards for one that is not exploding. If every item is
		// exploding, the loop stops at index 0 and that item is chosen anyway. Item listeners may
		// veto the loss. The item is not removed from permItems here; updatePermanentItems and
		// cleanUpItems drop items later by their status.
		if ( hasPermanentItem() ) {
			int n = permItems.size();
			Item i = null;
			do {
				n--;
				i = permItems.get(n);
			} while ( i.isExploding()==true && n>0 );
				
			if ( i!=null && fireLosePermanentItemEvent(i, animation) ) {
				losePermanentItemInternal(i, "itemLost", animation);
			}
		}
	}
	
	/**
	 * Lose the permanent item passed
	 * @param i
	 */
	public void losePermanentItem(Item i, AnimationInfo animation) {
		// Unlike the other overload, this skips the item listeners and plays a different clip.
		losePermanentItemInternal(i, "itemLost2", animation);
	}
	
	/**
	 * Items not held in permItems are ignored. The item is told to die with this figure as source
	 * and a null reason, and a null sound skips the clip.
	 */
	public void losePermanentItemInternal(Item i, String sound, AnimationInfo animation) {
		if ( i!=null && permItems.contains(i) ) {
			i.die(this, null, animation);
			
			// item lost sound
			if ( sound !=null) {
				getGame().getSoundFx().insertClip(sound);
			}
		}
	}
	
	/**
	 * Removes from the figure and adds the price of the item to the money list 
	 * @param i
	 * @param price
	 */
	public void sellPermanentItem(ItemPermanent i, int price) { 
		// Unlike losing, selling removes the item from the list at once and credits the price; the
		// item dies silently with no reason and an empty animation.
		if ( i!=null && permItems.contains(i) ) {
			i.die(null, DieReason.none, AnimationInfo.EMPTY);
			
			permItems.remove(i);
			addMoney(price);
		}
	}
	
	/**
	 * Matches the end of the fully qualified class name. A simple class name therefore finds items
	 * of that class in any package, and also any class whose name ends the same way.
	 */
	public boolean hasPermanentItem(String itemClass) {
		for ( int i=0; i<permItems.size(); i++ ) {
			String cn = permItems.get(i).getClass().getName();
			if ( cn.endsWith(itemClass) ) return true;
		}
		
		return false;
	}
			
	/**
	 * Loose (drop) the item.
	 */
	public void loseItem(AnimationInfo animation) {
		// Item listeners can veto the drop; otherwise setItem(null) calls onDrop on the item.
		if ( item!=null ) {
			if ( fireLoseItemEvent(item, animation) ) {
				setItem(null, animation);
			}
		}
	}
	
	/**
	 * Uses the current item; it is dropped unless the item wants to be kept.
	 */
	void useItem(AnimationInfo animation) {
		// An item listener veto leaves the item untouched. beUsed decides whether the item stays;
		// if it throws, the exception is printed and the item is discarded. The item is cleared
		// directly, so onDrop is not called here.
		if ( item!=null ) {
			if ( fireUseItemEvent(item, animation) ) {
				boolean keep = false;
				
				try {
					keep = item.beUsed(this, animation);
				}
				catch (Exception ex) {
					System.out.println("Exception using item - figure " + this.getName() + ":");
					ex.printStackTrace();
				}
				
				if ( keep==false ) {
					item = null;
				}
			}
		}	
	}

	public List<String> getAdditionalEquipment() {
		return additionalEquipment;
	}

	public void addAdditionalEquipment(String equipment) {
		if ( additionalEquipment.contains(equipment)==false ) {
			additionalEquipment.add(equipment);
		}
	}
	
	public void removeAdditionalEquipment(String equipment) {
		additionalEquipment.remove(equipment);
	}	
	
	public boolean hasAdditionalEquipment(String equipment) {
		return additionalEquipment.contains(equipment);
	}	
	
	/**
	 * A hovering figure never enters a colour. Otherwise both ThingImpl and the colour listeners
	 * must agree, and any single listener may refuse.
	 */
	@Override
	public final boolean entersColor(int c, AnimationInfo animation) {
		boolean enters = super.entersColor(c, animation);
		if ( enters && !isHovering() ) {			
			return fireColorEnterEvent(c, animation);	// Also figure listeners may suppress colors!
		}
		return false;
	}
	
	/**
	 * Same rule as entersColor, applied to staying on a colour.
	 */
	@Override
	public final boolean staysOnColor(int c, AnimationInfo animation) {
		if ( super.staysOnColor(c, animation) && !isHovering() ) {
			return fireColorStayEvent(c, animation);
		}
		return false;
	}
	
	@Override
	public boolean isAffectedByBlack() {
		return isAffectedByBlack;
	}

	@Override
	public boolean isAffectedByGray() {
		return isAffectedByGray;
	}
	
	@Override
	public boolean affectsBlue() {
		return affectsBlue;
	}

	@Override
	public String toString() {
		// A destroyed figure omits its energy and invulnerability details, and an exploding one
		// gets a prefix.
		String n = getName() + " ( ID="+getID()+" - IQ: " + getIq() + ")  [" + getX() + "/" + getY()+ "] ";
		if ( isExploding() ) n = "Exploding " + n;
		if ( isDestroyed() ) n = "Destroyed " + n;
		else n += (status==Status.invulnerable ? "INVULN." : "") + " EN: " + energy + "/" + maxEnergy;
		n += (item!=null ? "\t Item: " + item : "\t No item.");

		return n;
	}

	/**
	 * The new item learns its user before the old one is told it was dropped, so onDrop runs while
	 * the figure already holds the replacement.
	 */
	public void setItem(Item i, AnimationInfo animation) {
		Item iOld = item;
		item = i;
		
		if ( i!=null ) {
			i.setUser(this);
		}

		if ( iOld!=null ) {
			iOld.onDrop(this, animation);
		}
	}
	
	
	/**
	 * Try to pick the item 
	 * @return boolean true if the item can be taken
	 */
	public boolean takeItem(Item item, AnimationInfo animation) {
		// Item listeners are asked first, and rammable items are refused with false.
		// beforeItemPick then decides whether the item is actually taken. Every path other than
		// the rammable one returns true, including a null item and a refused pick. A replaced item
		// is kept in oldItem so it still gets one last update.
		if ( item != null && firePickesUpItemEvent(item, animation) ) {
			if ( item instanceof ItemRammable ) {
				return false;
			}
			
			String text = item.getPickupText(this);	

			boolean pick = beforeItemPick(item, animation);
			
			if ( pick ) {
				if ( getGame().getOptions().textOnPickupItem==true && 
												text!=null && text.equals("")==false ) {
					//Don't display text if the pickup is not complete yet!
					if ( item.isOK() ) {
						displayText(text);
					}
				}

				if ( this.item!=null ) {
					oldItem = this.item;
				}

				setItem(item,animation);
			}
		}
		
		return true;
	}

	/**
	 * Will be called before a new item is picked
	 * @return false if the figure shouldn't pick this item
	 * (e.g. in case of an exploding item)
	 */
	private boolean beforeItemPick(Item item, AnimationInfo animation) {
		// If listeners allow it, an exploding item costs the figure 200 bombed damage and is
		// refused. If a listener refuses, the item is defused instead: it is set OK with 20 energy
		// and the pick goes on. Destroyed items are always refused.
		if ( item.status == Status.exploding ) {
			if ( firePickesUpExplosiveEvent(item, animation) ) {
				removeEnergy(200, this, DieReason.bombed, animation);
				
				// Text
				displayText("Doh!", Colors.orange);
				displayText("That was exploding!", Colors.orange);
				return false;
			}
			else {
				item.status = Status.ok;
				item.energy = 20;
			}
		}
		else if ( item.status == Status.destroyed  ) {
			return false;
		}
		
		// A bomb kills the figure with itself as the source, so the self-kill check in
		// onEnemyKilled awards no bonus. The pick still continues, and the item's own bePickedUp
		// has the last word.
		if ( item.isBomb() ) {
			if ( firePickesUpBombEvent(item, animation) ) {
				if ( isHumanPlayer() ) {
					getGame().getSoundFx().insertClip("bomb_pick");
				}
				
				die(this, DieReason.bombed, animation);
				
				// Text
				displayText( "Damn! Bomb!", Colors.red );
			}
		}

		// Pick-up points count only while a level is running.
		if ( getGame()!=null && getGame().isDuringLevel() )
			addScore(item.getPointBonus(), animation);
		
		String s = item.getPickUpClip();
		if ( s!=null ) {
			getGame().getSoundFx().insertClip(s);
		}
		
		return item.bePickedUp(this, animation);						
	}
	
	/**
	 * Prepares the figure for a new level: the base state is reset, the level score is cleared and
	 * energy modifications are dropped. Exploding or destroyed permanent items are removed; the
	 * rest re-register with the new field and are told to reinitialise. Move listeners that ask to
	 * be removed after a level are dropped, and the other listener lists are kept.
	 */
	protected void reInit(Field field) {
		reInitState();
		
		// Internal variables
		levelScore=0;
		
		energyModifications.clear();
		
		//reregister permanent items
		for ( int i=permItems.size()-1; i>=0; i-- ) {
			ItemPermanent it = permItems.get(i);
			if ( it.isExploding() || it.isDestroyed() ) {
				permItems.remove(i);
			}
			else {
				//rereagister as FieldListener
				if ( field!=null ) {
					reregisterAsFieldListener(it, field);
				}
				it.onReinitForNewLevel(this);
			}
		}
		
		// tmp. listeners
		if ( movelistener!=null ) {
			for ( int i=movelistener.size()-1; i>=0; i-- ) {
				FigureMoveListener it = movelistener.get(i);
				
				if ( it.removeAfterLevel() ) {
					movelistener.remove(it);
				}
			}
		}
		
	}
	
	/**
	 * Restores full energy and clears stun, invulnerability, killer, sinker, death data,
	 * invisibility, texts and hover. It drops the held item through setItem, so that item gets
	 * onDrop. Score, money, lives, ram power, shielding and permanent items are kept.
	 */
	protected void reInitState() {
		energy = maxEnergy;
		
		stunCount=0;
		
		status = Status.ok;	
		
		setItem(null, AnimationInfo.EMPTY);
		oldItem = null;
		
		invulnCount = 0;
		
		killer = null;
		sinker=null;
		explosionCounter = 0;
		dieReason = DieReason.none;
		
		visibleCount = 0;
		
		alreadyKilled = false;
		
		clearTexts(); //remove texts
		
		hoverCount=0;
		hoverHeight=0;	
	}
	
	private void reregisterAsFieldListener(ItemPermanent it, Field f) {
		if ( it instanceof FieldListener && f!=null ) {
			f.addFieldListener((FieldListener)it);
		}
	}
	
	protected Point doCalculateNextPoint() {
		return p;
	}
	
	/**
	 * A sinking figure cannot move once it is below -1, and at -1 only if its energy is under 200.
	 * Otherwise doCalculateNextPoint decides, and by default it keeps the current point.
	 */
	public final Point retrieveNextPoint() {
		if ( isSinking() && (hoverHeight<-1 || hoverHeight==-1 && energy<200) ) {
			//no movement
			return this.p;
		}
		
		Point p = doCalculateNextPoint();
		
		return p;
	}
	
	/**
	 * No bounds are applied here, and removeMoney can take the balance below 0.
	 */
	public void addMoney(int gain) {
		money+=gain;
	}
	
	public int getMoney() {
		return money;
	}
	
	public void setMoney(int m) {
		money = m;
	}
	
	public boolean retrieveWantsToUseItem() {
		// One-shot flag: reading it clears it, so each request to use the item is reported only
		// once.
		boolean ret = wantsToUseItem;

		wantsToUseItem = false;

		return ret;
	}

	/**
	 * The figure is hidden only while visibleCount is non-zero and it is neither exploding nor
	 * destroyed, so a dying figure is always shown.
	 */
	public boolean isVisible() {
		if ( !isExploding() && !isDestroyed() && visibleCount!=0 ) {
			return false;
		}
		
		return true;
	}
	
	public void setVisible(AnimationInfo animation) {
		// Visibility listeners can veto ending the invisibility.
		if ( fireVisibilityChangesEvent(true, animation) ) {
			visibleCount=0;
		}

	}
	
	/**
	 * Listeners are asked only when a visible figure becomes invisible. Extending an existing
	 * invisibility adds rounds without asking, so 3 rounds left plus 2 gives 5.
	 */
	public void setInvisible(int rounds, AnimationInfo animation) {
		boolean makeInvisible = true;
		if ( visibleCount==0 && rounds>0 ) {
			makeInvisible = fireVisibilityChangesEvent(false, animation);
		}
		if ( makeInvisible ) {
			visibleCount+=rounds;
		}
	}
	
	@Override
	public void setPoint(Point p) {
		// Compares references, so setting the same Point object again does not count as a move.
		if ( p!=this.p ) {
			moved = true;
		}
		
		super.setPoint(p);
	}

	/**
	 * Per-round update: visibility, items, stun, hover, permanent items and movement.
	 */
	@Override
    final void updateThing(AnimationInfo animation) {
		// The item, stun, hover and permanent-item steps run before the occupancy check. An
		// exception in doSpecialUpdate kills the figure as blackened instead of stopping the
		// round. Movement is processed last, so updateHover still sees this round's moved flag and
		// hasMoved reports the round just finished.
		updateVisibility();
		updateItem(animation);
		updateStun();
		updateHover(animation);
		updatePermanentItems(animation);
		
		// A figure without a field, or whose point is occupied by something else, is marked
		// destroyed.
		if ( getField()==null || getField().getPoint(getX(),getY()).getOccupant()!=this ) {
			status = Status.destroyed;
		}

		try {
			doSpecialUpdate(animation);
		}
		catch (Exception ex) {
			System.out.println(">>>>> Figure " + getName() + " dies because of Exception in doSpecialUpdate():");
			ex.printStackTrace();

			die( null, DieReason.blackened, animation );
		}
		super.updateThing(animation);
		
		updatePoints();
		
		updateMovement();

	}
	
	/**
	 * Clears any positive penalty accumulated by addPenalty at the end of each round.
	 */
	protected void updatePoints() {
		//never add penalty points
		if ( penalty>0 ) penalty=0;
	}
	
	private void updateMovement() {
		hasMoved = moved;
		
		moved = false;
	}
	
	private void updateVisibility() {
		if ( visibleCount>0 ) {
			visibleCount--;
		}		
	}
	
	/**
	 * Counts the rounds of explosion. On the seventh, the figure is destroyed, loses a life if the
	 * level says so, frees its point and calls onAfterDeath. The counter is then reset for the
	 * next explosion.
	 */
	@Override
	protected final void updateExplodingStatus(AnimationInfo animation) {
		explosionCounter++;

		if ( getExplosionCounter()>=7 ) {
			status = Status.destroyed;

			getGame().getSoundFx().insertClip("death");
			
			// a lives is lost
			if ( getGame().getLevel().looseLives() ) {
				lives--;
			}
			
			// liberate the point
			p.occupy(null, false, animation);
			
			onAfterDeath(p, animation);
			
			explosionCounter=0;
		}
	}
	
	private void updateStun() {
		if ( stunCount>0 ) {
			stunCount--;
		}
	}

	/**
	 * Moving after the first sinking round ends the sink at once, and the -1 flag from sink
	 * becomes a three-round timer. Each round the count drops. When it reaches 0, a hovering
	 * figure descends one level, while a sinking one goes one level deeper. From a sink call, the
	 * figure drowns at -3 six updates later unless it moves; while invulnerable it is held at -2.
	 */
	private void updateHover(AnimationInfo animation) {
		if ( isSinking() ) {
			if ( hoverCount!=-1 && moved ) {
				// Figure sank back to the ground!
				hoverCount=0;
				hoverHeight = 0;
			}
			else if ( hoverCount==-1 ) {		//flag: sinking newly started
				hoverCount=3;
			}
		}
		
		
		if ( hoverCount>0 ) {
			hoverCount--;
			if ( hoverCount==0 && hoverHeight>0 ) {
				hoverHeight-=1;
				if ( hoverHeight>0 ) {
					// Lower levels last one round each: at count 0, height 3 becomes 2 with count
					// 1, then 1, then the ground.
					hoverCount=1;
				}
			}
			
			
			if ( hoverCount==0 && hoverHeight<0 && isOK() ) {
				displayText("I am sinking! "+"");
				
				hoverHeight-=1;
				if ( hoverHeight <= -3 ) {
					if ( !isInvulnerable() ) {
						//drowns
						die(sinker, DieReason.exhausted, animation);
					}
					else {
						// The character doesn't loose energy while invulnerable BUT the sinking continues
						hoverHeight = -2;
					}
				}
				
				hoverCount=3;
			}
		}
		
	}
	
	/**
	 * Both the replaced item and the current item get their update and energy step. oldItem is
	 * then cleared, so a replaced item receives exactly one more update.
	 */
	private void updateItem(AnimationInfo animation) {
	// Item handling
		// oldItem
		if ( oldItem !=null ) {
			oldItem.updateThing(animation);
		}
		if ( oldItem !=null ) {
			oldItem.updateEnergy(animation);
		}	
		
		// currentItem
		if ( item !=null ) {
			item.updateThing(animation);
		}
		if ( item !=null ) {
			item.updateEnergy(animation);
		}	
		
		oldItem = null;
	}
	
	/**
	 * Runs backwards so destroyed items can be removed during the loop, and each removal fires the
	 * lost event. The permanent effect applies only to items that are permanently active and still
	 * OK after their own update.
	 */
	private void updatePermanentItems(AnimationInfo animation) {
		for ( int i=permItems.size()-1; i>=0; i-- ) {		
			ItemPermanent it = permItems.get(i);
			it.updateThing(animation);
			it.updateEnergy(animation);
			
			if ( it.isDestroyed() ) {
				permItems.remove(i);
				fireLostPermanentItemEvent(it, animation);
			}
			else if ( it.isPermanentlyActive() && it.isOK() ) {
				it.performPermanentEffect(this, animation);
			}
		}
	}
	
	

	/**
	 * Specific update code: e.g. managing item usage
	 */
	protected void doSpecialUpdate(AnimationInfo animation) {
	}

	/**
	 * Called by the game before the next round starts.
	 *
	 */
	public void onRoundBegin(AnimationInfo animation) {

	}

	/**
	 * The skin image is used only when imageName is null; the field starts non-null and is set
	 * from the FigureInfo.
	 */
	public String getImageName(AnimationInfo animation) {
		return imageName!=null ? imageName : 
								(skin!=null ? skin.getImageName() : null);
	}
	
	
	
	/**
	 * All add methods lack a duplicate check, so a listener added twice is consulted twice.
	 */
	public void addFigureColorListener(FigureColorListener listener) {
		if ( colorlistener==null ) {
			colorlistener = new LinkedList<FigureColorListener>();
		}		
		
		colorlistener.add(listener);	
	}

	public void removeFigureColorListener(FigureColorListener listener) {
		if ( colorlistener!=null ) {		
			colorlistener.remove(listener);
		}
	}

	public void addFigureEnergyListener(FigureEnergyListener listener) {
		if ( energylistener==null ) {
			energylistener = new LinkedList<FigureEnergyListener>();
		}		
		
		energylistener.add(listener);	
	}

	public void removeFigureEnergyListener(FigureEnergyListener listener) {
		if ( energylistener!=null ) {		
			energylistener.remove(listener);
		}
	}

	public void addFigureHoverListener(FigureHoverListener listener) {
		if ( hoverlistener==null ) {
			hoverlistener = new LinkedList<FigureHoverListener>();
		}		
		
		hoverlistener.add(listener);	
	}

	public void removeFigureHoverListener(FigureHoverListener listener) {
		if ( hoverlistener!=null ) {		
			hoverlistener.remove(listener);
		}
	}
	

	public void addFigureItemListener(FigureItemListener listener) {
		if ( itemlistener==null ) {
			itemlistener = new LinkedList<FigureItemListener>();
		}		
		
		itemlistener.add(listener);	
	}

	public void removeFigureItemListener(FigureItemListener listener) {
		if ( itemlistener!=null ) {		
			itemlistener.remove(listener);
		}
	}
	

	public void addFigureKillListener(FigureKillListener listener) {
		if ( dieListener==null ) {
			dieListener = new LinkedList<FigureKillListener>();
		}		
		
		dieListener.add(listener);	
	}

	public void removeFigureKillListener(FigureKillListener listener) {
		if ( dieListener!=null ) {		
			dieListener.remove(listener);
		}
	}
	

	public void addFigureScoreListener(FigureScoreListener listener) {
		if ( scorelistener==null ) {
			scorelistener = new LinkedList<FigureScoreListener>();
		}		
		
		scorelistener.add(listener);	
	}

	public void removeFigureScoreListener(FigureScoreListener listener) {
		if ( scorelistener!=null ) {		
			scorelistener.remove(listener);
		}
	}
	
	public void addFigureRamListener(FigureRamListener listener) {
		if ( ramlistener==null ) {
			ramlistener = new LinkedList<FigureRamListener>();
		}		
		
		ramlistener.add(listener);	
	}

	public void removeFigureRamListener(FigureRamListener listener) {
		if ( ramlistener!=null ) {		
			ramlistener.remove(listener);
		}
	}
	
	public void addFigureStunListener(FigureStunListener listener) {
		if ( stunlistener==null ) {
			stunlistener = new LinkedList<FigureStunListener>();
		}		
		
		stunlistener.add(listener);	
	}

	public void removeFigureStunListener(FigureStunListener listener) {
		if ( stunlistener!=null ) {		
			stunlistener.remove(listener);
		}
	}
	
	public void addFigureVisibilityListener(FigureVisibilityListener listener) {
		if ( visibilitylistener==null ) {
			visibilitylistener = new LinkedList<FigureVisibilityListener>();
		}		
		
		visibilitylistener.add(listener);	
	}

	public void removeFigureVisibilityListener(FigureVisibilityListener listener) {
		if ( visibilitylistener!=null ) {		
			visibilitylistener.remove(listener);
		}
	}
	
	
	public void addFigureMoveListener(FigureMoveListener listener) {
		if ( movelistener==null ) {
			movelistener = new LinkedList<FigureMoveListener>();
		}		
		
		movelistener.add(listener);	
	}

	public void removeFigureMoveListener(FigureMoveListener listener) {
		if ( movelistener!=null ) {		
			movelistener.remove(listener);
		}
	}
	
	
	
	/**
	 * Boolean fire methods ask the most recently added listener first and stop at the first
	 * refusal, so earlier listeners are not consulted after a veto.
	 */
	private boolean firePickesUpExplosiveEvent(Item it, AnimationInfo animation) {
		if ( itemlistener==null ) return true;
		
		for ( int i=itemlistener.size()-1; i>=0; i-- ) {
			if ( itemlistener.get(i).pickesUpExplosive(this,it, animation)==false ) {
				return false;
			}
		}
		
		return true;
	}
	
	private boolean firePickesUpItemEvent(Item it, AnimationInfo animation) {
		if ( itemlistener==null ) return true;
		
		for ( int i=itemlistener.size()-1; i>=0; i-- ) {
			if ( itemlistener.get(i).pickesUpItem(this,it, animation)==false ) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Value fire methods add up each listener's difference from the original value. For 4 rounds
	 * with listeners returning 2 and 7, the result is 4 + (2-4) + (7-4) = 5, so listeners do not
	 * see each other's changes. The result is floored at 0.
	 */
	private int fireStunEvent(int rounds, AnimationInfo animation) {
		if ( stunlistener==null ) return rounds;
		
		int change = 0;
		
		for ( int i=stunlistener.size()-1; i>=0; i-- ) {
			change+= (stunlistener.get(i).isStunned(this, rounds, animation)-rounds);
		}
		
		change = rounds + change;
		
		// Duration cannot get negative
		return (change < 0 ? 0 : change);
	}

	
	/**
	 * Adds up listener differences like fireStunEvent and floors the result at 0.
	 */
	private int fireHoverEvent(int length, AnimationInfo animation) {
		if ( hoverlistener==null ) return length;
		
		int dif = 0;
		
		for ( int i=hoverlistener.size()-1; i>=0; i-- ) {
			dif+= (hoverlistener.get(i).startsHovering(this,length, animation)-length);
		}
		
		dif = length + dif;
		
		if ( dif < 0 ) return 0;
		return dif;
	}
	
	/**
	 * Adds up listener differences like fireStunEvent. If the total ends up with the opposite
	 * sign, the result is 0: a gain of 10 pushed to -5 becomes 0.
	 */
	private int fireEnergyChangeEvent(int change, AnimationInfo animation) {
		if ( energylistener==null ) return change;
		
		boolean neg = (change < 0);
		
		int dif = 0;
		
		for ( int i=energylistener.size()-1; i>=0; i-- ) {
			dif+= (energylistener.get(i).gainsEnergy(this, change, animation)-change);
		}
		
		dif = change + dif;
		
		//// Difference cannot change gain->loss or loss->gain
		if ( (neg && dif>0) || (!neg && dif<0) ) return 0;
		
		return dif;
	}
	
	/**
	 * Losses are positive numbers here, so a negative total would mean a gain, and 0 is returned
	 * instead.
	 */
	private int fireEnergyLossEvent(int change, DieReason reason, AnimationInfo animation) {
		if ( energylistener==null ) return change;
		
		int dif = 0;
		
		for ( int i=energylistener.size()-1; i>=0; i-- ) {
			dif+= (energylistener.get(i).losesEnergy(this, change, reason, animation)-change);
		}
		
		dif = change + dif;
		
		// an energy loss never turns into a gain
		if ( dif<0 ) return 0;
		
		return dif;
	}
	
	/**
	 * Same sign rule as fireEnergyChangeEvent, applied to score changes from addScore, addPenalty
	 * and removeScore.
	 */
	private int fireScoreChangeEvent(int change, AnimationInfo animation) {
		if ( scorelistener==null ) return change;
		
		boolean neg = (change < 0);
		
		int dif = 0;
		
		for ( int i=scorelistener.size()-1; i>=0; i-- ) {
			dif+= (scorelistener.get(i).scoreChange(this, change, animation)-change);
		}
		
		dif = change + dif;
		
		//// Difference cannot change gain->loss or loss->gain
		if ( (neg && dif>0) || (!neg && dif<0) ) return 0;
		
		return dif;
	}	
	
	/**
	 * Same rule through pointSumChanges, used only by increaseGameScore to carry the level score
	 * into the game score.
	 */
	private int firePointSumChangeEvent(int change) {
		if ( scorelistener==null ) return change;
		
		boolean neg = (change < 0);
		
		int dif = 0;
		
		for ( int i=scorelistener.size()-1; i>=0; i-- ) {
			dif+= (scorelistener.get(i).pointSumChanges(this, change)-change);
		}
		
		dif = change + dif;
		
		//// Difference cannot change gain->loss or loss->gain
		if ( (neg && dif>0) || (!neg && dif<0) ) return 0;
		
		return dif;
	}
		
	
	private boolean firePickesUpBombEvent(Item bomb, AnimationInfo animation) {
		if ( itemlistener==null ) return true;
		
		for ( int i=itemlistener.size()-1; i>=0; i-- ) {
			if ( itemlistener.get(i).pickesUpBomb(this,bomb, animation)==false ) {
				return false;
			}
		}
		
		return true;
	}
	
	private boolean fireUseItemEvent(Item it, AnimationInfo animation) {
		if ( itemlistener==null ) return true;
		
		for ( int i=itemlistener.size()-1; i>=0; i-- ) {
			if ( itemlistener.get(i).usesItem(this,it, animation)==false ) {
				return false;
			}
		}
		
		return true;
	}
	
	private boolean fireLosePermanentItemEvent(Item it, AnimationInfo animation) {
		if ( itemlistener==null ) return true;
		
		for ( int i=itemlistener.size()-1; i>=0; i-- ) {
			if ( itemlistener.get(i).losesPermanentItem(this,it, animation)==false ) {
				return false;
			}
		}
		
		return true;
	}
	
	
	protected boolean fireLoseItemEvent(Item it, AnimationInfo animation) {
		if ( itemlistener==null ) return true;
		
		for ( int i=itemlistener.size()-1; i>=0; i-- ) {
			if ( itemlistener.get(i).losesItem(this,it, animation)==false ) {
				return false;
			}
		}
		
		return true;
	}	
	
	/**
	 * Notification only; listeners cannot veto the removal of an item that is already destroyed.
	 */
	protected void fireLostPermanentItemEvent(Item it, AnimationInfo animation) {
		if ( itemlistener==null ) return;
		
		for ( int i=itemlistener.size()-1; i>=0; i-- ) {
			itemlistener.get(i).lostPermanentItem(this,it, animation);
			
		}
	}	

	
	
	/**
	 * Adds up listener differences like the other value events and floors the result at 0.
	 */
	protected int fireRamEvent(Figure rammer, int energyLoss, AnimationInfo animation) {
		if ( ramlistener==null ) return energyLoss;
		
		int dif = 0;
		
		for ( int i=ramlistener.size()-1; i>=0; i-- ) {
			dif+= (ramlistener.get(i).isRammed(this, rammer, energyLoss, animation)-energyLoss);
		}
		
		dif = energyLoss + dif;
		
		if ( dif < 0 ) return 0;
		return dif;
	}
	
	/**
	 * The opponent is null when this is called from createState.
	 */
	protected int fireRamPowerEvent(Figure opponent, int initialRamPower) {
		if ( ramlistener==null ) return initialRamPower;
		
		int dif = 0;
		
		for ( int i=ramlistener.size()-1; i>=0; i-- ) {
			dif+= (ramlistener.get(i).getRamPower(this, opponent, initialRamPower)-initialRamPower);
			if ( DEBUG_DETAIL ) {
				System.out.println("Ram power Difference after adding " + ramlistener.get(i).toString() + ":" + dif);
			}
		}
		
		dif = initialRamPower + dif;
		
		if ( dif < 0 ) return 0;
		if ( DEBUG_DETAIL ) System.out.println("Returning final ram power: " + dif);
		return dif;
	}
	
	protected boolean fireVisibilityChangesEvent(boolean visible, AnimationInfo animation) {
		if ( visibilitylistener==null ) return true;
		
		for ( int i=visibilitylistener.size()-1; i>=0; i-- ) {
			if ( visibilitylistener.get(i).visibilityChanges(this,visible, animation)==false ) {
				return false;
			}
		}
		
		return true;
	}
	
	protected boolean fireColorEnterEvent(int c, AnimationInfo animation) {
		if ( colorlistener==null ) return true;
		
		for ( int i=colorlistener.size()-1; i>=0; i-- ) {
			if ( colorlistener.get(i).entersColor(this,c, animation)==false ) {
				return false;
			}
		}
		
		return true;
	}

	protected boolean fireColorStayEvent(int c, AnimationInfo animation) {
		if ( colorlistener==null ) return true;
		
		for ( int i=colorlistener.size()-1; i>=0; i-- ) {
			if ( colorlistener.get(i).staysOnColor(this,c, animation)==false ) {
				return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * Any single kill listener can prevent the death.
	 */
	protected boolean fireDieEvent(Thing source, DieReason reason, AnimationInfo animation) {
		if ( dieListener==null ) return true;
		
		for ( int i=dieListener.size()-1; i>=0; i-- ) {
			if ( dieListener.get(i).explodes(this,source,reason, animation)==false ) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Tells this figure's own kill listeners that it has killed enemy.
	 */
	protected void fireKillsEnemy(Figure enemy, DieReason reason, AnimationInfo animation) {
		if ( dieListener==null ) return;
		
		for ( int i=dieListener.size()-1; i>=0; i-- ) {
			dieListener.get(i).killedEnemy(this, enemy, reason, animation);
		}
	}	

	protected boolean fireMoveEvent(PointImpl p, PointImpl newP, AnimationInfo animation) {
		if ( movelistener==null ) return true;
		
		for ( int i=movelistener.size()-1; i>=0; i-- ) {
			if ( movelistener.get(i).beforeMove(this,p,newP, animation)==false ) {
				return false;
			}
		}
		
		return true;
	}	
	
	
	public int getIq() {
		return iq;
	}
	
	/**
	 * The difficulty adjustment is applied again to the new value, so on Hard, passing getIq()
	 * back in adds another 20.
	 */
	public void setIq(int iq) {
		this.iq = determineIQ(iq);
	}
	
	/**
	 * Remove the amount from this figures account
	 * @param price
	 */
	public void removeMoney(int price) {
		// No check against the balance; money can become negative.
		money-=price;
	}

	public int getInvisibilityRounds() {
		return visibleCount;
	}

	public boolean isDummy() {
		return true;
	}
	
	public boolean isApplyingLevelInfoSpeed() {
		return figureInfo.applyLevelInfoSpeed;
	}

	/**
	 * Returns true if the figure moved
	 * during the last round
	 * @return
	 */
	public boolean hasMoved() {
		return hasMoved;
	}

	public boolean isApplyingLevelInfoIQ() {
		return false;
	}
	
	/**
	 * Builds the snapshot: the base ThingImpl data, scores, timers, hover, stun, shield and ram
	 * power, item states and equipment, then the animations recorded for this figure in the
	 * AnimationInfo. Ram power is computed with a null opponent, so it includes the ram listeners
	 * and the hover multiplier.
	 */
	@Override
	public ThingState createState(AnimationInfo animation) {
		FigureState fs = new FigureState(getClass().getName(), getID(), getImageName(animation));
		
		super.retrieveState(fs, animation);
		
		fs.setPoints(getGameScore());
		fs.setLevelScore(getLevelScore());
		fs.setWinCount(getWinCount());
		
		fs.setDieReason(getDieReason());
		
		fs.setLifes(getLifes());
		
		fs.setMoney(getMoney());
		
		fs.setInvisibilityDuration(getInvisibilityRounds());
		fs.setInvulnerableDuration(getInvulnerableRounds());
		fs.setVisible(isVisible());
		
		fs.setHoverHeight(getHoverHeight());
		fs.setHoverRounds(getHoverRounds());
		
		fs.setStunDuration(getStunDuration());
		
		fs.setShielding(getShielding());
		fs.setRamPower(getRamPower(null));
			
		fs.setDummy(isDummy());
		
		fs.setViewDirection(viewDir);
		
		fs.setPlayer(this instanceof PlayerFigure);
		
		fs.setPointColor(getPoint()!=null ? getPoint().getColor() : Colors.none);
		fs.setPaintItemsOnFigure(drawState());
		
		if ( isDrawingNumber() ) {
			fs.setNumber(getNumber());
		}
		
		if ( item!=null ) {
			fs.setItem((ItemState)item.createState(animation));
		}
		for (ItemPermanent ip : permItems) {
			fs.addPermanentItem((PermanentItemState)ip.createState(animation));
		}
		
		for (String s : additionalEquipment) {
			fs.addAdditionalEquipment(s);
		}
		
		// Figure animations
		if ( animation.containsFigureAnimation(this) ) {
			FigureAnimation fa = animation.getFigureAnimation(this);
			
			if ( fa.hasMoveAnimation() ) {
				fs.setFigureMove(new FigureMove(fa.getSrcPoint(), fa.getTargetPoint(), 
							fa.isRamming(), fa.isRammingEmpty(), fa.getRamPower(), fa.getRamDir(), fa.isBlocked(), animation.getIndex()));
			} 
			
			if ( fa.hasRocketAnimation() ) {
				fs.setFigureRocketHit(new FigureRocketHit(fa.getRocketImpactDirection(), fa.getRocketPower()));	
			}
			
			if ( fa.hasShieldAnimation() ) {
				
				// Set maximal shielding that the client must animate (only one shield animation is passed)
				int maxShield = 0;
				
				FigureShieldedAnimation fsaMax = null;
				
				for ( FigureShieldedAnimation fsa : fa.getShieldAnimations() ) {
					int rsh = fsa.getPower();
					
					// Prefer blacken shield animation
					if ( rsh>maxShield || (fsa.getType()==ShieldType.blackened && rsh> 0) ) {
						maxShield = rsh;
						fsaMax = fsa;
						
						if ( fsa.getType()==ShieldType.blackened ) break;
					}
				}
				
				if ( fsaMax!=null ) {
					fs.setFigureShielding(new FigureShielding(fsaMax.getType(), fsaMax.getPower()));
				}
			}
		}

		return fs;
	}

	
	
	/**
	 * Grounds the figure and makes non-OK permanent items die while sound is muted. It iterates
	 * over a copy, so changes to permItems during those calls do not disturb the loop. The items
	 * are not removed from permItems here.
	 */
	public void levelFinished() {
		setHoverCount(0);
		setHoverHeight(0);

		//delete u(n)important items
		List<ItemPermanent> permIs = new ArrayList<ItemPermanent>(permItems);

		// Calm down, no sounds!
		game.getSoundFx().mute();
		for ( ItemPermanent ip : permIs ) {
			if ( !ip.isOK() ) {
				losePermanentItem( ip, AnimationInfo.EMPTY );
			}
		}
		game.getSoundFx().unmute();
		
		onLevelFinished();
	}

	/**
	 * Cleanup items: removes all permanent items that are not OK
	 */
	void cleanUpItems() {
		// Drops non-OK permanent items directly, without die calls, sounds or listener events.
		for ( int i=permItems.size()-1; i>=0; i-- ) {		
			ItemPermanent it = permItems.get(i);
			
			if ( !it.isOK() ) {
				permItems.remove(i);
			}
		}		
	}
	
	/**
	 * Create the initially equipped figure items
	 *
	 */
	protected void createInitialItems() {
	}	

	/**
	 * True for PlayerFigure and its subclasses; beforeItemPick uses it to play the bomb pick-up
	 * clip only for human players.
	 */
	public boolean isHumanPlayer() {
		return this instanceof PlayerFigure;
	}
}
