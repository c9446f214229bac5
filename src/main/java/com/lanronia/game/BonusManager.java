/*
 * Tracks what each player does during a level and turns it into end-of-level bonus points and win
 * messages. The constructor registers the manager for kill and item events on every player. The
 * callbacks fill per-round lists and lifetime counters; update() copies each player's state into a
 * rolling window of recent rounds and then empties the per-round lists. calculateBonus() reads the
 * counters and that window, maps each category through threshold tables and may add a coolness
 * bonus scaled by the player's skin. getBonusInfo returns null for a player not present at the
 * last reInit(), and the callers here use its result directly.
 */
package com.lanronia.game;

import com.lanronia.MusicMode;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.item.ItemBlackRain;
import com.lanronia.game.item.ItemRandomTune;
import com.lanronia.game.item.ItemStun;
import com.lanronia.game.listener.FigureItemListener;
import com.lanronia.game.listener.FigureKillListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BonusManager implements Serializable, FigureKillListener, FigureItemListener {
	private static final boolean DEBUG_DETAIL = false;
	private static final boolean DEBUG = false;
	/**
	 * Length of each player's rolling window of rounds; calculateBonus also divides explosionSum
	 * by it, so changing it rescales the explosion average as well as the window.
	 */
	int STORELENGTH = 30;
	
	
	
	protected GameImpl game;
	protected List<PlayerBonusInfo> playerInfos = new LinkedList<PlayerBonusInfo>();
	/**
	 * These three collections hold only the current round's events; update() reads them and then
	 * clears them.
	 */
	protected List<PlayerFigure> blackRains = new LinkedList<PlayerFigure>();
	protected List<PlayerFigure> sounds = new LinkedList<PlayerFigure>();
	protected Map<Figure, Integer> kills = new HashMap<Figure, Integer>();
	
	/**
	 * Indexed by kill count: fewer than 3 kills earn nothing, and 8 or more are capped at the last
	 * entry.
	 */
	protected static final int[] DESTRUCTION_BONUS = new int[] {0, 0, 0, 10000, 25000, 50000, 75000, 100000, 250000};
	/**
	 * Each limit table is paired index by index with the bonus table below it; lookups scan from
	 * the highest limit down, so 27000 reaches 26000 at index 4 and yields 20000.
	 */
	protected static final int[] EXPLOSION_BONUSLIMIT = new int[] {6000,9000,13000,17000,26000,50000,80000,100000,130000,200000,400000};
	protected static final int[] EXPLOSION_BONUS = new int[] {5000,7500,10000,15000,20000,25000,40000,50000,75000,100000,250000};
	protected static final int[] HOVER_BONUSLIMIT = new int[] {5000,10000,15000,25000,40000};
	protected static final int[] HOVER_BONUS = new int[] {5000,10000,15000,20000,25000};
	protected static final int[] STUN_BONUSLIMIT = new int[] {10000,20000,25000,35000,60000};
	protected static final int[] STUN_BONUS = new int[] {10000,15000,20000,30000,50000};
	
	private static final long serialVersionUID = -4939437529347569851L;
	
	
	/**
	 * Only players present at construction are registered as listeners; reInit() then builds one
	 * bonus record per player.
	 */
	public BonusManager(GameImpl game) {
		this.game = game;
		for(PlayerFigure f : game.getPlayers()){
			f.addFigureKillListener(this);
			f.addFigureItemListener(this);
		}
		
		reInit();
	}
	/**
	 * Meant to run once per round: it snapshots every player into that player's window, then
	 * clears the per-round event lists.
	 */
	public void update(){
		for(PlayerFigure f : game.getPlayers()){
			PlayerBonusInfo pbf = getBonusInfo(f);
			RoundBonusInfo rbi = new RoundBonusInfo();
			rbi.explosionBonus = calculateExplosionRating(f);
			rbi.hoverHeight = f.getHoverHeight();
			rbi.invisible = !f.isVisible();
			rbi.moved = f.hasMoved();
			rbi.invulnerable = f.isInvulnerable();
			
			if(kills.containsKey(f)){
				rbi.kills = kills.get(f);
			}
			if(blackRains.contains(f)){
				rbi.blackRain = true;
			}
			if(sounds.contains(f)){
				rbi.sound = true;
			}
			pbf.roundInfos.add(rbi);
			
			
			// Drops the oldest entry, so the window keeps the newest STORELENGTH rounds, oldest
			// first.
			if(pbf.roundInfos.size() > STORELENGTH){
				pbf.roundInfos.remove(0);
			}
			
			
		}
		// Cleared after the loop so every player's snapshot sees the same round's events.
		blackRains.clear();
		sounds.clear();
		kills.clear();
	}
	
	
	/**
	 * A player who is not OK gets an empty descriptor; with a round count of zero or less only a
	 * win text is returned and no bonus is computed.
	 */
	public BonusDescriptor calculateBonus(PlayerFigure f){
		BonusDescriptor bd = new BonusDescriptor();
		if(!f.isOK()){
			return bd;
		}
		if(game.getRoundCount() <= 0){
			if(game.getLevel().getEnemyCount() > 0){
				bd.winTexts.add(f.getName()+" wins!");
			} else {
				bd.winTexts.add("Level finished!");
			}
			
			return bd;
		}
		
		PlayerBonusInfo pbi = getBonusInfo(f);
		int invisibleBonus = pbi.invisiblekills;
		int invulnerableBonus = pbi.invulnerablekills;
		int hoverBonus = pbi.hoverkills;
		int speedBonus = 0;
		int shieldBonus = 0;
		int soundBonus = 0;
		int blackRainBonus = 0;
		// Stun item uses and kills of stunned enemies both count toward the stun bonus.
		int stunBonus = pbi.stunkills + pbi.stuns;
		int destructionBonus = getDestructionBonus(pbi.kills);
		int explosionBonus = pbi.explosionkill;
		int speed = 0;
		int invisible = 0;
		boolean invisibleLast = false;
		int invulnerable = 0;
		boolean invulnerableLast = false;
		int explosionSum = 0;
		int explosionLast = 0;
		int hoverSum = 0;
		int hoverLast = 0;
		int i = 0;
		for(RoundBonusInfo rbi : pbi.roundInfos){
			// The window is oldest first, so its first 20 rounds count half; with 30 rounds each
			// rated 1000 the sum is 20*500 + 10*1000 = 20000.
			explosionSum += i < 20 ? rbi.explosionBonus / 2 : rbi.explosionBonus;
			explosionLast = rbi.explosionBonus;
			if(rbi.moved){
				speed++;
			}
			if(rbi.invisible){
				invisible++;
			}
			invisibleLast = rbi.invisible;
			if(rbi.invulnerable){
				invulnerable++;
			}
			invulnerableLast = rbi.invulnerable;
			if(rbi.blackRain){
				blackRainBonus++;
			}
			if(rbi.sound){
				soundBonus++;
			}
			hoverSum += rbi.hoverHeight;
			hoverLast = rbi.hoverHeight;
			i++;
		}
		
		
		// Counts the bonus categories earned, plus extra points for large amounts; together with
		// coolnessBonus it picks the celebration tier.
		int coolCount = 0;
		int finalBonus = 0;
		
		ArrayList<String> bonusTexts = new ArrayList<String>(); 
		
		if(destructionBonus > 0){
			coolCount++;
			if(destructionBonus >= 50000){
				coolCount++;
			}
			if(destructionBonus >= 100000){
				coolCount++;
			}
			finalBonus += destructionBonus;
			bonusTexts.add(Utils.formatString(destructionBonus) +" destruction bonus");
		}
		// Example: explosionkill 5000, last round 4000, sum 20000 gives (5000+4000)*2 + 20000/30 =
		// 18666, which reaches the 17000 limit and pays 15000.
		explosionBonus += explosionLast;
		explosionBonus *= 2;
		explosionBonus += explosionSum / STORELENGTH;
		explosionBonus = getFinalExplosionBonus(explosionBonus);
		if(explosionBonus > 0){
			coolCount++;
			if(explosionBonus >= 25000){
				coolCount++;
			}
			if(explosionBonus >= 100000){
				coolCount++;
			}
			finalBonus += explosionBonus;
			bonusTexts.add(Utils.formatString(explosionBonus) +" explosion bonus");
		}
		
		// One step per invulnerable kill, one if invulnerable in the newest round and one if
		// invulnerable in more than 20 window rounds, 10000 each.
		if(invulnerableLast){
			invulnerableBonus++;
		}
		if(invulnerable > 20){
			invulnerableBonus++;
		}
		invulnerableBonus *= 10000;
		if(invulnerableBonus > 0){
			coolCount++;
			finalBonus += invulnerableBonus;
			bonusTexts.add(Utils.formatString(invulnerableBonus) +" invulnerability bonus");
		}
		
		if(invisibleLast){
			invisibleBonus++;
		}
		if(invisible > 10){
			invisibleBonus++;
		}
		invisibleBonus *= 10000;
		if(invisibleBonus > 0){
			coolCount++;
			finalBonus += invisibleBonus;
			bonusTexts.add(Utils.formatString(invisibleBonus) +" invisibility bonus");
		}
		
		// Example: 1 hover kill, last height 2, hover sum 55 gives 1+2+2 = 5, times 5000 is 25000,
		// which maps to 20000.
		hoverBonus += hoverLast;
		if(hoverSum > 30){
			hoverBonus++;
		}
		if(hoverSum > 50){
			hoverBonus++;
		}
		if(hoverSum > 70){
			hoverBonus++;
		}
		hoverBonus *= 5000;
		hoverBonus = getFinalHoverBonus(hoverBonus);
		if(hoverBonus > 0){
			coolCount++;
			if(hoverBonus >= 25000){
				coolCount++;
			}
			finalBonus += hoverBonus;
			bonusTexts.add(Utils.formatString(hoverBonus) +" hover bonus");
		}
		
		// Counts rounds in which the player moved; the second step needs more than 32 such rounds,
		// which the window can only hold if STORELENGTH is above 32.
		if(speed > 25){
			speedBonus++;
		}
		if(speed > 32){
			speedBonus++;
		}
		speedBonus *= 10000;
		if(speedBonus > 0){
			coolCount++;
			finalBonus += speedBonus;
			bonusTexts.add(Utils.formatString(speedBonus) +" speed bonus");
		}
		
		// One step per window round in which a random tune was picked up.
		soundBonus *= 10000;
		if(soundBonus > 0){
			coolCount++;
			if(soundBonus >= 30000){
				coolCount++;
			}
			finalBonus += soundBonus;
			bonusTexts.add(Utils.formatString(soundBonus) +" music bonus");
		}
		
		// Example: 2 stun events give 20000, which reaches the 20000 limit and pays 15000.
		stunBonus *= 10000;
		stunBonus = getFinalStunBonus(stunBonus);
		if(stunBonus > 0){
			coolCount++;
			if(stunBonus >= 20000){
				coolCount++;
			}
			if(stunBonus >= 40000){
				coolCount++;
			}
			finalBonus += stunBonus;
			bonusTexts.add(Utils.formatString(stunBonus) +" stun bonus");
		}
		
		
		blackRainBonus *= 10000;
		if(blackRainBonus > 0){
			coolCount++;
			finalBonus += blackRainBonus;
			bonusTexts.add(Utils.formatString(blackRainBonus) +" black rain bonus");
		}
		
		
		// Coolness is ten times the summed bonus, scaled by the skin's factor as a percentage;
		// coolCount is scaled the same way and truncated by integer division.
		int coolnessBonus = finalBonus * 10;
		coolnessBonus = (coolnessBonus * f.getSkin().getCoolnessFactor()) / 100;
		coolCount = (coolCount * f.getSkin().getCoolnessFactor()) / 100;
		
		LinkedList<String> winTexts = new LinkedList<String>();
		// Tiers are tested from highest down and each needs both thresholds; finalBonus 60000 with
		// factor 100 gives exactly 600000, which fails the strict 600000 test and lands in the
		// lowest tier.
		if(coolCount >= 3 && coolnessBonus >= 250000){
			String cStr = Utils.formatString(coolnessBonus);
			if(coolnessBonus > 2500000 && coolCount >= 7){
				winTexts.add("Whooohoooohoooo!!!");
				winTexts.add("Unbelievable, "+f.getName()+"!");
				winTexts.addAll(bonusTexts);
				winTexts.add("Extra bonus "+cStr+" Points!");
				game.getSoundFx().playMusic("cool_3", MusicMode.ExtraMusic);
			} else if(coolnessBonus > 1000000 && coolCount >= 6){
				winTexts.add("Yeah!!!");
				winTexts.add("Monster Run, "+f.getName()+"!");
				winTexts.addAll(bonusTexts);
				winTexts.add("Extra bonus "+cStr+" Points!");
				game.getSoundFx().playMusic("cool_2", MusicMode.ExtraMusic);
			} else if(coolnessBonus > 600000 && coolCount >= 4){
				winTexts.add("Whoopie!");
				winTexts.add("Cool run, "+f.getName()+"!");
				winTexts.addAll(bonusTexts);
				winTexts.add("Extra bonus "+cStr+" Points!");
				game.getSoundFx().playMusic("cool_1", MusicMode.ExtraMusic);
			} else {
				winTexts.add("Whow!");
				winTexts.add("Pretty Cool move, "+f.getName()+"!");
				winTexts.addAll(bonusTexts);
				winTexts.add("Extra bonus "+cStr+" Points!");
				game.getSoundFx().playMusic("cool_0", MusicMode.ExtraMusic);
			}
			
			// Only the cool path adds the coolness bonus on top of the category sum.
			bd.bonus = coolnessBonus + finalBonus;
			bd.coolnessBonus = coolnessBonus;
			bd.coolnessCount = coolCount;
			bd.isCool = true;
		} else {
			// Without a cool run, the bonus is set only if at least one category paid out;
			// otherwise bd.bonus keeps the descriptor's default.
			if(!bonusTexts.isEmpty()){
				winTexts.add(f.getName()+" wins!");
				winTexts.addAll(bonusTexts);
				bd.bonus = finalBonus;
			} else {
				winTexts.add(f.getName()+" wins!");
			}
		}
		
		
		bd.winTexts = winTexts;
		// Runs after the bonus is fixed, so in 3D games it only sets the flag at lower thresholds
		// and changes neither points nor texts.
		if(game.getController().is3DGame()){
			if(coolCount >= 2 && finalBonus >= 15000){
				bd.isCool = true;
			}
		}
		return bd;
	}
	
	
	
	
	
	
	/**
	 * Returns the bonus for the highest hover limit reached, or 0 below 5000.
	 */
	private int getFinalHoverBonus(int hoverBonus) {
		for(int i = HOVER_BONUSLIMIT.length -1; i >= 0; i--){
			if(hoverBonus >= HOVER_BONUSLIMIT[i]){
				return HOVER_BONUS[i];
			}
		}
		return 0;
	}
	/**
	 * Returns the bonus for the highest stun limit reached, or 0 below 10000.
	 */
	private int getFinalStunBonus(int stunBonus) {
		for(int i = STUN_BONUSLIMIT.length -1; i >= 0; i--){
			if(stunBonus >= STUN_BONUSLIMIT[i]){
				return STUN_BONUS[i];
			}
		}
		return 0;
	}
	/**
	 * Returns the bonus for the highest explosion limit reached, or 0 below 6000.
	 */
	private int getFinalExplosionBonus(int explosionBonus) {
		for(int i = EXPLOSION_BONUSLIMIT.length -1; i >= 0; i--){
			if(explosionBonus >= EXPLOSION_BONUSLIMIT[i]){
				return EXPLOSION_BONUS[i];
			}
		}
		return 0;
	}
	/**
	 * Counts past the table end are clamped to the last entry, so 12 kills still give 250000.
	 */
	private int getDestructionBonus(int kills) {
		if(kills >= DESTRUCTION_BONUS.length){
			return DESTRUCTION_BONUS[DESTRUCTION_BONUS.length-1];
		}
		return DESTRUCTION_BONUS[kills];
	}
	

	/**
	 * The field's figures for this player are weighted four times those it reports for null; the
	 * count adds count*(count-1) once above 1, so a count of 9 adds 72 to the power.
	 */
	private int calculateExplosionRating(PlayerFigure f) {
		int explosionCount = 
				game.getField().getExplosionCount(f) * 4 +
				game.getField().getExplosionCount(null);
		int explosionPower = 
				game.getField().getExplosionStrength(f) * 4 +
				game.getField().getExplosionStrength(null);
		int rating = 
			explosionPower + 
			(explosionCount > 1 ? explosionCount * (explosionCount - 1) : 0);
		return rating;
	}
	

	
	
	
	/**
	 * Discards all lifetime counters and windows and starts a fresh record per current player.
	 */
	public void reInit(){
		playerInfos.clear();
		for(PlayerFigure f: game.getPlayers()){
			playerInfos.add(new PlayerBonusInfo(f));
		}
	}
	
	
	/**
	 * Linear search using equals on the stored player.
	 */
	public PlayerBonusInfo getBonusInfo(PlayerFigure player){
		for(PlayerBonusInfo pbf: playerInfos){
			if(pbf.player.equals(player)){
				return pbf;
			}
		}
		return null;
	}
	/**
	 * Assumes the killer is a PlayerFigure with a record; it raises both the lifetime and the
	 * per-round kill counts.
	 */
	public void killedEnemy(Figure f, Figure enemy, DieReason reason, AnimationInfo animation) {
		PlayerBonusInfo pbf = getBonusInfo((PlayerFigure)f);
		pbf.kills++;
		if(!kills.containsKey(f)){
			kills.put(f, 1);
		} else {
			kills.put(f, kills.get(f)+1);
		}
		
		if(f.isInvulnerable()){
			pbf.invulnerablekills++;
		}
		if(f.isHovering()){
			pbf.hoverkills++;
		}
		if(!f.isVisible()){
			pbf.invisiblekills++;
		}
		if(enemy.isStunned()){
			pbf.stunkills++;
		}
		// Overwritten on every kill, so only the rating at the latest kill is kept.
		pbf.explosionkill = calculateExplosionRating((PlayerFigure)f);
	}
	public boolean explodes(Figure f, Thing source, DieReason reason, AnimationInfo animation) {
		return true;
	}
	
	
	
	

	/**
	 * Lifetime counters since the last reInit() plus the rolling window of round snapshots.
	 */
	private class PlayerBonusInfo implements Serializable {
		int kills, stunkills, stuns, hoverkills, invisiblekills, invulnerablekills, explosionkill;
		PlayerFigure player;
		List<RoundBonusInfo> roundInfos = new LinkedList<RoundBonusInfo>();
		private static final long serialVersionUID = -510753867405560256L;
		public PlayerBonusInfo(PlayerFigure f) {
			this.kills = stunkills = stuns = hoverkills = invisiblekills = invulnerablekills = explosionkill = 0;
			player = f;
		}
		public String toString() {
			return "PlayerBonusInfo "+player.getName()+" [Kills:" + kills + ", Hov: " + hoverkills +", Stun: " + stunkills+", " +
					" * : " + invulnerablekills + ", " +
					"O: " + invisiblekills +", EX: " + explosionkill + "]";
		}
		
	}
	/**
	 * One round's snapshot of a player, built by update().
	 */
	private class RoundBonusInfo implements Serializable {
		boolean moved, invisible, invulnerable, blackRain, sound;
		int explosionBonus, kills, hoverHeight;
		public RoundBonusInfo(){
			hoverHeight = kills = explosionBonus = 0;
			moved = invisible = invulnerable = blackRain = sound = false;
		}
		private static final long serialVersionUID = -5172609980276319631L;
		public String toString() {
			return "[" +(moved ? "- Move -" : " No move") + ", Kills "+kills+", Expl.:" + explosionBonus + ", H: " + hoverHeight+(invulnerable ? ", *" : "") +(invisible ? ", O" : "")+(sound ? ", §" : "")+(blackRain ? ", U" : "")+"]";
		}
		
	}

	@Override
	public boolean pickesUpBomb(Figure f, Item explosive, AnimationInfo animation) {
		return true;
	}

	@Override
	public boolean losesItem(Figure f, Item i, AnimationInfo animation) {
		return true;
	}

	@Override
	public boolean losesPermanentItem(Figure f, Item i, AnimationInfo animation) {
		return true;
	}

	@Override
	public void lostPermanentItem(Figure f, Item i, AnimationInfo animation) {
	}

	/**
	 * Records black rain and random tune pickups for the current round; update() turns them into
	 * per-round flags, so several pickups in one round still count once.
	 */
	@Override
	public boolean pickesUpItem(Figure f, Item i, AnimationInfo animation) {
		if(i instanceof ItemBlackRain){
			blackRains.add((PlayerFigure) f);
		}
		if(i instanceof ItemRandomTune){
			sounds.add((PlayerFigure) f);
		}
		return true;
	}

	/**
	 * Each stun item use adds one to the lifetime stun count read by calculateBonus.
	 */
	@Override
	public boolean usesItem(Figure f, Item i, AnimationInfo animation) {
		if(i instanceof ItemStun){
			PlayerBonusInfo pbf = getBonusInfo((PlayerFigure)f);
			pbf.stuns++;
		}
		return true;
	}

	@Override
	public boolean pickesUpExplosive(Figure f, Item i, AnimationInfo animation) {
		return true;
	}

	


}
