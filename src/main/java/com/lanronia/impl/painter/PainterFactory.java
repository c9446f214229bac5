/*
 * Builds and owns every screen painter of the game, sizes each one from the GUI size, and groups
 * them into one painter set per StarpointMode so that callers can ask for the painter of the
 * current mode. The constructor first creates the individual painters, then the mode sets that
 * reference them, then the four default thing painters. Later, layout recomputes every area from
 * the current GUI size using the same rectangles as the creators. Network and editor painters and
 * their sets exist only when the context enables those features. Game objects are mapped to thing
 * painters by registered class name first and by their type second, and screen coordinates come
 * from the arena or, in editor mode, from the field editor.
 */
package com.lanronia.impl.painter;

import com.lanronia.StarpointController;
import com.lanronia.StarpointMode;
import com.lanronia.game.Figure;
import com.lanronia.game.Fog;
import com.lanronia.game.Item;
import com.lanronia.game.PlayerFigure;
import com.lanronia.game.ThingImpl;
import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.painter.editor.PainterConfirmMenu;
import com.lanronia.impl.painter.editor.PainterEditorHelp;
import com.lanronia.impl.painter.editor.PainterEditorMenu;
import com.lanronia.impl.painter.editor.PainterFieldEditor;
import com.lanronia.impl.painter.editor.PainterFlashAnimationEditor;
import com.lanronia.impl.painter.editor.PainterFlashAnimationInfoMenu;
import com.lanronia.impl.painter.editor.PainterFlashAnimationItemProps;
import com.lanronia.impl.painter.editor.PainterFlashAnimationItems;
import com.lanronia.impl.painter.editor.PainterFlashAnimationPlanets;
import com.lanronia.impl.painter.editor.PainterLevelColors;
import com.lanronia.impl.painter.editor.PainterLevelEnemies;
import com.lanronia.impl.painter.editor.PainterLevelFogs;
import com.lanronia.impl.painter.editor.PainterLevelInfoMenu;
import com.lanronia.impl.painter.editor.PainterLevelItems;
import com.lanronia.impl.painter.editor.PainterLevelOverview;
import com.lanronia.impl.painter.editor.PainterLevelProps;
import com.lanronia.impl.painter.editor.PainterShopEditor;
import com.lanronia.impl.painter.editor.PainterShopInfoMenu;
import com.lanronia.impl.painter.editor.PainterShopItemProps;
import com.lanronia.impl.painter.editor.PainterShopItems;
import com.lanronia.impl.painter.editor.PainterShopProps;
import com.lanronia.impl.painter.editor.PainterThingProps;
import com.lanronia.painter.arena2D.PainterFigure;
import com.lanronia.painter.arena2D.PainterFog;
import com.lanronia.painter.arena2D.PainterItem;
import com.lanronia.painter.arena2D.PainterPlayerFigure;
import com.lanronia.painter.arena2D.PainterThing;
import com.lanronia.state.FigureState;
import com.lanronia.state.FogState;
import com.lanronia.state.ItemState;
import com.lanronia.state.ThingState;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * One instance holds a single painter per screen element, and many of them sit in several sets at
 * once; the message painter, for example, is in the menu, options, game and editor sets, so
 * changing its area or state shows on all of those screens.
 */
public class PainterFactory {

	private final static boolean DEBUG = false;

	/**
	 * Filled once by initializePainterSets; a mode that was never put here, such as Editor when
	 * editing is disabled, makes getPainter return null unless a 3D override applies.
	 */
	protected HashMap<StarpointMode, PainterSet> painterSets = new HashMap<StarpointMode, PainterSet>();

	protected PainterBackground painterBackground;
	protected PainterMainMenu painterMenu;
	protected PainterText textCanvas;
	protected PainterLevelIntro levelIntro;
	protected PainterLevelInfo painterLevelInfo;
	protected PainterGameMenu painterGameMenu;
	protected PainterStartGameMenu painterStartGameMenu;
	protected PainterDimmer painterDimmer;
	/**
	 * Declared as PainterDimmer but holds a PainterGameDimmer, while painterDimmer holds a plain
	 * PainterDimmer; the game set uses this one and the menu overlays use the other.
	 */
	protected PainterDimmer painterGameDimmer;
	protected PainterFlashAnimation painterFlashAnimation;
	protected PainterGameFinishedAnimation painterGameFinishedAnimation;
	/**
	 * Also handed to painterGame and used for coordinate conversion; getXCoordinate and
	 * getYCoordinate return 0 while it is still null.
	 */
	protected Painter2DArena painter2DArena;
	protected PainterCredits painterCredits;
	protected PainterGameMessage painterGameMessage;
	protected PainterOptions painterOptions;
	protected PainterLeagueOptions painterLeagueOptions;
	/**
	 * Created before any other painter because getVerticalSplitX divides by its base height and
	 * layoutControlButton reads its panel height.
	 */
	protected PainterPlayerInfos painterPlayerInfo;
	protected PainterLevelIntro painterLevelIntro;
	protected PainterMessageText painterMessage;
	/**
	 * Created only when the context enables networking; it stays null otherwise, and layout checks
	 * the same flag before touching it.
	 */
	protected PainterNetworkMenu painterNetworkMenu;
	protected PainterText painterMenuText;
	protected PainterShop painterShop;
	protected PainterTutorial painterTutorial;
	protected PainterControlButtons painterControlButtons;
	protected PainterKeyboard painterKeyboard;
	protected PainterMenuKeyboard painterMenuKeyboard;
	protected PainterInventory painterInventory;
	protected PainterSkinSelection painterSkinSelection;
	protected PainterSavedGamesMenu painterSavedGamesMenu;
	protected PainterShopAnimation painterShopAnimation;
	protected PainterRules painterRules;
	protected PainterHighscores painterHighscores;
	protected PainterGame painterGame;

	protected PainterItem painterItem;
	protected PainterFigure painterFigure;
	protected PainterPlayerFigure painterPlayerFigure;
	protected PainterFog painterFog;
	protected static int lastSplit = 200;

	protected boolean firstTime = true;

	/**
	 * Maps a thing class name (a full name, a simple name or the value ThingState.getClassName
	 * returns) to one shared painter instance; Hashtable rejects null keys and values, so a null
	 * name used here throws NullPointerException.
	 */
	protected Hashtable<String, PainterThing> registeredPainters = new Hashtable<String, PainterThing>();

	// editor
	protected PainterEditorMenu painterEditorMenu;
	/**
	 * From this field through painterLevelSetsMenu, every editor painter is created only when the
	 * context enables the editor and stays null otherwise; painterChallengeSelection is created in
	 * all cases.
	 */
	protected PainterLevelOverview painterLevelOverview;
	private PainterLevelInfoMenu painterLevelInfoMenu;
	protected PainterLevelItems painterLevelItems;
	protected PainterLevelColors painterLevelColors;
	protected PainterLevelFogs painterLevelFogs;
	protected PainterLevelEnemies painterLevelEnemies;
	protected PainterFieldEditor painterFieldEditor;
	protected PainterLevelProps painterLevelProps;
	protected PainterThingProps painterThingProps;
	protected PainterShopInfoMenu painterShopInfoMenu;
	protected PainterShopItems painterShopItems;
	protected PainterShopEditor painterShopEditor;
	protected PainterShopProps painterShopProps;
	protected PainterShopItemProps painterShopItemProps;
	protected PainterFlashAnimationInfoMenu painterFlashAnimationInfoMenu;
	protected PainterFlashAnimationItems painterFlashAnimationItems;
	protected PainterFlashAnimationPlanets painterFlashPlanets;
	protected PainterFlashAnimationEditor painterFlashAnimationEditor;
	protected PainterFlashAnimationItemProps painterFlashAnimationItemProps;
	protected PainterEditorHelp painterEditorHelp;
	protected PainterLevelSetsMenu painterLevelSetsMenu;
	protected PainterChallengeSelection painterChallengeSelection;

