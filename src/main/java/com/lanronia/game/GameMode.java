package com.lanronia.game;

/**
 * Constant for various modes in which the game can be.
 */
public enum GameMode {

    // do not change the order of these constants
    None,
    /**
     * Callers may rely on the ordinal order of these modes, so new modes belong at the end.
     */
    LevelSelection,
    LevelInfo,
    LevelText,
    LevelIntro,
    RoundBegin,
    RoundBeforeGettingMoves,
    RoundBeforeMoves,
    RoundBeforeUpdate,
    LevelOver,
    GameOver,
    FlashLevel,
    Finished,
    Replay,
    FlashFast,
    Shop,
    GameFinishedAnimation,
    Other;

}
