package com.lanronia.game;

import com.lanronia.Colors;
import com.lanronia.MusicMode;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.ShopInfo;
import com.lanronia.game.info.ShopItemInfo;
import com.lanronia.game.item.ItemFlameThrowerGeneratorBoost;
import com.lanronia.game.item.ItemRocketGeneratorBoostVeryFast;
import com.lanronia.game.item.ItemStabilizerBoost;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;
import com.lanronia.state.FigureState;
import com.lanronia.state.ItemState;
import com.lanronia.state.ShopItemState;
import com.lanronia.state.ShopState;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Handles the course of a shop.
 */
public class Shop extends AbstractLevel implements Serializable {
	private static final boolean DEBUG = false;
	public static final int FADEIN_MAXCOUNT = 200;

	GameImpl game;
	private int[] robbery = { 50, 50, 50, 50, 100, 100, 100, 100, 100, 200, 200, 250, 500, 1000 };
	private String[] numbers = { "One", "Two", "Three", "Some" };

	private ShopMode mode = ShopMode.Starting;
	/**
	 * Counts updates in a mode. 
	 */
	int modeCount = 0;

	private boolean finished;
	private Figure currentFigure;
	private List<ShopItemInfo> sellItems = new LinkedList<ShopItemInfo>();
	private List<ShopItemInfo> shopItems = new LinkedList<ShopItemInfo>();
	private List<Item> boughtItems = new LinkedList<Item>();

	int playerIndex = -1;

	/** The items are stored here when they are used.*/
	private HashMap<ShopItemInfo, Item> itemMap = new HashMap<ShopItemInfo, Item>();

	private ShopInfo shopInfo;

	private String message = "";

	private List<ItemPermanent> sellPermanentItems = new LinkedList<ItemPermanent>();

	private static final long serialVersionUID = 3459643619981559231L;

	public Shop(GameImpl game) {
		this.game = game;
	}

	/**
	 * Implements the shop logic depending on the different sub-modes.
	 */
	public void update() {
		switch (mode) {
		case Starting:
			startShop();
			break;
		case FadeIn:
			fadeIn();
			break;
		case Sell:
			sell();
			break;
		case Shop:
			shop();
			break;
		case AskEnter:
			askEnter();
			break;
		case FadeOut:
			fadeOut();
			break;
		default:
			break;
		}
		// Runs after every mode handler, so modeCount counts the updates spent in the current
		// mode.
		modeCount++;
	}

	/**
	 * Part of the updates.
	 */
	private void fadeOut() {
		// The end message stays up for 150 updates before the shop is finished.
		if (modeCount >= 150) {
			finished = true;
		}
	}

	/**
	 * Part of the updates.
	 */
	private void askEnter() {

	}

	/**
	 * Called when the player has entered the shop.
	 */
	public void enterShop() {
		int r = Utils.getRandomInt(100);
		// dangerProb is a percentage; 0 never triggers a robbery.
		if (r < shopInfo.dangerProb) { // There was a robbery
			performRobbery();
		} else {
			getGame().getSoundFx().stopClips();
			startShopAnimation();
			if (shopInfo.allowsSelling && !sellItems.isEmpty()) {
				mode = ShopMode.Sell;
				getGame().displayMessage("You can sell items first!", 140,
						MessagePosition.Center, Colors.yellow, FontSize.Big);
			} else {
				mode = ShopMode.Shop;
			}
		}
	}

	/**
	 * Starts the animation see led to and fro the shop.
	 */
	protected void startShopAnimation() {
		if (!getGame().getOptions().lowDetail && shopInfo.shopAnimation != null) {
			InputStream is = getGame().getController().getContext()
					.getResourceInputStream(shopInfo.shopAnimation + ".ini");
			getGame().getController().getPainterFactory()
					.getShopAnimationPainter().readAnimations(is);
		}
	}

	/**
	 * The player wants to leave the selling modus and buy items.
	 */
	public void finishSelling() {
		determineShopItems();
		if (!shopItems.isEmpty()
				&& currentFigure.getMoney() >= shopInfo.minMoney) {
			mode = ShopMode.Shop;
		} else {
			leaveShop();
		}
	}

