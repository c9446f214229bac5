/*
 * Pairs an item with its shop price, optional display texts and a minimum condition. The chained
 * constructors fill these in stages, and createState turns the entry into a ShopItemState.
 */
package com.lanronia.game.info;

import com.lanronia.state.ShopItemState;

import java.io.Serializable;

public class ShopItemInfo implements Serializable, Cloneable {
	
	private static final long serialVersionUID = -1335587483776951616L;

	public ItemInfo itemInfo;
	public int price;
	public String[] itemTexts;
	public int itemMinCondition = 0;
	
	public ShopItemInfo(final ItemInfo ii, final int price) {
		this.itemInfo = ii;
		this.price = price;
	}

	public ShopItemInfo(final ItemInfo ii, final int price, final String[] texts) {
		this(ii, price);
		this.itemTexts = texts;
	}
	
	public ShopItemInfo(final ItemInfo ii, final int price, final String[] texts, final int itemMinCondition) {
		this(ii, price, texts);
		this.itemMinCondition = itemMinCondition;
	}
	
	public int getPrice() {
		return price;
	}

	public String[] getItemTexts() {
		return itemTexts;
	}

	@Override
	public Object clone() {
		ShopItemInfo ret;
		try {
			ret = (ShopItemInfo) super.clone();
			// Only the text array is copied, and a null array stays null; itemInfo remains the
			// same object in both.
			ret.itemTexts = itemTexts != null ? itemTexts.clone() : null;
			return ret;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public ShopItemState createState() {
		ShopItemState state = new ShopItemState();
		// The state receives this entry's own ItemInfo and text array references, not copies.
		state.setPrice(getPrice());
		state.setItemInfo(itemInfo);
		state.setItemTexts(itemTexts);
		return state;
	}
	

}
