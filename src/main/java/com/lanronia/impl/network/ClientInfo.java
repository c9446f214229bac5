package com.lanronia.impl.network;

import com.lanronia.game.Skin;

import java.io.Serializable;

/**
 * The name and skin a client registers its figure with.
 */
public class ClientInfo implements Serializable {
	String name;
	/**
	 * Skin must be Serializable too, or writing this object fails.
	 */
	Skin skin;

	/** Serial version UID for persistance. */
	private static final long serialVersionUID = 2286137364893574015L;

	public ClientInfo(String name, Skin skin) {
		this.name = name;
		this.skin = skin;
	}

	public String getName() {
		return name;
	}

	public Skin getSkin() {
		return skin;
	}

	public String toString() {
		return "ClientInfo (name: " + name + ", skin: " + skin + ")";
	}
}