	/**
	 * Set FadeOut mode to display the message.
	 */
	protected void performRobbery() {
		modeCount = 0;
		// Utils.getRandomInt is passed length - 1, so if it returns values below its bound the
		// last entry of the table is never picked.
		int moneyRobbed = robbery[Utils.getRandomInt(robbery.length - 1)];
		// When the figure has no more than the drawn amount, the message says everything was
		// taken; removeMoney still gets the full drawn amount.
		if (moneyRobbed >= currentFigure.getMoney()) {
			this.message = "The dealer manages to hack into your system and steals all your credits!";
		} else {
			this.message = "The dealer manages to hack into your system and steals " +
					moneyRobbed + " credits!";
		}
		currentFigure.removeMoney(moneyRobbed);
		mode = ShopMode.FadeOut;
		getGame().getSoundFx().insertClip("itemLost");
	}

	/**
	 * Called if and the user tries to go out of the shop.
	 */
	public void leaveShop() {
		// Leaving during a message or the question ends the shop without the installation check.
		if (mode == ShopMode.FadeOut || mode == ShopMode.AskEnter) {
			finished = true;
			return;
		}
		getGame().getSoundFx().stopClips();
		currentFigure.updateEnergy(AnimationInfo.EMPTY);
		// Players are handled one after another by index; only after the last one are the bought
		// permanent items rolled against failProb.
		if (playerIndex >= game.getPlayerCount() - 1) { // That was the last
														// figure.
			// Check if the items survived their installation.
			LinkedList<Item> brokenItems = new LinkedList<Item>();
			for (Item i : boughtItems) {
				if ((i instanceof ItemPermanent)) {
					if (Utils.getRandomInt(100) < shopInfo.failProb) {
						brokenItems.add(i);
					}
				}
			}
			if (brokenItems.isEmpty()) {
				finished = true;
			} else {
				for (Item ip : brokenItems) {
					for (Figure p : game.getPlayers())
						p.losePermanentItem(ip, AnimationInfo.EMPTY);
				}
				// The list size is turned into an index into numbers, so one broken item reads
				// "One", two read "Two", and four or more read "Some".
				message = getAmountString(brokenItems.size() - 1)
						+ " of the items broke after installing them in your ship!";
				modeCount = 0;
				mode = ShopMode.FadeOut;
			}
		} else {
			// Moves on to the next player, who gets the Sell mode first when there is something to
			// sell.
			setFigure(playerIndex + 1);
			if (!sellItems.isEmpty()) {
				mode = ShopMode.Sell;
			} else if (!shopItems.isEmpty()) {
				mode = ShopMode.Shop;
			} else
				finished = true;
		}
	}

	private String getAmountString(int i) {
		if (i <= 3)
			return numbers[i];
		return numbers[3];
	}

	/**
	 * Part of the updates.
	 */
	private void shop() {
	}

	/**
	 * Part of the updates.
	 */
	private void sell() {
	}

	/**
	 * Part of the updates.
	 */
	private void fadeIn() {
		// Only the update where modeCount equals FADEIN_MAXCOUNT switches mode; modeCount is never
		// reset here, so this depends on it having started at 0.
		if (modeCount == FADEIN_MAXCOUNT) {
			// In a LeagueGame the player enters at once instead of being asked; enterShop then
			// chooses the mode.
			if (game instanceof LeagueGame) {
				enterShop();
			} else
				mode = ShopMode.AskEnter;
		}
	}

	/**
	 * The shop is started or the next shop follows. Will set FadeIn mode.
	 */
	private void startShop() {
		if (game.getPlayerCount() > 0) {
			boughtItems.clear();
			message = "";
			mode = ShopMode.FadeIn;
			getGame().getSoundFx().loopMusic(shopInfo.welcomeMusic, MusicMode.ExtraMusic);
			game.displayMessage(getFadeinMessage(), 160, MessagePosition.Center,
					Colors.yellow, FontSize.Medium);
			// Together with the increment in update(), modeCount goes up by two on this step.
			modeCount++;
		} else {
			finished = true;
		}
	}

	public ShopMode getMode() {
		return mode;
	}

	public boolean isFinished() {
		return finished;
	}

	public int getModeCount() {
		return modeCount;
	}

	public Figure getFigure() {
		return currentFigure;
	}

