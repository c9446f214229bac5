/*
 * Holds a serializable snapshot of a running game. It keeps the current level, the players keyed
 * by ID, the game mode, flash animations, extra item moves, and the shop, league, sound and effect
 * states. Query methods answer from the mode (whether a round, flash, replay or finish is under
 * way) or from the level, and give fixed defaults when no level is set. getSortedPlayerList
 * switches to the league roster when a league state exists and the mode is Other. EMPTY is one
 * shared instance whose level stays null until fillEmptyState is called on it.
 */
package com.lanronia.state;

import com.lanronia.Colors;
import com.lanronia.game.GameImpl;
import com.lanronia.game.GameMode;
import com.lanronia.game.info.LevelInfo;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameState implements Serializable {

	/**
	 * Null until setLevelState or fillEmptyState runs, so getPoint, getRoundCount and the
	 * background colour getters check for null and fall back.
	 */
	private LevelState levelState;

	private int levelIndex = 0;
	private int playerCount;
	/**
	 * Key into levelPlayers that getFirstHumanPlayer looks up.
	 */
	private int playerID;

	private int animationIndex;

	private EffectsState effectsInfo;

	private String message;
	private int messageColor;

	/**
	 * Keyed by FigureState.getID(), so adding a second figure with the same ID replaces the first.
	 */
	private Map<Integer, FigureState> levelPlayers = new HashMap<>();

	/**
	 * Starts as None. isDuringLevel, isFlashing, isShowingReplay and isGameFinished test this
	 * value, and getSortedPlayerList uses it to choose its player source.
	 */
	private GameMode mode = GameMode.None;

	private int modeCount = 0;

	private int maxStartingLevelIndex = 0;

	private boolean showScoreAnimation = false;
	private boolean showFigureVisibility = false;
	private boolean showBackgroundAnimation = false;
	private boolean isTutorial = false;
	private boolean isEditor = false;

	private boolean isShowingFlashAnimation = false;
	private ShopState shopState;

	/**
	 * Entries are matched by ItemState's equals and hashCode, and a second put for the same item
	 * replaces its move.
	 */
	private Map<ItemState, ItemMove> additionalItemMoves = new HashMap<>();

	private SoundFxState soundInfo;

	private int flashAnimationIndex = -1;

	/**
	 * addFlashAnimation appends, so animations keep the order they were added, and the getter
	 * hands out this same list.
	 */
	private List<FlashAnimationState> flashAnimations = new LinkedList<>();
	
	/**
	 * Starts as Starting, and toString prints it only while isFlashing is true.
	 */
	private GameImpl.FlashState flashState = GameImpl.FlashState.Starting;

	/**
	 * Null means this is not a league game, which is what isLeagueGame reports.
	 */
	private LeagueState leagueState = null;

	public LevelState getLevelState() {
		return levelState;
	}

    public ShopState getShopState()
    {
        return shopState;
    }

    public void setShopState(ShopState shopState)
    {
        this.shopState = shopState;
    }

    private static GameState createEmptyState() {
		return new GameState();
	}

	/**
	 * Builds a level from a default LevelInfo and a field sized to that info's width and height,
	 * so getPoint has bounds to check. Calling it on EMPTY changes the instance every user of
	 * EMPTY shares.
	 */
	public void fillEmptyState() {
		levelState = new LevelState(new LevelInfo());
		levelState.setField(new FieldState(levelState.getInfo().width, levelState.getInfo().height));
	}

	/**
	 * Shared default with no level, so getPoint returns null and getRoundCount returns 0 until
	 * fillEmptyState is called.
	 */
	public static final GameState EMPTY = createEmptyState();

	public void setLevelState(LevelState levelState) {
		this.levelState = levelState;
	}

    /**
     * Returns the live map, so changes made through it change this state.
     */
    public Map<Integer, FigureState> getLevelPlayers() {
		return levelPlayers;
	}

	public void addLevelPlayer(FigureState levelPlayer) {
		levelPlayers.put(levelPlayer.getID(), levelPlayer);
	}

	public int getLevelIndex() {
		return levelIndex;
	}

	public void setLevelIndex(int levelIndex) {
		this.levelIndex = levelIndex;
	}

	public GameMode getMode() {
		return mode;
	}

	public void setMode(GameMode mode) {
		this.mode = mode;
	}

	public int getModeCount() {
		return modeCount;
	}

	public void setModeCount(int modeCount) {
		this.modeCount = modeCount;
	}

	public int getAnimationIndex() {
		return animationIndex;
	}

	public void setAnimationIndex(int animationIndex) {
		this.animationIndex = animationIndex;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getMessageColor() {
		return messageColor;
	}

	public void setMessageColor(int messageColor) {
		this.messageColor = messageColor;
	}

	public int getPlayerCount() {
		return playerCount;
	}

	public void setPlayerCount(int playerCount) {
		this.playerCount = playerCount;
	}

	public boolean isTutorial() {
		return isTutorial;
	}

	public void setTutorial(boolean isTutorial) {
		this.isTutorial = isTutorial;
	}

	public boolean isShowingScoreAnimation() {
		return showScoreAnimation;
	}

	public void setShowScoreAnimation(boolean showScoreAnimation) {
		this.showScoreAnimation = showScoreAnimation;
	}

	public boolean isShowingBackgroundAnimation() {
		return showBackgroundAnimation;
	}

	public void setShowBackgroundAnimation(boolean showBackgroundAnimation) {
		this.showBackgroundAnimation = showBackgroundAnimation;
	}

	public boolean isShowingReplay() {
		if (mode == GameMode.Replay) {
			return true;
		} else
			return false;
	}

	/**
	 * True only for the four round modes listed, so Replay, Finished, the flash modes and every
	 * other mode count as outside a level.
	 */
	public boolean isDuringLevel() {
		if (mode == GameMode.RoundBegin ||
				mode == GameMode.RoundBeforeGettingMoves ||
				mode == GameMode.RoundBeforeMoves ||
				mode == GameMode.RoundBeforeUpdate) {
			return true;
		}
		return false;
	}

	public boolean isGameFinished() {
		if (mode == GameMode.Finished) {
			return true;
		} else
			return false;
	}

	public boolean isShowingFlashAnimation() {
		return isShowingFlashAnimation;
	}

	public void setShowingFlashAnimation(boolean isShowingFlashAnimation) {
		this.isShowingFlashAnimation = isShowingFlashAnimation;
	}

	public int getFlashAnimationIndex() {
		return flashAnimationIndex;
	}

	public void setFlashAnimationIndex(int flashAnimationIndex) {
		this.flashAnimationIndex = flashAnimationIndex;
	}

	public boolean isShowingFigureVisibility() {
		return showFigureVisibility;
	}

	public void setShowFigureVisibility(boolean showFigureVisibility) {
		this.showFigureVisibility = showFigureVisibility;
	}

	/**
	 * The switch has no default, so FlashLevel and FlashFast fall through to true and every other
	 * mode reaches the final return false.
	 */
	public boolean isFlashing() {
		switch (mode) {
			case FlashLevel:
			case FlashFast:
			return true;
		}
		return false;
	}

	/**
	 * Returns null when there is no level or field, or when a coordinate is out of range. With a
	 * width of 10, x = 9 is passed to the field and x = 10 or x = -1 yields null.
	 */
	public PointState getPoint(int x, int y) {
		if (levelState!=null
				&& levelState.getField()!=null
				&& x >= 0
				&& x < levelState.getInfo().width
				&& y >= 0
				&& y < levelState.getInfo().height) {
			return levelState.getField().getPoint(x, y);
		} else
			return null;
	}

	/**
	 * Returns the map's key view, so it reflects later addAdditionalItemMove calls.
	 */
	public Set<ItemState> getAdditionalItemMoveKeys() {
		return additionalItemMoves.keySet();
	}

	public ItemMove getAdditionalItemMove(ItemState item) {
		return additionalItemMoves.get(item);
	}

	public void addAdditionalItemMove(ItemState item, ItemMove additionalItemMove) {
		additionalItemMoves.put(item, additionalItemMove);
	}

	public SoundFxState getSoundInfo() {
		return soundInfo;
	}

	public void setSoundInfo(SoundFxState soundFxUpdate) {
		soundInfo = soundFxUpdate;
	}

	public EffectsState getEffectsInfo() {
		return effectsInfo;
	}

	public void setEffectsInfo(EffectsState effectsInfo) {
		this.effectsInfo = effectsInfo;
	}

	public long getIndex() {
		return index;
	}

	public int getRoundCount() {
		return levelState!=null ? levelState.getRoundCount() : 0;
	}

	/**
	 * Looks up playerID among the level players and returns null when no figure has that ID.
	 */
	public FigureState getFirstHumanPlayer() {
		if (getLevelPlayers()==null) {
			return null;
		}
		return getLevelPlayers().get(this.playerID);
	}
	

	/**
	 * Orders human players first by ascending ID, then non-dummies before dummies, then by
	 * descending ID among the rest. For humans 2 and 1, computer figures 5 and 7 and dummy 3, the
	 * result is 1, 2, 7, 5, 3.
	 */
	private static Comparator<FigureState> comparator = new Comparator<FigureState>() {
		@Override
		public int compare(FigureState o1, FigureState o2) { 
			// human players first
			if (o1.isPlayer() && o2.isPlayer()) return o1.getID()>o2.getID() ? 1 : -1;
			if (o1.isPlayer() && !o2.isPlayer()) return -1;
			if (!o1.isPlayer() && o2.isPlayer()) return 1;
			
			// dummies last
			if (!o1.isDummy() && o2.isDummy()) return -1;
			if (o1.isDummy() && !o2.isDummy()) return 1;
			
			return o1.getID()>o2.getID() ? -1 : 1;
		}
	};


	/**
	 * In Other mode with a league set, this takes the league roster, but it re-sorts that roster
	 * with the comparator above, so the result does not follow league standings. Each call builds
	 * a new list.
	 */
	public List<FigureState> getSortedPlayerList() {
		if (leagueState!=null && mode==GameMode.Other) {
			LinkedList<FigureState> ret = new LinkedList<FigureState>(leagueState.getLeaguePlayers());
			ret.sort(comparator);
			return ret;
		}
		if (getLevelPlayers()==null) {
			return null;
		}
		LinkedList<FigureState> ret = new LinkedList<FigureState>(getLevelPlayers().values());
		ret.sort(comparator);
		return ret;
	}

	/**
	 * Falls back to black when no level is set, which matches LevelState's own default.
	 */
	public int getBackgroundColor() {
		return levelState!=null ? levelState.getBackgroundColor() : Colors.black;
	}

	public int getBackgroundForeColor() {
		return levelState!=null ? levelState.getBackgroundForeColor() : Colors.white;
	}

	public List<FlashAnimationState> getFlashAnimations() {
		return flashAnimations;
	}

	public void addFlashAnimation(FlashAnimationState flashAnimation) {
		flashAnimations.add(flashAnimation);
	}

	public int getMaxStartingLevelIndex() {
		return maxStartingLevelIndex;
	}

	public void setMaxStartingLevelIndex(int maxStartingLevelIndex) {
		this.maxStartingLevelIndex = maxStartingLevelIndex;
	}
	
	public void setFlashState(GameImpl.FlashState flashState) {
		this.flashState = flashState;
	}
	public GameImpl.FlashState getFlashState() {
		return this.flashState;
	}

	public LeagueState getLeagueState() {
		return leagueState;
	}

	public boolean isLeagueGame() {
		if (leagueState!=null) {
			return true;
		}
		return false;
	}

	public void setLeagueState(LeagueState leagueState) {
		this.leagueState = leagueState;
	}

	public int getPlayerID() {
		return playerID;
	}

	public void setPlayerID(int playerID) {
		this.playerID = playerID;
	}

	private long index;

	private static final long serialVersionUID = 4942055964718193869L;

	/**
	 * Prints, for example, "GameState [FlashLevel(Starting) - modeCount: 0 - Round count: 0]". The
	 * part in brackets appears only in flash modes.
	 */
	@Override
	public String toString() {
		return new StringBuilder("GameState [")
				.append(mode)
				.append(isFlashing() ? ("(" + flashState + ")") : "")
				.append(" - modeCount: ")
				.append(modeCount)
				.append(" - Round count: ")
				.append(getRoundCount())
				.append("]").toString();
	}

	public boolean isEditor() {
		return isEditor;
	}

	public void setEditor(boolean isEditor) {
		this.isEditor = isEditor;
	}

}
