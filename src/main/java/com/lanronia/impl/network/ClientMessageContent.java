/*
 * Tags what a client message carries, so the server can interpret its payload.
 */
package com.lanronia.impl.network;

import java.io.Serializable;

public enum ClientMessageContent implements Serializable {
	Skin,
	Move,
	ItemBuy,
	LeaveShop,
	PauseRequested,
	ClientGameQuit
}
