/*
 * Serializable snapshot of an open shop: its current mode and mode counter, whether it is
 * finished, the current figure, the player index, a message, and two lists of entries. One list
 * holds items on sale and the other holds items offered for selling. The ShopInfo is fixed at
 * construction and has no setter, while all other values change through setters or the add
 * methods.
 */
package com.lanronia.state;

import com.lanronia.game.ShopMode;
import com.lanronia.game.info.ShopInfo;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * A ShopState represents the state of the Shop while it is open.
 * 
 */
public class ShopState implements Serializable {

	/**
	 * A new shop always begins in Starting mode with counter 0 and an empty message.
	 */
	private ShopMode mode = ShopMode.Starting;	// Current Shop Mode
	private int modeCount = 0;	// Mode Counter
	
	private boolean finished;
	private FigureState currentFigure;
	private List<ShopItemState> shopItems = new LinkedList<ShopItemState>();	// Items for sale.
	private List<ShopItemState> sellItems = new LinkedList<ShopItemState>();	// Items added for selling.
	private ShopInfo shopInfo;
	private String message = "";
	private int playerIndex;

	private static final long serialVersionUID = -5066661313442331070L;

	
	public ShopState(ShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}

	/********************************************************************************
	 * Getters and Setters
	 */
	
	public ShopMode getMode() {
		return mode;
	}


	public void setMode(ShopMode mode) {
		this.mode = mode;
	}


	public int getModeCount() {
		return modeCount;
	}


	public void setModeCount(int modeCount) {
		this.modeCount = modeCount;
	}


	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	public FigureState getCurrentFigure() {
		return currentFigure;
	}
	public void setCurrentFigure(FigureState currentFigure) {
		this.currentFigure = currentFigure;
	}
	/**
	 * Returns the live list rather than a copy, so changes by the caller alter this state
	 * directly; the same holds for getSellItems.
	 */
	public List<ShopItemState> getShopItems() {
		return shopItems;
	}
	public void addShopItem(ShopItemState shopItem) {
		shopItems.add(shopItem);
	}
	public List<ShopItemState> getSellItems() {
		return sellItems;
	}
	public void addSellItem(ShopItemState shopItem) {
		sellItems.add(shopItem);
	}
	public ShopInfo getShopInfo() {
		return shopInfo;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getPlayerIndex() {
		return playerIndex;
	}
	public void setPlayerIndex(int index) {
		playerIndex = index;
	}


}