	/**
	 * Makes the player with i the current player. Updates the
	 * {@link #currentFigure} and all the items the figure wants to sell.
	 * 
	 * @param i
	 *            The index of the player.
	 */
	public void setFigure(int i) {
		playerIndex = i;
		if (i < game.getPlayers().size()) {
			currentFigure = game.getPlayers().get(i);
			sellPermanentItems.clear();
			sellItems.clear();
			shopItems.clear();
			if (shopInfo.allowsSelling)
				determineSellItems();
			// Shop items are worked out only when the figure has at least minMoney; otherwise
			// shopItems stays empty.
			if (currentFigure.getMoney() >= shopInfo.minMoney) // Because we
																// need the
																// item
																// prices.
				determineShopItems();
		}
	}

	/**
	 * Clears {@code shopItems} and copies the allowed items from the shop
	 * info.
	 */
	private void determineShopItems() {
		shopItems.clear();
		for (ShopItemInfo sii : shopInfo.shopItems) {
			if (checkCondition(sii))
				shopItems.add(sii);
		}
		// If nothing is affordable, the whole list is emptied so that the shop offers nothing
		// rather than items the player cannot pay for.
		if (!isItemAvailable()) {
			shopItems.clear();
		}
	}

	/**
	 * Clears {@code sellItems} and fills it with all items which can be sold.
	 */
	private void determineSellItems() {
		for (Item i : currentFigure.getPermanentItems()) {
			if (!i.isOK())
				continue;
			ItemInfo ii = new ItemInfo(i.getClass().getSimpleName(), 0, 0, i
					.getEnergy(), i.getMaxEnergy());
			ShopItemInfo sii = new ShopItemInfo(ii, determineSellPrice(i));
			sellPermanentItems.add((ItemPermanent) i);
			sellItems.add(sii);
		}
	}

	/**
	 * Determine price based on the item rating and uniqueness of the Item i.
	 */
	private int determineSellPrice(Item i) {
		// We introduce a gradient of prices.
		double fact = 1;
 
		if (((ItemPermanent)i).isUnique()) {
			if (((ItemPermanent)i).isAddingEnergy())
				fact = 2;
			else
				fact = 3;
		}
		// Worked example: a rating of 12000 on a non-unique item gives round(24) * 10 = 240, which
		// is above 200 and so becomes 50 * ceil(4.8) = 250. Unique items multiply the rating by 2
		// or 3 first.
		int price = (int) Math.round(fact * i.getItemRating() / 500.0) * 10;
		
		// Prices are clamped to at least 10; above 100 they are rounded up to steps of 20, above
		// 200 to steps of 50.
		if (price < 10)
			price = 10;
		else if (price > 200)
			price = (int) (50 * Math.ceil(0.02 * price));
		else if (price > 100)
			price = (int) (20 * Math.ceil(0.05 * price));
		return price;
	}