	/**
	 * Set first in the constructor, so creators that read this field instead of a parameter, such
	 * as createPainterLevelColors, already see it.
	 */
	protected StarpointController controller;
	protected PainterConfirmMenu painterConfirmMenu;

	/**
	 * The three 3D sets live outside painterSets; getPainter returns them in place of the Game,
	 * GameMenu and GameOptions entries whenever the controller reports a 3D game.
	 */
	protected PainterSet painterSet3D;
	protected PainterLeaguePlayers painterLeaguePlayers;
	protected PainterLeagueBoard painterLeagueBoard;
	protected PainterSet painterSet3DMenu;

	protected PainterSet painterSet3DOptions;

	/**
	 * Order matters here: the painter sets add painter fields directly, so they must be built
	 * after the painters, or they would be handed null references.
	 */
	public PainterFactory(StarpointController context) {
		this.controller = context;

		// The GUI size is read once for construction; layout reads it again, so a later resize
		// takes effect only when layout is called.
		Rectangle screenSize = context.getContext().getGuiSize();

		initializePainters(context, screenSize);
		initializePainterSets(context, screenSize);
		// Runs last and creates the default fog, figure, player figure and item painters that are
		// used when no registration matches.
		initializeThingPainter();
	}

	/**
	 * Recomputes the area of every painter that has one from the current GUI size, repeating the
	 * rectangles the create methods use; painters whose creators set no area, such as the level
	 * colors, items, fogs and enemies editors, are left alone.
	 */
	public void layout() {
		Rectangle screenSize = controller.getContext().getGuiSize();
		int verticalSplit = getVerticalSplitX(screenSize);
		int horizontalSplit = getHorizontalSplitY(screenSize);
		// Width relative to a 1920 pixel wide layout; at 960 wide the factor is 0.5, so 600d *
		// factor gives 300 and 320d * factor gives 160.
		double factor = screenSize.getWidth() / 1920d;

		// Both message painters cover everything below the top strip; at a height of 1080 the
		// strip is 40, giving y 40 and height 1040.
		this.painterMessage.setArea(new Rectangle(0, horizontalSplit, screenSize.getWidth(), screenSize.getHeight() - horizontalSplit));
		this.painterGameMessage.setArea(new Rectangle(0, horizontalSplit, screenSize.getWidth(), screenSize.getHeight() - horizontalSplit));

		this.painterMenu.setArea(screenSize);
		this.painterStartGameMenu.setArea(screenSize);
		getBackgroundPainter().setArea(screenSize);
		this.painterFlashAnimation.setArea(screenSize);
		this.painterGameFinishedAnimation.setArea(screenSize);

		// Centred horizontally and reaching the bottom edge; at 1920 by 1080 this is x 240, y 270,
		// width 1440 and height 810.
		this.painterLevelIntro.setArea(new Rectangle(screenSize.getWidth() / 8, screenSize.getHeight() / 4, screenSize.getWidth() / 4 * 3, screenSize.getHeight() / 4 * 3));

		// Level info takes the top strip left of the player panel, and the arena takes everything
		// below it, so the two stack without a gap and neither enters the player column of width
		// verticalSplit.
		this.painterLevelInfo.setArea(new Rectangle(0, 0, screenSize.getWidth() - verticalSplit, horizontalSplit));
		this.painter2DArena.setArea(new Rectangle(0, horizontalSplit, screenSize.getWidth() - verticalSplit, screenSize.getHeight() - horizontalSplit));
		this.painterDimmer.setArea(screenSize);
		this.painterGameDimmer.setArea(screenSize);
		this.painterCredits.setArea(screenSize);
		this.painterOptions.setArea(screenSize);
		this.painterLeagueOptions.setArea(screenSize);
		this.painterShop.setArea(screenSize);

		// At 960 by 540 the factor is 0.5, so the shop animation spans 660 by 290 from the top
		// left, leaving a 300 pixel column for the inventory on its right.
		this.painterShopAnimation.setArea(new Rectangle(0, 0, screenSize.getWidth() - (int) (600d * factor), screenSize.getHeight() - 250));

		// The inventory sits at the top of that right column; at 960 wide this is x 660, width 300
		// and height 160, all scaled by the same factor.
		this.painterInventory.setArea(new Rectangle(screenSize.getWidth() - (int) (600d * factor), 0, (int) (600d * factor), (int) (320d * factor)));

		this.painterGameMenu.setArea(screenSize);
		// Right half of the screen shifted 50 pixels in; at 1920 by 1080 the area is x 1010, y 60,
		// width 910 and height 1010, so it ends at the right edge.
		this.painterMenuText.setArea(new Rectangle(screenSize.getWidth() / 2 + 50, 60, screenSize.getWidth() / 2 - 50, screenSize.getHeight() - 70));

		// The player column spans the full height at the right edge; its width is the same
		// verticalSplit that is subtracted from the arena and level info widths.
		this.painterPlayerInfo.setArea(new Rectangle(screenSize.getWidth() - verticalSplit, 0, verticalSplit, screenSize.getHeight()));

		this.painterSkinSelection.setArea(new Rectangle(0, 0, screenSize.getWidth(), screenSize.getHeight()));

		// The tutorial occupies the lower part of the player column, from y 550 to the bottom, at
		// the column's full width.
		this.painterTutorial.setArea(new Rectangle(screenSize.getWidth() - verticalSplit, 550, verticalSplit, screenSize.getHeight() - 550));

		this.painterLeagueBoard.setArea(new Rectangle(0, 0, screenSize.getWidth(), screenSize.getHeight()));
		this.painterLeaguePlayers.setArea(new Rectangle(0, 0, screenSize.getWidth(), screenSize.getHeight()));

		this.painterRules.setArea(new Rectangle(0, 0, screenSize.getWidth(), screenSize.getHeight()));
		this.painterHighscores.setArea(new Rectangle(0, 0, screenSize.getWidth(), screenSize.getHeight()));

		this.painterGame.setArea(new Rectangle(0, 0, screenSize.getWidth(), screenSize.getHeight()));

		// Right two thirds of the lower half; at 1920 by 1080 this is x 640, y 610, width 1280 and
		// height 440, ending 30 pixels above the bottom.
		this.painterKeyboard.setArea(new Rectangle(screenSize.getWidth() / 3, screenSize.getHeight() / 2 + 70, screenSize.getWidth() / 3 * 2, screenSize.getHeight() / 2 - 100));
		// Same vertical band as the keyboard above, but centred with a 200 pixel margin on each
		// side; at 1920 wide the width is 1520.
		this.painterMenuKeyboard.setArea(new Rectangle(200, screenSize.getHeight() / 2 + 70, screenSize.getWidth() - 400, screenSize.getHeight() / 2 - 100));

		this.painterSavedGamesMenu.setArea(screenSize);

		this.painterChallengeSelection.setArea(screenSize);

		// Shares the helper with createPainterControlButtons, so creation and relayout give the
		// same rectangle.
		layoutControlButton(screenSize);

		// These painters are null when networking or editing is off, so each block is guarded by
		// the same flag that guarded its creation.
		if (getController().getContext().isNetworkEnabled()) {
			this.painterNetworkMenu.setArea(screenSize);
		}

		if (getController().getContext().isEditorEnabled()) {
			// The property panels share a 600 pixel column at the right, starting under the 100
			// pixel overview strip; at a height of 1080 they are 579 tall.
			this.painterLevelProps.setArea(new Rectangle(screenSize.getWidth() - 600, 100, 600, screenSize.getHeight() - 501));
			this.painterShopProps.setArea(new Rectangle(screenSize.getWidth() - 600, 100, 600, screenSize.getHeight() - 501));
			this.painterThingProps.setArea(new Rectangle(screenSize.getWidth() - 600, 100, 600, screenSize.getHeight() - 501));
			this.painterShopItemProps.setArea(new Rectangle(screenSize.getWidth() - 600, 100, 600, screenSize.getHeight() - 501));
			this.painterLevelOverview.setArea(new Rectangle(0, 0, screenSize.getWidth(), 100));
			// The three editors share the middle area from x 400; at 1920 by 1080 this is 1020
			// wide and 645 tall.
			this.painterFieldEditor.setArea(new Rectangle(400, 100, screenSize.getWidth() - 900, screenSize.getHeight() - 435));
			this.painterShopEditor.setArea(new Rectangle(400, 100, screenSize.getWidth() - 900, screenSize.getHeight() - 435));
			this.painterFlashAnimationEditor.setArea(new Rectangle(400, 100, screenSize.getWidth() - 900, screenSize.getHeight() - 435));
			// The editor menu fills a 300 pixel column on the left with the same top and height as
			// the editors.
			this.painterEditorMenu.setArea(new Rectangle(0, 100, 300, screenSize.getHeight() - 435));
			// The three info menus start 300 pixels above the bottom and are 335 tall, while the
			// shop item, planet and flash item lists share that top with a height of 300.
			this.painterLevelInfoMenu.setArea(new Rectangle(0, screenSize.getHeight() - 300, screenSize.getWidth(), 335));
			this.painterShopInfoMenu.setArea(new Rectangle(0, screenSize.getHeight() - 300, screenSize.getWidth(), 335));
			this.painterFlashAnimationInfoMenu.setArea(new Rectangle(0, screenSize.getHeight() - 300, screenSize.getWidth(), 335));
			this.painterShopItems.setArea(new Rectangle(0, screenSize.getHeight() - 300, screenSize.getWidth(), 300));
			this.painterFlashPlanets.setArea(new Rectangle(0, screenSize.getHeight() - 300, screenSize.getWidth(), 300));
			this.painterFlashAnimationItems.setArea(new Rectangle(0, screenSize.getHeight() - 300, screenSize.getWidth(), 300));
			this.painterFlashAnimationItemProps.setArea(new Rectangle(screenSize.getWidth() - 600, 100, 600, screenSize.getHeight() - 501));
			this.painterEditorHelp.setArea(new Rectangle(0, 0, screenSize.getWidth(), screenSize.getHeight()));
			this.painterConfirmMenu.setArea(screenSize);

			this.painterLevelSetsMenu.setArea(screenSize);
		}
	}

