package com.lanronia.game;

import com.lanronia.Colors;
import com.lanronia.Options;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.info.FieldInfo;
import com.lanronia.game.info.FogInfo;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.game.item.ItemMoney;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;
import com.lanronia.state.LevelState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A level of the game, played on a field. 
 */
public class Level extends AbstractLevel implements Serializable, Cloneable {
	protected static final boolean DEBUG = false;

	protected GameImpl game;
	protected ArrayList<Figure> pointBonusWinners = new ArrayList<Figure>();
    protected FieldImpl field;
    private String levelInfoString;
	private LevelInfo levelInfo;
	private int backgroundColor;
	private int backgroundForeColor;
	static final long serialVersionUID = 10001320L;

    /**
	 * Initialize the level
	 * @param game the current game object
     * @param li the description of the level
	 */
	public Level(GameImpl game, LevelInfo li) {
		this.game = game;
		this.levelInfo = li;
		this.backgroundColor = li.backgroundColor;
		this.backgroundForeColor = li.backgroundForeColor;
		initField();
	}

	public void reInit() {
		initField();
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getBackgroundForeColor() {
		return backgroundForeColor;
	}

	public void setBackgroundColor(int c) {
		this.backgroundColor = c;
	}

	public void setBackgroundForeColor(int c) {
		this.backgroundForeColor = c;
	}
	
	public boolean islastFigureWinning() {
		return levelInfo.lastFigureWins;
	}
	
	/**
	 * Returns the list of players of the level.
	 * @return the list of players
	 */
	public List<PlayerFigure> getPlayers() {
		return game.getPlayers();
	}
	
	/**
	 * Returns the list of enemies.
	 * @return the list of enemies
	 */
	public List<Figure> getEnemies() {
		return game.getLevelEnemies();
	}
	
	Effects getEffects() {
		return game.getEffects();
	}
	
	public FieldImpl getField() {
		return field;
	}

    /**
	 * True if the level is over and the next level should be started.
	 * @return <CODE>true</CODE> if the player has beaten the level
	 */
	public boolean isLevelOver() {
		int pl = 0;
		int comp = 0;

		for (Figure figure : game.getLevelFigures()) {
			if (figure.status != Status.destroyed) {
				if (figure instanceof PlayerFigure) {
					pl++;
				} else {
					if (!figure.isDummy()) {
						comp++;
					}
				}
			}
		}
		// While the last figure does not win, any living player keeps the level running.
		if (!islastFigureWinning() && pl >= 1) return false;
		// Without team mode and with several players, the level ends when at most one player is
		// left.
		if (!isTeamMode() && game.getPlayerCount() > 1) {
			if (pl <= 1) return true;	
			else return false;
		} else {
			// A game with no players ends when fewer than two computer figures are left; dummies
			// never count.
			if (game.getPlayerCount() == 0) {
				if (comp < 2) return true;
				else return false;				
			} else {
				// Otherwise it ends once either side, players or non-dummy computer figures, is
				// gone.
				if (comp == 0 || pl == 0) return true;
				else return false;
			}
		}
	}

	public int getRandomColor(boolean includeSwirling) {
		int ret = levelInfo.getRandomColor(includeSwirling);
		if (getGame().getOptions() != null) {
			if (!getGame().getOptions().isMusicOn()) {
				// With music off, green shades are swapped for grays.
				if (ret == Colors.green) {
					ret = Colors.lightgray;
				}
				else if (ret == Colors.darkgreen) {
					ret = Colors.gray;
				}				
			}
		}
		return ret;
	}
	
	
	public void displayMessage(String msg, int duration, MessagePosition pos, int c, FontSize size) {
		game.displayMessage(msg, duration, pos, c, size);
	}
	
	/**
	 * @return  the name of the levelsound
	 */
	public String getLevelSound() {
		return levelInfo.levelSound;
	}
	
	
	/**
	 * Does the level need to be stepped to after it has finished?
	 * @return true if the level is played only once
	 */
	public boolean stepToNextLevel() {
		return levelInfo.onlyOnce;
	}
	
	/**
	 * Returns the number of rounds where the level is initially swirling
	 * @return the number of initial swirling rounds
	 */
	public int getInitialSwirlingRounds() {	
		return levelInfo.initialSwirlingRounds;
	}

	/** Called by game to update level after each round.
	 * Check for point bonus achievement.
	 * @param aInfo description of game state, filled if animation required
	 */
	public void updateLevel(AnimationInfo aInfo) {
		field.updateField(aInfo);
		if (getPointBonusLimit() > 0) {
			for (Figure f : getPlayers()) {
				if (f.getLevelScore() >= getPointBonusLimit()) {
					// Each player gets the point bonus only once per level; the winners list
					// guards against repeats every round.
					if (!pointBonusWinners.contains(f)) {
						f.addScore(getPointBonusExtra(), aInfo);
						getGame().getSoundFx().stopClips();
						getGame().getSoundFx().insertClip(getPointBonusSound());
						displayMessage(getPointBonusText(), 25, MessagePosition.Bottom, Colors.white, FontSize.Big);
						f.displayText(Utils.formatString(getPointBonusExtra()) + " points");
						pointBonusWinners.add(f);
					}
				}
			}
		}
	}

    /**
	 * @return the text to be shown to the winner of the point bonus extra
	 */
	private String getPointBonusText() {
		return levelInfo.pointBonusText;
	}
	
	/**
	 * @return the sound file to be played for the winner of the bonus extra
	 */
	private String getPointBonusSound() {
		return levelInfo.pointBonusSound;
	}
	
	/**
	 * @return the points given to the winner of the point bonus extra
	 */
	private int getPointBonusExtra() {
		return levelInfo.pointBonusExtra;
	}

	/**
	 * Returns the number of points at which the player gets a bonus extra.
	 * @return the limit of points for which a point extra is won. -1 for no limit
	 */
	private int getPointBonusLimit() {
		return levelInfo.pointBonusLimit;
	}

    /**
	 * @return the options of the game
     */
	public Options getOptions() {
		return game.getOptions();
	}

	public int getRoundCount() {
		return game.getRoundCount();
	}

	/**
	 * Returns the round limit (time limit). 
	 * @return number of rounds after that a level is over, -1 for unlimited
	 */
	public int getRoundLimit() {
		return levelInfo.roundLimit;
	}
	
	
	/**
	 * Places some items onto the field according to the item density parameter.
	 */
	public void placeItems() {
		placeItems(getItemdensity());
	}
	/**
	 * Returns true if items should be placed for this level - according the levels	item placing parameter.
	 * @return true is items should be placed for this level
	 */
	public boolean isPlacingItems() {
		return levelInfo.placeItems;
	}
	/**
	 * @return true if the items are directly flashing
	 */
	public boolean isDirectFlashing() {
		return levelInfo.directFlash;
	}	

	/**
	 * Returns the item density of this level.
	 * @return the item density of this level
	 */
	public int getItemdensity() {
		return levelInfo.itemdensity;
	}

	/**
	 * Places some items onto the field according to the given density.
	 * @param itemdensity the density of items to place.
	 */
	public void placeItems(int itemdensity) {
		for (int x = 0; x < field.getWidth(); x++) {
			for (int y = 0; y < field.getHeight(); y++) {
				// Only empty points get items; density is a percentage per point, e.g. 5 places an
				// item on about 5 of 100 empty points.
				if (field.getPoint(x, y).getOccupant() == null) {
					if ((Math.random()*100) < itemdensity) {
						Item i = getRandomItem();
						// New items are invulnerable for 3, so they are not lost right after
						// placement.
						i.invulnerable(3);
						field.getPoint(x, y).occupy(i, false, null);
					}
				}
			}
		}
	}

    /**
	 * Places the items according to the ItemInfos of the LevelInfo
	 */
	public void placeFixedItems() {
		// Returns without placing anything if level info or field is missing.
		if (levelInfo == null || field == null) return;
		for (ItemInfo ii : levelInfo.items) {
			PointImpl p = field.getPoint(ii.x, ii.y);
			Item i = game.createItem(ii);
			p.occupy(i, false, null);
		}
	}
	
	
	/**
	 * Places some fogs onto the field according to the density parameter.
	 */
	public void placeFogs() {
		placeFogs(getFogDensity());
	}
	
    /**
	 * Places the fogs according to the FogInfos of the LevelInfo
	 */
	public void placeFixedFogs() {
		if (levelInfo == null || field == null) return;
		for (FogInfo fi : levelInfo.fogs) {
			PointImpl p = field.getPoint(fi.x, fi.y);
			Fog f = getFogForClass(fi.className);
			p.setFog(f);
		}
	}
	
	/**
	 * Places some fogs onto the field according to the given density.
	 * @param fogdensity the density of fogs to place.
	 */
	public void placeFogs(int fogdensity) {
		for (int x = 0; x < field.getWidth(); x++) {
			for (int y = 0; y < field.getHeight(); y++) {
				if ((Math.random()*100) < fogdensity) {
					Fog fog = createRandomFog();
					if (fog != null) {
						PointImpl p = field.getPoint(x, y);
						// no fog on black points or on figures
						if (p.color != Colors.black && !(p.getOccupant() instanceof Figure)) {
							p.setFog(fog);
						}
					}
				}
			}
		}
	}
	
	public boolean isTeamMode() {
		return levelInfo.teamMode;
	}		

	/** 
	 * Returns the cyan probability of this level
	 * @return the probability for cyan points
	 */
	public int getCyanProb() {
		return levelInfo.cyanProb;
	}
	
	/** 
	 * Returns the explosion engergy strength of this level
	 * @return the strength of an explosion
	 */
	public int getExplosionEnergyLoss() {
		return levelInfo.explosionEnergyLoss;
	}
	
	
	/** 
	 * Returns the energy loss for triggering a gray point
	 * @return the energy loss for triggering a gray point
	 */
	public int getGrayEnergyLoss() {
		return levelInfo.grayEnergyLoss;
	}
	
	

	
	/**
	 * Returns the magenta energy gain of this level
	 * @return the energy gain at magenta points
	 */
	public int getMagentaEnergyGain() {
		return levelInfo.magentaEnergyGain;
	}
	
	/**
	 * @return a random item depending on the item list given at construction time
	 */
	public Item getRandomItem() {
		Item it = null;
		
		int sum = 0;
		for (ItemInfo ii : levelInfo.randomItems) {
			sum += ii.probability;
		}
		
		// Draws from 1 to sum, so each item wins with weight probability/sum; e.g. weights 2 and 3
		// give 1-2 to the first, 3-5 to the second. A sum of 0 draws nothing and falls back to
		// points.
		int rand = (int)Math.ceil(Math.random() * sum);
		int r_test = 0;
		for (ItemInfo ii : levelInfo.randomItems) {
			r_test += ii.probability;
			if (rand <= r_test) {
				it = game.createItem(ii); 
				break;
			}
		}

		// if the shop is not allowed or the item can not not be selected,
		// select points
		if (it == null || (it instanceof ItemMoney && !getOptions().shopsOn)) {
			it = game.createItem("ItemPoints");
		}
		
		// in league games the item's energy is sometimes doubled
		if (game instanceof LeagueGame) {
				// In league games about one item in five gets double energy and maximum energy.
				if (Utils.getRandomInt(100) > 80) {
					it.setMaxEnergy(it.getMaxEnergy() * 2);
					it.setEnergy(it.getEnergy() * 2);
				}
			}		

		
		return it;
	}
	
	public Fog createRandomFog() {
		Fog it = null;
		
		int sum = 0;
		for (int i = 0; i < levelInfo.fogProb.length; i++) {
			sum += levelInfo.fogProb[i];
		}
		
		int rand = Utils.getRandomInt(sum - 1);
		int r_test = 0;
		for (int i = 0; i < levelInfo.fogClasses.length; i++){			
			r_test += levelInfo.fogProb[i];
			// The draw is compared exclusively against the running sum of fogProb, indexed in
			// parallel with fogClasses.
			if (rand < r_test) {
				it = getFogForClass(levelInfo.fogClasses[i]);
				break;
			}
		}
		return it;
	}

	
	/**
	 * Returns the name of this level.
	 * @return the name of this level
	 */
	public String getName() {
		return levelInfo.name;
	}
	
	/**
	 * Returns true if the level should be only played once.
	 * @return true if the level should be only played once
	 */
	public boolean isOnlyOnce() {
		return levelInfo.onlyOnce;
	}
	
	public int getWidth() {
		return levelInfo.width;
	}
	
	public int getHeight() {
		return levelInfo.height;
	}

	
	/**
	 * Returns a random point on the level field.
	 * @return a random point
	 */
	public PointImpl getRandomPoint() {
		int x = (int)(Math.random()*getWidth());
		int y = (int)(Math.random()*getHeight());
		return field.getPoint(x, y);
	}
	
	/**
	 * Returns the fog instance for the given fog name.
	 * @param clas the name of the fog to create
	 * @return the fog instance to create
	 */
	public Fog getFogForClass(String clas) {
		return game.createFog(clas);
	}

	public boolean hasReplay() {
		return levelInfo.hasReplay;
	}
	
	protected FieldInfo getFieldInfo() {
		return new FieldInfo(field);
	}
	
	protected void initField() {
		field = new FieldImpl(this, levelInfo); 
	}
	
	public int getLevelColor() {
		return levelInfo.levelColor;
	}
	
	public boolean isTutorial() {
		return false;
	}

	public String getLevelText() {
		return levelInfo.levelText;
	}
	
	public int getFogDensity() {
		return levelInfo.fogdensity;
	}
	
	public boolean isShowingLevelProps() {
		return levelInfo.showLevelProps;
	}

	public int getColorProbability(int color) {
		int sum = 0;
		int prob = 0;
		for (int i = 0; i < levelInfo.getColorProbabilities().length; i++) {
			sum += levelInfo.getColorProbabilities()[i];
			if (levelInfo.getColors()[i] == color) prob = levelInfo.getColorProbabilities()[i];  
		}
		// Share in percent, truncated: weights 1, 1, 2 give 25 for the first color; an all-zero
		// table gives 0.
		return sum==0?0:prob * 100 / sum;
	}

	public double getBlackRainProb() {
		return levelInfo.blackRainProb;
	}
	
	public boolean isloosingLives() {
		return levelInfo.looseLives();
	}
	
	
	public boolean isOnlyWinnerGettingPoints() {
		return levelInfo.onlyWinnerGetsPoints;
	}

	/**
	 * Returns the game of this level.
	 * @return the game of this level
	 */
	public GameImpl getGame() {
		return game;
	}

	/**
	 * Returns the description of this level.
	 * @return the description of this level
	 */
	public LevelInfo getLevelInfo() {
		return levelInfo;
	}
		
	public String getLevelInfoText() {
		// Built once and cached, so later changes to limits or losses are not reflected.
		if (levelInfoString == null) {
			StringBuffer sb = new StringBuffer("#*#FDialog$#S54$#D$##");
			sb.append((getRoundLimit() != -1?"#Cwhite$Time Limit #X650$:" + getRoundLimit():"No time limit") + "#*");
			sb.append("#S42$######");
			sb.append("#Clightblue$Explosion Strength#X650$:" + Utils.getExplosionStrengthString(getExplosionEnergyLoss()) + "#######*");
			sb.append("#Clightgray$Gray Loss         #X650$:" + Utils.getEnergyLossString(getGrayEnergyLoss()) + "########");
			sb.append("#Cmagenta$Magenta Gain      #X650$:" + Utils.getMagentaGainString(getMagentaEnergyGain()) + "########");
			if (getFogDensity() > 0) {
				sb.append("#Clightgray$Fog density      #X650$:" + Utils.getFogDensityString(getFogDensity()) + "#*");
			}
			levelInfoString = sb.toString();
		}
		return levelInfoString;
	}

	public String getLevelIntroText() {
		return getOptions().levelEntryPrefix + getName() + "...";
	}
	
	/**
	 * Returns a string representation of this level.
	 * @return a string representation of this level
	 */
	public String toString() {
		String s = "Level " + getName() + " - Round " + getRoundCount() + " ----\n\r";
		s += "Figures : ";
		s += game.getLevelFigures().toString();

		return s;
	}


	public LevelState createState(AnimationInfo animation) {
		LevelState ls = new LevelState(levelInfo);
		ls.setBackgroundColor(backgroundColor);
		ls.setBackgroundForeColor(backgroundForeColor);
		ls.setLevelInfoText(getLevelInfoText());
		ls.setRoundCount(getRoundCount());
		return ls;
	}

 }
