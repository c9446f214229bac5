/*
 * Paints the shop for whatever mode the game state's shop reports, and turns clicks and keys into
 * shop actions. Each paint call reads the shop state, rearranges the menu entries when the mode
 * changes, then draws the mode's image or item grid and lets the menu base class paint the
 * entries. In Shop and Sell modes the current item list becomes a 4-column grid of image buttons,
 * with the leave entry added after them. A clicked button's position in the menu list is passed on
 * as the item index, and who may act depends on whether a local or network game is running and
 * which player is shopping.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.game.GameMode;
import com.lanronia.game.ShopMode;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.ClickMenuEntry;
import com.lanronia.impl.painter.menu.LabelMenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.ShopImageButton;
import com.lanronia.painter.arena2D.PainterItem;
import com.lanronia.state.GameState;
import com.lanronia.state.ShopItemState;
import com.lanronia.state.ShopState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PainterShop is a local game Painter responsible for painting the shop.
 */
public class PainterShop extends PainterMenu {

	/**
	 * Row centre used only by calculateItemIndex for mouse hit tests; the buttons themselves are
	 * placed by calculateYPosition.
	 */
	private static final int ITEM_YPOS = 450;
	private static final boolean DEBUG = false;
	/**
	 * Width of an item diamond image.
	 */
	private static final int ITEM_WIDTH = 130;
	private static final int INDENT = 11;
	/**
	 * Used for resizing
	 */
	private static final double MAX_FADEINFACTOR = 1.5;
	protected String tooltipFrame = "key_normal.png";
	static String[] bgImage;
	String bgIm;
	static String[] shopImage;
	String shopIm;
	transient String pricetag = "pricetag.png";
	/**
	 * Offset added to a hovered slot in calculateItemFocus; leaveShop resets it to 0.
	 */
	int firstItemIndex = 0;
	
	/**
	 * Mode for which the menu was last arranged; null at the start, so the first painted mode
	 * always counts as a change.
	 */
	private ShopMode currentMode = null;
	
	/**
	 * Entry ids; addItem also writes LEAVE into mouseArea once the list runs empty.
	 */
	private static final int TITLE = 17;
	private static final int YES = 20;
	private static final int NO = 22;
	private static final int LEAVE = 23;
	/**
	 * These entry objects are reused on every mode switch, so switchMenuItems adds and removes the
	 * same instances.
	 */
	private LabelMenuEntry questionMenuEntry = new LabelMenuEntry(this, "What do you do?", TITLE, 0, Colors.brighter(Colors.yellow), FontSize.Big);
	private ClickMenuEntry yesMenuEntry = new ClickMenuEntry(this, "Take a look...", YES, 1, Colors.yellow, FontSize.Medium);
	private ClickMenuEntry noMenuEntry = new ClickMenuEntry(this, "Continue to next arena", NO, 1, Colors.yellow, FontSize.Medium);
	private ClickMenuEntry leaveMenuEntry = new ClickMenuEntry(this, "Leave", LEAVE, INDENT, Colors.yellow, FontSize.Medium);
	
	/**
	 * Last hovered slot, or -1 for none; calculateItemFocus plays the hover sound only when the
	 * slot changes.
	 */
	private int itemIndex = -1;
	
	/**
	 * Refreshed from the game state on each paint; it stays null until the first paint, which is
	 * why mouseMoved checks it.
	 */
	ShopState shop;
	/**
	 * Reference shop items to {@link ShopImageButton}s for identification.
	 */
	Map<ItemInfo, ShopImageButton> itemButtons = new HashMap<ItemInfo, ShopImageButton>();
	
	/**
	 * Create PainterShop without arguments to generate the base 
	 * PainterShop of the local game.
	 */
	public PainterShop() {
		
		// Starts with the ask-enter entries, so the menu has content before any mode switch.
		initializeMenuEntries();
		hideBackground = true;
	}
	
	/**
	 * Question label, then yes, then no; switchMenuItems repeats this order on entering AskEnter.
	 */
	protected void initializeMenuEntries() {
		
		addMenuEntry(questionMenuEntry);
		addMenuEntry(yesMenuEntry);
		addMenuEntry(noMenuEntry);
	}
	