	/**
	 * Player info comes first because later creators call getVerticalSplitX and
	 * layoutControlButton, which read it; the arena and player info must both exist before
	 * createPainterGame, which hands them to the game painter.
	 */
	private void initializePainters(StarpointController controller, Rectangle screenSize) {
		createPainterPlayerInfo(controller, screenSize);

		createBackground(controller, screenSize);

		createPainterMenu(controller, screenSize);
		createPainterStartGameMenu(controller, screenSize);

		createPainterDimmer(screenSize);
		createPainterGameDimmer(controller, screenSize);
		createPainterCredits(screenSize);

		createArenaPainter2D(controller, screenSize);

		createPainterLevelInfo(screenSize);
		createPainterLevelIntro(screenSize);

		createMessagePainter(screenSize);
		createGameMessagePainter(screenSize);

		createPainterSkinSelection(controller, screenSize);
		createFlashAnimationPainter(controller, screenSize);
		createGameFinishedAnimationPainter(controller, screenSize);

		createPainterMenuText(screenSize);
		createPainterGameMenu(controller, screenSize);
		createPainterShop(controller, screenSize);
		createPainterShopAnimation(controller, screenSize);
		createPainterInventory(controller, screenSize);
		createPainterOptionsMenu(controller, screenSize);
		createPainterLeagueOptionsMenu(controller, screenSize);
		createPainterTutorial(controller, screenSize);
		createPainterControlButtons(controller, screenSize);
		createPainterKeyboard(controller, screenSize);
		createPainterMenuKeyboard(controller, screenSize);

		createPainterMenuSavedGames(controller, screenSize);
		createPainterChallengeSelection(controller, screenSize);
		createPainterRules(controller, screenSize);
		createPainterHighscores(controller, screenSize);

		// Must follow createArenaPainter2D and createPainterPlayerInfo, since it passes both
		// fields to the game painter.
		createPainterGame(controller, screenSize);

		createPainterLeaguePlayers(controller, screenSize);
		createPainterLeagueBoard(controller, screenSize);

		// The network and editor blocks use the same flags as initializePainterSets and layout, so
		// a set is built only when its painters exist.
		if (getController().getContext().isNetworkEnabled()) {
			createPainterNetworkMenu(controller, screenSize);
		}

		if (getController().getContext().isEditorEnabled()) {
			createPainterLevelProps(controller, screenSize);
			createPainterShopProps(controller, screenSize);
			createPainterThingProps(controller, screenSize);
			createPainterShopItemProps(controller, screenSize);
			createPainterLevelColors(screenSize);
			createPainterLevelItems(controller, screenSize);
			createPainterLevelFogs(controller, screenSize);
			createPainterLevelEnemies(controller, screenSize);
			createPainterFieldEditor(controller, screenSize);
			createPainterShopEditor(controller, screenSize);
			createPainterFlashAnimationEditor(controller, screenSize);
			createPainterEditorMenu(controller, screenSize);
			createPainterShopItems(controller, screenSize);
			createPainterFlashPlanets(controller, screenSize);
			createPainterFlashAnimationItems(controller, screenSize);
			createPainterLevelInfoMenu(controller, screenSize);
			createPainterShopInfoMenu(controller, screenSize);
			createPainterFlashAnimationInfoMenu(controller, screenSize);
			createPainterLevelOverview(controller, screenSize);
			createPainterFlashAnimationItemProps(controller, screenSize);
			createPainterEditorHelp(controller, screenSize);
			createPainterConfirmMenu(controller, screenSize);
			createPainterMenuLevelSets(controller, screenSize);
		}
	}

	/**
	 * Game is put first because createGameMenuPainterSet and createGameOptionsPainterSet fetch
	 * that entry from the map and nest it; moving it later would nest null.
	 */
	private void initializePainterSets(StarpointController controller, Rectangle screenSize) {
		painterSets.put(StarpointMode.Game, create2DArenaPainterSet(controller, screenSize));
		painterSets.put(StarpointMode.Menu, createMenuPainterSet(controller, screenSize));
		painterSets.put(StarpointMode.StartGameMenu, createStartGameMenuPainterSet(controller, screenSize));
		painterSets.put(StarpointMode.OptionsMenu, createOptionsPainterSet(controller, screenSize));
		painterSets.put(StarpointMode.LeagueOptionsMenu, createLeagueOptionsPainterSet(controller, screenSize));
		painterSets.put(StarpointMode.Credits, createCreditsPainterSet(controller, screenSize));
		// The NameEntry mode uses the skin selection screen together with the on-screen keyboard.
		painterSets.put(StarpointMode.NameEntry, createSkinSelectionPainterSet(screenSize));
		painterSets.put(StarpointMode.GameMenu, createGameMenuPainterSet(screenSize));
		painterSets.put(StarpointMode.GameOptions, createGameOptionsPainterSet(screenSize));
		painterSets.put(StarpointMode.SavedGameSelection, createSavedGameSelectionPainterSet(screenSize));
		painterSets.put(StarpointMode.LevelSetSelection, createLevelSetSelectionPainterSet(screenSize));
		painterSets.put(StarpointMode.Rules, createRulesPainterSet(screenSize));
		// Calls the single-argument overload, whose set also includes the message painter.
		painterSets.put(StarpointMode.Highscores, createHighscoresPainterSet(screenSize));

		if (getController().getContext().isNetworkEnabled()) {
			painterSets.put(StarpointMode.NetworkMenu, createNetworkMenuPainterSet(screenSize));
			painterSets.put(StarpointMode.ClientWaitForGame, createClientWaitPainterSet(screenSize));
		}

		if (getController().getContext().isEditorEnabled()) {
			painterSets.put(StarpointMode.Editor, createEditorPainterSet(screenSize));
		}

		// painterSet3D is assigned before the 3D menu and options sets, which add it as their base
		// layer.
		this.painterSet3D = create3DArenaPainterSet(controller, screenSize);
		this.painterSet3DMenu = create3DMenuPainterSet(screenSize);
		this.painterSet3DOptions = create3DOptionsPainterSet(screenSize);
	}

