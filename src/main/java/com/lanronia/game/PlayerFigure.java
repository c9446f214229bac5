/*
 * PlayerFigure is the figure steered by a human player. When it wins a level it records the best
 * single-level score and that level's name. Before any energy loss, the loss is scaled first by
 * the skin's handicap and then by the difficulty level. Each update can sound an energy alarm and
 * forces death once the player stops participating. It also keeps a view direction that turns in
 * quarter steps, and it adds the skin's overlay images to the state it creates.
 */
package com.lanronia.game;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;
import com.lanronia.state.FigureState;
import com.lanronia.state.ThingState;

public class PlayerFigure extends Figure {

	private static final boolean DEBUG = false;
		
	public boolean listener = false;
	
	
	protected int bestPoints = 0;   // max best points on a single level
	protected String bestLevel = "";  // level name in which max points where achieved
	private boolean isParticipatingInGame = true;
	
	
	static final long serialVersionUID = 10001250L;


	
	public PlayerFigure(FigureInfo fi) {
		super(fi);
	}
	
	@Override
	public String getImageName(AnimationInfo animation) {
		return (skin!=null) ? skin.getImageName() : imageName;
	}
	
	@Override
	protected boolean onBeforeDie(Thing source, DieReason reason, AnimationInfo animation) {
		getGame().vibrate();
		return true;
	}

	
	@Override
	protected final int win(int roundCount) {
		
		// The test is strict, so a later level that only ties the best score keeps the earlier
		// level name.
		if (getLevelScore() > bestPoints) {
			bestPoints = getLevelScore();
			bestLevel = getGame().getLevel().getName();
		}
		return super.win(roundCount);
	}
	
	
	@Override
	protected int onBeforeRemoveEnergy(int min, Thing source, DieReason reason, AnimationInfo animation) {
		// Integer arithmetic truncates at each step: a loss of 100 with an Adept skin becomes 80,
		// then 64 on Easy or 96 on Hard.
		min = modifyBySkin(min, reason);
		if (getGame().getOptions().getDifficultyLevel()==DifficultyLevel.Easy) {
			return min*4/5;
		}
		if (getGame().getOptions().getDifficultyLevel()==DifficultyLevel.Hard) {
			return min*6/5;
		}
		return min;
	}


	/**
	 * Scales an energy loss according to the handicap of the skin:
	 * lower handicaps lose less energy, higher ones lose more.
	 */
	private int modifyBySkin(int min, DieReason reason) {
		int ret = min;
		
		// Standard has no case here, so it leaves the loss unchanged.
		switch (skin.getHandicap()) {
		case Rookie : ret = ret * 60 / 100; break;
		case Adept : ret = ret * 80 / 100; break;
		case Professional : ret = ret*120/100; break;
		case Crack : ret = ret*140/100; break;
		}

		return ret;
	}

	
	@Override
	public void reInit(Field f) {
		super.reInit(f);
		// The view direction is reset to Up after the superclass reinitialises the figure on the
		// new field.
		this.viewDir = Direction.Up;
	}
	
	
	@Override
	protected void updatePoints() {
		// The message is shown before super.updatePoints(), while penalty still holds its value.
		if (penalty>0) {
			this.getGame().getSoundFx().insertClip("penalty");
			this.getGame().displayMessage(Utils.formatString(penalty)+" points penalty, "+getName()+"!", 8, MessagePosition.Bottom, Colors.orange, FontSize.Big);
		}
		super.updatePoints();
	}

	
	
	@Override
	public final void setMaxEnergy(int maxEnergy) {
		this.maxEnergy = maxEnergy;
		// Only the upper bound is clamped; zero or negative values are stored as given.
		if (this.maxEnergy>Figure.ABSMAXENERGY) this.maxEnergy = Figure.ABSMAXENERGY;
	}

	
	
	@Override
	protected void doSpecialUpdate(AnimationInfo animation) {
		
		// The alarm plays on even rounds while the status is ok and the option is on. Example: a
		// Crack skin divides energy 30 by 1.5 to get 20, and a level explosion loss of 12 gives a
		// threshold of 24, so the alarm sounds.
		if ((energy/this.getEnergyFactor() < this.getGame().getLevel().getExplosionEnergyLoss()*2)
				&& (this.getGame().getRoundCount()%2)==0
				&& this.status==Status.ok
				&& this.getGame().getOptions().isHeatAlarmOn())
			this.getGame().getSoundFx().insertClip("energyalarm");
		
		
		if (!isParticipatingInGame()) {
			if (isInvulnerable()) status = Status.ok;
			die(null, DieReason.exhausted, animation);
		}
		
	}

	
	
	
	/**
	 * This divisor is used only by the alarm check. A larger factor makes the alarm start at a
	 * higher energy.
	 */
	private double getEnergyFactor() {
		switch (skin.getHandicap()) {
		case Rookie: return 1.0;
		case Adept: return 1.0;
		case Standard: return 1.0;
		case Professional: return 1.3;
		case Crack: return 1.5;
		default: return 1.0;
		}
	}



	@Override
	protected boolean onBeforeMove(Figure f, Point oldp, Point newp, AnimationInfo animation) {
		
		return true;
	}
	

	@Override
	protected int onExplosionDamage(int power, Thing source, AnimationInfo animation) {
		return power;
	}
	
	
	@Override
	protected void onAfterDeath(Point p, AnimationInfo animation) {

	}
	
	
	@Override
	public boolean isDummy() {
		return false;
	}
	
	@Override
	protected String getExplosionClip() {
		return "explosion_ownfigure";
	}
	
	@Override
	protected String getDyingClip() {
		return "player_die";
	}


	public String getBestLevel() {
		return bestLevel;
	}


	public int getBestPoints() {
		return bestPoints;
	}
	
	
	@Override
	public ThingState createState(AnimationInfo animation) {
		FigureState fs = (FigureState)super.createState(animation);
		// The skin's overlay images are added to the FigureState built by the superclass.
		for (String s : skin.getOverlayImages()) {
			fs.addSkinOverlayImage(s);
		}
		
		return fs;
	}


	public boolean isParticipatingInGame() {
		return isParticipatingInGame;
	}

	public void setParticipatingInGame(boolean isParticipatingInGame) {
		this.isParticipatingInGame = isParticipatingInGame;
	}

	
	public Direction getViewDirection() {
		return viewDir;
	}
	

	
	public void setViewDirection(Direction viewDir) {
		this.viewDir = viewDir;
	}
	
	
	/**
	 * Turns a quarter turn counterclockwise; any value other than the four directions becomes
	 * None.
	 */
	public void rotateLeft() {
		switch (this.viewDir) {
		case Up: this.viewDir = Direction.Left; break;
		case Down: this.viewDir = Direction.Right; break;
		case Left: this.viewDir = Direction.Down; break;
		case Right: this.viewDir = Direction.Up; break;
		default: this.viewDir = Direction.None;
		}
	}
	
	
	public void rotateRight() {
		switch (this.viewDir) {
		case Up: this.viewDir = Direction.Right; break;
		case Down: this.viewDir = Direction.Left; break;
		case Left: this.viewDir = Direction.Up; break;
		case Right: this.viewDir = Direction.Down; break;
		default: this.viewDir = Direction.None;
		}
	}
	
}