	@Override
	public void paint(Graphics g, GameState state) {
			
		// TODO: set shop state directly instead of using this
			shop = state.getShopState();
		
		// Nothing is drawn while no shop is open or after it has finished.
		if (shop == null || shop.isFinished())
			return;
		
		// The menu must be rearranged before drawing, since the Sell, Shop and AskEnter branches
		// paint it through super.paint.
		switchMenuItems(shop.getMode());
		
		switch (shop.getMode()) {
		
		// Starting draws nothing at all.
		case Starting : return;
		case FadeIn : fadeIn(g, shop); break;
		case Sell : paintSelling(g, shop, state); break;
		case Shop : paintShop(g, shop, state); break;
		case AskEnter : askEnter(g, state); break;
		case FadeOut : fadeOut(g, shop); break;
		default : break;
		}
	}

	private void fadeOut(Graphics g, ShopState shop) {
		
		// Runs the fade-in sizes backwards: mode count 0 gives n 190 (scale 1.425), count 100
		// gives n 140 (scale 1.05), so the image shrinks as the count rises.
		int n = 190 - shop.getModeCount() / 2;
		drawFadeInImage(g, shop, n);
		draw(g, shop.getMessage(),1,INDENT,Colors.orange,Font.DIALOG_40);
	}

	private void switchMenuItems(ShopMode mode) {
	
		// Acts only on a change, so focus and lists set here survive later frames.
		if (mode != currentMode) {
			
			if (mode == ShopMode.AskEnter) {
				
				// Clearing drops any item buttons left from Shop or Sell before the three ask
				// entries are re-added in order.
				menuItems.clear();
				addMenuEntry(questionMenuEntry);
				addMenuEntry(yesMenuEntry);
				addMenuEntry(noMenuEntry);
				
				removeMenuEntry(leaveMenuEntry);
				
				// The yes entry starts focused whenever the question appears.
				focus(yesMenuEntry);
				
			} else if (mode == ShopMode.Sell || mode == ShopMode.Shop) {
			
				removeMenuEntry(questionMenuEntry);
				removeMenuEntry(yesMenuEntry);
				removeMenuEntry(noMenuEntry);
				
				// The buttons of the previous list go too, so a list of the same length is not
				// left holding them.
				menuItems.clear();
				itemButtons.clear();
				addMenuEntry(leaveMenuEntry);
				leaveMenuEntry.setText(mode==ShopMode.Sell?"Go shopping":"Leave");
				
				// Resets hover tracking; with itemIndex 0, pointing at the first slot makes no
				// sound until the pointer leaves it.
				mouseArea = -1;
				itemIndex = 0;
				
				// With no focus, updateItemButtons focuses the first menu item on its next call.
				focus(null);
			}
			
			// FadeIn, FadeOut and Starting only record the mode and leave the menu as it was.
			currentMode = mode;
		}
	}
	
	private void paintShop(Graphics g, ShopState shop, GameState state) {
		
		// The figure is needed because isItemInactive compares prices against its money.
		if (shop.getCurrentFigure() == null || state.getShopState() == null)
			return;
		
		// Order matters: shop image first, then the buttons are updated, then super.paint draws
		// the menu on top.
		paintShopAnimation(g, shop);
		paintShopItems(g, shop);
		
		super.paint(g, state);
	}

	private void paintSelling(Graphics g, ShopState shop, GameState state) {

		if (shop.getCurrentFigure() == null || state.getShopState() == null)
			return;
		
		paintShopAnimation(g, shop);
		paintSellItems(g, shop);
		
		super.paint(g, state);
	}
	
	private void updateItemButtons(Graphics g, ShopState shop, List<ShopItemState> items) {
	
		// The focus is kept before clearButtons may empty the menu, and restored at the end.
		MenuItem mi = this.focussedItem;

		clearButtons(items);
		
		int index = 0;
		if (!items.isEmpty()) {
		
			for (ShopItemState sis : items) {
				
				// Four columns: item 5 lands in column 1, row 1, i.e. at x 1530, y 550.
				int x = index % 4;
				int y = index / 4;
				
				// Only the first 16 items get buttons; later ones are counted but not shown.
				if (y < 4) {
					
					ShopImageButton sib;
					// Buttons are cached per ItemInfo, so an item that stays listed keeps its
					// button and is only moved.
					if (itemButtons.containsKey(sis.getItemInfo())) {
						
						sib = itemButtons.get(sis.getItemInfo());

						sib.setX(calculateXPosition(x));
						sib.setY(calculateYPosition(y));
						
					} else {
						
						PainterItem painterItem = (PainterItem) 
							controller.getPainterFactory()
									  .getPainterForThing(sis.getItemState());
						sib = new ShopImageButton(sis.getItemState().getImageName() + ".png",
								calculateXPosition(x), 
								calculateYPosition(y), painterItem, sis);
						
						itemButtons.put(sis.getItemInfo(), sib);
					}
					
					// The enabled state is recomputed every frame, so it follows the figure's
					// money after each purchase.
					if (isItemInactive(shop, sis))
						sib.disable();
					else
						sib.enable();
	
					// Guards against duplicates when clearButtons kept the menu.
					if (!menuItems.contains(sib))
						addMenuItem(sib);
				}
				index++;
			}
		}
		
		addMenuEntry(leaveMenuEntry);
		
		// Without earlier focus the first menu item gets it: the first button, or the leave entry
		// when there are no items.
		if (mi == null) {
			
			focus(menuItems.get(0));
		} else {
			
			focus(mi);
		}
 	}