	/**
	 * The area starts at the top strip height and fills the rest of the screen, matching layout.
	 */
	protected void createMessagePainter(Rectangle screenSize) {
		this.painterMessage = new PainterMessageText();
		this.painterMessage.setArea(new Rectangle(0, getHorizontalSplitY(screenSize), screenSize.getWidth(), screenSize.getHeight() - getHorizontalSplitY(screenSize)));
	}

	protected void createGameMessagePainter(Rectangle screenSize) {
		this.painterGameMessage = new PainterGameMessage();
		this.painterGameMessage.setArea(new Rectangle(0, getHorizontalSplitY(screenSize), screenSize.getWidth(), screenSize.getHeight() - getHorizontalSplitY(screenSize)));
	}

	/**
	 * The controller is passed both through the constructor and through setController.
	 */
	protected void createPainterMenu(StarpointController controller, Rectangle screenSize) {
		this.painterMenu = new PainterMainMenu(controller);
		this.painterMenu.setArea(screenSize);
		this.painterMenu.setController(controller);
	}

	protected void createBackground(StarpointController controller, Rectangle screenSize) {
		this.painterBackground = new PainterBackground();
		this.painterBackground.setController(controller);
		this.painterBackground.setArea(screenSize);
	}

	protected void createFlashAnimationPainter(StarpointController controller, Rectangle screenSize) {
		this.painterFlashAnimation = new PainterFlashAnimation(this);
		this.painterFlashAnimation.setArea(screenSize);
		this.painterFlashAnimation.setController(controller);
	}

	protected void createGameFinishedAnimationPainter(StarpointController controller, Rectangle screenSize) {
		this.painterGameFinishedAnimation = new PainterGameFinishedAnimation(this);
		this.painterGameFinishedAnimation.setArea(screenSize);
		this.painterGameFinishedAnimation.setController(controller);
	}

	protected void createPainterLevelIntro(Rectangle screenSize) {
		this.painterLevelIntro = new PainterLevelIntro();
		this.painterLevelIntro.setArea(new Rectangle(screenSize.getWidth() / 8, screenSize.getHeight() / 4, screenSize.getWidth() / 4 * 3, screenSize.getHeight() / 4 * 3));

	}

	/**
	 * The width excludes the player column and the height equals the top strip; getVerticalSplitX
	 * works here because painterPlayerInfo already exists.
	 */
	protected void createPainterLevelInfo(Rectangle screenSize) {
		this.painterLevelInfo = new PainterLevelInfo();
		int split = getVerticalSplitX(screenSize);
		this.painterLevelInfo.setArea(new Rectangle(0, 0, screenSize.getWidth() - split, getHorizontalSplitY(screenSize)));
	}

	/**
	 * Same rectangle that layout assigns: below the top strip and left of the player column.
	 */
	protected void createArenaPainter2D(StarpointController controller, Rectangle screenSize) {
		int split = getVerticalSplitX(screenSize);

		this.painter2DArena = new Painter2DArena(this);
		this.painter2DArena.setController(controller);
		this.painter2DArena.setArea(new Rectangle(0, getHorizontalSplitY(screenSize), screenSize.getWidth() - split, screenSize.getHeight() - getHorizontalSplitY(screenSize)));

	}

	/**
	 * dim() is called at creation, so this dimmer starts in the dimmed state without waiting for a
	 * later call.
	 */
	protected void createPainterDimmer(Rectangle screenSize) {
		this.painterDimmer = new PainterDimmer();
		this.painterDimmer.setArea(screenSize);
		this.painterDimmer.dim();
	}

	/**
	 * Same setup as the plain dimmer, plus a controller; it is stored in the PainterDimmer-typed
	 * field that the game set uses.
	 */
	protected void createPainterGameDimmer(StarpointController controller, Rectangle screenSize) {
		this.painterGameDimmer = new PainterGameDimmer();
		this.painterGameDimmer.setController(controller);
		this.painterGameDimmer.setArea(screenSize);
		this.painterGameDimmer.dim();
	}

	protected void createPainterCredits(Rectangle screenSize) {
		this.painterCredits = new PainterCredits();
		this.painterCredits.setArea(screenSize);
	}

	protected void createPainterOptionsMenu(StarpointController controller, Rectangle screenSize) {
		this.painterOptions = new PainterOptions(controller);
		this.painterOptions.setController(controller);
		this.painterOptions.setArea(screenSize);
	}

	protected void createPainterLeagueOptionsMenu(StarpointController controller, Rectangle screenSize) {
		this.painterLeagueOptions = new PainterLeagueOptions(controller);
		this.painterLeagueOptions.setController(controller);
		this.painterLeagueOptions.setArea(screenSize);
	}

	protected void createPainterShop(StarpointController controller, Rectangle screenSize) {
		this.painterShop = new PainterShop();
		this.painterShop.setController(controller);
		this.painterShop.setArea(screenSize);
	}

	/**
	 * The animation is set looping before it gets an area, and its area keeps free a right column
	 * of 600 pixels at 1920 wide, plus 250 pixels at the bottom.
	 */
	protected void createPainterShopAnimation(StarpointController controller, Rectangle screenSize) {
		this.painterShopAnimation = new PainterShopAnimation();
		this.painterShopAnimation.setController(controller);
		this.painterShopAnimation.loop();

		double factor = screenSize.getWidth() / 1920d;

		this.painterShopAnimation.setArea(new Rectangle(0, 0, screenSize.getWidth() - (int) (600d * factor), screenSize.getHeight() - 250));
	}

	/**
	 * Computes its own copy of the width factor, so this rectangle and the one in layout must be
	 * changed together.
	 */
	protected void createPainterInventory(StarpointController controller, Rectangle screenSize) {
		this.painterInventory = new PainterInventory();
		this.painterInventory.setController(controller);

		double factor = screenSize.getWidth() / 1920d;

		this.painterInventory.setArea(new Rectangle(screenSize.getWidth() - (int) (600d * factor), 0, (int) (600d * factor), (int) (320d * factor)));
	}

	protected void createPainterGameMenu(StarpointController controller, Rectangle screenSize) {
		this.painterGameMenu = new PainterGameMenu();
		this.painterGameMenu.setController(controller);
		this.painterGameMenu.setArea(screenSize);
	}

	protected void createPainterStartGameMenu(StarpointController controller, Rectangle screenSize) {
		this.painterStartGameMenu = new PainterStartGameMenu();
		this.painterStartGameMenu.setController(controller);
		this.painterStartGameMenu.setArea(screenSize);
	}

	protected void createPainterMenuText(Rectangle screenSize) {
		this.painterMenuText = new PainterText();
		this.painterMenuText.setArea(new Rectangle(screenSize.getWidth() / 2 + 50, 60, screenSize.getWidth() / 2 - 50, screenSize.getHeight() - 70));
	}

	/**
	 * Full-height column at the right edge; getVerticalSplitX can be called right after
	 * construction because the split depends only on this painter's base height.
	 */
	protected void createPainterPlayerInfo(StarpointController controller, Rectangle screenSize) {
		this.painterPlayerInfo = new PainterPlayerInfos();
		this.painterPlayerInfo.setController(controller);
		int split = getVerticalSplitX(screenSize);
		this.painterPlayerInfo.setArea(new Rectangle(screenSize.getWidth() - split, 0, split, screenSize.getHeight()));
	}

