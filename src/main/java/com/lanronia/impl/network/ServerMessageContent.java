/*
 * Tags what a server message carries, so clients can interpret its payload.
 */
package com.lanronia.impl.network;

import java.io.Serializable;

public enum ServerMessageContent implements Serializable {
	ClientID,
	GameStarting,
	GameState, 
	ServerStopped,
	ServerQuitsGame
}