	/**
	 * Column 0 is at x 1375, each further column 155 to the right, so column 3 is at 1840.
	 */
	protected int calculateXPosition(int x) {

		return 1375 + ((x) * 155);
	}
	
	/**
	 * Row 0 is at y 400, each further row 150 lower, so row 3 is at 850.
	 */
	protected int calculateYPosition(int y) {

		return 400 + ((y) * 150);
	}
	
	private void clearButtons(List<ShopItemState> items) {
		
		// The menu is expected to hold one button per item plus the leave entry; with 3 items and
		// 4 entries it is kept, but after a purchase leaves 2 items it is emptied and rebuilt.
		if (items.size() != menuItems.size() - 1) {
			
			// TODO: check this! ImageButtons are lost
			menuItems.clear();
		}
	}
	
	private void paintShopItems(Graphics g, ShopState shop) {
		
		// The buttons are updated for an empty list too, so the last bought item's button goes.
		List<ShopItemState> shopItems = shop.getShopItems();
		updateItemButtons(g, shop, shopItems);

		// The heading appears only while there are items to offer.
		if (shop.getShopItems().isEmpty())
			return;

		g.drawShadedString("Offerings: ", 1310,310,Colors.lightgray, Colors.gray, Font.DIALOG_36, 2);
	}

	private void paintSellItems(Graphics g, ShopState shop) {

		// The buttons are updated for an empty list too, so the last sold item's button goes.
		List<ShopItemState> sellItems = shop.getSellItems();
		updateItemButtons(g, shop, sellItems);

		if (shop.getSellItems().isEmpty())
			return;

		g.drawShadedString("Your items: ", 1310,310,Colors.lightgray,Colors.gray, Font.DIALOG_36, 2);
	}
	
	private boolean isItemInactive(ShopState shop, ShopItemState si) {
		
		// Price matters only when buying; in Sell mode no item is disabled. A price of 120 against
		// 100 money disables the button.
		if (shop.getMode() == ShopMode.Shop) {  
			
			if (si.getPrice() > shop.getCurrentFigure().getMoney())
				return true ;
		}

		return false;
	}

	/**
	 * Draws the static shop image (when in low detail mode or without
	 * animation) and the shop or sell question.
	 * 
	 * @param g
	 * @param shopState
	 */
	private void paintShopAnimation(Graphics g, ShopState shopState) {
		
		// Otherwise the animation is left to PainterShopAnimation, whose isActive requires an
		// animation and the Sell or Shop mode.
		if (controller.getOptions().lowDetail ||	// draw image if low detail 
			shopState.getShopInfo().shopAnimation == null) { // or no animation
			
			shopIm = shopState.getShopInfo().shopImage;
			g.drawImageCentered(shopIm,640,460,.88);
		} 
		// Shop mode shows shopQuestion; every other mode reaching here, in practice Sell, shows
		// sellQuestion.
		if (shopState.getMode()==ShopMode.Shop)
			draw(g,shopState.getShopInfo().shopQuestion,-1,23,Colors.lightgray,medFont);
		else 
			draw(g,shopState.getShopInfo().sellQuestion,-1,23,Colors.lightgray,medFont);
		
	}
	
	/**
	 * @param g
	 * @param state
	 */
	private void askEnter(Graphics g, GameState state) {
		
		// A fixed n of 200 shows the image at its full fade-in scale of 1.5, with the ask menu
		// drawn over it.
		drawFadeInImage(g, state.getShopState(), 200);
		super.paint(g, state);
	}

