package com.lanronia.game;

/**
 * Constants for the different contexts in the shop.
 */
public enum ShopMode {
	/**
	 * The update loop moves through the shop's stages in this order.
	 */
	Starting, FadeIn, Sell, Shop, AskEnter, FadeOut;
}