	protected void createPainterSkinSelection(StarpointController controller, Rectangle screenSize) {
		this.painterSkinSelection = new PainterSkinSelection();
		this.painterSkinSelection.setController(controller);
		this.painterSkinSelection.setArea(new Rectangle(0, 0, screenSize.getWidth(), screenSize.getHeight()));
	}

	protected void createPainterTutorial(StarpointController controller, Rectangle screenSize) {
		this.painterTutorial = new PainterTutorial();
		this.painterTutorial.setController(controller);
		int split = getVerticalSplitX(screenSize);
		this.painterTutorial.setArea(new Rectangle(screenSize.getWidth() - split, 550, split, screenSize.getHeight() - 550));
	}

	/**
	 * The button area comes from layoutControlButton, which needs painterPlayerInfo, so this must
	 * run after createPainterPlayerInfo.
	 */
	protected void createPainterControlButtons(StarpointController controller, Rectangle screenSize) {
		this.painterControlButtons = new PainterControlButtons();
		this.painterControlButtons.setController(controller);
		layoutControlButton(screenSize);
	}

	/**
	 * Places the control buttons at the bottom right, scaled by PainterControlButtons.SCALE: the
	 * width is the vertical split times SCALE, and the height is the screen height left under the
	 * player panel, times SCALE, capped at 480 times SCALE.
	 */
	private void layoutControlButton(Rectangle screenSize) {
		int xSplit = (int) (getVerticalSplitX(screenSize) * PainterControlButtons.SCALE);
		int height = (int) ((screenSize.getHeight() - this.painterPlayerInfo.PLAYERPANEL_HEIGHT) * PainterControlButtons.SCALE);
		// Compares against the scaled cap in double arithmetic, then stores the cap truncated to
		// int.
		if (height > 480 * PainterControlButtons.SCALE) {
			height = (int) (480 * PainterControlButtons.SCALE);
		}
		// The top is placed height pixels above the bottom, but the area is 30 pixels shorter, so
		// a 30 pixel band at the bottom edge stays outside it.
		this.painterControlButtons.setArea(new Rectangle(screenSize.getWidth() - xSplit, screenSize.getHeight() - height, xSplit, height - 30));
	}

	protected void createPainterKeyboard(StarpointController controller, Rectangle screenSize) {
		this.painterKeyboard = new PainterKeyboard();
		this.painterKeyboard.setController(controller);
		this.painterKeyboard.setArea(new Rectangle(screenSize.getWidth() / 3, screenSize.getHeight() / 2 + 70, screenSize.getWidth() / 3 * 2, screenSize.getHeight() / 2 - 100));
	}

	/**
	 * Receives this factory as well as the controller.
	 */
	protected void createPainterMenuKeyboard(StarpointController controller, Rectangle screenSize) {
		this.painterMenuKeyboard = new PainterMenuKeyboard(this);
		this.painterMenuKeyboard.setController(controller);
		this.painterMenuKeyboard.setArea(new Rectangle(200, screenSize.getHeight() / 2 + 70, screenSize.getWidth() - 400, screenSize.getHeight() / 2 - 100));
	}

	protected void createPainterMenuSavedGames(StarpointController controller, Rectangle screenSize) {
		this.painterSavedGamesMenu = new PainterSavedGamesMenu();
		this.painterSavedGamesMenu.setController(controller);
		this.painterSavedGamesMenu.setArea(screenSize);
	}

	/**
	 * Full screen; only called when networking is enabled.
	 */
	protected void createPainterNetworkMenu(StarpointController controller, Rectangle screenSize) {
		this.painterNetworkMenu = new PainterNetworkMenu();
		this.painterNetworkMenu.setController(controller);
		this.painterNetworkMenu.setArea(new Rectangle(0, 0, screenSize.getWidth(), screenSize.getHeight()));
	}

	protected void createPainterLeaguePlayers(StarpointController controller, Rectangle screenSize) {
		this.painterLeaguePlayers = new PainterLeaguePlayers();
		this.painterLeaguePlayers.setController(controller);
		this.painterLeaguePlayers.setArea(new Rectangle(0, 0, screenSize.getWidth(), screenSize.getHeight()));
	}

	protected void createPainterLeagueBoard(StarpointController controller, Rectangle screenSize) {
		this.painterLeagueBoard = new PainterLeagueBoard();
		this.painterLeagueBoard.setController(controller);
		this.painterLeagueBoard.setArea(new Rectangle(0, 0, screenSize.getWidth(), screenSize.getHeight()));
	}

	/**
	 * The editor property panels use fixed pixel offsets, not the width factor: 600 wide at the
	 * right edge, from y 100, with the screen height minus 501 as their height.
	 */
	private void createPainterLevelProps(StarpointController controller, Rectangle screenSize) {
		this.painterLevelProps = new PainterLevelProps();
		this.painterLevelProps.setController(controller);
		this.painterLevelProps.setArea(new Rectangle(screenSize.getWidth() - 600, 100, 600, screenSize.getHeight() - 501));
	}

	private void createPainterShopProps(StarpointController controller, Rectangle screenSize) {
		this.painterShopProps = new PainterShopProps();
		this.painterShopProps.setController(controller);
		this.painterShopProps.setArea(new Rectangle(screenSize.getWidth() - 600, 100, 600, screenSize.getHeight() - 501));
	}

	private void createPainterThingProps(StarpointController controller, Rectangle screenSize) {
		this.painterThingProps = new PainterThingProps();
		this.painterThingProps.setController(controller);
		this.painterThingProps.setArea(new Rectangle(screenSize.getWidth() - 600, 100, 600, screenSize.getHeight() - 501));
	}

	private void createPainterShopItemProps(StarpointController controller, Rectangle screenSize) {
		this.painterShopItemProps = new PainterShopItemProps();
		this.painterShopItemProps.setController(controller);
		this.painterShopItemProps.setArea(new Rectangle(screenSize.getWidth() - 600, 100, 600, screenSize.getHeight() - 501));
	}

	private void createPainterLevelOverview(StarpointController controller, Rectangle screenSize) {
		this.painterLevelOverview = new PainterLevelOverview();
		this.painterLevelOverview.setController(controller);
		this.painterLevelOverview.setArea(new Rectangle(0, 0, screenSize.getWidth(), 100));
	}

	/**
	 * Gets no area here or in layout and is reached through the level info menu it is registered
	 * with in createEditorPainterSet; it uses the controller field, which the constructor has
	 * already set.
	 */
	private void createPainterLevelColors(Rectangle screenSize) {
		this.painterLevelColors = new PainterLevelColors();
		this.painterLevelColors.setController(controller);
	}

	/**
	 * Like the colors, fogs and enemies tabs it gets no area; it receives both the controller and
	 * this factory.
	 */
	private void createPainterLevelItems(StarpointController controller, Rectangle screenSize) {
		this.painterLevelItems = new PainterLevelItems(controller, this);
		this.painterLevelItems.setController(controller);
	}

	private void createPainterLevelFogs(StarpointController controller, Rectangle screenSize) {
		this.painterLevelFogs = new PainterLevelFogs();
		this.painterLevelFogs.setController(controller);
	}

	private void createPainterLevelEnemies(StarpointController controller, Rectangle screenSize) {
		this.painterLevelEnemies = new PainterLevelEnemies();
		this.painterLevelEnemies.setController(controller);
	}

	/**
	 * Receives this factory; getXCoordinate and getYCoordinate delegate to this editor in Editor
	 * mode.
	 */
	private void createPainterFieldEditor(StarpointController controller, Rectangle screenSize) {
		this.painterFieldEditor = new PainterFieldEditor(this);
		this.painterFieldEditor.setController(controller);
		this.painterFieldEditor.setArea(new Rectangle(400, 100, screenSize.getWidth() - 900, screenSize.getHeight() - 435));
	}

