/*
 * Holds one stored best move's player name, date text and score as read-only values, with toString
 * giving a one-line summary for output.
 */
package com.lanronia.impl;

/**
 * Information for one best move (title, date etc.)
 * 
 * 
 */
public class BestMoveInfo {
    private String playerName;
    /**
     * Kept as text already formatted by the caller, not as a date value.
     */
    private String date;
    private int score;

    public BestMoveInfo(String playerName, String date, int score) {
        super();
        this.playerName = playerName;
        this.date = date;
        this.score = score;
    }

    public String toString() {
        return "BestMoveInfo: " + playerName + " - Score: " + score + ", "
                + date;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getDate() {
        return date;
    }
    public int getScore() {
        return score;
    }
}
