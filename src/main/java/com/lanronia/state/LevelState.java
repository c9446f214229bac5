/*
 * Wraps one level's static LevelInfo together with its play data: the field of points, the round
 * count, the background colours and an extra info text. The name, colour and level text getters
 * read straight from the LevelInfo given to the constructor.
 */
package com.lanronia.state;

import com.lanronia.Colors;
import com.lanronia.game.info.LevelInfo;

import java.io.Serializable;

public class LevelState implements Serializable {

	/**
	 * Null until setField is called, which GameState.getPoint checks before using it.
	 */
	private FieldState field;
	private LevelInfo info;
	private String levelInfoText;
	
	private int roundCount = 0;
	
	/**
	 * Black and white are the defaults here and also GameState's fallback when no level exists.
	 */
	private int backgroundColor = Colors.black;
	private int backgroundForeColor = Colors.white;
	
	public LevelState(LevelInfo info) {
		this.info = info;
	}

	public FieldState getField() {
		return field;
	}

	public void setField(FieldState field) {
		this.field = field;
	}

	public LevelInfo getInfo() {
		return info;
	}
	
	/**
	 * Reads the field of the LevelInfo passed in at construction, so that info has to be non-null.
	 */
	public String getLevelName() {
		return info.name;
	}
	
	public int getLevelColor() {
		return info.levelColor;
	}
	
	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getBackgroundForeColor() {
		return backgroundForeColor;
	}

	public void setBackgroundForeColor(int backgroundForeColor) {
		this.backgroundForeColor = backgroundForeColor;
	}

	public int getRoundCount() {
		return roundCount;
	}

	public void setRoundCount(int roundCount) {
		this.roundCount = roundCount;
	}

	public String getLevelText() {
		return info.levelText;
	}

	public String getLevelInfoText() {
		return levelInfoText;
	}

	public void setLevelInfoText(String levelInfoText) {
		this.levelInfoText = levelInfoText;
	}

	private static final long serialVersionUID = 1950567169506712037L;

    @Override
    public String toString()
    {
        return new StringBuilder("LevelState: ").append(info.getName()).toString();
    }
}