	private void fadeIn(Graphics g, ShopState shop) {
		
	    // The mode count is used as n, so the image grows and moves as the count rises.
	    drawFadeInImage(g, shop, shop.getModeCount());
	}

	/**
	 * @param g
	 * @param shopState
	 * @param n
	 */
	private void drawFadeInImage(Graphics g, ShopState shopState, int n) {

	    bgIm = shopState.getShopInfo().welcomeImage;
	    // With n 0 the image is centred at the right edge, three quarters down, at scale 0; with n
	    // 200 it sits 375 left and 240 up at scale 1.5.
	    int x = this.getBaseWidth() - (int)(1.875*n);
	    int y = this.getBaseHeight()/4*3 - (int)(n*1.2);
	    double factor = n*MAX_FADEINFACTOR/200.0;
	    g.drawImageCentered(bgIm, x,  y,  factor);
	}

	@Override
	public int getIndent() {
	
		return super.getIndent();
	}
	
	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {

		// Yes and no go straight to the controller, while the leave entry goes through leaveShop's
		// player checks.
		if (menuItem == yesMenuEntry)
			controller.enterShop();
		else if (menuItem == noMenuEntry)
			controller.leaveShop();
		else if (menuItem == leaveMenuEntry) {
			
			leaveShop();
		}
		
		// A button's menu index serves as the item index, which matches the item list while
		// buttons were added in list order ahead of the leave entry.
		for (ShopImageButton sib : itemButtons.values()) {
			
			if (sib == menuItem)
				addItem(menuItems.indexOf(sib));	
		}
		
		// The sound plays for every click, including yes, no and leave.
		controller.getSoundFx().insertClip("rocketLocked");
	}
	
	@Override
	public boolean keyPressed(KeyEvent e) {
		
		// Up and down move by whole grid rows here; all other keys go to the menu base class.
		if (currentMode == ShopMode.Shop || currentMode == ShopMode.Sell) {
			
			if (isUpKey(e) || isDownKey(e)) {

				focusUpDown(isUpKey(e) ? -1 : 1);
				return true;
			}
	
			return super.keyPressed(e);
		}
		
		// In FadeOut every key is consumed, but only a local game actually leaves the shop.
		if (currentMode == ShopMode.FadeOut) {
			
			// TODO: PAINT A SKIP GRAPHIC on this mode (call skip)
			if (!controller.isClientGameRunning())
				controller.leaveShop();

			return true;
		}
		
		return super.keyPressed(e);
	}

	private void focusUpDown(int i) {

		if (i == -1) {
			
			if (focussedItem != null) {
				
				if (focussedItem == leaveMenuEntry) {

					// From the leave entry, up goes to the start of the last button row: 6 buttons
					// give a size of 7, row (9/4)-1 = 1, so index 4; with no buttons row is -1 and
					// focus stays.
					int row = (menuItems.size() + 2) / 4 - 1;
					if (row >= 0)
				        focus(menuItems.get(row * 4));
				} else {
					
					int index = menuItems.indexOf(focussedItem); 
					// Index 7 moves up to 3; top-row buttons go up to the leave entry.
					if (index >= 4) {
						
						focus(menuItems.get(index - 4));
						
					} else
                        focus(leaveMenuEntry);
				}
			} else
                focus(leaveMenuEntry);
			
		} else /* +1 (downKey) */ {
			
			if (focussedItem != null) {
				
				if (focussedItem == leaveMenuEntry) {

				// Down from the leave entry wraps to the first menu item.
				focus(menuItems.get(0));	
				} else {
					
					int index = menuItems.indexOf(focussedItem); 
					// Moves down only if index + 4 is still a button: with 6 buttons (size 7)
					// index 1 goes to 5, index 2 goes to the leave entry.
					if (index < menuItems.size() - 5) {
						
						focus(menuItems.get(index + 4));
						
					} else
                        focus(leaveMenuEntry);
				}
	        } else
                focus(leaveMenuEntry);
		}
	}
	
	@Override
	public boolean mouseClicked(MouseEvent e) {
		
		// Any click in FadeOut leaves the shop, whether or not a client game runs.
		if (shop.getMode() == ShopMode.FadeOut) {
			
			// TODO: PAINT A SKIP GRAPHIC on this mode (call skip)
				controller.leaveShop();
			
			return true;
		}
		
		return super.mouseClicked(e);
	}

	@Override
	public boolean mouseMoved(MouseEvent e) {

		// The menu base class handles the move first; the shop's own slot tracking follows.
		super.mouseMoved(e);
		
		if (shop == null)
			return false;
		calculateItemFocus(e);
		return true;
	}

