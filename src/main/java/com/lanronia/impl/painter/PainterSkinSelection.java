/*
 * Runs the screen where each player enters a name and sets up a skin before a game. setController
 * builds the menu entries once a controller is available, and setFigures then queues the figures
 * and loads the first one through setFigure, which restores earlier choices and applies them to
 * the skin being edited. Clicks on the button panels change that skin at once through the change
 * methods. The continue button or the name entry hands skin and name to the figure, writes the
 * choices back to options and loads the next queued figure; when the queue is empty, the
 * controller is told that entry is finished.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.Utils;
import com.lanronia.game.Handicap;
import com.lanronia.game.PlayerFigure;
import com.lanronia.game.Skin;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.CenteredTextEntryMenuEntry;
import com.lanronia.impl.painter.menu.ImageButton;
import com.lanronia.impl.painter.menu.ImageButtonPanel;
import com.lanronia.impl.painter.menu.LabelMenuEntry;
import com.lanronia.impl.painter.menu.MenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.state.GameState;

import java.util.List;

public class PainterSkinSelection extends PainterMenu {
	protected static final boolean DEBUG = false;
	/**
	 * Scale for the skin preview and its overlays in paint.
	 */
	protected static final double FACTOR = 4;
	private static final int TITLE = 8;
	private static final int INDENT = 3;
	
	
	/**
	 * Figures still waiting for entry; each finished entry takes the next one from the front.
	 */
	protected List<PlayerFigure> figures;
	
	private PlayerFigure player;
	/**
	 * After setFigure this holds whatever the figure's getSkin returned, and the change methods
	 * modify this object in place.
	 */
	private Skin selectedSkin = Skin.getDefaultSkin(0);
	
	/**
	 * Once true, a colour change no longer replaces the lights with that colour's default lights.
	 */
	private boolean selectedLights = false;
	private boolean showMoneyOverlay = false;
	private String moneyOvl = "item_coin100.png";
	/**
	 * True when setFigures got exactly one figure; this selects the unsuffixed option fields
	 * instead of the per-player ones.
	 */
	private boolean onePlayerEntry = false;
	/**
	 * Counts finished figures: 0 and 1 select the options ending in 0 and 1, and higher values
	 * make the setters read the skin itself instead.
	 */
	private int playerindex = 0;
	
	/**
	 * Same order as the handicap panel's buttons, so a button index is an index into this array.
	 */
	public static final Handicap[] HANDICAPS = {
			Handicap.Rookie, 
			Handicap.Adept, 
			Handicap.Standard, 
			Handicap.Professional, 
			Handicap.Crack};
	
	protected LabelMenuEntry titleMenuEntry = new LabelMenuEntry(
			this, 
			"Enter Name", 
			TITLE, 
			INDENT, 
			Colors.yellow, 
			FontSize.Big); 
	
	protected CenteredTextEntryMenuEntry nameEntryMenuEntry = new CenteredTextEntryMenuEntry(
			this, 
			"", 
			860, 
			410, 
			Colors.yellow, 
			FontSize.Big, 
			"", 
			15);
	
	ImageButtonPanel colorButtons;
	ImageButtonPanel paintButtons;
	ImageButtonPanel lightButtons;
	ImageButtonPanel handicapButtons;
	ImageButton continueButton;

	public PainterSkinSelection() {
		hideBackground = true;
	}	
	
	@Override
	public void setController(StarpointController controller) {
		super.setController(controller);
		initializeMenuEntries();
		if(!this.controller.getContext().isSupportingKeyboard()){
			this.titleMenuEntry.setIndent(0);
			this.nameEntryMenuEntry.setIndent(0);
		}
	}

	@Override
	public void paint(Graphics g, GameState state) {
		super.paint(g, state);
		
		// Preview centre, at the same x as the name entry.
		int x = 860;
		int y = 160;
		
		g.drawImageCentered(selectedSkin.getImageName() + ".png", x, y, FACTOR);
		// With player animation on, only the base image is drawn here, without skin overlays or
		// coins.
		if(!controller.getOptions().animatePlayer){
			for(String s : selectedSkin.getOverlayImages()){
				g.drawImageCentered(s + ".png", x, y, FACTOR);
			}
			if(this.showMoneyOverlay){
				// Four coins in a row above the preview, at x = 980, 1030, 1080 and 1130 and y =
				// 60.
				for(int i = 0; i <= 3; i++){
					g.drawImageCentered(this.moneyOvl, x + i * 50 + 120, y - 100, 1.8);
				}
			}
		}
	}

	protected void initializeMenuEntries() {
		// Shared scale for all four panels, which are placed relative to x and y: colour at (425,
		// 520), paint at (305, 630), lights at (605, 740), handicap at (605, 850).
		double fact = 0.55;
		int x = 425;
		int y = 520;
		
		addMenuItem(titleMenuEntry);
		addMenuItem(nameEntryMenuEntry);
		
		// When skin selection is off, the four panels stay null, and setFigure and
		// storeSkinSettings leave them alone.
		if (this.controller.getOptions().skinSelectionOn){
		paintButtons = new ImageButtonPanel(x - 120, y + 110, 200, 170, fact);
		paintButtons.addButton("menu_skin_no_paint", false);
		paintButtons.addButton("menu_skin_squarepaint", false);
		paintButtons.addButton("menu_skin_bubblepaint", false);
		paintButtons.addButton("menu_skin_flamepaint", false);
		paintButtons.addButton("menu_skin_rainbowpaint", false);
		paintButtons.addButton("menu_skin_blackcaropaint", false);		
		paintButtons.addButton("menu_skin_whitecaropaint", false);		
		paintButtons.addButton("menu_skin_skullpaint", false);		
		paintButtons.addButton("menu_skin_bombpaint", false);
		paintButtons.addButton("menu_skin_ratpaint", false);
		
		colorButtons = new ImageButtonPanel(x, y, 200, 170, fact);
		colorButtons.addButton("menu_skin_red", false);
		colorButtons.addButton("menu_skin_gray", false);
		colorButtons.addButton("menu_skin_yellow", false);
		colorButtons.addButton("menu_skin_blue", false);
		colorButtons.addButton("menu_skin_green", false);
		colorButtons.addButton("menu_skin_magenta", false);
		colorButtons.addButton("menu_skin_cyan", false);
		colorButtons.addButton("menu_skin_black", false);
		
		lightButtons = new ImageButtonPanel(x + 180, y + 220, 200, 170, fact);
		lightButtons.addButton("menu_skin_no_lights", false);
		lightButtons.addButton("menu_skin_orangelights", false);
		lightButtons.addButton("menu_skin_bluelights", false);
		lightButtons.addButton("menu_skin_greenlights", false);
		lightButtons.addButton("menu_skin_redlights", false);
		
		handicapButtons = new ImageButtonPanel(x + 180, y + 330, 200, 170, fact);
		handicapButtons.addButton("menu_skin_beginner", false);
		handicapButtons.addButton("menu_skin_adept", false);
		handicapButtons.addButton("menu_skin_standard", false);
		handicapButtons.addButton("menu_skin_pro", false);
		handicapButtons.addButton("menu_skin_master", false);
		
		addMenuItem(colorButtons);
		addMenuItem(paintButtons);
		addMenuItem(lightButtons);
		addMenuItem(handicapButtons);
		}
		
		continueButton = 
				new ImageButton(
						"button_menu_continue.png", 
						"button_menu_continue.png", 
						"button_menu_continue.png", 
						850, 
						970, 
						500, 
						100, 
						0.9);
		addMenuItem(continueButton);
		
		// Start the lights panel on its second button, the first one after no lights.
		if (lightButtons != null){
			lightButtons.setSelectionIndex(1);
		}

		// Keyboard input goes to the name entry first.
		focus(nameEntryMenuEntry);
		
	}
	
	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		// Plays on every click, including clicks on items not handled below.
		controller.getSoundFx().insertClip("rocketLocked");
		if(menuItem == colorButtons){
			changeColor();
		}else if(menuItem == paintButtons){
			changeSticker();
		}else if(menuItem == handicapButtons){
			changeHandicap();
		}else if(menuItem == lightButtons){
			changeLights();
			// Marks the lights as the player's own choice, so later colour changes keep them.
			selectedLights = true;
		}else if(menuItem == continueButton || menuItem == nameEntryMenuEntry){
			finishNameEntry();
		}
	}

	private void changeSticker() {
		int index = paintButtons.getSelectionIndex();
		// The panel index is used directly as an index into STICKER_OVERLAYS, so button order and
		// array order must match.
		selectedSkin.putOverlayImage(Skin.STICKER_KEY, Skin.STICKER_OVERLAYS[index]);
		
	}

	private void changeHandicap() {
		int index = handicapButtons.getSelectionIndex();
		selectedSkin.setHandicap(HANDICAPS[index]);
	}

	private void changeLights() {
		int index = lightButtons.getSelectionIndex();
		selectedSkin.putOverlayImage(Skin.LIGHTS_KEY, Skin.LIGHTS_OVERLAYS[index]);
	}

	/**
	 * Copies only the image name and both colours from the default skin for the chosen index;
	 * overlays and handicap stay as they are.
	 */
	private void changeColor() {
		int index = colorButtons.getSelectionIndex();
		Skin skin = Skin.getDefaultSkin(index);
		selectedSkin.setImageName(skin.getImageName());
		selectedSkin.setInnerColor(skin.getInnerColor());
		selectedSkin.setOuterColor(skin.getOuterColor());
		int color = skin.getInnerColor();
		// Black text is swapped for gray before being used on the name and title.
		if(color == Colors.black){
			color = Colors.gray;
		}
		
		nameEntryMenuEntry.setColor(color);
		titleMenuEntry.setColor(color);
		// Example: with no lights chosen yet, picking colour 3 selects lights button
		// DEFAULT_LIGHTS_INDEX[3] and applies it to the skin.
		if(!selectedLights ){
			lightButtons.setSelectionIndex(Skin.DEFAULT_LIGHTS_INDEX[index]);
			changeLights();
		}
	}

	@Override
	protected void paintMenuEntry(Graphics g, MenuEntry me) {
		String s = me.getDisplayText();
		
		// Cursor blinks with the paint count: shown for counts 0 to 11, hidden for 12 to 23, and
		// so on.
		if(me == nameEntryMenuEntry && paintCount / 12 % 2 == 0){
			s += "_";  // blink name entry cursor
		}
		
		draw(
				g, 
				s, 
				me.getIndent(), 
				me.getYpos(), 
				me.getDisplayColor(mouseArea == me.getYpos()), 
				getFontSize(me));
	}
	
	/**
	 * Loads one figure into the editor. The selection setters first place each panel from options
	 * or from the skin, and the change methods then read those panel indices back and apply them
	 * to the edited skin, so skin and panels agree. The title and name get the figure's colour
	 * here, but changeColor later replaces it with the selected colour when the panels exist.
	 */
	public void setFigure(PlayerFigure player){
		this.player = player;
		selectedSkin = player.getSkin();
		setNameEntryText();
		if(!controller.isEnteringClientName()){
			this.titleMenuEntry.setDisplayText("Enter name, " + player.getName() + ":");
		}else{
			this.titleMenuEntry.setDisplayText("Enter name for network game:");
		}
		nameEntryMenuEntry.setColor(player.getColor());
		titleMenuEntry.setColor(player.getColor());
		
		// The four panels are created together, so checking one stands for all.
		if (lightButtons != null){
		setColorSelectionIndex();
		setLightSeletionIndex();
		setPaintSelectionIndex();
		setHandicapSelectionIndex();
		
		changeColor();
		changeLights();
		changeSticker();
		changeHandicap();
		}
	}

	/**
	 * Like the other setters below: single entry reads the unsuffixed option, players 0 and 1 read
	 * their own option, any later player falls back to the skin.
	 */
	protected void setHandicapSelectionIndex() {
		if(this.onePlayerEntry){
			this.handicapButtons.setSelectionIndex(controller.getOptions().lastHandicapIndex);
		}else if(this.playerindex == 0){
			this.handicapButtons.setSelectionIndex(this.controller.getOptions().lastHandicapIndex0);
		}else if(this.playerindex == 1){
			this.handicapButtons.setSelectionIndex(this.controller.getOptions().lastHandicapIndex1);
		}else{
		
		
		this.handicapButtons.setSelectionIndex(findHandicapIndex(selectedSkin));
		}
		
	}

	protected void setPaintSelectionIndex() {
		if(this.onePlayerEntry){
			this.paintButtons.setSelectionIndex(controller.getOptions().lastPaintIndex);
		}else if(this.playerindex == 0){
			this.paintButtons.setSelectionIndex(this.controller.getOptions().lastPaintIndex0);
		}else if(this.playerindex == 1){
			this.paintButtons.setSelectionIndex(this.controller.getOptions().lastPaintIndex1);
		}else{
			if(selectedSkin.getOverlayImage(Skin.STICKER_KEY) != null){
				int index = Utils.findIndex(selectedSkin.getOverlayImage(Skin.STICKER_KEY), Skin.STICKER_OVERLAYS);
				paintButtons.setSelectionIndex(index);
			}else{
				paintButtons.setSelectionIndex(0);
			}
		}
		
	}

	/**
	 * Restoring lights from options counts as a choice, so changeColor in setFigure keeps them
	 * instead of applying the colour's default.
	 */
	protected void setLightSeletionIndex() {
		if(this.onePlayerEntry){
			this.lightButtons.setSelectionIndex(controller.getOptions().lastLightsIndex);
			this.selectedLights = true;
		}else if(this.playerindex == 0){
			this.lightButtons.setSelectionIndex(this.controller.getOptions().lastLightsIndex0);
			this.selectedLights = true;
		}else if(this.playerindex == 1){
			this.lightButtons.setSelectionIndex(this.controller.getOptions().lastLightsIndex1);
			this.selectedLights = true;
		}else{
			// Finds the skin's lights overlay in LIGHTS_OVERLAYS; a skin with no lights overlay
			// gets button 0.
			if(selectedSkin.getOverlayImage(Skin.LIGHTS_KEY) != null){
				int index = Utils.findIndex(selectedSkin.getOverlayImage(Skin.LIGHTS_KEY), Skin.LIGHTS_OVERLAYS);
				lightButtons.setSelectionIndex(index);
			}else{
				lightButtons.setSelectionIndex(0);
			}
		}
		
	}

	protected void setColorSelectionIndex() {
		if(this.onePlayerEntry){
			this.colorButtons.setSelectionIndex(controller.getOptions().lastColorIndex);
		}else if(this.playerindex == 0){
			this.colorButtons.setSelectionIndex(this.controller.getOptions().lastColorIndex0);
		}else if(this.playerindex == 1){
			this.colorButtons.setSelectionIndex(this.controller.getOptions().lastColorIndex1);
		}else{
			this.colorButtons.setSelectionIndex(findColorIndex(selectedSkin));
		}
		
	}

	/**
	 * Later players start with an empty name, which finishNameEntry treats as keeping the figure's
	 * current name.
	 */
	protected void setNameEntryText() {
		if(this.onePlayerEntry){
			this.nameEntryMenuEntry.setEntryText(controller.getOptions().lastSkinName);
		}else if(this.playerindex == 0){
			this.nameEntryMenuEntry.setEntryText(this.controller.getOptions().lastSkinName0);
		}else if(this.playerindex == 1){
			this.nameEntryMenuEntry.setEntryText(this.controller.getOptions().lastSkinName1);
		}else{
			this.nameEntryMenuEntry.setEntryText("");
		}
		
	}

	/**
	 * Returns -1 when the skin's handicap is not in HANDICAPS.
	 */
	private int findHandicapIndex(Skin selectedSkin) {
		for(int i = 0; i< HANDICAPS.length; i++){
			if(selectedSkin.getHandicap() == HANDICAPS[i]){
				return i;
			}
		}		
		return -1;
	}

	/**
	 * Compares inner colours with the default skins 0 to 5 only; the first match wins, and -1 is
	 * returned when none matches.
	 */
	private int findColorIndex(Skin selectedSkin) {
		for(int i = 0; i< 6; i++){
			if(selectedSkin.getInnerColor() == Skin.getDefaultSkin(i).getInnerColor()){
				return i;
			}
		}		
		return -1;
	}

	/**
	 * Settings are stored before playerindex is raised, so they go to the figure just finished;
	 * storeSkinSettings(int) stores nothing for index 2 and above.
	 */
	protected void finishNameEntry() {
		if(player != null){
			player.applySkin(selectedSkin);
			if(!nameEntryMenuEntry.getEntryText().isEmpty()){
				player.setName(nameEntryMenuEntry.getEntryText());
			}
			
			if(this.onePlayerEntry){
				this.storeSkinSettings();
			}else{
				this.storeSkinSettings(playerindex);
			}
		}
		
		// figures must have been set by setFigures before this runs.
		if(this.figures.isEmpty()){
			controller.nameEntryFinished();
		}else{
			this.playerindex = this.playerindex + 1;
			setFigure(this.figures.remove(0));
		}
	}

	/**
	 * The name is always kept; panel indices are kept only when the panels exist.
	 */
	private void storeSkinSettings() {
		this.controller.getOptions().lastSkinName = this.nameEntryMenuEntry.getEntryText();
		if (lightButtons == null) return;
		this.controller.getOptions().lastColorIndex = this.colorButtons.getSelectionIndex();
		this.controller.getOptions().lastPaintIndex = this.paintButtons.getSelectionIndex();
		this.controller.getOptions().lastLightsIndex = this.lightButtons.getSelectionIndex();
		this.controller.getOptions().lastHandicapIndex = this.handicapButtons.getSelectionIndex();		
	}

	private void storeSkinSettings(int index) {
		switch(index){
		case 0:
			this.controller.getOptions().lastSkinName0 = this.nameEntryMenuEntry.getEntryText();
			if (lightButtons == null) break;
			this.controller.getOptions().lastColorIndex0 = this.colorButtons.getSelectionIndex();
			this.controller.getOptions().lastPaintIndex0 = this.paintButtons.getSelectionIndex();
			this.controller.getOptions().lastLightsIndex0 = this.lightButtons.getSelectionIndex();
			this.controller.getOptions().lastHandicapIndex0 = this.handicapButtons.getSelectionIndex();
			break;
		case 1:
			this.controller.getOptions().lastSkinName1 = this.nameEntryMenuEntry.getEntryText();
			if (lightButtons == null) break;
			this.controller.getOptions().lastColorIndex1 = this.colorButtons.getSelectionIndex();
			this.controller.getOptions().lastPaintIndex1 = this.paintButtons.getSelectionIndex();
			this.controller.getOptions().lastLightsIndex1 = this.lightButtons.getSelectionIndex();
			this.controller.getOptions().lastHandicapIndex1 = this.handicapButtons.getSelectionIndex();
			break;
		}
	}

	/**
	 * Keeps the caller's list itself and removes figures from it as entries finish, so that list
	 * ends up empty. An empty list ends name entry at once.
	 */
	public void setFigures(List<PlayerFigure> list) {
		this.figures = list;
		this.playerindex = 0;
		this.onePlayerEntry = list.size() == 1;
		if(list.isEmpty()){
			finishNameEntry();
		}else{
			setFigure(this.figures.remove(0));
		}
		
	}
	
	

}
