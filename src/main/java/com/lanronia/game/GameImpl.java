/*
 * Runs one whole game session as a tick-driven state machine. The controller calls update() over
 * and over, and update() dispatches on the current GameMode: level selection, level text, info and
 * intro, the four round phases handled by GameRoutine, level over, game over, flash transitions,
 * replay, shop and the final animation. Each handler advances modeCount and changes mode once its
 * count runs out. Level entries are read once into levelSet, and levelCount then walks through
 * them, building a Level, a Shop or a flash animation for each entry. After every tick a GameState
 * snapshot is built for painting and, during rounds, handed to the replayer.
 */
package com.lanronia.game;

import com.lanronia.Colors;
import com.lanronia.MusicMode;
import com.lanronia.Options;
import com.lanronia.StarpointController;
import com.lanronia.Utils;
import com.lanronia.animation.Animation;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.animation.ItemAnimation;
import com.lanronia.game.info.AbstractLevelInfo;
import com.lanronia.game.info.EnemyInfo;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.info.FlashAnimationInfo;
import com.lanronia.game.info.FlashInfo;
import com.lanronia.game.info.GameInfo;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.game.info.ShopInfo;
import com.lanronia.game.item.ItemBigMine;
import com.lanronia.game.item.ItemMud;
import com.lanronia.game.item.ItemRocket;
import com.lanronia.impl.Replayer;
import com.lanronia.impl.SoundFxImpl;
import com.lanronia.impl.io.LevelReader;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;
import com.lanronia.state.FigureState;
import com.lanronia.state.FlashAnimationState;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemMove;
import com.lanronia.state.ItemState;
import com.lanronia.state.LevelState;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GameImpl implements Game, Serializable {

	protected static final boolean DEBUG = false;
	protected static final boolean DEBUG_ROUNDS = false;
	
	private static final boolean DEBUG_MAIN = false;
	
	/**
	 * Sub-phases of GameMode.FlashLevel, run by flashLevel() in this order: Starting, RemoveItems,
	 * RemoveFigures, FadeOutField, then FlashToNext or FlashAnimation, then FadeInField and
	 * PlaceFigures. getField() also uses this value to decide which field, if any, is visible.
	 */
	public enum FlashState {
		Starting, RemoveItems, RemoveFigures, FadeOutField, FlashToNext,
		FadeInField, PlaceFigures, FlashAnimation;
	}

	/**
	 * Steps of the game-over sequence driven by gameOver(); each step runs once modeCount reaches
	 * MAX_LEVELOVERMODE and then resets the count, so each message stays up for that many ticks.
	 */
	private enum GameOverState {
		Starting, ShowWinnerMessage, ShowScoreMessage, ShowHighScoreMessage, Finished;
	}

	/**
	 * Tick length of the timed message phases (level text, intro, level over, game over); the last
	 * FADECOUNT ticks of such a phase fade the message out.
	 */
	public static final int MAX_LEVELOVERMODE = 50;
	public static final int FADECOUNT = 3;

	/**
	 * Tick counts for the flash phases: figures blink for 8 ticks, the old field fades out over 5,
	 * the pause between levels lasts 25, the new field fades in over 10, and a flash animation
	 * runs for about 80.
	 */
	public static final int FLASH_FIGURE_COUNT = 8;
	public static final int FLASH_FADE_OUT_COUNT = 5;
	public static final int FLASH_TO_NEXT_COUNT = 25;
	public static final int FLASH_FADE_IN_COUNT = 10;
	public static final int FLASH_ANIMATION_COUNT = 80;

	public int thingNextID = 0;

	/**
	 * Score thresholds for extra lives, searched in ascending order by
	 * determineNextExtraLifeCount; above the last entry, every further full million grants a life.
	 */
	protected static int[] EXTRALIVES = { 25000, 50000, 100000, 250000,
			500000, 1000000 };

	/**
	 * Pool of all figures created so far, keyed by ID; getFigure reuses enemies from here by class
	 * name, so enemy objects survive from one level to the next.
	 */
	private Hashtable<Integer, Figure> figures = new Hashtable<Integer, Figure>();
	
	/**
	 * Player figures keyed by player index 0..playerCount-1, created once in createPlayerFigures
	 * and re-placed on every level.
	 */
	protected Hashtable<Integer, PlayerFigure> playerFigures = new Hashtable<Integer, PlayerFigure>();

	protected Level currentLevel;

	protected AbstractLevelInfo currentLevelInfo;
	/**
	 * Index of the current entry in levelSet. It is used as the reading position while the level
	 * file loads, and switchToNextLevel pre-increments it before each lookup.
	 */
	protected int levelCount = -1;

	protected GameInfo gameInfo;

	protected GameMode mode = GameMode.None;
	/**
	 * Transient, so after deserialization setController must be called before the game is used
	 * again; getSoundFx returns null while it is unset.
	 */
	protected transient StarpointController controller;
	protected Effects fx;
	protected FlashEffects flashFx;
	protected LevelSet levelSet = new LevelSet();

	protected List<Figure> levelFigures = new LinkedList<Figure>();
	protected List<PlayerFigure> levelPlayers = new LinkedList<PlayerFigure>();
	protected List<Figure> levelEnemies = new LinkedList<Figure>();

	/**
	 * Set while a tick is running; update() and onBeforeSave() both check it so that a save never
	 * happens in the middle of a tick.
	 */
	protected boolean isUpdating;
	protected Figure lastWinner;
	protected PlayerFigure gameWinner;
	protected boolean replay;

	protected LinkedList<String> gameOverTexts = new LinkedList<String>();
	protected AnimationInfo gameAnimation = new AnimationInfo(0);
	protected FlashState flashState = FlashState.Starting;
	protected GameOverState gameOverState = GameOverState.Starting;
	/**
	 * Per-mode tick counter whose meaning depends on mode. In LevelOver it is negative while
	 * leftover explosions are still being processed, and in LevelSelection it runs between 0 and
	 * FLASH_ANIMATION_COUNT in either direction.
	 */
	protected int modeCount = 0;

	/**
	 * Index of the flash animation being shown; -1 means none, and startGameFinishedFlash uses
	 * Integer.MAX_VALUE for the final animation.
	 */
	protected int flashAnimationIndex = -1;

	/**
	 * Field of the level being left, kept by switchToNextLevel so the flash phases can clear and
	 * fade it while currentLevel already points to the next level.
	 */
	protected FieldImpl flashOldField;
	protected String message;
	protected int messageColor = Colors.yellow;
	/**
	 * Result of the last high-score insertion; -1 means no entry was made, and 1 selects the "New
	 * High Score" text in showHighScoreMessages.
	 */
	protected int scoreEntered = -1;
	protected long finalScore;
	protected Replayer replayer;
	protected BonusManager bonusManager;
	protected Shop shop = null;

	protected boolean gotExtraLife;
	
	protected int maxStartLevel = 0;
	protected int selectedLevel = 0;
	private int startLevel = 0;
	/**
	 * Direction of the running level-selection animation: +1 forward, -1 backward, 0 idle.
	 */
	private int selectLevelStep = 0;
	
	/**
	 * Moves that things register during a round, each thing mapped to its target;
	 * requestThingMoves hands them over and clears the map.
	 */
	private Map<Thing, Point> thingMoves = new HashMap<Thing, Point>();
	protected GameRoutine gameRoutine = new GameRoutine(this);
	protected long gameID = 0;
	private BonusDescriptor lastBonus;
	private FlashAnimationInfo initialFlashAnimationInfo;
	private LinkedList<FlashAnimationInfo> flashAnimationInfos = new LinkedList<FlashAnimationInfo>();
	protected GameState currentState;
	private boolean levelSelectionFinished = false;
	private String chessWaitingMessage = "";
	private int chessWaitingCounter = 0;
	/**
	 * Set by onBeforeSave; while it is true, update() does nothing except count the call as
	 * failed.
	 */
	private boolean isSaveRequested = false;
	private boolean switchToSecretLevel;
	protected boolean setToLevelOver = false;
	protected boolean noPlayerGameSkipped = false;
	/**
	 * Number of updates left before a temporary background color set by setBackgroundColor is
	 * replaced by the level's own color.
	 */
	protected int backgroundColorCounter = 0;
	/**
	 * Counts consecutive update() calls that found a tick still running or a save pending; after
	 * more than 20 the game is quit.
	 */
	private int failedUpdateCounter;
	
	private static final long serialVersionUID = 4923652321523972816L;

	/**
	 * Components are built before the level set is read, and the initial state is created last
	 * because createState reads fx and the sound effects.
	 */
	public GameImpl(final StarpointController context, final GameInfo gameInfo) {
		this.controller = context;
		this.gameInfo = gameInfo;
		this.gameID = System.nanoTime();
		initializeGameComponents();
		initializeLevelSet();
		this.currentState = createState();
	}

	protected void initializeGameComponents() {
		gameRoutine = new GameRoutine(this);
		fx = new Effects(this, this.getSoundFx());
		flashFx = new FlashEffects(this);
		createPlayerFigures();
		replayer = new Replayer();
		bonusManager = new BonusManager(this);
	}


	/**
	 * Each player figure is registered in three places: by index in playerFigures, by ID in the
	 * shared figures pool, and in levelPlayers. getFigure depends on the pool to avoid handing out
	 * a player as an enemy class match.
	 */
	private void createPlayerFigures() {
		playerFigures = new Hashtable<Integer, PlayerFigure>();
		levelPlayers.clear();
		for ( int i = 0; i < getPlayerCount(); ++i ) {
			FigureInfo figureInfo = findPlayerInfo(i);
			PlayerFigure fig = createPlayerFigure(i, figureInfo);
			playerFigures.put(i, fig);
			figures.put(fig.getID(), fig);
			levelPlayers.add(fig);
		}
	}

	protected PlayerFigure createPlayerFigure(int i, FigureInfo figureInfo) {
		PlayerFigure fig = (PlayerFigure)createFigureFromInfo(figureInfo);
		fig.applySkin(Skin.getDefaultSkin(i));
		fig.setNumber(i);
		return fig;
	}

	/**
	 * Reads entries until readNextLevelInfo returns null, counting with levelCount so each call
	 * asks for the next index. The count is then reset to 0, so the first switchToNextLevel asks
	 * levelSet for index 1.
	 */
	protected void initializeLevelSet() {
		levelSet.clear();
		AbstractLevelInfo li = null;
		levelCount = 0;
		while ( (li = readNextLevelInfo()) != null ) {
			levelSet.addLevelInfo(li);
			++levelCount;
		}
		levelCount = 0;
		initializeFlashAnimations();
	}

	/**
	 * Numbers every FlashAnimationInfo in file order (0, 1, 2, ...) and keeps them in a separate
	 * list that level selection and state building walk through.
	 */
	public void initializeFlashAnimations() {
		flashAnimationInfos.clear();
		int flashAnimationIndex = 0;
		for ( AbstractLevelInfo li : levelSet.levels ) 
			if ( li instanceof FlashAnimationInfo ) {
				((FlashAnimationInfo)li).flashAnimationIndex = flashAnimationIndex;
				++flashAnimationIndex;
				flashAnimationInfos.add((FlashAnimationInfo)li);
			}
	}

	/**
	 * Sound is muted while figures, fogs and items are placed and unmuted at the end, so placement
	 * makes no audible effects. A secret level only turns switchToSecretLevel on when it also has
	 * lastFigureWins or onlyOnce set.
	 */
	protected Level initializeNextLevel(final LevelInfo nextLevel) {
		getSoundFx().mute();
		Level l = new Level(this, nextLevel);
		// Restored at the start of every level, because registerNextLevelPick and
		// registerSecretLevelPick change it during play.
		switchToSecretLevel = nextLevel.isSecret() && (nextLevel.lastFigureWins || nextLevel.onlyOnce);		
		setToLevelOver = false;
		levelFigures = placeFiguresForLevel(l);
		placeFogs(l);
		placeItems(l);
		gameRoutine.initializeNextLevel(nextLevel);
		bonusManager.reInit();
		lastBonus = null;
		fx.reInit(l);
		fx.stopFX(1);
		hideGameMessage();
		getSoundFx().unmute();
		return l;
	}

	protected void placeFogs(Level l) {
		l.placeFogs();
		l.placeFixedFogs();
	}

	protected void placeItems(Level l) {
		if ( l.isPlacingItems() )
			l.placeItems();
		l.placeFixedItems();
	}

	/**
	 * Opens a fresh stream on every call and passes levelCount as the entry index. Any exception
	 * is printed and yields null, which also ends the loading loop in initializeLevelSet.
	 */
	protected AbstractLevelInfo readNextLevelInfo() {
		try {
			InputStream levelInputStream = getLevelInputStream();
			BufferedReader levelReader = new BufferedReader(
					new InputStreamReader(levelInputStream));
			AbstractLevelInfo li = null;

			LevelReader lr = new LevelReader();
			li = lr.readLevelInfo(levelReader, levelCount);
			levelReader.close();
			levelInputStream.close();
			return li;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Custom games read the level file through the user input stream, and built-in games read it
	 * as a packaged resource; both use the same file name from gameInfo.
	 */
	protected InputStream getLevelInputStream() {
		return gameInfo.isCustom() ? controller
				.getContext().getUserInputStream(getLevelResourceName())
				: controller.getContext().getResourceInputStream(
						getLevelResourceName());
	}

	protected String getLevelResourceName() {
		return gameInfo.getLevelIniFileName();
	}

	/**
	 * Players are placed before enemies, and the shared ids list tells getFigure which pooled
	 * figures are already taken on this level.
	 */
	protected List<Figure> placeFiguresForLevel(final Level level) {
		LevelInfo li = level.getLevelInfo();
		List<Figure> figures = new ArrayList<Figure>(getPlayerCount()
				+ li.getEnemyCount());
		List<Integer> ids = new LinkedList<Integer>();
		createAndPlacePlayerFigures(figures, level, ids);
		createAndPlaceEnemyFigures(li, figures, level, ids);
		return figures;
	}

	/**
	 * Only participating players are placed; each gets 3 rounds of invulnerability. In 3D games,
	 * player indices 0 and 2 face right and 1 and 3 face left.
	 */
	protected void createAndPlacePlayerFigures(final List<Figure> figures,
			final Level level, final Collection<Integer> ids) {
		for ( int i = 0; i < getPlayerCount(); ++i ) {
			PlayerFigure fig = playerFigures.get(i);
			if ( fig.isParticipatingInGame() ) {
				reinitFigure(level.getField(), fig);
				fig.invulnerable(3);
				ids.add(fig.getID());
				placePlayerFigure(fig, level, i);
				if ( controller.is3DGame() )
					switch (i) {
					case 0:
						fig.setViewDirection(Direction.Right);
						break;
					case 1:
						fig.setViewDirection(Direction.Left);
						break;
					case 2:
						fig.setViewDirection(Direction.Right);
						break;
					case 3:
						fig.setViewDirection(Direction.Left);
						break;
					}
				figures.add(fig);
			}
		}
	}

	protected void reinitFigure(FieldImpl field, Figure fig) {
		fig.reInit(field);
	}


	/**
	 * Players 0 to 3 start one cell inside the four corners: (1,1), (w-2,h-2), (w-2,1) and
	 * (1,h-2). Further players get random free cells, and the loop retries until an unoccupied
	 * point is found.
	 */
	protected void placePlayerFigure(Figure f, Level level, int index) {
		PointImpl p = null;
		FieldImpl field = level.getField();
		switch (index) {
		case 0:
			p = field.getPoint(1, 1);
			break;
		case 1:
			p = field.getPoint(field.getWidth() - 2, field
					.getHeight() - 2);
			break;
		case 2:
			p = field
					.getPoint(field.getWidth() - 2, 1);
			break;
		case 3:
			p = field
					.getPoint(1, field.getHeight() - 2);
			break;
		default:
			boolean occupied = true;
			while (occupied) {
				int x = (int) (Math.random() * field.getWidth());
				int y = (int) (Math.random() * field.getHeight());
				if (field.getPoint(x, y).getOccupant() == null) {
					p = field.getPoint(x, y);
					occupied = false;
				}
			}
		}
		// With makeStartPointsGray, the start cell is turned light gray, stops swirling and loses
		// its fog before the figure moves in.
		if ( level.getLevelInfo().makeStartPointsGray ) {
			p.setColorInternal(Colors.lightgray, null);
			p.stopSwirling();
			p.setFog(null);
		}
		p.occupy(f, false, AnimationInfo.EMPTY);
	}

	/**
	 * The enemy list is rebuilt from the level info on every level. checkForSantaClaus may add one
	 * extra enemy after the listed ones.
	 */
	protected void createAndPlaceEnemyFigures(LevelInfo li,
			List<Figure> figures, Level level, List<Integer> ids) {
		levelEnemies.clear();
		for ( EnemyInfo ei : li.enemyInfos )  {
			findAndPlaceEnemy(li, figures, level, ids, ei, 3);
		}
		checkForSantaClaus(li, figures, level, ids);
	}

	/**
	 * The figure is taken from the pool and reset even if placement fails. It is only added to
	 * this level's lists when placeEnemyFigure succeeds.
	 */
	protected void findAndPlaceEnemy(LevelInfo li, List<Figure> figures,
			Level level, List<Integer> ids, EnemyInfo ei, int invulnerableRounds) {
		FigureInfo fi = findEnemyInfoForClassName(ei.name);
		Figure enemy = getFigure(fi, ids);
		enemy.reInit(level.getField());
		applyEnemyInfo(enemy, ei, li);
		enemy.invulnerable(invulnerableRounds);
		if ( placeEnemyFigure(enemy, level.getField(), ei) ) {
			ids.add(enemy.getID());
			figures.add(enemy);
			levelEnemies.add(enemy);
		}
	}

	/**
	 * Level info only raises energy, max energy and IQ, never lowers them. On Easy the energy is
	 * set 20 below the listed value: with ei.energy 100 and current energy 50 the result is 80.
	 * Speed goes down by one on Hard and up by one on Easy, and is applied only to ComputerFigure.
	 */
	private void applyEnemyInfo(Figure enemy, EnemyInfo ei, LevelInfo li) {
		if ( enemy.getMaxEnergy() < ei.energy )
			enemy.setMaxEnergy(ei.energy);
		if ( enemy.getEnergy() < ei.energy )
			enemy.setEnergy(ei.energy - (getOptions().getDifficultyLevel() == DifficultyLevel.Easy ? 20 : 0));
		if ( (enemy.getIq() < li.enemyIQ && enemy.isApplyingLevelInfoIQ()) )
			enemy.setIq(li.enemyIQ);
		if ( enemy.isApplyingLevelInfoSpeed() ) {
			int finalSpeed = li.enemySpeed;
			if ( getOptions().getDifficultyLevel() == DifficultyLevel.Hard ) finalSpeed--;
			else if ( getOptions().getDifficultyLevel() == DifficultyLevel.Easy ) finalSpeed++;
			
			if ( enemy instanceof ComputerFigure )
				((ComputerFigure)enemy).setSpeed(finalSpeed);
		}
	}

	/**
	 * Returns false, leaving the figure unplaced, when another figure already stands on the listed
	 * cell. Otherwise the cell is grayed, unfogged and stops swirling, and the enemy moves in over
	 * any item there.
	 */
	protected boolean placeEnemyFigure(Figure f, FieldImpl field, EnemyInfo enemyInfo) {
		PointImpl p = null;
		p = field.getPoint(enemyInfo.x, enemyInfo.y);
		if ( p.getOccupant() instanceof Figure ) {
			return false;
		}
		p.setColorInternal(Colors.lightgray, null);
		p.stopSwirling();
		p.setFog(null);
		p.occupy(f, false, null);		
		return true;
	}

	/**
	 * Does nothing unless the level forbids killing; then it shows a warning and the killer dies
	 * with reason exhausted.
	 */
	void onEnemyKilled(final Figure killer, final Figure enemy, AnimationInfo animation) {
		if ( !getLevel().dontKill() )
			return;
		displayMessage("Never destroy in " + currentLevel.getName() + "!", 2, MessagePosition.Center, Colors.lightgray, FontSize.Medium);
		killer.die(null, DieReason.exhausted, animation);
	}

	/**
	 * Matches pooled figures by simple class name, the part after the last dot. Each match already
	 * used on this level raises the number by one: if two pooled figures of a class are taken, a
	 * new one gets number 3. A new figure is created only when no free match exists.
	 */
	private Figure getFigure(FigureInfo figureInfo, Collection<Integer> noIDs) {
		int number = 1;
		String clas = figureInfo.className;
		for ( Figure f : figures.values() ) {
			// Hashtable iteration order is unspecified, so which free match is reused first is not
			// fixed.
			if ( f.getClass().getName().substring(f.getClass().getName().lastIndexOf('.') + 1).equals(clas) ) {
				if ( noIDs.contains(f.getID()) )
					++number;
				else
					return f;
			}
		}
		Figure f = createFigureFromInfo(figureInfo);
		f.setNumber(number);
		figures.put(f.getID(), f);
		return f;
	}

	/**
	 * On a miss, a default FigureInfo with only the class name is created and stored in the game
	 * info table, so later lookups return the same object.
	 */
	public FigureInfo findEnemyInfoForClassName(String name) {
		if ( gameInfo.getFigureInfoTable().containsKey(name) )
			return gameInfo.getFigureInfoTable().get(name);
		FigureInfo fi = new FigureInfo();
		fi.className = name;
		gameInfo.getFigureInfoTable().put(name, fi);
		return fi;
	}	

	private FigureInfo findPlayerInfo(int index) {
		return gameInfo.getPlayerInfoList().get(index);
	}

	public List<Figure> getLevelFigures() {
		return levelFigures;
	}


	/**
	 * Sound effects are switched off while the figure is built and restored on both exit paths, so
	 * construction and the initial items make no sound.
	 */
	public Figure createFigureFromInfo(FigureInfo figureInfo) {
		boolean b = getOptions().isSoundFxOn();
		getOptions().setSoundFxOn(false);
		String clas = figureInfo.className;
		try {
			Class<?> c = null;
			try {
				// Core figure classes live in com.lanronia.game, short names in
				// com.lanronia.game.figure, and dotted names are used as they are.
				if (clas.equals("Figure")) 
					c = Class.forName("com.lanronia.game.Figure");
				else if ( clas.equals("PlayerFigure") ) {
					c = Class.forName("com.lanronia.game.PlayerFigure");
				}
				else if ( clas.equals("ComputerFigure") ) {
					c = Class.forName("com.lanronia.game.ComputerFigure");
				}
				else if ( clas.equals("LeagueFigure") ) {
					c = Class.forName("com.lanronia.game.LeagueFigure");
				} else if ( clas.indexOf(".") == -1 ) {
					c = Class.forName("com.lanronia.game.figure." + clas);
				} else 
					c = Class.forName(clas);
			} catch ( ClassNotFoundException cex ) {
				// Reached when one of the prefixed lookups fails; the name is then tried exactly
				// as given, and a second failure lands in the outer catch.
				c = Class.forName(clas);
			}

			// Every figure class must have a public constructor that takes a FigureInfo.
			Class<?>[] paramTypes = { Class.forName("com.lanronia.game.info.FigureInfo") };
			final Constructor<?> con = c.getConstructor(paramTypes);

			Object[] args = new Object[1];
			args[0] = figureInfo;
			final Figure f = (Figure) con.newInstance(args);
			f.setGame(this);
			f.applySkin(f.getSkin());
			f.createInitialItems();
			getOptions().setSoundFxOn(b);
			return f;
		} catch (Exception ex) {
			ex.printStackTrace();
			getOptions().setSoundFxOn(b);
			final Figure f = new Figure(figureInfo);
			f.setGame(this);
			f.createInitialItems();
			return f;
		}
	}	

	/**
	 * True only in the four round phases that GameRoutine drives; getAnimationInfo, setRoundCount
	 * and the replay recording depend on it.
	 */
	public boolean isDuringLevel() {
		if (mode == GameMode.RoundBegin || mode == GameMode.RoundBeforeGettingMoves || mode == GameMode.RoundBeforeMoves || mode == GameMode.RoundBeforeUpdate)
			return true;
		return false;
	}

	public boolean isSkippable() {
		if (mode == GameMode.LevelOver) {
			// Level over can be skipped only after 5 ticks and not at the tick where modeCount
			// equals MAX_LEVELOVERMODE, when the next message is being taken. The negative cleanup
			// phase is never skippable.
			if ( modeCount > 5 && modeCount != GameImpl.MAX_LEVELOVERMODE )
				return true;
			return false;
		}
		if (mode == GameMode.GameOver || mode == GameMode.LevelIntro || mode == GameMode.Replay || mode == GameMode.LevelInfo || mode == GameMode.LevelText )
			return true;
		return false;
	}

	/**
	 * Figures that are not OK rate -1. The minimum rating is 1, or 0 on secret levels. A tie at
	 * the top clears the winner, but a later higher score sets a new one: scores 5, 5, 3 give
	 * null, while 5, 5, 7 give the third figure.
	 */
	protected Figure determineLevelWinner() {
		int winnerRating = -1;
		int minRatingToWin = 1;
		if ( getLevel().isSecret() )
			minRatingToWin = 0;
		Figure winner = null;
		for ( Figure f : getLevelFigures() ) {
			int rating = -1;
			if ( f.isOK() )
				rating = f.getLevelScore();
			if ( rating >= minRatingToWin  && rating > winnerRating ) {
				winnerRating = rating;
				winner = f;
			} else if ( rating >= minRatingToWin && rating == winnerRating )
				winner = null;
		}
		return winner;
	}

	protected String determineLevelOverString(Figure lastWinner) {
		if (lastWinner == null)
			return "Nobody wins!";
		if (currentLevel.islastFigureWinning())
			return "The winner is " + lastWinner.getName() + "!";
		return "Level finished!";
	}

	/**
	 * The strict comparison lets the earliest player in the list win a tie. Any score of 0 or more
	 * beats the start value -1, and an empty list gives null.
	 */
	protected PlayerFigure determineGameWinner(List<PlayerFigure> levelPlayers) {
		PlayerFigure winnerFigure = null;
		long winnerPoints = -1;
		for ( PlayerFigure f : levelPlayers )
			if ( f.getGameScore() > winnerPoints ) {
				winnerPoints = f.getGameScore();
				winnerFigure = f;
			}
		return winnerFigure;
	}


	public Options getOptions() {
		return controller.getOptions();
	}

	public String getGameInfoFileName() {
		return this.gameInfo.getLevelIniFileName();
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	public void displayMessage(String message, int length,
			MessagePosition position, int color, FontSize size) {
		controller.displayMessage(message, length, position, color, size);
	}

	/**
	 * During a flash, the old field is shown until it has faded out, nothing is shown during
	 * FlashToNext and FlashAnimation, and the new level's field is shown from FadeInField on. Fast
	 * flash and the shop show no field.
	 */
	public FieldImpl getField() {
		if ( mode == GameMode.FlashLevel ) {
			switch ( flashState ) {
			case Starting: case RemoveItems: case RemoveFigures: case FadeOutField: return flashOldField;
			case FlashToNext: return null;
			case FadeInField: case PlaceFigures: return currentLevel.getField();
			case FlashAnimation: return null;
			}
		} else if ( mode == GameMode.FlashFast || mode == GameMode.Shop )
			return null;
		else if (currentLevel != null)
			return currentLevel.getField();
		return null;
	}

	public int getPlayerCount() {
		return gameInfo.getPlayerCount();
	}

	public int getEnemyCount() {
		return levelEnemies.size();
	}

	public int getLevelCount() {
		return levelCount;
	}

	public AbstractLevelInfo getCurrentLevelInfo() {
		return currentLevelInfo;
	}
	
	Effects getEffects() {
		return fx;
	}

	public BonusManager getBonusManager() {
		return bonusManager;
	}

	public void vibrate() {
		controller.vibrate();
	}

	/**
	 * Darker blues give larger radii: very dark blue 4, dark blue 3, blue 2, light blue 1. Every
	 * other color returns -1.
	 */
	public int getDefaultExplosionRadius(final int c) {
		if ( c == Colors.verydarkblue )
			return 4;
		if ( c == Colors.darkblue )
			return 3;
		if ( c == Colors.blue )
			return 2;
		if ( c == Colors.lightblue )
			return 1;
		return -1;
	}

	public boolean isBackgroundFlickering() {
		return fx.isBackgroundFlickering();
	}

	private void checkForSantaClaus(final LevelInfo li, final List<Figure> figures, final Level level, final List<Integer> ids) {
		Calendar c = new GregorianCalendar();
		// Extra enemy appears only on one fixed calendar day, and even then only when
		// Math.random()*10 exceeds 9.8, roughly a 2% chance per level.
		if ( c.get(Calendar.MONTH) == Calendar.DECEMBER && c.get(Calendar.DAY_OF_MONTH) == 24 && (Math.random() * 10) > 9.8 ) {
			PointImpl p = findFreePoint(level.getField());
			EnemyInfo ei = new EnemyInfo("SantaClaus", 10000, p.x, p.y);
			findAndPlaceEnemy(li, figures, level, ids, ei, 3);
		}
	}

	/**
	 * Retries random cells until one is unoccupied; Utils.getRandomInt receives width-1 and
	 * height-1 as bounds.
	 */
	private PointImpl findFreePoint(final FieldImpl field) {
		PointImpl ret = null;
		do {
			int x = Utils.getRandomInt(field.getWidth() - 1);
			int y = Utils.getRandomInt(field.getHeight() - 1);
			ret = field.getPoint(x, y);
		} while ( ret.isOccupied() );
		return ret;
	}

	public GameMode getGameMode() {
		return mode;
	}	

	/**
	 * Figure visibility is shown during the round phases, level over and replay.
	 */
	public boolean isShowingFigureVisisbility() {
		switch (mode) {
			case RoundBegin: case RoundBeforeGettingMoves: case RoundBeforeMoves: case RoundBeforeUpdate: case LevelOver: case Replay: return true;
			default: return false;
		}
	}

	public LevelInformation getLevel() {
		return currentLevel != null ? currentLevel.getLevelInfo() : null;
	}

	public String getMessage() {
		return message;
	}

	public int getMessageColor() {
		return messageColor;
	}

	public boolean isGameOver() {
		if (mode == GameMode.GameOver)
			return true;
		return false;
	}

	public boolean isGameFinished() {
		if (mode == GameMode.Finished)
			return true;
		return false;
	}

	public void hideGameMessage() {
		message = null;
		messageColor = Colors.yellow;
	}

	/**
	 * A later registration for the same thing replaces the earlier target, and null things or
	 * targets are ignored.
	 */
	public void registerThingMove(final Thing t, final Point target) {
		if ( t != null && target != null )
			thingMoves.put(t, target);
	}

	public boolean is3DGame() {
		return controller.is3DGame();
	}

	/**
	 * Returns a copy and clears the stored map, so each registered move is handed out once.
	 */
	protected Map<Thing, Point> requestThingMoves() {
		Map<Thing, Point> ret = new HashMap<Thing, Point>(thingMoves);
		thingMoves.clear();
		return ret;
	}

	public void updateLevel(final AnimationInfo animation) {
		currentLevel.updateLevel(animation);
	}

	/**
	 * Synchronized, and also guarded by isUpdating and isSaveRequested. If an exception escapes
	 * the mode handlers, isUpdating stays true; later calls then take the else branch, and after
	 * 21 of them the controller quits the game.
	 */
	public synchronized void update() {
		if ( !isUpdating && !isSaveRequested ) {
			failedUpdateCounter = 0;
			try {
				// While waiting for a chess move the method returns before isUpdating is set and
				// before a new state is built, so the round does not advance.
				if ( isWaitingForChessMove() ) {
					showChessGameWaitingMessage();
					return;
				}
				isUpdating = true;
				switch (mode) {
				// At the very first tick, level selection is offered only when a start level above
				// 0 is unlocked and the game allows selection.
				case None:	if ( maxStartLevel > 0 && gameInfo.allowsLevelSelection() )
							  	startLevelSelection();
						   	else startGame(); break;
				case LevelSelection: levelSelection(); break;
				case LevelInfo: levelInfo(); break;
				case LevelText: levelText(); break;
				case LevelIntro: levelIntro(); break;
				case RoundBegin: gameRoutine.playRoundBegin(); break;
				case RoundBeforeGettingMoves: gameRoutine.playRetrieveMoves(); resetChessGameWaitingMessage(); break;
				case RoundBeforeMoves: gameRoutine.playUpdateItems(); gameRoutine.playMoveFigures(); break;
				case RoundBeforeUpdate: gameRoutine.playUpdateField(); break;
				case LevelOver: levelOver(); break;				
				case GameOver: gameOver(); break;
				case FlashLevel: flashLevel(); break;
				case Replay: replay(); break;
				case FlashFast: fastFlash(); break;
				case Shop: shop.update();
				           if ( shop.isFinished() )
				        	   finishShop();
				           break;
				case GameFinishedAnimation: gameFinishAnimation(); break;
				}
				// After each tick, sound effects and the temporary background color are updated,
				// then a new snapshot is built. A snapshot failure keeps the previous one.
				getSoundFx().updateEffects();
				updateBackgroundColor();
				try {
					currentState = createState();
				} catch ( Exception ex ) {
					System.out.println(">>>>>>> Error while creating state! : " + ex.getMessage());
					ex.printStackTrace();
					System.out.println(">>>>>>> keeping old state... ");
				}
				// Only live round ticks are recorded for replay, never the replay itself or the
				// message phases.
				if ( mode != GameMode.Replay && isDuringLevel() )
					informReplayer(currentState);
				isUpdating = false;
			} catch ( Exception ex ) {
				System.out.println(">>>>>>> Error in GameRoutine.update() : " + ex.getMessage());
				ex.printStackTrace();
			}
		} else {
			++failedUpdateCounter;
			if ( failedUpdateCounter > 20 ) {
				controller.quitGame();
				controller.displayMessage("Sorry, some error occured!", 30, MessagePosition.Center, Colors.red, FontSize.Big);
				isUpdating = false;
				System.out.println(">>>>>>>> Update called too often --> endless loop in game!");
			}
		}
	}

	/**
	 * Example: setBackgroundColor(c, 3) keeps color c for three updates, and on the third the
	 * level's own background color is restored.
	 */
	private void updateBackgroundColor() {
		if ( backgroundColorCounter > 0 ) {
			--backgroundColorCounter;
			if ( backgroundColorCounter <= 0 )
				currentLevel.setBackgroundColor(currentLevel.getLevelInfo().backgroundColor);
		}
	}

	/**
	 * Blocks the tick only in chess mode, in the phase that collects moves, while the first player
	 * is alive and has not registered a move.
	 */
	private boolean isWaitingForChessMove() {
		if ( controller.isChessMode() && mode == GameMode.RoundBeforeGettingMoves && getPlayers().get(0).isOK() && !controller.hasPlayerRegisteredMove() )
			return true;
		return false;
	}

	private void resetChessGameWaitingMessage() {
		chessWaitingCounter = 0;
		chessWaitingMessage = "";
	}

	/**
	 * From the 5th waiting tick the hint appears. Every 5th tick between 10 and 95 it gains a
	 * leading space and a trailing dot, and after that it stops changing.
	 */
	private void showChessGameWaitingMessage() {
		++chessWaitingCounter;
		if ( chessWaitingCounter == 5 )
			chessWaitingMessage = "Waiting for move (or Space to wait a round).";
		if ( chessWaitingCounter > 5 && chessWaitingCounter < 100 && chessWaitingCounter % 5 == 0 )
			chessWaitingMessage = " " + chessWaitingMessage + ".";
		displayMessage(chessWaitingMessage, 4, MessagePosition.Bottom, Colors.lightgreen, FontSize.Medium);
	}

	/**
	 * Over 50 ticks the level color is used, the last three ticks fade the message via
	 * getFadeOutOpacity, and tick 50 starts the first round.
	 */
	private void levelIntro() {
		++modeCount;
		messageColor = currentLevel.getLevelColor();
		if ( modeCount >= MAX_LEVELOVERMODE - FADECOUNT )
			messageColor = Colors.makeTransparent(Colors.yellow, getFadeOutOpacity());
		if (modeCount >= MAX_LEVELOVERMODE)
			switchToRoundBegin();
	}

	/**
	 * Shows the level info for 51 ticks, then moves on to the intro, so the order is LevelText,
	 * LevelInfo, LevelIntro, RoundBegin.
	 */
	private void levelInfo() {
		++modeCount;
		if (modeCount > 50)
			switchToLevelIntro();
	}

	/**
	 * The first three ticks show the text half transparent (alpha 127); the last three fade it out
	 * in the level color before the info phase starts.
	 */
	private void levelText() {
		++modeCount;
		if ( modeCount <= 3 )
			messageColor = Colors.makeTransparent(messageColor, 127);
		if ( modeCount >= MAX_LEVELOVERMODE - FADECOUNT )
			messageColor = Colors.makeTransparent(currentLevel.getLevelColor(), getFadeOutOpacity());
		if ( modeCount >= MAX_LEVELOVERMODE )
			switchToLevelInfo();
	}

	protected void informReplayer(final GameState currentState) {
		if ( !getOptions().isReplay() )
			return;
		getReplayer().setNextUpdate(currentState);
	}

	/**
	 * Each tick moves modeCount by 2 in the current direction. A forward step runs 0 to 80 in 40
	 * ticks and then advances flashAnimationIndex; a backward step runs 80 down to 0, since
	 * selectPreviousLevel already moved the index.
	 */
	private void levelSelection() {
		if ( levelSelectionFinished )
			switchAfterLevelSelection();
		else {
			modeCount += (selectLevelStep * 2);
			if ( selectLevelStep != 0 && (modeCount <= 0 || modeCount >= FLASH_ANIMATION_COUNT) ) {
				if ( modeCount >= FLASH_ANIMATION_COUNT ) 
					++flashAnimationIndex;
				modeCount = 0;
				selectLevelStep = 0;
			}
		}
		// The animation index wraps at FLASH_ANIMATION_COUNT, so a finished forward step shows
		// frame 0 again.
		gameAnimation = new AnimationInfo(modeCount % FLASH_ANIMATION_COUNT);
	}

	private void startLevelSelection() {
		mode = GameMode.LevelSelection;
		flashState = FlashState.FlashToNext;
		flashAnimationIndex = 0;
		currentLevelInfo = flashAnimationInfos.get(flashAnimationIndex);
		modeCount = 0;
	}

	/**
	 * For the first 20 ticks, a sound plays on ticks 1, 2, 4, 7, 11 and 16. After that, each 20th
	 * tick shows the next text, with the last two in big font. With 7 texts, they appear at ticks
	 * 20 to 140, and the game finishes at tick 160 because it is past 100.
	 */
	protected void gameFinishAnimation() {
		gameAnimation = new AnimationInfo(modeCount);
		if ( modeCount < 20 ) {
			if ( modeCount == 1 || modeCount == 2 || modeCount == 4 || modeCount == 7 || modeCount == 11 || modeCount == 16 )
				getSoundFx().playExtraLiveSound();
		} else if ( gameOverTexts != null && modeCount - 20 < gameOverTexts.size() * 20 ) {
			if ( modeCount % 20 == 0 ) {
				getSoundFx().playExtraLiveSound();
				int ind = modeCount / 20 - 1;
				if ( ind < 0 ) ind = 0;
				if ( ind < gameOverTexts.size() ) {
					String s = gameOverTexts.get(ind);
					FontSize sz = FontSize.Medium;
					if ( ind >= gameOverTexts.size() - 2 )
						sz = FontSize.Big;
					displayMessage(s, 18, MessagePosition.Center, Colors.yellow, sz);	
				}
			}
		} else if ( modeCount > 100 ) {
			mode = GameMode.Finished;
			return;
		}
		++modeCount;
	}

	/**
	 * Called when the shop is done: it advances past the shop entry and either runs the flash into
	 * the next entry or, at the end of the level set, starts the final animation.
	 */
	protected void finishShop() {
		boolean cont = switchToNextLevel();
		if (cont) {
			mode = GameMode.FlashLevel;
			stepToNextLevel();
		} else
			startGameFinishedFlash();
	}

	/**
	 * Loads the first entry and sets the players up from the nearest flash animation entry at or
	 * before it. The next mode depends on the entry type: a level goes to its text or intro, a
	 * shop opens, and anything else plays its flash animation.
	 */
	protected void startGame() {
		switchToNextLevel();
		adjustPlayerForLevel(findPreviousFlashAnimationInfo());
		if ( currentLevel != null )
			getSoundFx().playMusic(currentLevel.getLevelSound(), MusicMode.ExtraMusic);
		if ( currentLevelInfo instanceof LevelInfo ) {
			if ( currentLevel.isShowingLevelProps() )
				switchToLevelText();
			else switchToLevelIntro();
		} else if ( currentLevelInfo instanceof ShopInfo )
			startShop();
		else {
			mode = GameMode.FlashLevel;
			flashState = FlashState.FlashAnimation;
			modeCount = 0;
		}
	}

	/**
	 * Looks at the current entry, then walks back to index 1. If no flash animation entry is
	 * found, the initial flash information supplies the start values.
	 */
	protected FlashAnimationInfo findPreviousFlashAnimationInfo() {
		if ( levelSet.getLevelInfo(levelCount) instanceof FlashAnimationInfo )
			return (FlashAnimationInfo)levelSet.getLevelInfo(levelCount);
		for ( int i = levelCount; i > 0; --i )
			if ( levelSet.getLevelInfo(i) instanceof FlashAnimationInfo )
				return (FlashAnimationInfo)levelSet.getLevelInfo(i);
		// make sure some valid player start values exist!
		return getInitialFlashInformation();
	}

	public void quitReplay() {
		if ( mode != GameMode.Replay )
			return;
		finishReplay();
	}
	
	/**
	 * switchToNextLevel increments levelCount, so the entry loaded is the one after the given
	 * index; findStartLevelIndex relies on this by returning the index of a flash animation entry.
	 */
	public void skipIntoGame(int levelCount, FlashAnimationInfo init, boolean startWithFastFlash) {
		this.levelCount = levelCount;
		startLevel = levelCount;
		switchToNextLevel();
		if ( currentLevel != null ) {
			adjustPlayerForLevel(init);
			getSoundFx().playMusic(currentLevel.getLevelSound(), MusicMode.ExtraMusic);
			// Fast flash replays the skipped flash animations first. Otherwise the new field fades
			// in straight away.
			if ( startWithFastFlash )
				mode = GameMode.FlashFast;
			else {
				flashAnimationIndex = -1;
				modeCount = 0;
				flashState = FlashState.FadeInField;
				mode = GameMode.FlashLevel;
			}
		} else
			System.out.println("============== Skip into game found no level for degree " + levelCount + "! ===================");
	}

	/**
	 * Starting money is added, not set; each starting item is picked up, and used at once when the
	 * pickup leaves it to the player (a permanent item installs itself on pickup).
	 */
	protected void adjustPlayerForLevel(FlashAnimationInfo fai) {
		for ( Figure p : getPlayers() ) {
			p.setMaxEnergy(fai.initialMaxEnergy);
			p.setEnergy(fai.initialEnergy);
			p.addMoney(fai.initialMoney);
			for ( ItemInfo ii : fai.items ) {
				Item i = createItem(ii);
				if ( i.bePickedUp(p, AnimationInfo.EMPTY) )
					i.beUsed(p, AnimationInfo.EMPTY);
			}
		}
	}

	/**
	 * The old field is kept for the flash-out before anything changes. Secret levels are skipped
	 * while access is not granted, but only when a level is already running, so a secret entry at
	 * the very start is not skipped.
	 */
	protected boolean switchToNextLevel() {
		if ( currentLevel != null )
			flashOldField = currentLevel.getField();
		++levelCount;

		boolean secretCheck = true;
		do {
			secretCheck = true;
			currentLevelInfo = levelSet.getLevelInfo(levelCount);
			if ( currentLevelInfo != null && 
				 currentLevel != null && 
				 !checkSecretLevelAccess() && 
				 currentLevelInfo instanceof LevelInfo && 
				 ((LevelInfo)currentLevelInfo).isSecret() ) {
				secretCheck = false;
				++levelCount;
			}
		} while ( !secretCheck );

		// At the end of the level set, currentLevel becomes null and false is returned. For shop
		// and flash entries currentLevel keeps pointing to the previous level.
		if (currentLevelInfo == null) {
			currentLevel = null;
			return false;
		} else if (currentLevelInfo instanceof LevelInfo)
			currentLevel = initializeNextLevel((LevelInfo) currentLevelInfo);
		else if (currentLevelInfo instanceof ShopInfo)
			initializeShop((ShopInfo) currentLevelInfo);
		else if (currentLevelInfo instanceof FlashAnimationInfo)
			initializeFlashAnimationInfo((FlashAnimationInfo) currentLevelInfo);
		replay = false;
		return true;
	}	

	/**
	 * Hook for subclasses; the default grants secret access exactly when a secret-level switch is
	 * pending.
	 */
	protected boolean checkSecretLevelAccess() {
		return isSwitchingToSecretLevel();
	}

	private void switchToLevelText() {
		modeCount = 0;
		mode = GameMode.LevelText;
	}

	private void switchToLevelInfo() {
		modeCount = 0;
		mode = GameMode.LevelInfo;
	}

	protected void switchToLevelIntro() {
		mode = GameMode.LevelIntro;
		modeCount = 0;
		message = currentLevel.getLevelIntroText();
		messageColor = currentLevel.getLevelColor();
	}

	/**
	 * Clears the intro message before play begins and asks the JVM for a garbage collection
	 * between intro and play.
	 */
	protected void switchToRoundBegin() {
		hideGameMessage();
		modeCount = 0;
		mode = GameMode.RoundBegin;
		System.gc();
	}

	/**
	 * Leftover explosions, active rockets and mines, and mud are processed first; the level-over
	 * messages start only once nothing of that kind is left.
	 */
	private void levelOver() {
		if (existsSomethingToUpdate())
			updateAfterLevelOver();
		else
			showLevelOverMessages();
	}

	/**
	 * Runs the cleanup only when modeCount is a multiple of 4. Starting at -1, the values -1, -2
	 * and -3 pass without work and -4 does it, so the field changes every fourth tick. Active
	 * rockets, active big mines and mud still on the field are destroyed with reason blackened.
	 */
	private void updateAfterLevelOver() {
		if ( modeCount % 4 == 0 ) {
			for (int x = 0; x < getField().getWidth(); ++x)
				for (int y = 0; y < getField().getHeight(); ++y) {
					PointImpl p = getField().getPoint(x, y);
					if ( p.isExploding() )
						p.updateExplosionStatusAfterLevelOver();
					if ( p.isExplodingDelayed() )
						p.updateDelayedExplosions();
					if ( p.getOccupant() instanceof Figure && p.getOccupant().isExploding() )
						((Figure)p.getOccupant()).updateExplodingStatus(AnimationInfo.EMPTY);
					if ( p.getOccupant() instanceof Item ) {
						if ( p.getOccupant().isExploding() )
							((Item)p.getOccupant()).updateExplodingStatus(AnimationInfo.EMPTY);
						if ( p.getOccupant().isOK() ) {
							if ( p.getOccupant() instanceof ItemRocket && ((ItemRocket)p.getOccupant()).isActive() )
								p.getOccupant().die(null, DieReason.blackened, AnimationInfo.EMPTY);
							if ( p.getOccupant() instanceof ItemBigMine && ((ItemBigMine)p.getOccupant()).isActive() )
								p.getOccupant().die(null, DieReason.blackened, AnimationInfo.EMPTY);
							if ( p.getOccupant() instanceof ItemMud )
								p.getOccupant().die(null, DieReason.blackened, AnimationInfo.EMPTY);
						}
					}
				}
		}
		--modeCount;
	}

	/**
	 * Returns false once modeCount is 0 or more, which means the cleanup is over. When the scan
	 * finds nothing, or noPlayerGameSkipped is set, modeCount jumps to MAX_LEVELOVERMODE so the
	 * first message is taken at once.
	 */
	private boolean existsSomethingToUpdate() {
		if (modeCount >= 0)
			return false;
		if ( !noPlayerGameSkipped ) {
			for (int x = 0; x < getField().getWidth(); ++x)
				for (int y = 0; y < getField().getHeight(); ++y) {
					PointImpl p = getField().getPoint(x, y);
					if ( p.isExploding() )
						return true;
					if ( p.isExplodingDelayed() )
						return true;
					if ( p.getOccupant() instanceof Figure && p.getOccupant().isExploding() )
						return true;
					if ( p.getOccupant() instanceof Item ) {
						if ( p.getOccupant().isExploding() )
							return true;
						if ( p.getOccupant().isOK() ) {
							if ( p.getOccupant() instanceof ItemRocket && ((ItemRocket)p.getOccupant()).isActive() )
								return true;
							if ( p.getOccupant() instanceof ItemBigMine && ((ItemBigMine)p.getOccupant()).isActive() )
								return true;
							if ( p.getOccupant() instanceof ItemMud )
								return true;
						}
					}
				}
		}
		modeCount = GameImpl.MAX_LEVELOVERMODE;
		return false;
	}

	/**
	 * modeCount starts at -1 to enter the cleanup phase. When every player is still in the game,
	 * the winner is scored and bonuses, point sums and extra lives are worked out; the first
	 * levelOver tick runs right away. Otherwise the game is over.
	 */
	protected void startLevelOver() {
		mode = GameMode.LevelOver;
		insertMatchOverClip();
		gameAnimation = AnimationInfo.EMPTY;
		modeCount = -1;
		currentLevel.setBackgroundColor(Colors.black);
		currentLevel.setBackgroundForeColor(currentLevel.getBackgroundForeColor());
		
		if (allAlive()) {
			this.lastWinner = determineLevelWinner();
			if ( this.lastWinner != null ) {
				// The score returned by win() is added only when it is positive.
				int p = this.lastWinner.win(currentLevel.getRoundCount());
				if (p > 0)
					this.lastWinner.addScore(p, AnimationInfo.EMPTY);
			}
			replay = false;
			getSoundFx().stopClips();
			// Only a player winner gets a bonus; lastBonus stays null otherwise, which
			// determineLevelOverMessages treats as no bonus texts.
			if (this.lastWinner instanceof PlayerFigure) {
				PlayerFigure lastWinner = ((PlayerFigure) this.lastWinner);
				lastBonus = bonusManager.calculateBonus(lastWinner);
				lastWinner.addScore(lastBonus.bonus, AnimationInfo.EMPTY);
			}
			gotExtraLife = increasePointSums();
			determineLevelOverMessages(gotExtraLife, lastBonus);
			levelOver();
		} else { 
			switchToGameOver();
		}
	}

	protected void insertMatchOverClip() {
		getSoundFx().insertClip("gameover");
	}

	/**
	 * A pending teleport from a normal level shows only the teleport text. A round counter of 0
	 * means time ran out or the level ended, and gets its own text before the winner texts.
	 */
	protected void determineLevelOverMessages(boolean gotExtraLife, BonusDescriptor bd) {
		gameOverTexts = new LinkedList<String>();
		if ( showSecretLevelMessage() ) {
			gameOverTexts.add("Teleporting to secret level...");
		} else {
			if ( gameRoutine.getRoundCount() == 0 ) {
				if ( currentLevel.islastFigureWinning() )
					gameOverTexts.add("Time is up!");
				else { 
					String levelOverString = getLevelFinishedText();
					if ( levelOverString != null )
						gameOverTexts.add(levelOverString);
				}
			}
			if (lastWinner != null) {
				if (lastWinner instanceof PlayerFigure && bd != null) {
					gameOverTexts.addAll(bd.winTexts);
					// Replay is flagged only when replays are enabled, the winning move was rated
					// cool, rounds were left on the level and the level supports replay.
					if ( getOptions().isReplay() && bd.isCool && currentLevel.getRoundCount() > 0 && currentLevel.hasReplay() )
						replay = true;
				} else
					gameOverTexts.add(determineLevelOverString(lastWinner));
				if (gotExtraLife)
					gameOverTexts.add("Extra Life!");
			} else {
				gameOverTexts.add(determineLevelOverString(lastWinner));
			}
		}
	}

	protected String getLevelFinishedText() {
		return "Level finished!";
	}

	/**
	 * When only the winner gets points, every other figure is skipped. Extra lives are checked for
	 * each figure scored, but only the winning player's result is returned.
	 */
	private boolean increasePointSums() {
		boolean gotExtraLife = false;
		for (Figure f : getLevelFigures()) {
			if ( f != lastWinner && currentLevel.isOnlyWinnerGettingPoints() )
				continue;
			long oldPoints = f.getGameScore();
			f.increaseGameScore();
			boolean b = giveExtraLives(f, oldPoints);
			if (f == lastWinner && f instanceof PlayerFigure)
				gotExtraLife = b;
		}
		return gotExtraLife;
	}

	private void switchToGameOver() {
		mode = GameMode.GameOver;
		modeCount = 0;
	}

	/**
	 * At MAX_LEVELOVERMODE the next text is taken and the count resets; an empty list means the
	 * level switch happens. A new message starts half transparent and fades over its last three
	 * ticks.
	 */
	private void showLevelOverMessages() {
		if (modeCount >= MAX_LEVELOVERMODE) {
			if (gameOverTexts.isEmpty()) {
				hideGameMessage();
				switchLevelAfterLevelOver();
			}
			else {
				message = gameOverTexts.remove(0);
				messageColor = Colors.yellow;
				modeCount = 0;
			}
		}
		messageColor = Colors.yellow;
		if (modeCount == 0) {
			messageColor = Colors.makeTransparent(messageColor, 127);
		}
		if (modeCount >= MAX_LEVELOVERMODE - FADECOUNT) {
			messageColor = Colors.makeTransparent(messageColor, getFadeOutOpacity());
		}
		// On a message's first tick, the replay sound plays when only the optional extra-life text
		// (or nothing) is left, and the extra-life sound plays when the extra-life text was the
		// last one taken.
		if ( modeCount == 0 ) {
			if ( replay && gameOverTexts.size() == (gotExtraLife ? 1 : 0) )
				getSoundFx().insertClip("item_points25000");
			if ( gotExtraLife && gameOverTexts.isEmpty() )
				getSoundFx().insertClip("item_extralive");
		}
		++modeCount;
	}

	/**
	 * Goes from 205 down to 55 over the last ticks: modeCount 47 gives 255-1*50 = 205, 48 gives
	 * 155, 49 gives 105 and 50 gives 55.
	 */
	private int getFadeOutOpacity() {
		return 255 - (modeCount - MAX_LEVELOVERMODE + FADECOUNT + 1) * 50;
	}

	/**
	 * A pending replay runs first, and finishReplay calls this method again with replay cleared.
	 * Afterwards the game either moves to the next entry or restarts the same level from its level
	 * info.
	 */
	protected void switchLevelAfterLevelOver() {
		if ( replay && replayer != null ) {
			startReplay();
			return;
		}
		clearFigureItems();
		if (isSteppingToNextLevel()) {
			boolean cont = switchToNextLevel();
			if (cont)
				startFlashToNextLevel();
			else
				startGameFinishedFlash();
		} else {
			clearLevelItems();
			currentLevel = initializeNextLevel(currentLevel.getLevelInfo());
			if ( getOptions().alwaysPlayLevelSong )
				getSoundFx().playMusic(getFlashAnimationSound(), MusicMode.ExtraMusic);
			switchToLevelIntro();
		}
	}

	protected void clearFigureItems() {
		for (Figure f : levelFigures) {
			f.levelFinished();
			if ( f.getItem() != null )
				f.getItem().onLevelFinished();
			for ( ItemPermanent ip : f.getPermanentItems() )
				ip.onLevelFinished();
			f.cleanUpItems();
		}
	}

	private void startFlashToNextLevel() {
		mode = GameMode.FlashLevel;
		flashState = FlashState.Starting;
	}

	protected void clearLevelItems() {
		FieldImpl f = currentLevel.getField();
		for (int x = 0; x < f.getWidth(); ++x)
			for (int y = 0; y < f.getHeight(); ++y) {
				PointImpl p = f.getPoint(x, y);
				if ( p.getOccupant() != null && p.getOccupant() instanceof Item )
					((Item)p.getOccupant()).onLevelFinished();
			}
	}
	
	public void startReplay() {
		mode = GameMode.Replay;
		modeCount = 0;
		getSoundFx().stopClips();
		hideGameMessage();
	}

	protected boolean isSteppingToNextLevel() {
		// Moves on when the winner is a player, when any figure wins a game without players, when
		// the level itself says so, or when secret access is pending; otherwise the level is
		// repeated.
		if (lastWinner != null && (lastWinner instanceof PlayerFigure || getPlayerCount() == 0) || currentLevel.stepToNextLevel() || checkSecretLevelAccess())
			return true;
		return false;
	}

	/**
	 * A game without players ends at once; otherwise the final animation runs with its texts, and
	 * high scores are entered while the texts are built.
	 */
	protected void startGameFinishedFlash() {
		hideGameMessage();
		if ( getPlayerCount() > 0 ) {
			mode = GameMode.GameFinishedAnimation;
			flashState = FlashState.FlashAnimation;
			flashAnimationIndex = Integer.MAX_VALUE;
			modeCount = 0;
			getSoundFx().stopClips();
			getSoundFx().insertClip("gameover2");
			getSoundFx().insertClip("gamefinished");
			gameAnimation = new AnimationInfo(0);
			gameWinner = determineGameWinner(getPlayers());
			determineGameFinishedTexts();
		} else
			mode = GameMode.Finished;
	}

	/**
	 * The winner's high score is entered first. In multiplayer games each other player is also
	 * tried, and only successful entries add a text.
	 */
	private void determineGameFinishedTexts() {
		gameOverTexts = new LinkedList<String>();		
		gameOverTexts.add("You made it!");
		gameOverTexts.add("...through all arenas!");
		if (gameWinner != null) {
			scoreEntered = controller.insertHighscore(gameWinner, true, gameID);
			if (scoreEntered != -1)
				gameOverTexts.add("You made it into the Hall of Fame, "
						+ gameWinner.getName() + "!");
			else
				gameOverTexts.add("Sorry, you didn't make it into the Hall of Fame!");
			gameOverTexts.add("Your best score was "
					+ Utils.formatString(gameWinner.getBestPoints()) + " in "
					+ gameWinner.getBestLevel());			
			gameOverTexts.add("Your final score was "
					+ Utils.formatString(gameWinner.getGameScore()) + ", "
					+ gameWinner.getName());
			gameOverTexts.add("Congratulations!");
		}
		if (getPlayerCount() > 1) {
			for (PlayerFigure f : getPlayers()) {
				if (f.equals(gameWinner))
					continue;
				scoreEntered = controller.insertHighscore(f, true, gameID);
				if (scoreEntered != -1)
					gameOverTexts.add("You made it into the Hall of Fame, "
							+ f.getName() + "!");
			}
		}
		gameOverTexts.add("Hope you had fun!");
	}

	/**
	 * Only single-player games get extra lives, capped at 10. With an old score of 24000 and a new
	 * one of 60000, thresholds 25000 and 50000 each give a life and the loop stops at 100000.
	 */
	protected boolean giveExtraLives(Figure figure, long oldPoints) {
		if ( getPlayerCount() > 1 )
			return false;
		long nextExtralive = determineNextExtraLifeCount(oldPoints);
		boolean gotExtraLife = false;
		while ( figure.getGameScore() >  nextExtralive && figure.getLifes() < 10 ) {
			figure.clearTexts();
			figure.addLife();
			gotExtraLife = true;
			if ( figure instanceof PlayerFigure )
				getSoundFx().playExtraLiveSound();
			nextExtralive = determineNextExtraLifeCount(nextExtralive);
		}
		return gotExtraLife;
	}

	/**
	 * Runs outside the synchronized update, so it sets the flag that blocks new ticks and then
	 * polls every 5 ms until the running tick has ended.
	 */
	public void onBeforeSave() {
		isSaveRequested = true;
		while ( isUpdating ) 
			try { Thread.sleep(5); } catch (InterruptedException e) { e.printStackTrace(); }
	}

	public void onAfterSave() {
		isSaveRequested = false;
	}

	/**
	 * Both flags are cleared after loading, because their saved values would otherwise block
	 * update().
	 */
	public void onAfterLoad() {
		isUpdating = false;
		isSaveRequested = false;
	}


	/**
	 * Takes one recorded state per tick and plays its sounds. A blinking "R" alternates between
	 * orange and yellow and is hidden on every third tick. When the recording runs out, the replay
	 * finishes.
	 */
	protected void replay() {
		if (replayer.hasNextUpdate()) {
			GameState ui = replayer.getNextUpdate();
			int co = modeCount % 2 == 0 ? Colors.orange : Colors.yellow;
			if (modeCount % 3 < 2)
				displayMessage("R", 2, MessagePosition.TopLeft, co, FontSize.Big);
			getSoundFx().playUpdate(ui.getSoundInfo()); 
			++modeCount;
		} else
			finishReplay();
	}

	/**
	 * The replay flag must be cleared before switchLevelAfterLevelOver, which would otherwise
	 * start the replay again.
	 */
	private void finishReplay() {
		getSoundFx().stopClips();
		replayer.reset();
		replay = false;
		switchLevelAfterLevelOver();
		modeCount = 0;
	}

	private void flashLevel() {
		switch (flashState) {
			case Starting: startFlash(); break;
			case RemoveItems: flashRemoveItems(); break;
			case RemoveFigures: flashRemoveFigures(); break;
			case FadeOutField: flashFadeOutField(); break;
			case FlashToNext: flashToNext(); break;
			case FadeInField: flashFadeInField(); break;
			case PlaceFigures: flashPlaceFigures(); break;
			case FlashAnimation: flashAnimation(); break;
		}
	}

	/**
	 * Removal starts in the same tick, so the first item clearing step is not delayed.
	 */
	private void startFlash() {
		flashState = FlashState.RemoveItems;
		modeCount = 0;
		gameAnimation = AnimationInfo.EMPTY;
		flashRemoveItems();
	}

	/**
	 * flashFx.clearFieldItems is called with a growing step count; once it returns false, figures
	 * are removed next.
	 */
	private void flashRemoveItems() {
		++modeCount;
		if (!flashFx.clearFieldItems(flashOldField, modeCount)) {
			flashState = FlashState.RemoveFigures;
			modeCount = 0;
		}
	}

	/**
	 * For eight ticks the old field's figures are hidden on even counts and shown on odd ones, so
	 * they blink, then they are cleared from the field.
	 */
	private void flashRemoveFigures() {		
		if ( modeCount == 0 )
			getSoundFx().insertClip("disappear");
		if ( modeCount < FLASH_FIGURE_COUNT ) {
			if ( modeCount % 2 == 0 )
				flashFx.hideFieldFigures(flashOldField, 2);
			else flashFx.showFieldFigures(flashOldField);
		} else {
			flashFx.clearFieldFigures(flashOldField);
			modeCount = 0;
			flashState = FlashState.FadeOutField;
		}
		++modeCount;
	}

	/**
	 * After five fade steps, stepToNextLevel chooses what follows the fade-out.
	 */
	private void flashFadeOutField() {
		if ( modeCount < FLASH_FADE_OUT_COUNT ) {
			gameAnimation = flashFx.createFadeOutAnimation(flashOldField,
					modeCount);
			++modeCount;
		} else {
			stepToNextLevel();
		}
	}

	/**
	 * A shop entry opens the shop only when shops are enabled in the options; otherwise it falls
	 * through to the plain pause. Player figures are reset with no field before a shop or flash
	 * animation.
	 */
	protected void stepToNextLevel() {
		if ( currentLevelInfo instanceof ShopInfo && getOptions().shopsOn ) {
			reinitializePlayerFigures();
			startShop();		
		} else if ( currentLevelInfo instanceof FlashAnimationInfo ) {
			reinitializePlayerFigures();
			flashState = FlashState.FlashAnimation;			
		} else
			flashState = FlashState.FlashToNext;			
		modeCount = 0;
	}

	protected void reinitializePlayerFigures() {
		for ( int i = 0; i < gameInfo.getPlayerCount(); i++ ) {
			Figure fig = playerFigures.get(i);
			fig.reInit(null);
		}
	}

	/**
	 * On the first tick, music starts only when currentLevelHasFlashAnimation is true; that same
	 * condition shortens the pause to one tick instead of FLASH_TO_NEXT_COUNT.
	 */
	private void flashToNext() {
		if ( modeCount == 0 && currentLevelHasFlashAnimation() )
			getSoundFx().playMusic(getFlashAnimationSound(), MusicMode.ExtraMusic);
		if ( modeCount < retrieveFlashToNextCount() )
			++modeCount;
		else {
			flashState = FlashState.FadeInField;
			modeCount = 0;
		}
	}

	/**
	 * True for the first level positions and whenever the entry just before the current one is not
	 * a flash animation; false only after a flash animation entry.
	 */
	protected boolean currentLevelHasFlashAnimation() {
		if ( levelCount <= 1 || !(levelSet.getLevelInfo(levelCount - 1) instanceof FlashAnimationInfo) )
			return true;
		return false;
	}

	private int retrieveFlashToNextCount() {
		if ( currentLevelHasFlashAnimation() )
			return 1;
		else return FLASH_TO_NEXT_COUNT;
	}

	/**
	 * Fade-in frames are numbered 1 to 10 while the figures stay hidden; the animation is cleared
	 * before the figures blink in.
	 */
	private void flashFadeInField() {
		if (modeCount < FLASH_FADE_IN_COUNT) {
			gameAnimation = flashFx.createFadeInAnimation(currentLevel
					.getField(), modeCount + 1);
			flashFx.hideFieldFigures(currentLevel.getField(), 2);
			++modeCount;
		} else {
			modeCount = 0;
			flashState = FlashState.PlaceFigures;
			gameAnimation.clear();
		}
	}

	/**
	 * Mirrors flashRemoveFigures on the new field, then hands over to the level text or intro and
	 * resets flashState for the next transition.
	 */
	private void flashPlaceFigures() {
		if ( modeCount == 0 )
			getSoundFx().insertClip("appear");
		if (modeCount < FLASH_FIGURE_COUNT) {
			if (modeCount % 2 == 0)
				flashFx.hideFieldFigures(currentLevel.getField(), 2);
			else
				flashFx.showFieldFigures(currentLevel.getField());
			++modeCount;
		} else {
			modeCount = 0;
			flashState = FlashState.Starting;
			if ( currentLevel.isShowingLevelProps() )
				switchToLevelText();
			else
				switchToLevelIntro();
		}
	}

	/**
	 * On tick 0, the music starts and the index is set to the entry's number minus one. The
	 * animation then runs until modeCount passes FLASH_ANIMATION_COUNT, about 82 ticks in all.
	 */
	private void flashAnimation() {
		gameAnimation = new AnimationInfo(modeCount);
		if ( modeCount == 0 ) {
			getSoundFx().playMusic(getFlashAnimationSound(), MusicMode.ExtraMusic);
			flashAnimationIndex = ((FlashAnimationInfo)currentLevelInfo).flashAnimationIndex - 1;
		} else if ( modeCount > FLASH_ANIMATION_COUNT ) {
			finishFlashAnimation();
			return;
		}
		++modeCount;
	}

	/**
	 * A level entry uses its own sound; otherwise the following entry's sound is used if it is a
	 * level, then the current level's sound, and "flashLevel" as the last default.
	 */
	protected String getFlashAnimationSound() {
		if ( currentLevelInfo instanceof LevelInfo )
			return ((LevelInfo)currentLevelInfo).levelSound;
		String s = currentLevel != null ? currentLevel.getLevelSound() : null;
		if ( levelCount < levelSet.getSize() - 1 ) {
			AbstractLevelInfo li = levelSet.getLevelInfo(levelCount + 1);
			if ( li instanceof LevelInfo )
				s = ((LevelInfo)li).levelSound;
		}
		return s != null ? s : "flashLevel";
	}

	protected void finishFlashAnimation() {
		boolean cont = switchToNextLevel();
		if (cont) {
			flashAnimationIndex = -1;
			mode = GameMode.FlashLevel;
			stepToNextLevel();
		} else
			startGameFinishedFlash();
	}

	public int getFlashAnimationIndex() {
		return flashAnimationIndex;
	}

	public boolean isShowingFlashAnimation() {
		if ( flashAnimationIndex != -1 && (mode == GameMode.GameFinishedAnimation || currentLevelInfo instanceof FlashAnimationInfo) )
			return true;
		return false;
	}

	public boolean isFlashing() {
		switch ( mode ) {
		case FlashLevel: case FlashFast: return true;
		default: return false;
		}
	}

	/**
	 * Replays one flash animation for every full ten levels skipped, 80 ticks each: levelCount 25
	 * gives 2*80 = 160 ticks with indices 0 and 1. Below 10 it goes straight to the level text or
	 * intro.
	 */
	private void fastFlash() {
		if (modeCount < levelCount / 10 * FLASH_ANIMATION_COUNT) {
			gameAnimation = new AnimationInfo(modeCount % FLASH_ANIMATION_COUNT);
			flashAnimationIndex = modeCount / FLASH_ANIMATION_COUNT;
			++modeCount;
		} else {
			flashAnimationIndex = -1;
			modeCount = 0;
			if ( currentLevel.isShowingLevelProps() )
				switchToLevelText();
			else
				switchToLevelIntro();
		}
	}

	/**
	 * Fades the message over ticks 48 to 50 (alpha 170, 85, 0), then runs one game-over step; each
	 * step resets modeCount, so every message stands for 50 ticks.
	 */
	protected void gameOver() {
		++modeCount;
		if ( modeCount > MAX_LEVELOVERMODE - FADECOUNT )  {
			messageColor = Colors.makeTransparent(Colors.yellow, 255 - (modeCount - MAX_LEVELOVERMODE + FADECOUNT) * 85);
		}
		if ( modeCount >= MAX_LEVELOVERMODE )
			switch ( gameOverState ) {
				case Starting:	startGameOver(); break;
				case ShowWinnerMessage: showWinnerMessage(); break;
				case ShowScoreMessage: showScoreMessage(); break;
				case ShowHighScoreMessage: showHighScoreMessages(); break;
				case Finished: mode = GameMode.Finished; break;
			}
	}

	/**
	 * A game without players finishes straight away. Otherwise the winner's score is entered into
	 * the high-score list, and multiplayer games show the winner before the score.
	 */
	private void startGameOver() {
		message = "Game Over!";
		messageColor = Colors.yellow;
		modeCount = 0;
		getSoundFx().stopClips();
		getSoundFx().insertClip("gameover2");
		if ( getPlayerCount() == 0 ) {			
			finalScore = -1;
			gameOverState = GameOverState.Finished;
		} else {			
			gameWinner = determineGameWinner(levelPlayers);
			if ( gameWinner != null ) {				
				finalScore = gameWinner.getGameScore();
				scoreEntered = controller.insertHighscore(gameWinner, false, gameID);			
			} else 
				finalScore = 0;
			if ( getPlayerCount() > 1 )
				gameOverState = GameOverState.ShowWinnerMessage;					
			else
				gameOverState = GameOverState.ShowScoreMessage;					
		}
	}

	/**
	 * A single player with no points gets the tutorial hint and the game ends. Otherwise the final
	 * score is shown, followed by a high-score message if an entry was made.
	 */
	private void showScoreMessage() {
		modeCount = 0;
		if ( finalScore <= 0 && getPlayerCount() <= 1 ) {
			message = "Maybe try the tutorial?";			
			getSoundFx().insertClip("crumble");
			gameOverState = GameOverState.Finished;
		} else {
			message = "Final Score: " + Utils.formatString(finalScore);
			if ( scoreEntered != -1 ) {	
				getSoundFx().insertClip("highscore");
				gameOverState = GameOverState.ShowHighScoreMessage;
			} else {
				getSoundFx().insertClip("gameover3");
				gameOverState = GameOverState.Finished;
			}
		}
		messageColor = Colors.yellow;
	}

	private void showWinnerMessage() {
		modeCount = 0;
		if ( gameWinner != null ) {
			message = "The winner is " + gameWinner.getName() + "!";
			finalScore = gameWinner.getGameScore();
			gameOverState = GameOverState.ShowScoreMessage;
		} else {
			message = "Nobody wins!";						
			finalScore = 0;
			gameOverState = GameOverState.Finished;
		}
		messageColor = Colors.yellow;
	}

	private void showHighScoreMessages() {
		modeCount = 0;
		if ( scoreEntered == 1 ) {
			message = "New High Score, " + gameWinner.getName();			
		} else
			message = "You reached the high score list!";			
		messageColor = Colors.yellow;
		gameOverState = GameOverState.Finished;
	}

	public boolean canEnterScoreList() {
		return true;
	}


	/**
	 * Finds the first table entry above the old sum; beyond the table, the next full million
	 * applies: 1,000,000 gives 2,000,000 and 2,500,000 gives 3,000,000.
	 */
	public static long determineNextExtraLifeCount(long oldPointSum) {
		long nextExtralive = -1;
		for ( int i = 0; i < GameImpl.EXTRALIVES.length; ++i )
			if ( GameImpl.EXTRALIVES[i] > oldPointSum ) {
				nextExtralive = GameImpl.EXTRALIVES[i];
				break;
			}
		if ( nextExtralive == -1 ) 
			nextExtralive = (int)(oldPointSum / 1000000) * 1000000 + 1000000;
		return nextExtralive;
	}	

	/**
	 * Also hands the controller's sound to the effects, which is needed after deserialization
	 * because the controller field is transient.
	 */
	public void setController(StarpointController controller) {
		this.controller = controller;
		fx.setSoundFx(controller.getSoundFx());
	}

	/**
	 * Fixed timings for the message and animation modes; the round phases and any other mode use
	 * the speed setting.
	 */
	public int getTiming() {
		switch ( mode ) {
		case LevelSelection: return 50;
		case LevelInfo: return 160;
		case LevelText: return 100;
		case LevelIntro: return 100;
		case LevelOver: return 50;
		case GameOver: return 60;
		case FlashLevel: return 120; 
		case Replay: return getReplayTiming();
		case FlashFast: return 30;
		case Shop: return 30;
		case GameFinishedAnimation: return 100;
		}
		return getGameTiming();
	}

	/**
	 * Forces the timed message modes to their last tick so the next update moves on, and empties
	 * the replayer so the replay ends; it does nothing while modeCount is 1 or less, including the
	 * negative level-over cleanup.
	 */
	public void skip() {
		if ( modeCount <= 1 )
			return;
		if ( mode == GameMode.LevelOver )
			modeCount = MAX_LEVELOVERMODE;
		if ( mode == GameMode.LevelText )
			modeCount = MAX_LEVELOVERMODE;
		if ( mode == GameMode.LevelIntro )
			modeCount = MAX_LEVELOVERMODE;
		if ( mode == GameMode.LevelInfo )
			modeCount = MAX_LEVELOVERMODE;
		if ( mode == GameMode.GameOver )
			modeCount = MAX_LEVELOVERMODE;
		if ( mode == GameMode.Replay )
			replayer.reset();
	}


	public int getReplayTiming() {
		return getGameTiming();
	}

	public int getGameTiming() {
		switch ( getOptions().getSpeedLevel() ) {
		case Slow: return 130;
		case Fast: return 75;
		case Chess: return 200;
		case Normal: default: return 100;
		}
	}

	/**
	 * Divides the mode timing by the frame rate with integer division: at frame rate 5, message
	 * modes return 100/5 = 20 and Fast speed returns 75/5 = 15.
	 */
	public int getUpdateTiming() {
		GameMode gameMode = getGameMode();
		if ( gameMode == GameMode.LevelInfo || gameMode == GameMode.LevelIntro || gameMode == GameMode.LevelText ||
			 gameMode == GameMode.FlashFast || gameMode == GameMode.Finished || gameMode == GameMode.GameOver ||
			 gameMode == GameMode.Other || gameMode == GameMode.LevelOver || gameMode == GameMode.GameFinishedAnimation || 
			 gameMode == GameMode.FlashLevel || gameMode == GameMode.LevelSelection)
			return 100 / controller.getOptions().getFrameRate();
		else if ( gameMode == GameMode.Replay )
			return getReplayTiming() / controller.getOptions().getFrameRate(); 
		return getGameTiming() / controller.getOptions().getFrameRate();
	}	

	/**
	 * During a replay the round number comes from the recorded state, so the display follows the
	 * recording.
	 */
	public int getRoundCount() {
		if ( mode == GameMode.Replay && replayer.getCurrentUpdateInfo() != null )
			return replayer.getCurrentUpdateInfo().getRoundCount();
 		return gameRoutine.getRoundCount();
	}

	public void setRoundCount(final int roundCount) {
		if ( isDuringLevel() ) 
			gameRoutine.setRoundCounter(roundCount);
	}

	/**
	 * Returns a copy, so callers can iterate or change it without touching levelPlayers.
	 */
	public List<PlayerFigure> getPlayers() {
		return new LinkedList<PlayerFigure>(levelPlayers);
	}

	public List<Figure> getLevelEnemies() {
		return levelEnemies;
	}

	public boolean isShowingReplay() {
		if ( mode == GameMode.Replay )
			return true;
		return false;
	}

	public AnimationInfo getAnimationInfo() {
		if ( isDuringLevel() )
			return gameRoutine.getAnimationInfo(); 		
		return gameAnimation;
	}

	public void registerCodeCollection() {
		if ( getLevel() != null ) {
			String code = getController().getLevelCode(getLevelCount());
			getController().setMaxStartingLevel(code);
		}		
	}

	/**
	 * Returns false when no level is loaded, when any player has stopped taking part, or, with at
	 * most one player, when a player has no lives left.
	 */
	protected boolean allAlive() {
		if (currentLevel == null)
			return false;
		for ( PlayerFigure f : levelPlayers )
			if ( getPlayerCount() <= 1 && f.getLifes() <= 0 )
				return false;
			else if ( !f.isParticipatingInGame() )
				return false;
		return true;
	}

	public StarpointController getController() {
		return controller;
	}

	public Shop getShop() {
		return shop;
	}

	/**
	 * A shop that is already finished is skipped straight to the next entry.
	 */
	protected void startShop() {
		if ( shop.isFinished() )
			finishShop();
		else {
			mode = GameMode.Shop;
			modeCount = 0;
		}
	}

	/**
	 * One Shop object is created lazily and reused, reinitialized by the entry's name each time.
	 */
	protected Shop initializeShop(ShopInfo si) {
		if ( shop == null )
			shop = new Shop(this);
		shop.reInit(si.name);
		return shop;
	}

	protected void initializeFlashAnimationInfo(FlashAnimationInfo info) {
		modeCount = 0;
		mode = GameMode.FlashLevel;
		flashState = FlashState.FlashAnimation;
	}

	/**
	 * During a replay the recorded state is returned unchanged. Otherwise the snapshot collects
	 * the mode data, players, shop, flash animations and level; without a level, an empty
	 * LevelState from a blank LevelInfo is used.
	 */
	public GameState createState() {
		if ( mode == GameMode.Replay && replayer.getCurrentUpdateInfo() != null ) {			
			return createGameStateReplay();
		}
		GameState gs = new GameState();
		fillGameState(gs);
		if ( mode == GameMode.LevelSelection ) {
			for ( Figure f : controller.getGame().getPlayers() )
				gs.addLevelPlayer((FigureState)f.createState(AnimationInfo.EMPTY));
			if ( getPlayerCount() > 0 )
				gs.setPlayerID(controller.getGame().getPlayers().get(0).getID());
		}
		if ( mode == GameMode.Shop && getShop() != null )
			gs.setShopState(getShop().createState());
		if ( (mode == GameMode.FlashLevel && currentLevelInfo instanceof FlashAnimationInfo) ||
			 mode == GameMode.LevelSelection )
			fillFlashState(gs);
		if (currentLevel != null) {
			fillLevelState(gs);			
		}	else gs.setLevelState(new LevelState(new LevelInfo()));
		return gs;
	}

	private void fillFlashState(GameState gs) {
		for ( FlashAnimationInfo fai : controller.getGame().getFlashAnimationInfos() ) 
			gs.addFlashAnimation(new FlashAnimationState(fai.getFlashAnimationIndex(), fai.images, fai.texts));
	
		gs.setMaxStartingLevelIndex(controller.getMaxStartingLevelIndex());
	}

	/**
	 * Every level figure is captured with the same animation info as the field. Each extra item
	 * animation becomes an ItemMove so the painter can draw items in flight.
	 */
	private void fillLevelState(GameState gs) {
		AnimationInfo animation = getAnimationInfo();
		for (Figure f : getLevelFigures())        	 
        	gs.addLevelPlayer((FigureState)f.createState(animation));       
		if ( getPlayerCount() > 0 )
			gs.setPlayerID(getPlayers().get(0).getID());
	
		gs.setLevelState(currentLevel.createState(animation));
		gs.getLevelState().setField(getField() != null ? getField().createState(gs.getLevelPlayers(), animation) : null);
		for ( Object o : animation.getAdditionalAnimationKeys() ) {
			Animation a = animation.getAdditionalAnimation(o);
			if ( a instanceof ItemAnimation ) {
				ItemAnimation ia = (ItemAnimation)a;
				gs.addAdditionalItemMove((ItemState) ((Item)o).createState(animation), new ItemMove(ia.getSrcPoint(), ia.getTargetPoint(), animation.getIndex(), ((Item)o).getMoveAnimationLength(), ia.getLifecycleIndex()));
			}
		}
	}

	/**
	 * Copies the pending effect and sound updates into the snapshot and then clears the sound
	 * effects, so the next snapshot starts without them.
	 */
	protected void fillGameState(GameState gs) {
		gs.setMode(mode);
		gs.setModeCount(modeCount);
		gs.setAnimationIndex(getAnimationInfo().getIndex());
		gs.setMessage(getMessage());
		gs.setMessageColor(getMessageColor());
		gs.setPlayerCount(getPlayerCount());
		gs.setLevelIndex(getLevelCount());
		gs.setTutorial(this instanceof Tutorial);
		gs.setShowingFlashAnimation(isShowingFlashAnimation());
		gs.setFlashState(flashState);
		gs.setFlashAnimationIndex(flashAnimationIndex);
		gs.setShowScoreAnimation(mode == GameMode.LevelOver && getLastWinner() instanceof PlayerFigure);
		gs.setShowFigureVisibility(isShowingFigureVisisbility());
		gs.setShowBackgroundAnimation(controller.isShowingBackgroundAnimation());
		gs.setEffectsInfo(fx.getEffectsUpdate());
		gs.setSoundInfo(getSoundFx().getSoundFxUpdate());
		getSoundFx().clearEffects();
	}

	protected GameState createGameStateReplay() {
		GameState gs = replayer.getCurrentUpdateInfo();
		if ( gs == null )
			gs = GameState.EMPTY;
		return gs;
	}

	/**
	 * Entry 0 of the level set is used when it is a flash animation; otherwise a default with one
	 * image and one text is built once and cached.
	 */
	public FlashAnimationInfo getInitialFlashInformation() {
		if ( levelSet != null && levelSet.getSize() > 0 && levelSet.getLevelInfos().get(0) instanceof FlashAnimationInfo )
			return (FlashAnimationInfo) levelSet.getLevelInfo(0);
		if ( initialFlashAnimationInfo == null ) {
			initialFlashAnimationInfo = new FlashAnimationInfo();
			initialFlashAnimationInfo.images.add(new FlashInfo("planet0.png", 30, -40, 1.2));
			initialFlashAnimationInfo.texts.add(new FlashInfo("Start", 5, -70, 1.0));
		}
		return initialFlashAnimationInfo;
	}

	public SoundFxImpl getSoundFx() {
		return (controller != null) ? controller.getSoundFx() : null;
	}

	protected void setState(GameMode state) {
		mode = state;
	}

	public Replayer getReplayer() {
		return replayer;
	}

	/**
	 * Energy values from the item info are applied only when they are positive, and nothing is set
	 * when the class cannot be loaded.
	 */
	public Item createItem(ItemInfo ii) {
		ii = replaceItemInfo(ii);
		Item it = createItemForClass(ii.className);
		if ( it != null ) {
			it.setGame(this);
			if ( ii.initialMaxEnergy > 0 )
				it.setMaxEnergy(ii.initialMaxEnergy);
			if ( ii.initialEnergy > 0 )
				it.setEnergy(ii.initialEnergy);
		}
		return it;		
	}

	/**
	 * Throws IllegalStateException for class names ending in ItemExtraSlots or ItemShield instead
	 * of creating them.
	 */
	private ItemInfo replaceItemInfo(ItemInfo ii) {
		String clas = ii.className;
		if (clas.endsWith("ItemExtraSlots") || clas.endsWith("ItemShield"))
			throw new IllegalStateException(
					"Item of class "
							+ clas + " is not valid anymore!");
		return ii;
	}	

	public Item createItem(String className) {
		Item it = createItemForClass(className);
		if ( it != null )
			it.setGame(this);
		return it;
	}

	/**
	 * Short names are looked up in com.lanronia.game.item; returns null if the class cannot be
	 * loaded.
	 */
	private Item createItemForClass(String clas) {
		if (clas.lastIndexOf(".") == -1)
			clas = "com.lanronia.game.item." + clas;
		clas = replaceItemClass(clas);
		Class<?> c = null;
		try {
			c = Class.forName(clas);
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				c = Class.forName(clas);
			} catch (ClassNotFoundException e) {
				System.out.println("No item! (" + clas + ")");
				return null;
			}
		}
		return createItem(c);
	}

	private String replaceItemClass(String clas) {
		return clas;
	}

	/**
	 * Every item class needs a public no-argument constructor; any failure is printed and yields
	 * null.
	 */
	private static Item createItem(Class<?> c) {
		try {
			return (Item) c.getDeclaredConstructor().newInstance();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public Fog createFog(String className) {
		Fog f = createFogForClass(className);
		if ( f != null )
			f.setGame(this);
		return f;
	}

	/**
	 * Short names are looked up in com.lanronia.game.fog; returns null if the class cannot be
	 * loaded.
	 */
	private Fog createFogForClass(String clas) {
		Class<?> c = null;
		try {
			if ( clas.lastIndexOf(".") != -1 )
				c = Class.forName(clas);
			else c = Class.forName("com.lanronia.game.fog." + clas);
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				c = Class.forName(clas);
			} catch (ClassNotFoundException e) {
				System.out.println("No fog! (" + clas + ")");
				return null;
			}
		}
		return createFog(c);
	}

	/**
	 * Every fog class needs a public no-argument constructor; any failure is printed and yields
	 * null.
	 */
	private static Fog createFog(Class<?> c) {
		try {
			return (Fog) c.getDeclaredConstructor().newInstance();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public int getMaxStartLevel() {
		return maxStartLevel;
	}

	public void setMaxStartLevel(int maxStartLevel) {
		this.maxStartLevel = maxStartLevel;
	}

	/**
	 * If a forward step is still running, its index change has not happened yet, so the index is
	 * left alone. The backward animation starts at FLASH_ANIMATION_COUNT and runs down to 0.
	 */
	public void selectPreviousLevel() {
		if ( selectedLevel <= 0 )
			return;
		--selectedLevel;
		if ( selectLevelStep != 1 ) {
			--flashAnimationIndex;				
			currentLevelInfo = flashAnimationInfos.get(flashAnimationIndex);
		}
		selectLevelStep = -1;
		modeCount = FLASH_ANIMATION_COUNT;
	}

	public int getSelectedLevel() {
		return selectedLevel;
	}

	/**
	 * Selection stops at the last flash animation and at the highest unlocked start level. If a
	 * forward step is still running, its index change is done now before the new step starts at 0.
	 */
	public void selectNextLevel() {
		if ( selectedLevel >= flashAnimationInfos.size() - 1 || 
			 selectedLevel >= maxStartLevel )
			return;
		if ( selectLevelStep == 1 ) {				
			++flashAnimationIndex;
			currentLevelInfo = flashAnimationInfos.get(flashAnimationIndex);
		}		
		++selectedLevel;
		selectLevelStep = 1;
		modeCount = 0;
	}

	public void finishLevelSelection() {
		levelSelectionFinished = true;		
	}

	/**
	 * Selection 0 starts the game normally. Any other selection skips to the level after that
	 * flash animation and uses it for the players' start values.
	 */
	private void switchAfterLevelSelection() {
		if ( selectedLevel == 0 ) {
			flashAnimationIndex = -1;
			modeCount = 0;
			startGame();
		} else {
			int levelIndex = findStartLevelIndex(selectedLevel);
			skipIntoGame(levelIndex, flashAnimationInfos.get(selectedLevel), false);				
		}
	}

	/**
	 * Returns the level-set position of the n-th flash animation entry, or the set's size if there
	 * are fewer. For the set [Flash, L, L, Flash, L] and n = 1 it returns 3, and skipIntoGame then
	 * loads index 4.
	 */
	private int findStartLevelIndex(int flashAnimationIndex) {
		int ret = 0;
		int flashCount = -1;
		if ( flashAnimationIndex >= 0 ) {
			for ( AbstractLevelInfo ali : levelSet.levels ) {
				if ( ali instanceof FlashAnimationInfo )  
					if ( ++flashCount == flashAnimationIndex ) 
						return ret;
				
				++ret;
			}
			return ret;
		}
		return levelSet.levels.get(0) instanceof FlashAnimationInfo ? 
		    1 : 0;
	}

	public Figure getLastWinner() {
		return lastWinner;
	}

	public BonusDescriptor getLastBonus() {
		return lastBonus;
	}

	public int getStartLevel() {
		return startLevel;
	}

	public LevelSet getLevelSet() {
		return levelSet;
	}

	public LinkedList<FlashAnimationInfo> getFlashAnimationInfos() {
		return flashAnimationInfos;
	}

	public GameState getCurrentState() {
		return currentState;
	}

	/**
	 * A forced level end or a round counter of 0 ends the level at once; otherwise the level
	 * decides.
	 */
	public boolean isLevelOver() {
		if ( setToLevelOver || getRoundCount() == 0 )
			return true;
		return currentLevel != null ? currentLevel.isLevelOver() : false;
	}

	public boolean hasReplay() {
		return currentLevel != null ? currentLevel.hasReplay() : false;
	}

	public boolean looseLives() {
		return currentLevel != null ? currentLevel.getLevelInfo().looseLives : false;
	}

	public void setLooseLives(boolean looseLives) {
		if ( currentLevel != null )
			currentLevel.getLevelInfo().looseLives = looseLives;
	}

	public void placeRandomItems() {
		currentLevel.placeItems();
	}

	public void placeRandomItems(int prob) {
		currentLevel.placeItems(prob);
	}

	/**
	 * Both picks end the level at once; the secret pick also makes checkSecretLevelAccess grant
	 * access on the following level switch.
	 */
	public void registerNextLevelPick() {
		setToLevelOver = true;
		switchToSecretLevel = false;
	}
	
	public void registerSecretLevelPick() {
		setToLevelOver = true;
		switchToSecretLevel = true;
	}
	
	public boolean isSwitchingToSecretLevel() {
		return switchToSecretLevel;
	}

	/**
	 * True when a secret switch is pending while the current level is not itself secret, which
	 * replaces the normal level-over texts.
	 */
	private boolean showSecretLevelMessage() {
		if ( switchToSecretLevel && !getLevel().isSecret() )
			return true;
		return false;
	}

	public int getBestMoveRating() {
		return getLastBonus() != null ? getLastBonus().coolnessBonus : 0;
	}

	public Item createRandomItem() {
		return currentLevel != null ? currentLevel.getRandomItem() : null;
	}

	public int getRandomColor(boolean includeSwirling) {
		return getField().getRandomColor(includeSwirling);
	}

	/**
	 * The given color is kept for n updates; updateBackgroundColor then restores the level's
	 * color, and calls are ignored when no level is loaded.
	 */
	public void setBackgroundColor(int color, int n) {
		if ( currentLevel == null )
			return;
		backgroundColorCounter = n;
		currentLevel.setBackgroundColor(color);
	}

}
