/*
 * Runs a game as a series of lessons. A lesson marked for direct flashing skips the inherited
 * level-over sequence and goes straight to the next lesson. The first player keeps its figure,
 * score and coordinates, and the new field, enemies and items are built around it. Other lessons
 * use the inherited level-over path with a single "Lesson finished!" text. When no further level
 * follows, the game ends with a game-over clip.
 */
package com.lanronia.game;

import com.lanronia.StarpointController;
import com.lanronia.game.info.GameInfo;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.game.item.ItemAntiKill;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Tutorial extends GameImpl {
    private static final long serialVersionUID = -3946708760615395582L;

    public Tutorial(StarpointController controller, GameInfo gameInfo) {
        super(controller, gameInfo);
        // The superclass constructor must already have filled levelPlayers with at least one
        // player. The first player is registered as the user of a fresh anti-kill item.
        ItemAntiKill iak = new ItemAntiKill();
        iak.registerUser(levelPlayers.get(0));
    }

    
    /**
     * A lesson with direct flashing never reaches the superclass level-over handling; every other
     * lesson does.
     */
    @Override
    protected void startLevelOver() {
        if (currentLevel.isDirectFlashing()) {
            directlyFlash();
        } else {
            super.startLevelOver();
        }
    }
    
    @Override
    public Item createItem(ItemInfo ii) {
        Item it = super.createItem(ii);
        return it;
    }
    
    /**
     * The order matters. switchToNextLession replaces currentLevel first, and figure placement,
     * item placement and the effects reset all read that new level. The mode then returns to
     * LevelIntro rather than a flash state.
     */
    private void directlyFlash() {
        levelPlayers.get(0).increaseGameScore();
        switchToNextLession();
        levelFigures = placeFiguresForNextLession(currentLevel);
        placeItems(currentLevel);
        fx.reInit(currentLevel);
        fx.stopFX(1);
        hideGameMessage();
        mode= GameMode.LevelIntro;
    }

    @Override
    protected void startGameFinishedFlash() {
        // Clips are stopped before the game-over clip is queued, so it does not overlap earlier
        // sounds.
        hideGameMessage();
        getSoundFx().stopClips();
        getSoundFx().insertClip("gameover2");
        mode = GameMode.Finished;
    }

    @Override
    protected void determineLevelOverMessages(boolean gotExtraLife, BonusDescriptor bd) {
        gameOverTexts.clear();
        gameOverTexts.add("Lesson finished!");
    }

    /**
     * levelCount is incremented before the lookup, so the LevelInfo for the following lesson is
     * loaded. Its roundLimit then becomes the round counter.
     */
    protected void switchToNextLession() {
        levelCount++;
        getSoundFx().stopClips();
        setToLevelOver = false;
        LevelInfo li = (LevelInfo) levelSet.getLevelInfo(levelCount);
        gameRoutine.initializeNextLevel(li);
        currentLevel = new Level(this, li);
        gameRoutine.setRoundCounter(li.roundLimit);
    }
    
    /**
     * The list is sized for all players plus the lesson's enemies, with the kept player placed
     * first. ids starts with the player's ID and is handed to createAndPlaceEnemyFigures.
     */
    private List<Figure> placeFiguresForNextLession(Level level) {
        LevelInfo li = level.getLevelInfo();
        List<Figure> figures = new ArrayList<Figure>(getPlayerCount() + li.getEnemyCount());
        List<Integer> ids = new LinkedList<Integer>();
        figures.add(levelPlayers.get(0));
        ids.add(levelPlayers.get(0).getID());
        replacePlayer(level);
        createAndPlaceEnemyFigures(li, figures, level, ids);
        return figures;
    }

    /**
     * Coordinates are read before reInit binds the figure to the new field. The player is then set
     * on the new field's point with the same x and y it had in the previous lesson.
     */
    private void replacePlayer(Level currentLevel) {
        Figure f = levelPlayers.get(0);
        int x = f.getX();
        int y = f.getY();
        f.reInit(this.currentLevel.getField());
        this.currentLevel.getField().getPoint(x, y).occupy(f, false, null); 
    }
    
    @Override
    protected void switchLevelAfterLevelOver() {
        boolean cont = switchToNextLevel();
        if (cont) {
            System.out.println("Game.switchLevelAfterLevelOver: Set to flashing...");
            mode = GameMode.FlashLevel;
            flashState = FlashState.Starting;
        } else {
            currentLevel = null;
            startGameFinishedFlash();
        }
    }
}
