/*
 * Editor panel that shows and edits the properties of the shop level open in the editor.
 * applyLevelProperties copies the current ShopInfo into the menu entries; it runs at game start
 * and on every level change. Any click runs setShopInfoProperties, which writes every entry back
 * into the ShopInfo and flags unsaved changes. Each selection entry uses a label array and a value
 * array of the same order, so one index converts in both directions. The panel paints only when
 * the level is a shop and neither thing properties nor help are showing.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.MusicMode;
import com.lanronia.Utils;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.game.info.ShopInfo;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.editor.StarpointEditor;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.menu.LabelMenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.SelectionMenuEntry;
import com.lanronia.impl.painter.menu.TextEntryMenuEntry;
import com.lanronia.state.GameState;

public class PainterShopProps extends PainterEditorProps implements LevelChangeListener {
	private static final boolean DEBUG = false;
	private static final int TITLE = 2; // title of the menu
	/**
	 * Vertical slot positions passed to each entry; gaps leave room for the "Text:" labels placed
	 * at WELCOMETEXT - 1 and SHOPTEXT - 1.
	 */
	private static final int NAME = 4;
	private static final int WELCOME = 5;
	private static final int WELCOMETEXT = 7;
	private static final int WELCOMEMUSIC = 9;
	private static final int SHOPIMAGE = 11;
	private static final int SHOPTEXT = 13;
	private static final int PROBABILITY = 15;
	private static final int MINMONEY = 17;
	private static final int DANGERPROB = 18;
	private static final int FAILPROB = 19;
	private static final int ALLOWSELL = 21;
	
	/**
	 * Index 0 ("Yes") maps to allowsSelling true, index 1 to false; see applyLevelProperties and
	 * setShopInfoProperties.
	 */
	private String[] yesNoEntries = { "Yes", "No" };
	private String[] welcomeEntries = { "Trader Ship", "Solar sailship", "Cyranian ship", "Haven", "Outpost", "Outer Outpost" };
	/**
	 * Parallel to welcomeEntries: the label at index i is stored as the file at index i, e.g.
	 * "Haven" (3) becomes "dealer2.png".
	 */
	private String[] welcomeImages = { "dealer0.png", "dealer1.png", "dealer4.png", "dealer2.png", "dealer3.png", "dealer5.png" };
	private String[] musicEntries = { "Trader", "Solar sailer", "Haven", "Outpost", "Outer Outpost" };
	/**
	 * Parallel to musicEntries; these clip names are stored in ShopInfo and also passed to
	 * playMusic for the preview.
	 */
	private String[] welcomeMusic= { "item_droprocket", "item_grayrocket", "item_swirlrocket_active", "shop_outpost", "shop_outpost2" };
	private String[] shopEntries = { "Trader", "Slime", "Cyranian", "Outlet", "Outpost", "Haven" };
	/**
	 * Parallel to shopEntries, e.g. "Outlet" (3) becomes "shop3.png".
	 */
	private String[] shopImages = { "shop0.png", "shop1.png", "shop4.png", "shop3.png", "shop2.png", "shop5.png" };
	
	/**
	 * Shared by the hack and failure probability entries; menuNumberCounts holds the int behind
	 * each label at the same index.
	 */
	private String[] numberEntries = { "0", "1", "2", "3", "4", "5", "6", "8", "10", "12", "15", "18", "20", "25", "30", "40", "50", "60", "80", "100" };
	private int[] menuNumberCounts = {  0, 1, 2,3,4,5,6,8,10,12,15,18,20,25,30,40,50,60,80,100 };
	/**
	 * Runs from 100% down to 1%; probCounts holds the stored value at the same index.
	 */
	private String[] probEntries = { "100%", "99%", "98%", "97%", "95%", "92%", "90%", "85%", "80%", "75%", "70%", "60%", "50%", "40%", "35%", "30%", "25%", "20%", "10%", "5%", "2%", "1%" };
	private int[] probCounts = { 100, 99, 98, 97, 95, 92, 90, 85, 80, 75, 70, 60, 50, 40, 35, 30, 25, 20, 10, 5, 2, 1 };
	private String[] minMoneyEntries = { "100", "150", "200", "250", "400", "500", "600", "750", "1000", "2500", "5000" };
	private int[] minMoneyCounts = { 100, 150, 200, 250, 400, 500, 600, 750, 1000, 2500, 5000 };

	private TextEntryMenuEntry nameMenuEntry;
	private SelectionMenuEntry welcomeImageMenuEntry;
	private SelectionMenuEntry welcomeMusicMenuEntry;
	private TextEntryMenuEntry welcomeTextMenuEntry;
	private SelectionMenuEntry shopImageMenuEntry;
	private TextEntryMenuEntry shopTextMenuEntry;
	private SelectionMenuEntry probMenuEntry;
	private SelectionMenuEntry minMoneyMenuEntry;
	private SelectionMenuEntry dangerMenuEntry;
	private SelectionMenuEntry failMenuEntry;
	private SelectionMenuEntry allowSellingMenuEntry;

	public PainterShopProps() {
		nameMenuEntry = new TextEntryMenuEntry(this, "Name: ", NAME, 0, Colors.yellow, FontSize.Small, "", 18);
		welcomeImageMenuEntry = new SelectionMenuEntry(this, "Ship image: ", welcomeEntries, WELCOME, 0, Colors.yellow, FontSize.Small);
		welcomeMusicMenuEntry = new SelectionMenuEntry(this, "Intro music: ", musicEntries, WELCOMEMUSIC, 0, Colors.yellow, FontSize.Small);
		welcomeTextMenuEntry = new TextEntryMenuEntry(this, "" , WELCOMETEXT, 0, Colors.yellow, FontSize.VerySmall, "", 40);
		shopImageMenuEntry = new SelectionMenuEntry(this, "Shop image: ", shopEntries, SHOPIMAGE, 0, Colors.yellow, FontSize.Small);
		shopTextMenuEntry = new TextEntryMenuEntry(this, "", SHOPTEXT, 0, Colors.yellow, FontSize.VerySmall, "", 40);
		probMenuEntry = new SelectionMenuEntry(this, "Probability: ", probEntries, PROBABILITY, 0, Colors.yellow, FontSize.Small);
		minMoneyMenuEntry = new SelectionMenuEntry(this, "Money minimum: ", minMoneyEntries, MINMONEY, 0, Colors.yellow, FontSize.Small);
		dangerMenuEntry = new SelectionMenuEntry(this, "Hack probability: ", numberEntries, DANGERPROB, 0, Colors.yellow, FontSize.Small); 	
		failMenuEntry = new SelectionMenuEntry(this, "Failure probability: ", numberEntries,  FAILPROB, 0, Colors.yellow, FontSize.Small);
		allowSellingMenuEntry = new SelectionMenuEntry(this, "Selling items possible: ", yesNoEntries, ALLOWSELL, 0, Colors.yellow, FontSize.Small);
		// Must run after every entry field above is assigned, because it adds those instances to
		// the menu.
		initializeMenuEntries();
		hideBackground = true;
	}

	private void initializeMenuEntries() {
		addMenuEntry(new LabelMenuEntry(this, "Shop Properties", TITLE, 0, Colors.brighter(Colors.yellow), FontSize.Medium));
		addMenuEntry(nameMenuEntry);
		addMenuEntry(welcomeImageMenuEntry);
		addMenuEntry(welcomeMusicMenuEntry);
		// Caption sits one slot above the welcome text entry, which is created without its own
		// label.
		addMenuEntry(new LabelMenuEntry(this, "Text:", WELCOMETEXT - 1, 0, Colors.lightgray, FontSize.VerySmall));
		addMenuEntry(welcomeTextMenuEntry);
		addMenuEntry(shopImageMenuEntry);
		addMenuEntry(new LabelMenuEntry(this, "Text:", SHOPTEXT - 1, 0, Colors.lightgray, FontSize.VerySmall));
		addMenuEntry(shopTextMenuEntry);
		addMenuEntry(probMenuEntry);
		addMenuEntry(minMoneyMenuEntry);
		addMenuEntry(dangerMenuEntry);
		addMenuEntry(failMenuEntry);
		addMenuEntry(allowSellingMenuEntry);
	}
	
	/**
	 * Loads the current ShopInfo into the menu; the instanceof check also guarantees the cast to
	 * ShopInfo below.
	 */
	private void applyLevelProperties() {
		if(getEditor()==null || !(getEditor().getCurrentLevelInfo() instanceof ShopInfo)) return;
		ShopInfo shopInfo = (ShopInfo) getEditor().getCurrentLevelInfo();
		nameMenuEntry.setEntryText(shopInfo.name);
		welcomeTextMenuEntry.setEntryText(shopInfo.welcomeMessage);
		shopTextMenuEntry.setEntryText(shopInfo.shopQuestion);
		welcomeImageMenuEntry.setSelectionIndex(Utils.findIndex(shopInfo.welcomeImage, welcomeImages));
		welcomeMusicMenuEntry.setSelectionIndex(Utils.findIndex(shopInfo.welcomeMusic, welcomeMusic));
		shopImageMenuEntry.setSelectionIndex(Utils.findIndex(shopInfo.shopImage, shopImages));
		probMenuEntry.setSelectionIndex(Utils.findIndex(shopInfo.shopProbability, probCounts));
		minMoneyMenuEntry.setSelectionIndex(findIntegerIndex(shopInfo.minMoney, minMoneyCounts));
		dangerMenuEntry.setSelectionIndex(findIntegerIndex(shopInfo.dangerProb, menuNumberCounts));
		failMenuEntry.setSelectionIndex(findIntegerIndex(shopInfo.failProb, menuNumberCounts));
		// Matches yesNoEntries: true selects "Yes" (0).
		allowSellingMenuEntry.setSelectionIndex(shopInfo.allowsSelling ? 0 : 1);
	}
	
	/* definition is a bit weird but under some circumstances we don't want to be painted */
	public boolean isActive() {
		// Never true for non-shop levels. It is also false while thing properties are shown, so
		// this panel and the thing panel do not paint together.
		if(getEditor()!=null && getEditor().getCurrentLevelInfo() instanceof ShopInfo && !getEditor().isShowingThingProps() && !getEditor().isShowingHelp()) return true;
		return false;
	}
	
	@Override
	public void onStartGame(GameState state) {
		super.onStartGame(state);
		applyLevelProperties();
		// Registration happens only inside the editor; otherwise the menu is filled once here and
		// never refreshed on level changes.
		if(!(controller.getGame() instanceof StarpointEditor)) return;
		StarpointEditor editor = (StarpointEditor) controller.getGame();
		editor.addLevelChangeListener(this);
	}

	@Override
	public void paint(Graphics g, GameState state) {
		if(isActive()) super.paint(g, state);
	}

	private void setShopInfoProperties() {
		// Also ensures getEditor() is non-null and the level is a ShopInfo, which the cast below
		// relies on.
		if(!isActive()) return ;
		ShopInfo li = (ShopInfo) getEditor().getCurrentLevelInfo();
		li.name = nameMenuEntry.getEntryText();
		li.welcomeMessage = welcomeTextMenuEntry.getEntryText();
		li.shopQuestion = shopTextMenuEntry.getEntryText();
		// Converts indices back to stored values, e.g. "Outpost" (4) becomes "dealer3.png".
		li.welcomeImage = welcomeImages[welcomeImageMenuEntry.getSelectionIndex()];
		li.welcomeMusic = welcomeMusic[welcomeMusicMenuEntry.getSelectionIndex()];
		li.shopImage = shopImages[shopImageMenuEntry.getSelectionIndex()];
		li.shopProbability = probCounts[probMenuEntry.getSelectionIndex()];
		li.minMoney = minMoneyCounts[minMoneyMenuEntry.getSelectionIndex()];
		li.dangerProb = menuNumberCounts[dangerMenuEntry.getSelectionIndex()];
		li.failProb = menuNumberCounts[failMenuEntry.getSelectionIndex()];
		li.allowsSelling = allowSellingMenuEntry.getSelectionIndex() == 0;
	    // Marks unsaved changes on every call, even if the clicked entry kept its value.
	    getEditor().setUnsavedChanges();
	}
	
	@Override
	public boolean mouseMoved(MouseEvent e) {
		boolean menuHit = super.mouseMoved(e);
		// Taking focus while the pointer is over an entry lets this panel receive the following
		// input.
		if(menuHit) getEditor().setFocussedPainter(this);
		return(menuHit);
	}

	@Override
	protected void updateFocus(MouseEvent e) {
		super.updateFocus(e);
	}
	
	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		// Writes every field from the entries' current state, not just the clicked one, so
		// ShopInfo always mirrors the whole menu.
		setShopInfoProperties();
		// Previews the chosen intro music: the running clip is stopped first, then the same name
		// that was just stored is played.
		if(menuItem==welcomeMusicMenuEntry) { controller.getSoundFx().stopMusicClip(); controller.getSoundFx().playMusic(welcomeMusic[welcomeMusicMenuEntry.getSelectionIndex()], MusicMode.ExtraMusic); }
		
	}
	
	@Override
	public boolean handleEvent(MouseEvent e) {
		return super.handleEvent(e);
	}


	@Override
	public void levelSetChanged() {
	}


	@Override
	public void levelChanged(LevelInfo li) {
		// Reloads the menu from the newly opened level; levelSetChanged above does nothing.
		applyLevelProperties();
	}

}