	/**
	 * Checks if the player has sufficient money for any of the items in
	 * {@link #shopItems}. Considers the {@link #sellItems}
	 * 
	 * @return {@code true} if there is at least one item the player can buy.
	 */
	private boolean isItemAvailable() {
		int sellSum = 0;
		for (ShopItemInfo sii : sellItems) {
			sellSum += sii.price;
		}
		for (ShopItemInfo sii : shopItems) {
			if (sii.price <= currentFigure.getMoney() + sellSum) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This is a complicated method as it catches the logic how the items a
	 * player can buy are determined in various situations. For example you
	 * cannot buy ItemRamPowerSimple if your ram power is already too high.
	 * 
	 * @return {@code true} if the item can be bought.
	 */
	private boolean checkCondition(ShopItemInfo sii) {
		// A negative itemMinCondition means the item is offered without any check.
		if (sii.itemMinCondition < 0)
			return true;
		if ("ItemInitialEnergy".equals(sii.itemInfo.className)) {
			return checkInitialEnergy(sii);
		}
		if ("ItemRamPowerSimple".equals(sii.itemInfo.className)) {
			return checkRamPower(sii);
		}
		return checkShopItemCondition(sii);
	}

	private boolean checkShopItemCondition(ShopItemInfo sii) {
		String className = sii.itemInfo.className;
		Item i = game.createItem(className);
		if (i == null) {
			return false;
		}
		if (i instanceof ItemPermanent) {
			// A unique energy-adding item the figure already owns can be bought again to add
			// duration, as long as the duration left is within itemMinCondition.
			if (((ItemPermanent) i).isUnique()
					&& ((ItemPermanent) i).isAddingEnergy()
					&& currentFigure.hasPermanentItem(sii.itemInfo.className)
					&& Utils.retrieveDuration(currentFigure, className) <= sii.itemMinCondition) {
				// Already owns it, but can buy one more
				return true;
			} else if (((ItemPermanent) i).onBeforePickup(currentFigure, AnimationInfo.EMPTY)) {// to
																					// check
																					// if
																					// installation
																					// is
																					// possible.
				if (Utils.retrieveDuration(currentFigure, className) <= sii.itemMinCondition)
					return true;
			}
			return false;
		} else if (i instanceof ItemStabilizerBoost) {
			if (!currentFigure.hasAdditionalEquipment("StabilizerBoost")
					&& currentFigure.hasPermanentItem("ItemStabilizer"))
				return true;
			return false;
		} else if (i instanceof ItemRocketGeneratorBoostVeryFast) {
			if (!currentFigure
					.hasAdditionalEquipment("VeryFastRocketGeneratorBoost")
					&& currentFigure
							.hasPermanentItem("ItemRocketGeneratorBoostFast"))
				return true;
			return false;
		} else if (i instanceof ItemFlameThrowerGeneratorBoost) {
			if (!currentFigure
					.hasAdditionalEquipment("FlameThrowerGeneratorBoost")
					&& currentFigure
							.hasPermanentItem("ItemFlameThrowerGenerator"))
				return true;
			return false;
		} else
			return true;
	}

	private boolean checkRamPower(ShopItemInfo sii) {
		if (currentFigure.getRamPower(null) <= sii.itemMinCondition)
			return true;
		return false;
	}

	private boolean checkInitialEnergy(ShopItemInfo sii) {
		if (currentFigure.getMaxEnergy() <= sii.itemMinCondition)
			return true;
		return false;
	}

	public List<ShopItemInfo> getItems() {
		return shopItems;
	}

	/**
	 * Called by the selection painter if the user chooses to buy an item.
	 */
	public void buyItem(int index) {
		// Out-of-range indexes are ignored without any sound.
		if (index >= 0 && index < shopItems.size()) {
			ShopItemInfo si = shopItems.get(index);
			if (si.getPrice() <= currentFigure.getMoney()) {
				Item i = getGame().createItem(si.itemInfo);
				boolean keep = currentFigure.takeItem(i, AnimationInfo.EMPTY);
				if (keep) {
					boughtItems.add(i);
					currentFigure.useItem(AnimationInfo.EMPTY);
				}
				// The price is paid even when takeItem returns false and the item is not kept.
				currentFigure.removeMoney(si.getPrice());
				// Removing the entry shifts the later indexes, so a caller must use the list as it
				// is after each purchase.
				shopItems.remove(index);
				updateBuyerEnergy();
			} else
				getGame().getSoundFx().insertClip("crumble");
		}
	}

	/**
	 * Called by the selection painter if the user chooses to sell an item.
	 */
	public void sellItem(int index) {
		// Indexes in sellItems and sellPermanentItems must stay in step; both lists are filled and
		// shrunk together.
		if (index < sellItems.size()) {
			ShopItemInfo si = sellItems.get(index);
			ItemPermanent i = sellPermanentItems.get(index);
			currentFigure.sellPermanentItem(i, si.price);
			sellItems.remove(index);
			sellPermanentItems.remove(index);
			getGame().getSoundFx().insertClip("item_money");
		}
	}

	/**
	 * Finds or creates the item for the given ShopItemInfo {@code sii} and
	 * sorts it into {@link #itemMap}.
	 */
	public Item getItemForShopItemInfo(ShopItemInfo sii) {
		// Items are cached per ShopItemInfo so that createState does not create a new item on
		// every frame.
		if (itemMap.containsKey(sii))
			return itemMap.get(sii);
		Item i = getGame().createItem(sii.itemInfo);
		itemMap.put(sii, i);
		return i;
	}

	/**
	 * Updates the figures energy. Sets i.e. the new maximum energy after
	 * possibly operated updates. Uses empty {@link AnimationInfo}s.
	 */
	private void updateBuyerEnergy() {
		if (currentFigure != null) {
			Iterator i = currentFigure.getPermanentItems().iterator();
			while (i.hasNext()) {
				// If we do not update the item's energy its value differs when
				// painting it doubling the energy.
				Item item = (Item) i.next();
				item.updateEnergy(AnimationInfo.EMPTY);
			}
			currentFigure.updateEnergy(AnimationInfo.EMPTY);
		}
	}

	/**
	 * Makes the shop field sleep, but do not erase itself from memory.
	 * Therefore we can use the same instance for other shopInfe and levels.
	 */
	public void reInit(String shopName) {
		shopItems.clear();
		sellItems.clear();
		sellPermanentItems.clear();
		boughtItems.clear();
		message = "";
		// The shop ends at once when there are no players or the current level is not a shop.
		if (game.getPlayers().isEmpty() || 
				!(getGame().getCurrentLevelInfo() instanceof ShopInfo)) {
			finished = true;
		} else {
			ShopInfo si = (ShopInfo) getGame().getCurrentLevelInfo();
			if(si != null) {
				mode = ShopMode.Starting;
				modeCount = 0;
				this.shopInfo = si;
				// check if this shop has any items to offer
				for(int i = 0; i < game.getPlayerCount(); i++) {
					setFigure(i);
					if(!shopItems.isEmpty() || !sellItems.isEmpty()) {
						finished = false;
						return;
					}
				}
				// No player has anything to buy or sell, so the shop is skipped.
				finished = true;			
			} else
				finished = true;			
		}
	}

	public String getWelcomeImageName() {
		return shopInfo.welcomeImage;
	}
	
	public String getShopQuestion() {
		return shopInfo.shopQuestion;
	}

	public String getShopImageName() {
		return shopInfo.shopImage;
	}

	/**
	 * @return the game
	 */
	public GameImpl getGame() {
		return game;
	}

	/**
	 * Creates a never updated state.
	 */
	public ShopState createState() {
		final ShopState state = new ShopState(shopInfo);
		state.setMessage(getMessage());
		state.setCurrentFigure(currentFigure == null ? null
				: (FigureState) currentFigure.createState(AnimationInfo.EMPTY));
		state.setFinished(finished);
		state.setMode(mode);
		state.setModeCount(modeCount);
		state.setPlayerIndex(playerIndex);
		for (ShopItemInfo sii : shopItems) {
			ShopItemState itemState = sii.createState();
			Item i = getItemForShopItemInfo(sii);
			ItemState is = (ItemState) i.createState(AnimationInfo.EMPTY);
			manipulateItemText(i, is);
			itemState.setItemState(is);
			state.addShopItem(itemState);
		}
		if (currentFigure != null) {
			int cnt = 0;
			// cnt keeps each sell entry paired with the permanent item at the same position.
			for (ShopItemInfo sii : sellItems) {
				ShopItemState itemState = sii.createState();
				Item i = sellPermanentItems.get(cnt);
				itemState.setItemState((ItemState) i.createState(AnimationInfo.EMPTY));
				state.addSellItem(itemState);
				cnt++;
			}
			return state;
		} else {
			return state;
		}
	}

	/**
	 * Highlights duration we add by buying a unique item for a figure owning
	 * it.<br>
	 * Precondition is that figure already owns the item.
	 */
	private void manipulateItemText(Item i, ItemState is) {
		if ( currentFigure != null 
			&& i instanceof ItemPermanent 
			&& ((ItemPermanent)i).isUnique()
			&&  currentFigure.hasPermanentItem(is.getClassName())) {
			// Example: energy 100 with an adding factor of 0.5 and an energyFactor of 10 shows
			// "+5".
			int energyGain = (int)(i.getEnergy() * ((ItemPermanent)i).getAddingEnergyFactor());
			int durationPlus = energyGain / ((ItemPermanent)i).energyFactor; 
			is.setDrawText("+" + durationPlus);
		}
	}

	/**
	 * Depends on the current mode.
	 */
	private String getMessage() {
		if (mode == ShopMode.FadeIn) {
			return getFadeinMessage();
		} else if (mode == ShopMode.FadeOut) {
			return message;
		} else
			return "";
	}

	private String getFadeinMessage() {
		return shopInfo.welcomeMessage;
	}
}
