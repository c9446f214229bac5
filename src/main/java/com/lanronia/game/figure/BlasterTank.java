/*
 * A tank that mostly stands still and, once per cycle of fireFrequency updates, shoots fireballs
 * in the four straight directions. fireCounter drives the cycle: it rises each update while the
 * tank is OK, a warning clip plays three steps before the reset, the fireballs leave one step
 * before it, and the counter returns to 0 on reaching fireFrequency. The tank may move only in the
 * middle of the cycle, and its own blasts do not hurt it.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Direction;
import com.lanronia.game.Field;
import com.lanronia.game.Item;
import com.lanronia.game.Point;
import com.lanronia.game.Skin;
import com.lanronia.game.Thing;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.ItemFireball;
import com.lanronia.state.ThingState;

public class BlasterTank extends CleverComputerFigure {
	
	public int fireFrequency=10; 
	/**
	 * Starts at 3 plus a random offset, so tanks do not all fire together; reInit picks a new
	 * start.
	 */
	private int fireCounter=3+Utils.getRandomInt(3);
	static final long serialVersionUID = 10002160L;
	
	public BlasterTank(FigureInfo figureInfo){
		super(figureInfo);
		
		skin =  new Skin("blastertank", Colors.lightgray, Colors.gray, 400, 200, 800, 1000, 100,0);	  
		aggressiveness=20000;
	}
	
	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation) {
		state.addProperty("fireCounter", fireCounter);
	}
	
	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterBlasterTank";
	}
	
	@Override
	public int getIq(){
		int iq=super.getIq();
		// IQ is never reported below 120.
		if (iq<120) iq=120;
		return iq;
	}


	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		if (isOK()) {
			fireCounter++;
			// With fireFrequency 10, the clip plays at 7, the tank fires at 9 and the counter
			// resets at 10.
			if (fireCounter==fireFrequency-3) getGame().getSoundFx().insertClip("blastertank");
			if (fireCounter==fireFrequency-1) {
				fireFlameball(Direction.Up);
				fireFlameball(Direction.Down);
				fireFlameball(Direction.Left);
				fireFlameball(Direction.Right);
				
				getGame().getSoundFx().insertClip("item_flamethrower");
			}
			else if (fireCounter==fireFrequency){
				fireCounter=0;
			}
		}
		super.doSpecialUpdate(animation);
	}
	
	/**
	 * The fireball starts on the tank's point and is registered to move to the next point, unless
	 * that point is the tank's own.
	 */
	private void fireFlameball(Direction dir){
		if (checkDirection(dir)){
			ItemFireball m=(ItemFireball)getGame().createItem("ItemFireball");
			m.setPoint(getPoint());
			m.setUser(this);
			m.setDir(dir);
            Point target=Utils.getNextPoint(getPoint(), dir);
            if (!target.equals(getPoint())) {
                getGame().registerThingMove(m, target);
            }
		}
	}
	private boolean checkDirection(Direction dir) {
		Point p = Utils.getNextPoint(getPoint(), dir);
		// Both the next point and the one after it must hold no Item and must differ from the
		// point before them.
		if (check(p,getPoint())) return check(Utils.getNextPoint(p, dir),p);
		return false;
	}
	
	private boolean check(Point p,Point point){
		if (p.equals(point)) return false;
		if (p.getOccupant() instanceof Item) return false;
		return true;
	}
	
	@Override
	protected boolean wantsToMove() {
		// With fireFrequency 10, the tank moves only while the counter is 3 to 7, so it stands
		// still around each shot.
		if (fireCounter>=3 && fireCounter<fireFrequency-2) return super.wantsToMove();
		else return false;
	}
	
	@Override
	protected int onExplosionDamage(int power,Thing source,AnimationInfo animation) {
		if (equals(source)) return 0;
		return super.onExplosionDamage(power/2, source, animation);
	}
	
	
	
	public int getFireCounter(){
		// Updates left until the counter reaches fireFrequency.
		return fireFrequency-fireCounter;
	}
	
	@Override
	protected void reInit(Field f) {
		super.reInit(f);
		fireCounter=3+Utils.getRandomInt(3);
	}
}
