/*
 * Drives one game round as a fixed cycle of phases, each ending by setting the next game mode:
 * round begin, collecting moves, moving things, item field effects and the field update that
 * counts the round down. The phases share two pieces of state: the moves table, filled when moves
 * are collected and consumed when things move, and the current animation info, copied forward at
 * the start of each animated phase with indices 0 to 3. Collisions are resolved one mover at a
 * time, and a mover whose destination is still undecided is pushed back to be retried later.
 */
package com.lanronia.game;

import com.lanronia.Utils;
import com.lanronia.animation.Animation;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.animation.FigureAnimation;
import com.lanronia.animation.ItemAnimation;
import com.lanronia.game.info.LevelInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GameRoutine implements Serializable {
	
	
	private static final boolean DEBUG = false;

	private static final boolean MOVEDEBUG = false;
	
	private static final boolean DEBUG_TIMING = false;
	
	private static final boolean DEBUG_ROUND = false;
	
	/**
	 * Rounds left in the level; set from the level's round limit, decremented once per field
	 * update and used to pick the time-limit sounds.
	 */
	protected int roundCounter = 0;
	
	
	
	private GameImpl game;
	
	/**
	 * Animation of the current phase; each animated phase works on a copy and stores it back here
	 * when it is done.
	 */
	private AnimationInfo gameAnimation = new AnimationInfo(0);
	
	/**
	 * Pending destination of each thing this round. Because it is a Hashtable, it cannot hold null
	 * keys or values, so a missing entry is the only way to say "no move".
	 */
	Hashtable<Thing, Point> moves = new Hashtable<Thing, Point>();
	
	/**
	 * Needed for serialization 
	 */
	private static final long serialVersionUID = -2531988417189726226L;


	
	public GameRoutine(GameImpl game) {
		this.game = game;
	}
	
	
	/**
	 * Must run before the first round of a level so that the round countdown and the animation
	 * start fresh.
	 */
	public void initializeNextLevel(LevelInfo nextLevel) {
		roundCounter = nextLevel.roundLimit;
		gameAnimation = new AnimationInfo(0);
		game.getReplayer().reset();
	}
	
	
	// game mechanics

	public void playRoundBegin() {
		// Index 0 marks the round-begin animation phase.
		gameAnimation = copyAnimationInfoForNextMode(gameAnimation, 0);
		// Repairs figure and point links first, so that only consistent figures get notified
		// below.
		checkForInvalidFigures();
		//notify figures
		for (Figure f : game.getLevelFigures()) {
			//beware: an invoked onRoundBegin might set the figure's isDestroyed !
			if (f.isOK())
				f.onRoundBegin(gameAnimation);
		}
		
		//notify items
		for (Item i : game.getField().getAllFieldItems()) {
			// Items are notified after all figures, so they see any changes the figures made in
			// their callbacks.
			i.onRoundBegin(gameAnimation);
		}
		
		game.setState(GameMode.RoundBeforeGettingMoves);
	}


	/**
	 * Keeps figure and point links in step, in three cases: a destroyed figure still standing on
	 * its point is removed from it; a living figure with no point is destroyed; a living figure
	 * whose point holds something else is destroyed.
	 */
	private void checkForInvalidFigures() {
		for (Figure f : game.getLevelFigures()) {
			if (f.isDestroyed()) {
				if (f.getPoint() != null && f.equals(f.getPoint().getOccupant())) {
					f.getPoint().occupy(null,false,gameAnimation);
					System.out.println(">>>>>>>>>>>>> GameRoutine: Destroyed figure " + f.getName() 
							+ " still occupies point " + f.getPoint() + "!");
				}
				continue;
			}
			if (f.getPoint() == null) {
				f.setStatus(Status.destroyed);
				System.out.println(">>>>>>>>>>>>> GameRoutine: Undestroyed figure " + f.getName() 
						+ " references no point!");
				continue;
			}
			if (!f.equals(f.getPoint().getOccupant())) {
				f.setStatus(Status.destroyed);
				System.out.println(">>>>>>>>>>>>> GameRoutine: Undestroyed figure " + f.getName() 
						+ " references point " + f.getPoint() + ", that is occupied by "
						+ f.getPoint().getOccupant() + "!");
			}
		}
	}


	/**
	 * Collects one intended destination per living figure into the moves table. Player directions
	 * come from the controller, keyed by figure ID, and other figures choose their own target.
	 */
	public void playRetrieveMoves() {
		AnimationInfo animation = copyAnimationInfoForNextMode(gameAnimation, 1);
		moves.clear();

		PointImpl oldp = null;
		PointImpl newp = null;
		PointImpl originalNewp = null;
		Map<Integer,Direction> playerMoves = game.getController().requestPlayerMoves();
		
		//ask figures where they want to move
		for (Figure f : game.getLevelFigures()) {
			// Figures that stay in place are still recorded, mapped to their own point, because
			// the move phase treats such an entry as "occupant does not leave".
			if (f.isOK()) {
				if (!f.equals(f.getPoint().getOccupant())) {
					f.setStatus(Status.destroyed);
					System.out.println(">>>>>>>>>>>>>>>> Very strange! Figure " + f 
							+ " references point that is not occupied by it!!!! ");
				}
				oldp = (PointImpl) f.getPoint();
				//figure stays in place by default
				newp = oldp;
				originalNewp = oldp;
				
				// A figure that cannot move, or whose target computation throws, keeps its own
				// point as its target.
				if (canMove(f)) {
					try {
						newp = (PointImpl) retrieveNextPoint(f, playerMoves);
						// The unclamped target is what beforeMove sees, so a player pushing
						// against the border is still reported as trying to leave.
						originalNewp = retrieveOriginalNextPoint(f, newp, playerMoves);
					}
					catch (Exception ex) {
						System.out.println("Exception in calculateNextPoint on figure " + f + ":");
						ex.printStackTrace();
					}
				}
				//finally (or by default) move
				if (f.beforeMove(f, oldp, originalNewp, animation)) {
					moves.put(f, newp);
					animation.addFigureMoveAnimation(f, (PointImpl) f.getPoint(), newp);
				}
			}
		}

		gameAnimation = animation;
		
		// Warning sound while 1 to 24 rounds remain; at 0 or below there is none.
		if (roundCounter > 0 && roundCounter < 25) {
			game.getSoundFx().insertClip("timelimit2");
		}
		
		game.setState(GameMode.RoundBeforeMoves);
	}



	public boolean canMove(Figure f) {
		// Hover heights of -1 and above allow moving; for example, -2 blocks the figure just like
		// being stunned.
		if (!f.isStunned() && f.getHoverHeight() >= -1) {
			return true;
		}
		return false;
	}


	private PointImpl retrieveOriginalNextPoint(Figure f, PointImpl newp, Map<Integer,Direction> playerMoves) {
		if (f instanceof PlayerFigure) {
			return (PointImpl) retrieveOriginalNextPoint((PlayerFigure) f, playerMoves);
		}
		else
			return newp;
	}


	//decide if and which items to use
	protected void playUseItems() {
		// A player with no entry in the usage map is treated as not using an item.
		Map<Integer,Boolean> playerItemUsage = game.getController().requestPlayerItemUsage();
		for (Figure f : game.getLevelFigures()) {
			if (f.isOK()) {
				if (f.getItem() != null && retrieveWantsToUseItem(f, playerItemUsage)) {
					f.useItem(gameAnimation);		
				}
			}
		}
		game.setState(GameMode.RoundBeforeMoves);
	}


	/**
	 * For players, a step that would cross the field edge is clamped to the current point: at x =
	 * 0, Left returns the figure's own point.
	 */
	private Point retrieveNextPoint(Figure f, Map<Integer,Direction> playerMoves) {
		if (f instanceof PlayerFigure) {
			Direction d = playerMoves.get(f.getID());
			if (d != null) {
				switch (d) {
				case Up: return (f.getY() > 0) ? f.getField().getPoint(f.getX(), f.getY()-1) : f.getPoint();
				case Down: return (f.getY() < f.getField().getHeight()-1) ? f.getField().getPoint(f.getX(), f.getY()+1) : f.getPoint();
				case Left: return (f.getX() > 0) ? f.getField().getPoint(f.getX()-1, f.getY()) : f.getPoint();
				case Right: return (f.getX() < f.getField().getWidth() - 1) ? f.getField().getPoint(f.getX()+1, f.getY()) : f.getPoint();
				case None: return f.getPoint();
				}
			}		
			return f.getPoint();
		}
		else {
			return f.retrieveNextPoint();
		}
	}
	
	/**
	 * Same direction mapping without the bounds check, so the result can lie outside the field.
	 */
	private Point retrieveOriginalNextPoint(PlayerFigure f, Map<Integer,Direction> playerMoves) {
			Direction d = playerMoves.get(f.getID());
			if (d != null) {
				switch (d) {
				case Up: return f.getField().getPoint(f.getX(), f.getY()-1) ;
				case Down: return f.getField().getPoint(f.getX(), f.getY()+1);
				case Left: return f.getField().getPoint(f.getX()-1, f.getY());
				case Right: return f.getField().getPoint(f.getX()+1, f.getY());
				case None: return f.getPoint();
				}
			}		
			return f.getPoint();
	}
		
	
	
	/**
	 * Only computer and player figures can decide to use an item; any other figure never does.
	 */
	private boolean retrieveWantsToUseItem(Figure f, Map<Integer,Boolean> playerItemUsage) {
		if (f instanceof ComputerFigure) {
			return f.retrieveWantsToUseItem();
		}
		else if (f instanceof PlayerFigure) {
			Boolean b = playerItemUsage.get(f.getID());
			return b != null ? b : false;
		}
		return false;
	}



	/**
	 * Resolves all pending moves in one pass. Item use runs first, other things' moves are merged
	 * in, and each mover is then checked against its destination's occupant and against rival
	 * movers.
	 */
	protected void playMoveFigures() {		
		AnimationInfo animation = copyAnimationInfoForNextMode(gameAnimation, 2);
		playUseItems();

		// Entries from requestThingMoves replace any entry already present for the same thing.
		moves.putAll(game.requestThingMoves());	
		
		ArrayList<Thing> iter = new ArrayList<Thing>(moves.keySet());
		// After sorting, figures come before items and higher IDs come first, so walking backwards
		// handles items first in ascending ID order, then figures in ascending ID order.
		iter.sort(new ThingMoveComparator());
	
		for (int i = iter.size()-1; i >= 0; i--) {
			ThingImpl t = (ThingImpl) iter.get(i);
			if (!t.isOK()) {
				moves.remove(t);
				continue;
			}
			PointImpl newp = (PointImpl) moves.get(t);
			PointImpl oldp = (PointImpl) t.getPoint();
			
			// Things that stay put keep their entry, and that entry is what marks their point as
			// held.
			if (newp == null || newp == oldp) {
				continue;
			}
			Animation anim = addMoveAnimation(t, oldp, newp, animation);
			
			// The mover's own entry is removed before the checks below, so it does not count as a
			// rival target of itself.
			moves.remove(t);
			//check if thing in this move goes off the board
			if (Utils.isOffField(newp, game.getField())) {
				t.die(null, DieReason.blackened, animation);
				continue;
			}
			
			//check if destination occupant goes in other direction:
			boolean occupied = (newp.getOccupant() != null && (moves.get(newp.getOccupant()) == null
					|| moves.get(newp.getOccupant()) == newp
					|| moves.get(newp.getOccupant()) == t.getPoint()));
							
			// Another pending move also aims at this point.
			boolean othersTarget = (newp != t.getPoint() && moves.containsValue(newp));
			
			// A head-on swap between the mover and a figure standing on the destination.
			boolean bang = (newp.getOccupant() != null && newp.getOccupant() instanceof Figure
					&& moves.get(newp.getOccupant()) == t.getPoint());
			
			if (t instanceof Figure) {
				Figure f = (Figure) t;
				i = handleFigureMove(f, oldp, newp, iter, occupied, othersTarget, bang, anim, animation, i);
			}
			else {
				Item item = (Item) t;
				i = handleItemMove(item, oldp, newp, iter, occupied, othersTarget, bang, anim, animation, i);	
			}				
		}
		
		gameAnimation = animation;
		
		game.setState(GameMode.RoundBeforeUpdate);
	}
	
	
	
	/**
	 * Looks for a thing located at newp that is not its registered occupant (for example a
	 * hovering item) and whose pending move goes to oldp, meaning the two would swap places;
	 * returns null if there is none.
	 */
	private Thing movableFound(ThingImpl t, PointImpl oldp, PointImpl newp) {
		for (Thing otherThing : moves.keySet()) {
			if (otherThing.equals(t) 
					|| otherThing.equals(newp.getOccupant())
					|| otherThing.getPoint() == null
					|| !otherThing.getPoint().equals(newp)) {
				continue;
			}
			if (moves.get(otherThing).equals(oldp)) {
				return otherThing;
			}
		}
		return null;
	}


	private int handleFigureMove(Figure f, PointImpl oldp, PointImpl newp, 
			ArrayList<Thing> iter, boolean occupied, boolean othersTarget, 
			boolean bang, Animation anim, AnimationInfo animation, int currentIndex) {
		boolean moveOn = true;
		
		if (occupied || (othersTarget && !occupied && newp.getOccupant() != null
				&& moves.contains(newp.getOccupant()))) {
			
			// With an occupant in the way, that occupant is the opponent; otherwise the winner
			// among the rivals for the point is chosen.
			ThingImpl rammer = (occupied) ? (ThingImpl) newp.getOccupant() : findRammer(newp, moves);
		
			if (rammer instanceof Figure) {
				int minEnergy = performRamming(f,(Figure) rammer,newp,bang,animation,(FigureAnimation)anim);
				// The move goes on only if the ram result lets the figure through.
				moveOn = handleRamResult(occupied, f, (Figure) rammer, minEnergy, newp, bang, (FigureAnimation) anim);			
			}
			else if (othersTarget && !(newp.getOccupant() instanceof Figure)) {
				moveItem((Item) rammer,(PointImpl) rammer.getPoint(),newp,true,animation);
				moves.remove(rammer);
			}
		}
		else if (newp.getOccupant() != null && newp.getOccupant() != f
				&& moves.containsKey(newp.getOccupant())) {
			//newp occupied by item of which we don't know the destination yet
			iter.add(0,f);	
			// Inserting at index 0 shifts every element up by one, so the index is raised to
			// match. For example, at i = 3 the current thing moves to index 4; the loop's i-- then
			// lands on the old index 2, the next unhandled thing, and the deferred figure is
			// handled last at index 0.
			currentIndex++;
			// Puts back the entry removed earlier, so the retry finds it again.
			moves.put(f, newp);
			moveOn = false;
		}
		
		if (moveOn) {
			performFigureMove(f, newp, oldp, animation, (FigureAnimation) anim);
		}
		
		return currentIndex;
	}


	/**
	 * Resolves an item's move with the same conflict cases as a figure's: a figure taking the
	 * item, item-against-item hits, deferral while the occupant's move is still unknown, a swap
	 * with a hovering thing, or a plain move.
	 */
	private int handleItemMove(Item i, PointImpl oldp, PointImpl newp, 
			ArrayList<Thing> iter, boolean occupied, boolean othersTarget, 
			boolean bang, Animation anim, AnimationInfo animation, int currentIndex) {
		
		if (occupied || (othersTarget && !occupied && newp.getOccupant() != null
				&& moves.contains(newp.getOccupant()))) {		
			//find bang-thing if existing
			ThingImpl rammer = findRammer(newp,moves);
							
			if (rammer instanceof Figure) {					
				if (occupied) {
					//put outside so the figure who took the item doesn't get rammed
					moveItem(i,oldp,newp,false,animation);
					
					((Figure) rammer).takeItem(i, animation);
				}
				else {
					moveItem(i,oldp,newp,true,animation);
				}
			}
			else {
				// otherwise the item hits another item
				handleHittingItems(i, oldp, newp, rammer, animation);
			}
		}
		else if (newp.getOccupant() != null && newp.getOccupant() != i 
				&& moves.containsKey(newp.getOccupant())) {
			//newp occupied by item of which we don't know the destination yet
			iter.add(0,i);
			currentIndex++;
			moves.put(i, newp);
		}
		else {
			ThingImpl t2 = (ThingImpl) movableFound(i, oldp, newp);
			if (t2 != null) {
				handleHittingItems(i, oldp, newp, t2, animation);
			}
			else {
				moveItem(i,oldp,newp,true,animation);
			}
		}
		return currentIndex;
	}
	
	
	/**
	 * The item moves only if both its own hit hook and the other item's hook allow it; if either
	 * refuses, the moving item dies as rammed.
	 */
	public void handleHittingItems(Item i, PointImpl oldp, PointImpl newp, ThingImpl rammer, AnimationInfo animation) {
		// the item only moves on if both items allow it
		if (i.onHitItem((Item)rammer, animation)) {
			
			if (((Item)rammer).onBeHitByItem(i, animation)) {
				moveItem(i, oldp, newp, true, animation);
			}
			else {
				i.die(rammer, DieReason.rammed, animation);
			}
			
		}
		else {
			i.die(rammer, DieReason.rammed, animation);
		}
	}


	/**
	 * Dead items are skipped entirely. The old point is cleared only if the item still occupies
	 * it, so a thing that has already taken its place there is not evicted.
	 */
	private void moveItem(Item item, PointImpl oldp, PointImpl newp, boolean occupy, AnimationInfo animation) {
		
		if (!item.isOK()) {
			return;
		}
		if (oldp != null) {
			animation.addItemMoveAnimation(item,oldp,newp,item.getMoveAnimationLength());
			if (oldp.getOccupant() != null && oldp.getOccupant().equals(item)) {
				oldp.occupy(null, false,animation);
			}
		}
		if (occupy) {
			newp.occupy(item, true, animation);
		}
		else {
			//add an artificial move that leaves the item hovering over newp and does nothing else
			animation.addAdditionalAnimation(item, new ItemAnimation(item, oldp, newp, item.getMoveAnimationLength()));
		}
	}


	private Animation addMoveAnimation(ThingImpl t, PointImpl oldp, PointImpl newp, AnimationInfo animation) {
		if (t instanceof Figure) {
			return animation.addFigureMoveAnimation(
					(Figure) t, oldp, newp);
		}
		else {
			return animation.addItemMoveAnimation(
					(Item) t, oldp, newp, ((Item)t).getMoveAnimationLength());
		}
	}


	/**
	 * An item on the destination is first offered to the figure. If the figure cannot take it, a
	 * rammable item costs the figure the item's ram power and may still block it, while any other
	 * item blocks the figure outright.
	 */
	private void performFigureMove(Figure f, PointImpl newp, PointImpl oldp, AnimationInfo animation,
			FigureAnimation anim) {
		
		//if figure goes to step on item
		if (newp.getOccupant() instanceof Item) {				
			PointImpl originalPoint = newp;		
			Item it = (Item) newp.getOccupant();

			if (!f.takeItem(it,animation)) {				
				if (newp.getOccupant() instanceof ItemRammable) {					
					ItemRammable itr = (ItemRammable) it;
					//ram item
					f.removeEnergy(itr.getRamPower(), it, DieReason.rammed, animation);
					
					game.getSoundFx().insertClip("ram");
					if (!itr.beRammed(f,animation)) {
						anim.setRamming(true,f.getRamPower(null),getRamDirection(f,newp),(ThingImpl)newp.getOccupant());	

						// A refused ram sends the figure back to where it started, which skips the
						// occupy step below.
						newp = oldp;						
						anim.setIsBlocked(true);
					}
				}
				else {
					newp = oldp;
					anim.setIsBlocked(true);
				}
				anim.setRamming(true,f.getRamPower(null),getRamDirection(f,originalPoint),it);	
			}
		}
		//move him
		if (!newp.equals(oldp)) {
			oldp.occupy(null,false,animation);
			newp.occupy(f,true,animation);
		}		
	}


	/**
	 * Both figures ram each other. The mover hits first with its ram power (0 if it is already
	 * dead), then the rammed figure hits back if it is still alive. Returns the counter-ram
	 * energy, and the sound grows with the stronger of the two: for example, 150 plays "ram2".
	 */
	private int performRamming(Figure f, Figure rammer, PointImpl newp, boolean bang, AnimationInfo animation,
			FigureAnimation anim) {
		int minEnergy;
		if (f.isOK()) {
			minEnergy = f.getRamPower(rammer);
		}
		else {
			//already dead
			minEnergy = 0;
		}
		
		int maxEn = minEnergy;

		if (bang) {
			game.getSoundFx().insertClip("rambang");
		}
		Direction ramDir = getRamDirection(f, newp);
		//ram him
		rammer.beRammed(f,minEnergy,animation);
		//has the rammed figure taken energy back from the one who rammed?
		minEnergy = rammer.isOK() ? rammer.getRamPower(f) : 0;
		f.beRammed(rammer,minEnergy,animation);
		
		FigureAnimation oppositeAnimation = animation.addFigureRamAnimation(rammer,true, minEnergy, Utils.getOppositeDirection(ramDir), f);
		oppositeAnimation.setIsBlocked(bang);

		// A stronger counter-ram blocks the mover; otherwise the mover's animation shows its own
		// ram.
		if (minEnergy > maxEn) {
			maxEn = minEnergy;
			anim.setIsBlocked(true);
		}
		else {
			anim.setRamming(true,maxEn,ramDir,rammer);
			anim.setIsBlocked(bang);
		}

		
		if (maxEn > 0) {
			if (maxEn <= 100) {
				game.getSoundFx().insertClip("ram");
			}
			else if (maxEn <= 200) {
				game.getSoundFx().insertClip("ram2");
			}
			else {
				game.getSoundFx().insertClip("ram3");
			}
		}
		
		return minEnergy;
	}


	/**
	 * Decides whether f may continue onto newp after ramming. Returns false when f is blocked.
	 */
	private boolean handleRamResult(boolean occupied, Figure f, Figure bangFigure, int minEnergy, PointImpl newp, boolean bang, FigureAnimation anim) {
		// Two figures heading for the same point: the one with more energy keeps it, and f bounces
		// back.
		if (!occupied && bangFigure.getEnergy() > f.getEnergy()) {
			anim.setRamming(true,f.getRamPower(bangFigure),Utils.getDirection(bangFigure.getPoint(),newp),bangFigure);
			anim.setIsBlocked(true);
			anim.setRammingEmpty(true);
			return false;
		}
		else {
			if (occupied) {
				moves.remove(bangFigure);
				//if figure went to steal item, move should go on
				if (bangFigure.equals(newp.getOccupant()) || !(newp.getOccupant() instanceof Item)) {
					anim.setIsBlocked(true);
					return false;
				}
				return true;
			}
			else {
				// f wins the contested point, so the rival's pending move is cancelled and shown
				// as a ram toward its old target.
				Point rammersTarget = moves.remove(bangFigure);
				gameAnimation.addFigureRamAnimation(bangFigure,bangFigure.getPoint(),rammersTarget, true,minEnergy,getRamDirection(bangFigure, rammersTarget),f, true);
				anim.setRammingEmpty(true);
				return true;
			}
		}
	}



	/**
	 * Defaults to Up. A higher target y overrides the horizontal result, so from (2,3) to (3,4)
	 * the result is Down, not Right.
	 */
	private Direction getRamDirection(Figure f, Point rammersTarget) {
		Direction ramDir = Direction.Up;
		if (f.getX() > rammersTarget.getX()) {
			ramDir = Direction.Left;
		}
		else if (f.getX() < rammersTarget.getX()) {
			ramDir = Direction.Right;
		}
		if (f.getY() < rammersTarget.getY()) {
			ramDir = Direction.Down;
		}
		return ramDir;
	}



	/**
	 * Among things whose target is p, the point's current occupant is preferred; otherwise the
	 * first one met in table order wins.
	 */
	private ThingImpl findRammer(PointImpl p, Hashtable<Thing,Point> targets) {
		ThingImpl ret = null;
		for (Thing f : targets.keySet()) {
			if (targets.get(f) == p) {
				//the current occupant wins, otherwise the first one found
				if (ret == null || f == p.getOccupant()) {
					ret = (ThingImpl) f;			
				}
			}
		}
		//fall back to the occupant if nobody moves here or a non-moving figure stands on the point
		if (ret == null || (p.getOccupant() instanceof Figure
				&& !moves.containsKey(p.getOccupant()))) {
			ret = (ThingImpl) p.getOccupant();
		}
		
		return ret;
	}


	

	
	/**
	 * Item effects run on a snapshot of the field taken first, so effects that change the field do
	 * not disturb the loop. An exception in one item is logged and does not stop the others.
	 */
	protected void playUpdateItems() {
		//items like bombs
		List<Item> items = retrieveItemList();
		for (Item i : items) {
			try {
				i.performFieldEffect(gameAnimation);
			}
			catch (Exception ex) {
				System.out.println(">>>>>>>>>>> Exception in Item.performFieldEffect() : " 
						+ i.getClass().getName() + ":");
				ex.printStackTrace();
			}
		}
		game.setState(GameMode.RoundBeforeUpdate);
	}



	/**
	 * Collects only items registered as point occupants, scanning column by column.
	 */
	private List<Item> retrieveItemList() {
	    List<Item> items = new LinkedList<Item>();
		for (int x = 0; x < game.getField().getWidth(); x++) {
			for (int y = 0; y < game.getField().getHeight(); y++) {
				ThingImpl t = (ThingImpl) game.getField().getPoint(x, y).getOccupant();
				if (t instanceof Item) {
					items.add((Item) t);
				}
			}
		}
		return items;
	}



	/**
	 * Sound thresholds: 1 to 9 rounds left plays timelimit3, 10 to 49 plays timelimit2, and 50 to
	 * 99 plays timelimit1.
	 */
	protected void playUpdateField() {
		AnimationInfo animation = copyAnimationInfoForNextMode(gameAnimation, 3);
		
		//sounds
		if (roundCounter > 0 && roundCounter < 10) {
			game.getSoundFx().insertClip("timelimit3");
		}
		else if (roundCounter > 0 && roundCounter < 50) {
			game.getSoundFx().insertClip("timelimit2");
		}
		else if (roundCounter > 0 && roundCounter < 100) {
			game.getSoundFx().insertClip("timelimit1");
		}
		
		//field effects
		game.fx.updateEffects(animation);
		
		//refresh field after the effects
		game.updateLevel(animation);
		
		gameAnimation = animation;
		
		game.getBonusManager().update();
		// Counted down after the updates, so the level-over check sees the new count.
		roundCounter--;
		
		if (isLevelOver()) {
			game.startLevelOver();
		}
		else {
			game.setState(GameMode.RoundBegin);
		}	
	}
	
	
	
	private boolean isLevelOver() {
		return game.isLevelOver();
	}
	
	/**
	 * A null animation is replaced by a fresh one with the requested phase index.
	 */
	private AnimationInfo copyAnimationInfoForNextMode(AnimationInfo animation, int index) {
		if (animation == null) {
			return new AnimationInfo(index);
		}
		return animation.getCopyForNextAnimation(index);
	}
	
	
	// ##########
	
	// getters & setters

	public AnimationInfo getAnimationInfo() {
		return gameAnimation;
	}
	
	public int getRoundCount() {
		return roundCounter;
	}
	
	
	
	protected void setRoundCounter(int roundLimit) {
		roundCounter = roundLimit;
	}
	
	// some classes needed internally
	
	private class ThingMoveComparator implements Comparator<Thing> {

		@Override
		public int compare(Thing first, Thing second) {
			if (first instanceof Item && second instanceof Figure) {
				return 1;
			}		
			else if (second instanceof Item && first instanceof Figure) {
				return -1;
			}
			else {
				if (first.equals(second)) {
					return 0;
				}
				//figures sort in some order by IDs
				return (first.getID() > second.getID()) ? -1 : 1;
			}
		}
		
	}

	
}
