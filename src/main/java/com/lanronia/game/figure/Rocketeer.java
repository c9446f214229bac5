/*
 * Computer figure that repeatedly takes a newly created rocket of the type chosen by itemNr and
 * fires it when its round counter allows. Each update counts a round, takes a rocket four rounds
 * before the firing round if it holds nothing, runs the inherited behaviour, and then holds back
 * use until fireFrequency rounds have passed. Subclasses swap the rocket type and frequency; an
 * exploding Rocketeer only plays its explosion.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.DieReason;
import com.lanronia.game.Item;
import com.lanronia.game.Point;
import com.lanronia.game.Skin;
import com.lanronia.game.Status;
import com.lanronia.game.Thing;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.ItemCleverRocket;
import com.lanronia.game.item.ItemFastRocket;
import com.lanronia.game.item.ItemRocket;
import com.lanronia.state.ThingState;

import java.util.ArrayList;

/**
 * Enemy that regularly fires rockets of the type selected by itemNr.
 */
public class Rocketeer extends CleverComputerFigure {
	private static final boolean DEBUG=false;
	/**
	 * Shared by all Rocketeers and subclasses; each constructor adds one.
	 */
	protected static int figureCount=0;	
	/**
	 * Values for itemNr, each mapped to a rocket class in createRocket.
	 */
	protected static final int ROCKET=0;
	protected static final int GRAYROCKET=1;
	protected static final int SWIRLROCKET=2;
	protected static final int DROPROCKET=3;
	protected static final int CLEVERROCKET=4;
	protected static final int FASTROCKET=5;
	protected int itemNr=ROCKET;
	protected int roundCount=0;
	protected int fireFrequency=10;
	   
	static final long serialVersionUID = 10002260L;
		
	public Rocketeer(FigureInfo figureInfo) {
		super(figureInfo);
		skin=new Skin("enemy4",Colors.red,Colors.darkred,20,0,200,600,100,0);		
		figureCount++;
	}
	
	
	@Override
	protected void addStateProperties(ThingState state, AnimationInfo animation) {
		state.addProperty("roundCount",roundCount);
		state.addProperty("fireFrequency",fireFrequency);
		state.addProperty("itemNr",itemNr);		
	}
	
	@Override
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterRocketeer";
	}	
	
	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		// update counts
	    if(status==Status.exploding) {
			performExplodingEffect(animation);			
		} else {
			roundCount++;
	   
			// get ItemRockets if desired	   		
			if(item==null&&roundCount>fireFrequency-4) {                          
				ItemRocket r=createRocket(animation);
				takeItem(r,animation);                                           
				wantsToUseItem=false; 
				r.calculateTarget(getX(),getY());                                 
			}	   
                          
			// The inherited update runs after the pickup and before the firing check below, which
			// may override what it decided about using the item.
			super.doSpecialUpdate(animation);                                       		
			// fire a rocket only once fireFrequency rounds have passed
			if(item instanceof ItemRocket) {
				// Use is blocked until fireFrequency rounds have passed; the target is
				// recalculated from the current position each round.
				if(roundCount<fireFrequency)
					wantsToUseItem=false;
				((ItemRocket) item).calculateTarget(getX(),getY());
				// Firing restarts the round count so the next rocket comes fireFrequency rounds
				// later.
				if(wantsToUseItem)
					roundCount=0;			
			} else if(item!=null)
				roundCount=0;
		}
	}

	protected ItemRocket createRocket(AnimationInfo animation) {
		ItemRocket r=null;
		
		switch(itemNr) {
		case ROCKET: 
			r=(ItemRocket) getGame().createItem("ItemRocket");						
			break;
		case GRAYROCKET:
			r=(ItemRocket) getGame().createItem("ItemGrayRocket");
			break;
		case SWIRLROCKET:
			r=(ItemRocket) getGame().createItem("ItemSwirlRocket");
			// Swirl rockets start 70 energy weaker than created.
			r.removeEnergy(70,this,DieReason.energyloss,animation);	
			break;
		case DROPROCKET:
			r=(ItemRocket) getGame().createItem("ItemDropRocket");
			break;
		case CLEVERROCKET:
			r=(ItemCleverRocket) getGame().createItem("ItemCleverRocket");
			break;
		case FASTROCKET:
			r=(ItemFastRocket) getGame().createItem("ItemFastRocket");
			break;
		default:break;
		}
		
		
		return r;
	}	
	
	
	protected void performExplodingEffect(AnimationInfo animation) {
		// The explosion is triggered only when the explosion counter is exactly 3, so it happens
		// once.
		if(getExplosionCounter()==3) {
		  // cause explosion animation
		  getGame().getField().explode(p,1,80,3,true,this);
	    }				
	}	
	
	   
	@Override 
	protected void checkRocketUsage() {
		// if an Item lies on the first points of the target line, better do not use the rocket 
		int count=0;
		ArrayList<Point> al = ((ItemRocket) item).getTargetLine();
		if (al != null) {                                                          
			for (Point p : al) {
				Thing t = p.getOccupant();
				if (t != null) {
					if (t instanceof Item) {
						wantsToUseItem = false;
						break;
					}
				}
				count++;
				if (count == 3)
					break;
			}
		} else
			wantsToUseItem = false;
	}	
			

	/**
	 * The IQ from the level info is not applied to this figure.
	 */	
	@Override
	public boolean isApplyingLevelInfoIQ() {
		return false;
	}		
}
