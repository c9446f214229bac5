/*
 * Four instances of this figure act as one boss that fills a 2x2 block, each working out its
 * corner from the ducks next to it, and only the top-left one counts as non-dummy. The boss stays
 * passive and loses no energy until no LaserTower is OK any more. After that, the duck that first
 * picks a move pushes the same direction to the others through moveDir, which is cleared after
 * each update. While an enemy is near, the ducks sweep a flame line through twelve directions, and
 * each direction is fired by the duck on that side. A dying duck turns zombie until every duck is
 * one, and then the group dies and reward items appear.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.ComputerFigure;
import com.lanronia.game.DieReason;
import com.lanronia.game.Direction;
import com.lanronia.game.Field;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.Point;
import com.lanronia.game.Skin;
import com.lanronia.game.Status;
import com.lanronia.game.Thing;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.ItemBigMine;
import com.lanronia.game.item.ItemMine;
import com.lanronia.game.item.ItemSecretLevel;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;
import com.lanronia.state.ThingState;

import java.util.LinkedList;
import java.util.List;

public class BigBossDuck extends ComputerFigure {

	private static final int ENEMY_FIREDISTANCE=6;
	private static final boolean DEBUG=false;
	
	public static final int NONE=-1;
	public static final int TOPLEFT=0;
	public static final int TOPRIGHT=4;
	public static final int BOTTOMLEFT=2;
	public static final int BOTTOMRIGHT=6;
	/**
	 * Offset pairs for fireDir 0 to 11: (0,-1) at 0 and 11, (1,0) at 2 and 3, (0,1) at 5 and 6,
	 * (-1,0) at 8 and 9, and diagonals at 1, 4, 7 and 10.
	 */
	public static final int XDIFS[]=new int[]{0,1,1,1,1,0,0,-1,-1,-1,-1,0};
	public static final int YDIFS[]=new int[]{-1,-1,0,0,1,1,1,1,0,0,-1,-1};
	/**
	 * Cache of the other ducks in the level, built on first use by getOthers; it is transient, so
	 * it is rebuilt after deserialization.
	 */
	transient LinkedList<BigBossDuck> others=null;
	
	/**
	 * Set on this duck by another duck's move() so the block moves as one; while non-null it
	 * forces wantsToMove and the next point, and doSpecialUpdate clears it.
	 */
	Direction moveDir=null;
	private int fireDir=0;
	private boolean active;
	/**
	 * Corner code from getPosition, NONE until worked out; the codes add up, so BOTTOMLEFT plus
	 * TOPRIGHT gives BOTTOMRIGHT.
	 */
	private int position=NONE;
	/**
	 * Set when this duck would have died while other ducks still live; allOthersDead reads it.
	 */
	private boolean isZombie=false;
	private boolean isDying;
	private static final long serialVersionUID = 2512285224624711162L;
	
	//Constructor
	public BigBossDuck(FigureInfo f){
		super(f);
		skin =  new Skin(null, Colors.yellow, Colors.orange, 400, 250, 800, 1000, 100,0);
		setIq(200);
	}
	
	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation) {
		state.addProperty("position", position);
		state.addProperty("isZombie", isZombie);
	}

	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterBigBossDuck";
	}
	
	@Override
	public boolean isAvailableInEditor() {
		return false;
	}
	
	public boolean isZombie() {
		return isZombie;
	}
	
	@Override
	public boolean isDummy(){
		if (getPosition()!=TOPLEFT) return true;
		return false;
	}
	@Override
	public String getImageName(AnimationInfo animation) {
		return "duck_"+getDirString();
	}
	
	private String getDirString() {
		if (getPosition()==TOPLEFT) return "topleft";
		if (getPosition()==TOPRIGHT) return "topright";
		if (getPosition()==BOTTOMLEFT) return "bottomleft";
		if (getPosition()==BOTTOMRIGHT) return "bottomright";
		
		return "topleft";
	}
	
	public int getPosition() {
		// Worked out once the figure has a point: a duck above makes it bottom (2), and a duck to
		// its left adds 4, so a duck with both gets 6, BOTTOMRIGHT.
		if (position==NONE && getPoint()!=null) {
			position=TOPLEFT;
			if (Utils.getNextPoint(getPoint(), Direction.Up).getOccupant() instanceof BigBossDuck) position=BOTTOMLEFT;  
			if (Utils.getNextPoint(getPoint(), Direction.Left).getOccupant() instanceof BigBossDuck) position+=TOPRIGHT;
		}
		return position;
	}
	
	@Override
	protected Point doCalculateNextPoint() {
		return calculateNextDuckPoint();
	}

	
	private Point calculateNextDuckPoint() {
		// Follows a direction that another duck has already chosen.
		if (moveDir!=null) return Utils.getNextPoint(getPoint(), moveDir);
		
		// move(Direction.None) still runs so that the other ducks are told to stay put.
		if (wantsToMove()==false) {
			return move(Direction.None);
		}
		
		// Up is tried half the time; otherwise, or when y is 1 or less, the duck goes down while y
		// is below 8.
		if (Math.random()>=0.5 && canMoveUp()) return move(Direction.Up);

		if (canMoveDown()) return move(Direction.Down);
		
		return move(Direction.None);
	}
	
	private Point move(Direction dir){
		// Pushes the chosen direction to every other duck so the block stays together.
		for (BigBossDuck drone:getOthers()) {
			drone.moveDir=dir;
		}
		return Utils.getNextPoint(getPoint(), dir);
	}
	
	private List<BigBossDuck> getOthers() {
		if (others==null) {
			others=new LinkedList<BigBossDuck>();
			for (Figure f:getGame().getLevelFigures()) {
				if (f instanceof BigBossDuck && !f.equals(this)) {
					others.add((BigBossDuck)f);
				}
			}
		}
		return others;
	}
	
	private boolean canMoveDown(){
		if (getY()<8) return true;
		return false;
	}
	
	private boolean canMoveUp(){
		if (getY()>1) return true;
			return false;
	}
	
	@Override
	protected int onExplosionDamage(int power,Thing source,AnimationInfo animation) {
		// Ducks take no damage from any duck, their own shots included; damage from other sources
		// is passed on at half power.
		if (source instanceof BigBossDuck) return 0;
		return super.onExplosionDamage(power/2, source, animation);
	}
	@Override
	protected int onBeforeRemoveEnergy(int min, Thing source, DieReason reason, AnimationInfo animation) {
		// Before activation the boss loses no energy.
		if (active==false) {
			return 0;
		}
		return super.onBeforeRemoveEnergy(min, source, reason, animation);
	}
	
	@Override
	protected boolean onBeforeDie(Thing source, DieReason reason, AnimationInfo animation) {
		
		// Once the group is going down, a duck may die at once.
		if (isDying) return true;
		// Otherwise the duck only becomes a zombie; death goes ahead when every other duck is a
		// zombie too, and then this duck kills the rest and sets the round count to 150.
		isZombie=true;
		boolean allOthersDead=allOthersDead();
		if (allOthersDead) {
			isDying=true;
			for (BigBossDuck f:getOthers()) {
				f.die(source,reason, animation);
				
			}
			getGame().setRoundCount(150);
		}
		return allOthersDead;
	}
	
	private boolean allOthersDead() {
		for (BigBossDuck f:getOthers()) {
			if (!f.isZombie) return false;
		}
		return true;
	}
	
	public int getEnergySum() {
		// Summed energy of all ducks, which shoot uses to scale flame power.
		int ret=energy;
		for (Figure f:getOthers()) {
			ret+=f.getEnergy();
		}
		return ret;
	}
	
	private boolean anyDroneExploding() {
		for (Figure f:getOthers()) {
			if (f.isExploding()) return true;
		}
		return false;
	}
	
	@Override
	public boolean retrieveWantsToUseItem() {
		if (item!=null) {
			if (item instanceof ItemBigMine || item instanceof ItemMine) {
				return false;
			}
		}
		
		return super.retrieveWantsToUseItem();
	}
	
	@Override
	public boolean wantsToMove() {

		if (moveDir!=null) return true;
		if (active==false) return false;
		if (anyDroneExploding()) {
			return false;
		}

		// Ducks stand still while any of them has an enemy closer than 3.
		if (checkEnemyNearby(3)) {
			return false;
		}
		
		return super.wantsToMove();
	}
	
	public boolean anyLaserTowerAlive() {
		for (Figure figure:getGame().getLevelFigures()) {
			if (figure instanceof LaserTower) {
				if (figure.isOK()) return true;
			}
		}
		return false;
	}

	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		// An inactive duck only checks whether the laser towers are down.
		if (active==false) {
			if (!anyLaserTowerAlive()) {
				activate();
			}
		}
		else {
			// fireDir cycles from 0 to 11, one step per update, so the flame turns by one
			// direction each update.
			fireDir++;
			if (fireDir>11) fireDir=0;

			if (status==Status.exploding) {
				// When the last duck explodes, at explosion counter 3, a large blast goes off and
				// the reward items are placed.
				if (allOthersDead() && getExplosionCounter()==3) {
					getGame().getField().explode(p, 3, 60, 7, true,this);
					placeItems(animation);
					getGame().displayMessage("Step into my flames if you're brave!", 30, MessagePosition.Bottom, Colors.white, FontSize.Big);
				}
			}
			super.doSpecialUpdate(animation);
			dropItem(animation);
			performFlameThrowerEffect();
			// Clearing moveDir last lets the next round pick a new direction.
			moveDir=null;
		}
	}
	
	/**
	 * Fills the corner points (0,0) and (9,9) with next-level items and (9,0) and (0,9) with
	 * shield items, skipping any corner where a figure stands.
	 */
	private void placeItems(AnimationInfo animation) {
		if (!(getField().getPoint(0,0).getOccupant() instanceof Figure)) {
			Item i1=getGame().createItem("ItemNextLevel");
			getField().getPoint(0,0).occupy(i1, false, animation);
		}
		if (!(getField().getPoint(9,9).getOccupant() instanceof Figure)) {
			Item i2=getGame().createItem("ItemNextLevel");
			getField().getPoint(9,9).occupy(i2, false, animation);
		}
		if (!(getField().getPoint(9,0).getOccupant() instanceof Figure)) {
			Item i3=getGame().createItem("ItemShielding");
			i3.setMaxEnergy(800);
			i3.setEnergy(250);
			getField().getPoint(9,0).occupy(i3, false, animation);
		}
		if (!(getField().getPoint(0,9).getOccupant() instanceof Figure)) {
			Item i4=getGame().createItem("ItemDoubleShields");
			i4.setMaxEnergy(500);
			i4.setEnergy(250);
			getField().getPoint(0,9).occupy(i4, false, animation);
		}
		
		getGame().getSoundFx().insertClip("item_newthings");
		getGame().getSoundFx().insertClip("item_mystify");
		
	}
	
	@Override
	protected void onAfterDeath(Point p, AnimationInfo animation) {
		// The secret-level item is dropped where the duck died, before that point explodes.
		ItemSecretLevel isl=(ItemSecretLevel)getGame().createItem("ItemSecretLevel");
		isl.setActivationProbability(0);
		isl.activate(8);
		p.occupy(isl, false, animation);
		
		p.explode(100, 6, this);
	}
	private void activate() {
		active=true;
		getGame().getSoundFx().insertClip("duck_laugh");
	}
	
	private void dropItem(AnimationInfo animation) {
		if (item!=null) {
			if (item instanceof ItemBigMine || item instanceof ItemMine) {
				setItem(null, animation);
			}
		}
	}
	
	private void performFlameThrowerEffect() {
		if (checkEnemyNearby(ENEMY_FIREDISTANCE)) fire();
	}
	
	private boolean checkEnemyNearby(int distance) {
		if (isEnemyNearby(distance)) return true;
		// True if an enemy is near any duck of the block, so the ducks react together.
		for (BigBossDuck bbd:getOthers()) {
			if (bbd.isEnemyNearby(distance)) return true;
		}
		return false;
	}
	
	private boolean isEnemyNearby(int distance) {
		
		Figure f=this.findClosestEnemy();
		// The distance must be strictly below the limit, so ENEMY_FIREDISTANCE 6 means 5 or less.
		if (f!=null && getDistance(f.getPoint())<distance) return true;
		return false;
	}
	
	private void fire() {
		// Only the duck whose corner faces the current fireDir shoots.
		if (checkResposibility()) {
			shoot(XDIFS[fireDir],YDIFS[fireDir]);
		}
	}

	protected void shoot(int xdif, int ydif){

		// Walks seven points out from the duck along the offset, skipping points off the field.
		for (int i=1;i<8;i++){
			int x=getX()+xdif*i;
			int y=getY()+ydif*i;

			if (x<0 || x>=getField().getWidth()) continue;
			if (y<0 || y>=getField().getHeight()) continue;
			
			Point p=getField().getPoint(x,y);
			// Power falls with distance. With an energy sum of 3200, i=1 gives 400*2.75=1100,
			// halved to 550, and i=7 gives 400*1.25=500, halved to 250; power is never below 40.
			int power=(int)(getEnergySum()/8.0*(1+(8.0-i)/4.0))/2;
			if (power<40) power=40;
			// The two nearest points explode at once; farther points use explodeDelayed with i/2
			// as the first argument, from 1 at i=3 up to 3 at i=7.
			if (i<=2) {
				p.explode(3, power, this);
			} else {
				p.explodeDelayed(i/2, power, 0, 3, this);
			}
		}

		
	}
	
	private boolean checkResposibility() {
		// fireDir 0-2 belongs to top right, 3-5 to bottom right, 6-8 to bottom left and 9-11 to
		// top left, matching the side each sector points to.
		if (fireDir>=0 && fireDir<=2 && getPosition()==TOPRIGHT) return true;
		if (fireDir>=3 && fireDir<=5 && getPosition()==BOTTOMRIGHT) return true;
		if (fireDir>=6 && fireDir<=8 && getPosition()==BOTTOMLEFT) return true;
		if (fireDir>=9 && fireDir<=11 && getPosition()==TOPLEFT) return true;
		return false;
	}

	@Override
	protected boolean checkEnemy(Figure f) {
		// Other ducks and laser towers are never targets, and figures that are not visible or not
		// OK are skipped.
		if (f instanceof BigBossDuck) return false;
		if (f instanceof LaserTower) return false;
		if (!isVisible(f)) return false;
		if (!f.isOK()) return false;
		return true;
	}
	
	@Override
	protected void reInit(Field field) {
		// Returns the boss to its inactive start; position is recomputed from the neighbouring
		// ducks on next use.
		super.reInit(field);
		moveDir=null;
		active=false;
		fireDir=0;
		position=NONE;
		isZombie=false;
		isDying=false;
	}
	
}