	public void calculateItemFocus(MouseEvent e) {

		int index = calculateItemIndex(e);
		
		List<ShopItemState> list = shop.getMode()==ShopMode.Sell?shop.getSellItems():shop.getShopItems();
		// The sound needs a hit slot that exists in the current list after the offset and differs
		// from the last one.
		if (index != -1 && index + firstItemIndex < list.size())
			if (index != itemIndex) 
				focusItem(list.get(index + firstItemIndex));
		// Stored even when -1, so leaving a slot and coming back sounds again.
		itemIndex = index;
	}
	
	private void addItem(int index) {
		
		// Locally, a shop turn of a client player is refused with a message; on a network client,
		// only the player whose index matches the shop's may register the click.
		if (!controller.isClientGameRunning()) {
		
			if (!controller.isClientPlayer(shop.getPlayerIndex()))
				controller.registerPlayerShopItemClick(
						shop.getPlayerIndex(), 
						index);
			else
				controller.displayMessage("Client player is shopping!", 25, 
						MessagePosition.Center, Colors.orange, FontSize.Big);
		} else {
			
			if (controller.getNetworkHandler().getClient()
					.getPlayerIndex() == shop.getPlayerIndex()) {
				
				controller.registerPlayerShopItemClick(
						shop.getPlayerIndex(), index);
			} else {
				
				controller.displayMessage("Another player is shopping!", 25, 
						MessagePosition.Center, Colors.orange, FontSize.Big);
			}
		}
		
		// Focus moves to the next entry if one exists: index 2 with 3 buttons plus leave (size 4)
		// focuses index 3, the leave entry.
		if (menuItems.size() >= index + 2)	// leave menu entry
			focus(menuItems.get(index + 1));
		
		// Once the active list is empty, the pointer area is set to the leave entry.
		if (shop.getMode() == ShopMode.Shop && shop.getShopItems().isEmpty() ||
			shop.getMode() == ShopMode.Sell && shop.getSellItems().isEmpty()) {
			
			mouseArea = LEAVE;
		}
	}

	private void leaveShop() {
		
		if (!controller.isClientGameRunning()) {
			
			if (!controller.isClientPlayer(shop.getPlayerIndex())) {
					
					// In Sell mode leaving means finishing the selling, which matches the Go
					// shopping label; otherwise the shop is left.
					if (shop.getMode()==ShopMode.Sell)
						controller.finishSelling();
					else
						controller.leaveShop();
				
				firstItemIndex = 0;
			} else
				controller.displayMessage("Client player is shopping!", 
						25, MessagePosition.Center, Colors.orange, FontSize.Big);
		} else {
			
			if (controller.getNetworkHandler().getClient().getPlayerIndex() 
					== shop.getPlayerIndex()) {
			
				// A network client sends a leave request under its own player index instead of
				// leaving directly.
				controller.registerShopLeaveRequest(controller.getNetworkHandler().getClient().getPlayerIndex());
			} else {
				
				controller.displayMessage("Another player is shopping!", 
						25, MessagePosition.Center, Colors.orange, FontSize.Big);
			}
			
		}
	}

	private void focusItem(ShopItemState shopItemState) {

		// Only plays the hover sound.
		controller.getSoundFx().insertClip("timelimit1");
	}
	
	private int calculateItemIndex(MouseEvent e) {

		int xCenter;
		int yCenter;
		
		int max = shop.getMode()==ShopMode.Sell?
				shop.getSellItems().size():shop.getShopItems().size();
		for (int i = 0;i < max;i ++) {
			
			// Slot i is centred at base width minus 550 plus 130 per slot, all on one row; a
			// pointer 10 left of slot 1's centre (base width minus 420) hits slot 1.
			xCenter = this.getBaseWidth() - (550) + i*ITEM_WIDTH;
			yCenter = ITEM_YPOS;
			
			// hit area of 100x100 around the item center, first row only
			if (e.getX() > xCenter-50 && e.getX() < xCenter+50 &&
				e.getY() > yCenter - 50 && e.getY() < yCenter+50)
				if (i <= 3)
			        return i;
		}
		
		return -1;
	}

	@Override
	public boolean isActive() {

		// Shown only while the game is in Shop mode.
		if (state != null && state.getMode() == GameMode.Shop)
			return true;
		
		return false;
	}
	
}