	private void createPainterShopEditor(StarpointController controller, Rectangle screenSize) {
		this.painterShopEditor = new PainterShopEditor();
		this.painterShopEditor.setController(controller);
		this.painterShopEditor.setArea(new Rectangle(400, 100, screenSize.getWidth() - 900, screenSize.getHeight() - 435));
	}

	private void createPainterFlashAnimationEditor(StarpointController controller, Rectangle screenSize) {
		this.painterFlashAnimationEditor = new PainterFlashAnimationEditor();
		this.painterFlashAnimationEditor.setController(controller);
		this.painterFlashAnimationEditor.setArea(new Rectangle(400, 100, screenSize.getWidth() - 900, screenSize.getHeight() - 435));
	}

	/**
	 * Receives the controller both in its constructor and through setController.
	 */
	private void createPainterEditorMenu(StarpointController controller, Rectangle screenSize) {
		this.painterEditorMenu = new PainterEditorMenu(controller);
		this.painterEditorMenu.setController(controller);
		this.painterEditorMenu.setArea(new Rectangle(0, 100, 300, screenSize.getHeight() - 435));
	}

	private void createPainterConfirmMenu(StarpointController controller, Rectangle screenSize) {
		this.painterConfirmMenu = new PainterConfirmMenu(controller);
		this.painterConfirmMenu.setController(controller);
		this.painterConfirmMenu.setArea(screenSize);
	}

	private void createPainterEditorHelp(StarpointController controller, Rectangle screenSize) {
		this.painterEditorHelp = new PainterEditorHelp(controller);
		this.painterEditorHelp.setController(controller);
		this.painterEditorHelp.setArea(new Rectangle(0, 0, screenSize.getWidth(), screenSize.getHeight()));
	}

	/**
	 * Holds the Colors, Enemies, Items and Fogs tabs added in createEditorPainterSet, so it must
	 * exist before that set is built.
	 */
	private void createPainterLevelInfoMenu(StarpointController controller, Rectangle screenSize) {
		this.painterLevelInfoMenu = new PainterLevelInfoMenu();
		this.painterLevelInfoMenu.setController(controller);
		this.painterLevelInfoMenu.setArea(new Rectangle(0, screenSize.getHeight() - 300, screenSize.getWidth(), 335));
	}

	private void createPainterShopInfoMenu(StarpointController controller, Rectangle screenSize) {
		this.painterShopInfoMenu = new PainterShopInfoMenu();
		this.painterShopInfoMenu.setController(controller);
		this.painterShopInfoMenu.setArea(new Rectangle(0, screenSize.getHeight() - 300, screenSize.getWidth(), 335));
	}

	private void createPainterFlashAnimationInfoMenu(StarpointController controller, Rectangle screenSize) {
		this.painterFlashAnimationInfoMenu = new PainterFlashAnimationInfoMenu();
		this.painterFlashAnimationInfoMenu.setController(controller);
		this.painterFlashAnimationInfoMenu.setArea(new Rectangle(0, screenSize.getHeight() - 300, screenSize.getWidth(), 335));
	}

	/**
	 * Unlike the level tabs it gets an area: the same 300 pixel band as the planet and flash item
	 * lists.
	 */
	private void createPainterShopItems(StarpointController controller, Rectangle screenSize) {
		this.painterShopItems = new PainterShopItems(this);
		this.painterShopItems.setController(controller);
		this.painterShopItems.setArea(new Rectangle(0, screenSize.getHeight() - 300, screenSize.getWidth(), 300));
	}

	private void createPainterFlashPlanets(StarpointController controller, Rectangle screenSize) {
		this.painterFlashPlanets = new PainterFlashAnimationPlanets();
		this.painterFlashPlanets.setController(controller);
		this.painterFlashPlanets.setArea(new Rectangle(0, screenSize.getHeight() - 300, screenSize.getWidth(), 300));
	}

	private void createPainterFlashAnimationItems(StarpointController controller, Rectangle screenSize) {
		this.painterFlashAnimationItems = new PainterFlashAnimationItems(this);
		this.painterFlashAnimationItems.setController(controller);
		this.painterFlashAnimationItems.setArea(new Rectangle(0, screenSize.getHeight() - 300, screenSize.getWidth(), 300));
	}

	private void createPainterFlashAnimationItemProps(StarpointController controller, Rectangle screenSize) {
		this.painterFlashAnimationItemProps = new PainterFlashAnimationItemProps();
		this.painterFlashAnimationItemProps.setController(controller);
		this.painterFlashAnimationItemProps.setArea(new Rectangle(screenSize.getWidth() - 600, 100, 600, screenSize.getHeight() - 501));
	}

	/**
	 * Belongs only to the editor set, which is why it is created in the editor block.
	 */
	private void createPainterMenuLevelSets(StarpointController controller, Rectangle screenSize) {
		this.painterLevelSetsMenu = new PainterLevelSetsMenu();
		this.painterLevelSetsMenu.setController(controller);
		this.painterLevelSetsMenu.setArea(screenSize);
	}

	/**
	 * Always created, unlike the level sets menu, because the LevelSetSelection set uses it.
	 */
	private void createPainterChallengeSelection(StarpointController controller, Rectangle screenSize) {
		this.painterChallengeSelection = new PainterChallengeSelection();
		this.painterChallengeSelection.setController(controller);
		this.painterChallengeSelection.setArea(screenSize);
	}

	/**
	 * Gets the controller only through its constructor, with no setController call; the highscores
	 * creator below does the same.
	 */
	private void createPainterRules(StarpointController controller, Rectangle screenSize) {
		this.painterRules = new PainterRules(controller);
		this.painterRules.setArea(screenSize);
	}

	private void createPainterHighscores(StarpointController controller, Rectangle screenSize) {
		this.painterHighscores = new PainterHighscores(controller);
		this.painterHighscores.setArea(screenSize);
	}

	/**
	 * Wires the existing arena and player info painters into the game painter, so both creators
	 * must already have run; it gets the full screen area but is not added to any set here.
	 */
	private void createPainterGame(StarpointController controller, Rectangle screenSize) {
		this.painterGame = new PainterGame();
		this.painterGame.setArenaPainter(this.painter2DArena);
		this.painterGame.setPlayerPainter(this.painterPlayerInfo);
		this.painterGame.setArea(screenSize);
	}

	/**
	 * 40 pixels for screens taller than 800, otherwise 30; a height of exactly 800 gives 30.
	 */
	protected int getHorizontalSplitY(Rectangle screenSize) {
		return screenSize.getHeight() > 800 ? 40 : 30;
	}

	/**
	 * Scales a 400 pixel column by the ratio of screen height to the player panel's base height;
	 * if the base height were 1080 and the screen 720 tall, the ratio is 0.667 and the split 266
	 * after truncation. It reads painterPlayerInfo, so calling it before createPainterPlayerInfo
	 * throws NullPointerException.
	 */
	public int getVerticalSplitX(Rectangle screenSize) {
		double playerInfoScalingFactor = (double) screenSize.getHeight() / this.painterPlayerInfo.getBaseHeight();
		return (int) (playerInfoScalingFactor * 400);
	}

	/**
	 * Background first, then the main menu, the message text and the menu keyboard; the other
	 * screen sets follow the same pattern of background, screen, then messages.
	 */
	protected PainterSet createMenuPainterSet(StarpointController context, Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(getBackgroundPainter());
		ps.addPainter(this.painterMenu);
		ps.addPainter(this.painterMessage);
		ps.addPainter(painterMenuKeyboard);
		return ps;
	}

	protected PainterSet createOptionsPainterSet(StarpointController context, Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(getBackgroundPainter());
		ps.addPainter(this.painterOptions);
		ps.addPainter(this.painterMessage);
		return ps;
	}

	protected PainterSet createLeagueOptionsPainterSet(StarpointController context, Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(getBackgroundPainter());
		ps.addPainter(this.painterLeagueOptions);
		ps.addPainter(this.painterMessage);
		return ps;
	}

