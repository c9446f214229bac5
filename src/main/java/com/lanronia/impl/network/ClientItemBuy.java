package com.lanronia.impl.network;

import java.io.Serializable;

/**
 * Message object for a client choice to buy something in the shop.
 *
 */
public class ClientItemBuy implements Serializable {
	
	/**
	 * Position in the shop's item list as chosen on the client; not range-checked here.
	 */
	private final int itemIndex;

	/** Serial version UID for persistance. */
	private static final long serialVersionUID = -5865377838437516130L;

	/**
	 * The constructor.
	 * @param itemIndex the index of the chosen item.
	 */
	public ClientItemBuy(int itemIndex) {
		this.itemIndex = itemIndex;
	}

	/** @return the index of the chosen item */
	public int getItemIndex() {
		return itemIndex;
	}
	
	public String toString() {
		return "ClientBuy (index: " + itemIndex + ")";
	}

	
	
}
