/*
 * Difficulty settings; ComputerFigure reads them to shift IQ and movement rules.
 */
package com.lanronia.game;

public enum DifficultyLevel
{
    Easy, Normal, Hard;
}
