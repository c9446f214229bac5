package com.lanronia.impl.network;

/**
 * Marks states a client can be in.
 */
public enum ClientState {
	/**
	 * State before client game is active, waiting for player info chosen on server
	 */
	WaitingForPlayerInfo,
	/**
	 * Client waits for server to start the game
	 */
	WaitingForGameStart, 
	/**
	 * State before in game but after the client got info that the game will start
	 */
	WaitingForFirstState, 
	/**
	 * During the game on the client
	 */
	InClientGame
}
