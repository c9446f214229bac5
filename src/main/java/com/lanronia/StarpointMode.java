/*
 * Names the distinct modes, such as menus, game play, replay, editor and network waiting.
 */
package com.lanronia;

public enum StarpointMode {
	Menu,
	Game,
	StartGameMenu,
	Credits,
	Rules,
	Highscores,
	NameEntry,
	OptionsMenu,
	LeagueOptionsMenu,
	GameMenu,
	GameOptions,
	SavedGameSelection,
	LevelSetSelection,
	NetworkMenu,
	BestMoveReplay,
	Other,
	Editor,
	ClientWaitForGame
}
