/*
 * A client's buffered input for one game tick: movement direction, item use and view direction.
 * isRelevant reports false only when nothing is set, with no item use and both directions None, so
 * empty moves need not be sent.
 */
package com.lanronia.impl.network;

import com.lanronia.game.Direction;

import java.io.Serializable;

public class ClientMove implements Serializable {
	Direction dir;
	boolean useItem;
	Direction viewDir;
	
	/** Serial version UID for persistance. */
	private static final long serialVersionUID = -7353654487112645863L;

	public ClientMove(Direction dir, boolean useItem, Direction viewDir) {
		this.dir = dir;
		this.viewDir = viewDir;
		this.useItem = useItem;
	}

	public boolean isRelevant() {
		if (!useItem && dir == Direction.None && viewDir == Direction.None) {
			return false;
		}
		return true;
	}

	public String toString() {
		return "ClientMove (dir: " + dir + ", useItem: " + useItem + "viewDir: " + viewDir + "(";
	}
}