	protected PainterSet createStartGameMenuPainterSet(StarpointController context, Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(getBackgroundPainter());
		ps.addPainter(this.painterStartGameMenu);
		ps.addPainter(this.painterMessage);
		return ps;
	}

	protected PainterSet createCreditsPainterSet(StarpointController context, Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(getBackgroundPainter());
		ps.addPainter(this.painterCredits);
		return ps;
	}

	/**
	 * Unlike the single-argument overload, this one adds no message painter.
	 */
	protected PainterSet createHighscoresPainterSet(StarpointController context, Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(getBackgroundPainter());
		ps.addPainter(painterHighscores);
		return ps;
	}

	/**
	 * The keyboard comes after the message painter, so it is the last element added to this set.
	 */
	protected PainterSet createSkinSelectionPainterSet(Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(getBackgroundPainter());
		ps.addPainter(this.painterSkinSelection);
		ps.addPainter(this.painterMessage);
		ps.addPainter(this.painterKeyboard);
		return ps;
	}

	/**
	 * Background, player column and arena come first, then the dimmer, level info and intro, shop
	 * and inventory, tutorial, league screens, messages and animations, with the control buttons
	 * added last; every overlay used during play lives in this one set.
	 */
	protected PainterSet create2DArenaPainterSet(StarpointController context, Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(getBackgroundPainter());
		ps.addPainter(this.painterPlayerInfo);
		ps.addPainter(this.painter2DArena);
		ps.addPainter(this.painterGameDimmer);
		ps.addPainter(this.painterLevelInfo);
		ps.addPainter(this.painterLevelIntro);
		ps.addPainter(this.painterShopAnimation);
		ps.addPainter(this.painterInventory);
		ps.addPainter(this.painterShop);
		ps.addPainter(this.painterTutorial);
		ps.addPainter(this.painterLeaguePlayers);
		ps.addPainter(this.painterLeagueBoard);
		ps.addPainter(this.painterGameMessage);
		ps.addPainter(this.painterFlashAnimation);
		ps.addPainter(this.painterGameFinishedAnimation);
		ps.addPainter(this.painterMessage);
		ps.addPainter(painterControlButtons);

		return ps;
	}

	/**
	 * Returns an empty set with no area; the 3D menu and options sets still wrap it as their base
	 * layer.
	 */
	protected PainterSet create3DArenaPainterSet(StarpointController context, Rectangle screenSize) {
		PainterSet ps = new PainterSet();

		return ps;
	}

	/**
	 * Same structure as the 2D game menu set, with the 3D set in place of the Game entry.
	 */
	protected PainterSet create3DMenuPainterSet(Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(this.painterSet3D);
		ps.addPainter(this.painterDimmer);
		ps.addPainter(this.painterGameMenu);

		return ps;
	}

	/**
	 * Nests the complete Game set under the shared dimmer and the game menu, so the menu sits over
	 * the running game screen; it depends on Game already being in painterSets.
	 */
	protected PainterSet createGameMenuPainterSet(Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(this.painterSets.get(StarpointMode.Game));
		ps.addPainter(this.painterDimmer);
		ps.addPainter(this.painterGameMenu);

		return ps;
	}

	/**
	 * Same layering as the game menu set, but with the options painter, the same instance the
	 * standalone options set uses.
	 */
	protected PainterSet createGameOptionsPainterSet(Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(this.painterSets.get(StarpointMode.Game));
		ps.addPainter(this.painterDimmer);
		ps.addPainter(this.painterOptions);

		return ps;
	}

	protected PainterSet create3DOptionsPainterSet(Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(this.painterSet3D);
		ps.addPainter(this.painterDimmer);
		ps.addPainter(this.painterOptions);

		return ps;
	}

	protected PainterSet createSavedGameSelectionPainterSet(Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(getBackgroundPainter());
		ps.addPainter(this.painterSavedGamesMenu);
		ps.addPainter(this.painterMessage);

		return ps;
	}

	protected PainterSet createLevelSetSelectionPainterSet(Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(getBackgroundPainter());
		ps.addPainter(this.painterChallengeSelection);
		ps.addPainter(this.painterMessage);

		return ps;
	}

	protected PainterSet createRulesPainterSet(Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(this.getBackgroundPainter());
		ps.addPainter(this.painterRules);
		ps.addPainter(this.painterMessage);
		return ps;
	}

	/**
	 * The version used for the Highscores mode, with the message painter on top.
	 */
	protected PainterSet createHighscoresPainterSet(Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(this.getBackgroundPainter());
		ps.addPainter(this.painterHighscores);
		ps.addPainter(this.painterMessage);
		return ps;
	}

	protected PainterSet createNetworkMenuPainterSet(Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(getBackgroundPainter());
		ps.addPainter(this.painterNetworkMenu);
		ps.addPainter(this.painterMessage);
		ps.addPainter(this.painterKeyboard);

		return ps;
	}

	/**
	 * Only the background and the two message painters, used in the ClientWaitForGame mode.
	 */
	protected PainterSet createClientWaitPainterSet(Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(getBackgroundPainter());
		ps.addPainter(this.painterMessage);
		ps.addPainter(this.painterGameMessage);

		return ps;
	}

	/**
	 * Adds every editor panel, with the help, dimmer, level sets menu and confirm menu after the
	 * editing panels, and then attaches the tab painters to the info menus.
	 */
	protected PainterSet createEditorPainterSet(Rectangle screenSize) {
		PainterSet ps = new PainterSet();
		ps.setArea(screenSize);
		ps.addPainter(getBackgroundPainter());
		ps.addPainter(this.painterLevelProps);
		ps.addPainter(this.painterShopProps);
		ps.addPainter(this.painterThingProps);
		ps.addPainter(this.painterShopItemProps);
		ps.addPainter(this.painterFieldEditor);
		ps.addPainter(this.painterShopEditor);
		ps.addPainter(this.painterFlashAnimationEditor);
		ps.addPainter(this.painterLevelInfoMenu);
		ps.addPainter(this.painterShopInfoMenu);
		ps.addPainter(this.painterFlashAnimationInfoMenu);
		ps.addPainter(this.painterFlashAnimationItemProps);
		ps.addPainter(this.painterEditorMenu);
		ps.addPainter(this.painterLevelOverview);
		ps.addPainter(this.painterMessage);
		ps.addPainter(this.painterEditorHelp);
		ps.addPainter(this.painterDimmer);
		ps.addPainter(this.painterLevelSetsMenu);
		ps.addPainter(this.painterConfirmMenu);

		// The tab painters are not added to the set themselves; each info menu receives them with
		// a label, so these calls need the info menus and the tab painters created first.
		this.painterLevelInfoMenu.addMenu(this.painterLevelColors, "Colors");
		this.painterLevelInfoMenu.addMenu(this.painterLevelEnemies, "Enemies");
		this.painterLevelInfoMenu.addMenu(this.painterLevelItems, "Items");
		this.painterLevelInfoMenu.addMenu(this.painterLevelFogs, "Fogs");

		this.painterShopInfoMenu.addMenu(this.painterShopItems, "Items");

		this.painterFlashAnimationInfoMenu.addMenu(this.painterFlashPlanets, "Planets");
		this.painterFlashAnimationInfoMenu.addMenu(this.painterFlashAnimationItems, "Items");

		return ps;
	}

	/**
	 * Each default painter is cast to PainterThingImpl to receive this factory; a type that did
	 * not extend it would fail with ClassCastException during construction.
	 */
	protected void initializeThingPainter() {
		this.painterFog = new PainterFog();
		((PainterThingImpl) this.painterFog).setPainterFactory(this);

		this.painterFigure = new PainterFigure();
		((PainterThingImpl) this.painterFigure).setPainterFactory(this);

		this.painterPlayerFigure = new PainterPlayerFigure();
		((PainterThingImpl) this.painterPlayerFigure).setPainterFactory(this);

		this.painterItem = new PainterItem();
		((PainterThingImpl) this.painterItem).setPainterFactory(this);
	}

