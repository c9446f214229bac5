/*
 * Bundles one shop entry for transfer: its price, the item's state and info, and an array of
 * display texts. There are no constructor arguments, so every field stays null or 0 until its
 * setter runs.
 */
package com.lanronia.state;

import com.lanronia.game.info.ItemInfo;

import java.io.Serializable;

/**
 * This class represents an item in the Shop.
 * It includes item, price, and item texts.
 *
 */
public class ShopItemState implements Serializable {

	private int price;
	private ItemState itemState;
	private ItemInfo itemInfo;
	private String[] itemTexts;

	private static final long serialVersionUID = 5238097701428821554L;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public ItemInfo getItemInfo() {
		return itemInfo;
	}

	public void setItemInfo(ItemInfo itemInfo) {
		this.itemInfo = itemInfo;
	}

	public ItemState getItemState() {
		return itemState;
	}

	public void setItemState(ItemState itemState) {
		this.itemState = itemState;
	}

	/**
	 * Returns the stored array itself, so changes to its elements show up in this entry.
	 */
	public String[] getItemTexts() {
		return itemTexts;
	}

	public void setItemTexts(String[] itemTexts) {
		this.itemTexts = itemTexts;
	}



}
