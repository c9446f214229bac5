/*
 * Describes a shop stop: its items for sale, messages, images and music, the chance it appears and
 * the minimum money. toString sums these up on one line.
 */
package com.lanronia.game.info;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopInfo extends AbstractLevelInfo implements Serializable {

	private static final long serialVersionUID = -6656738168777652842L;
	
	public ArrayList<ShopItemInfo> shopItems = new ArrayList<ShopItemInfo>();
	public String welcomeMessage = "Welcome Starpointer";
	public String shopAnimation = null;
	public String shopQuestion = "What can I offer you?";
	public String sellQuestion = "Do you want to sell something?";
	public String welcomeMusic = "item_droprocket";
	public String welcomeImage = "dealer0.png";
	public String shopImage = "shop0.png";
	public int shopProbability = 100;
	public int minMoney = 200;
	public String name;
	public int dangerProb = 0;
	public int failProb = 0;
	public boolean allowsSelling = false;
	
	public ShopInfo() {
		// Sets the type here so code branching on LevelType treats this as a shop.
		this.type = LevelType.Shop;
	}
	
	@Override
	public String toString() {
		// With defaults and name Market this gives Shop[Market - Welcome Starpointer - Images:
		// dealer0.png/shop0.png - Prob: 100 - Min. money: 200$ - Items:0].
		return "Shop[" + name + " - " + welcomeMessage + " - Images: " + welcomeImage + "/" + shopImage + 
				" - Prob: " + shopProbability + " - Min. money: " + minMoney + "$ - Items:" + shopItems.size() + "]";
	}

	@Override
	public String getName() {
		return name;
	}

}