	/**
	 * In a 3D game the Game, GameMenu and GameOptions modes map to the 3D sets; any other mode, or
	 * those modes in 2D, comes from painterSets, which yields null for a mode with no entry.
	 */
	public Painter getPainter(StarpointMode mode) {
		if (mode == StarpointMode.Game && controller.is3DGame()) {
			return this.painterSet3D;
		} else if (mode == StarpointMode.GameMenu && controller.is3DGame()) {
			return this.painterSet3DMenu;
		} else if (mode == StarpointMode.GameOptions && controller.is3DGame()) {
			return this.painterSet3DOptions;
		}
		return this.painterSets.get(mode);
	}

	public PainterMessageText getMessagePainter() {
		return painterMessage;
	}

	public PainterText getMenuTextPainter() {
		return painterMenuText;
	}

	public PainterMainMenu getMenuPainter() {
		return painterMenu;
	}

	public PainterTutorial getTutor() {
		return painterTutorial;
	}

	/**
	 * Converts an x value with the field editor in Editor mode and with the arena otherwise;
	 * returns 0 before the arena painter exists.
	 */
	public int getXCoordinate(int x) {
		if (painter2DArena == null) {
			return 0;
		}

		if (controller.getMode() == StarpointMode.Editor) {
			return painterFieldEditor.getXCoordinate(x);
		}

		return painter2DArena.getXCoordinate(x);
	}

	/**
	 * Mirrors getXCoordinate for y, with the same 0 result before the arena painter exists and the
	 * same editor switch.
	 */
	public int getYCoordinate(int y) {

		if (painter2DArena == null) {
			return 0;
		}

		if (controller.getMode() == StarpointMode.Editor) {
			return painterFieldEditor.getYCoordinate(y);
		}

		return painter2DArena.getYCoordinate(y);
	}

	/**
	 * Creates a painter from painterClass and maps thingClass to it, replacing any earlier mapping
	 * for that name; if the painter cannot be created, nothing changes and an earlier mapping
	 * stays. Each call creates a new painter instance, even for a painter class registered before.
	 */
	public void registerThingPainter(String thingClass, String painterClass) {
		PainterThing pt = getPainterForClass(painterClass);
		if (pt != null) {
			this.registeredPainters.put(thingClass, pt);
		}
	}

	/**
	 * Looks up a registration by the state's class name first, then picks a default by state type;
	 * returns null for a null state or for a type with no default.
	 */
	public PainterThing getPainterForThing(ThingState thingState) {
		if (thingState == null) {
			return null;
		}

		String className = thingState.getClassName();

		// Hashtable.containsKey throws NullPointerException for a null key, so a state whose
		// getClassName returns null fails here.
		if (this.registeredPainters.containsKey(className)) {
			return this.registeredPainters.get(className);
		}

		if (thingState instanceof FogState) {
			return painterFog;
		}

		// The player test must come before the plain FigureState test, which would otherwise take
		// every figure state.
		if (thingState instanceof FigureState && ((FigureState) thingState).isPlayer()) {
			return painterPlayerFigure;
		}

		if (thingState instanceof FigureState) {
			return painterFigure;
		}

		if (thingState instanceof ItemState) {
			return painterItem;
		}

		return null;
	}

	/**
	 * Tries the full class name and then the simple name, so a registration made with either form
	 * matches; a thing of class com.lanronia.game.figure.Foo matches a key of "Foo" on the second
	 * lookup.
	 */
	public PainterThing getPainterForThing(ThingImpl thing) {
		if (thing == null) {
			return null;
		}

		String className = thing.getClass().getName();

		if (this.registeredPainters.containsKey(className)) {
			return this.registeredPainters.get(className);
		}

		className = thing.getClass().getSimpleName();

		if (this.registeredPainters.containsKey(className)) {
			return this.registeredPainters.get(className);
		}

		// The type fallbacks follow; PlayerFigure is tested before Figure so that a player figure
		// that is also a Figure gets the player painter.
		if (thing instanceof Fog) {
			return painterFog;
		}

		if (thing instanceof PlayerFigure) {
			return painterPlayerFigure;
		}

		if (thing instanceof Figure) {
			return painterFigure;
		}

		if (thing instanceof Item) {
			return painterItem;
		}

		return null;
	}

	/**
	 * Resolves a painter class and creates it through its public no-argument constructor. A name
	 * without a dot is tried in the figure, item and fog packages in that order, and the first
	 * match wins. After that the name is tried as given. Any failure, including a class that is
	 * not a PainterThing or a null name, prints the stack trace and returns null.
	 */
	protected PainterThing getPainterForClass(String clas) {
		try {
			Class c = null;

			// short names are looked up in the figure, item and fog packages
			if (clas.indexOf(".") == -1) {
				c = getClassForName("com.lanronia.game.figure." + clas);
				if (c == null) {
					c = getClassForName("com.lanronia.game.item." + clas);
				}

				if (c == null) {
					c = getClassForName("com.lanronia.game.fog." + clas);
				}
			}

			// Reached for dotted names and for short names that none of the three packages knows;
			// "Foo" is thus tried as com.lanronia.game.figure.Foo, then in item, then in fog, and
			// finally as plain Foo.
			if (c == null) {
				c = getClassForName(clas);
			}

			// A name that no lookup resolved yields null without a stack trace, since no exception
			// was thrown.
			if (c == null) {
				return null;
			}

			// An empty parameter array makes getConstructor find the public no-argument
			// constructor, or throw NoSuchMethodException if there is none.
			Class[] paramC = new Class[0];
			Constructor con = c.getConstructor(paramC);

			PainterThingImpl pt = (PainterThingImpl) con.newInstance();

			// The factory is set before returning, so a registered painter is wired like the
			// defaults made in initializeThingPainter.
			pt.setPainterFactory(this);

			return (PainterThing) pt;
		} catch (Exception ex) {
			// Only Exception is caught, so an Error, such as one raised while the class is being
			// initialized, passes through to the caller.
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Class.forName loads and initializes the class; only ClassNotFoundException becomes null,
	 * which lets the caller try the next name.
	 */
	private Class getClassForName(String clas) {
		try {
			return Class.forName(clas);
		} catch (ClassNotFoundException cex) {
			return null;
		}
	}

	public PainterDimmer getDimmerPainter() {
		return this.painterDimmer;
	}

	public PainterCredits getCreditsPainter() {
		return this.painterCredits;
	}

	public PainterOptions getOptionsMenuPainter() {
		return painterOptions;
	}

	public PainterLeagueOptions getLeagueOptionsMenuPainter() {
		return painterLeagueOptions;
	}

	public PainterGameMenu getGameMenuPainter() {
		return painterGameMenu;
	}

	/**
	 * The same instance that painterGame wraps and that the game set holds.
	 */
	public Painter2DArena getArenaPainter() {
		return this.painter2DArena;
	}

	public PainterMenuKeyboard getMenuKeyboard() {
		return painterMenuKeyboard;
	}

	/**
	 * Returns the shop animation through its PainterAnimation type.
	 */
	public PainterAnimation getShopAnimationPainter() {
		return painterShopAnimation;
	}

	public PainterSkinSelection getSkinSelectionPainter() {
		return painterSkinSelection;
	}

	public PainterFlashAnimation getFlashAnimationPainter() {
		return painterFlashAnimation;
	}

	/**
	 * Null when the editor is disabled, as is the result of getEditorLevelInfoMenu.
	 */
	public Painter getEditorLevelProps() {
		return painterLevelProps;
	}

	public PainterLevelInfoMenu getEditorLevelInfoMenu() {
		return painterLevelInfoMenu;
	}

	public StarpointController getController() {
		return controller;
	}

	/**
	 * Every screen set built here and layout go through this getter rather than the field, so
	 * overriding it in a subclass changes the background for all of them.
	 */
	public PainterBackground getBackgroundPainter() {
		return painterBackground;
	}
}
