package com.lanronia.game;

import com.lanronia.Options;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;

import java.util.List;

/**
 * Represents the interface to the main game.
 */
public interface Game {


    /**
     * Gets the Level interface
     */
    LevelInformation getLevel();

    /**
     * Gets a sound fx object
     */
    SoundFx getSoundFx();

    /**
     * @return game options
     */
    Options getOptions();

    /**
     * @return true if game is in a state where changing options is unwanted
     */
    boolean isDuringLevel();

    /**
     * Vibrates
     */
    void vibrate();

    /**
     * Displays a message.
     */
    void displayMessage(String text, int duration, MessagePosition position, int colorIndex, FontSize fontSize);

    /**
     * Creates a new item.
     */
    Item createItem(String classname);

    /**
     * Creates a new fog.
     */
    Fog createFog(String classname);

    /**
     * Sets the number of rounds.
     */
    void setRoundCount(int roundCount);

    /**
     * Returns a list with the enemies that must be killed for the next level.
     */
    List<Figure> getLevelEnemies();

    /**
     * Registers a figure for the move.
     */
    void registerThingMove(Thing figure, Point p);

    /**
     * Returns a list with all figures of the current level.
     */
    List<Figure> getLevelFigures();

    /**
     * @return the number of players
     */
    int getPlayerCount();

    /**
     * Indicates whether the background is flickering.
     */
    boolean isBackgroundFlickering();

    /**
     * The default radius of an explosion.
     *
     * @param color the color of the exploding point
     */
    int getDefaultExplosionRadius(int color);

    /**
     * Indicates whether or not the current level uses 3D or 2D graphics.
     */
    boolean is3DGame();

    /**
     * Returns the number of rounds so far.
     */
    int getRoundCount();

    /**
     * Returns the animation info for the latest animation
     */
    AnimationInfo getAnimationInfo();

    /**
     * Register level code collection
     */
    void registerCodeCollection();

    /**
     * Returns the game field.
     */
    Field getField();

    /**
     * Places random items on the field with the level's item density; the variant below uses the
     * given density, the percentage chance per empty point.
     */
    void placeRandomItems();

    void placeRandomItems(int density);

    void registerNextLevelPick();

    void registerSecretLevelPick();

    Item createRandomItem();

    /**
     * When includeSwirling is false, a swirling color is never returned.
     */
    int getRandomColor(boolean includeSwirling);

    /**
     * Sets the background color to color for the given number of ticks.
     */
    void setBackgroundColor(int color, int ticks);
}
