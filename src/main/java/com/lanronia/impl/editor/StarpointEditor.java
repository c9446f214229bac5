/*
 * Implements the level editor on top of the game engine. It loads a level set, lets the user pick
 * a level, shop or planet animation, and edits that entry's info object while mirroring each edit
 * on live points, items and figures. The constructor builds palettes of items, figures and fogs
 * from the fixed name tables plus classes reported by the controller's initializer, selects entry
 * 0 and starts a background thread that refreshes the field and the state snapshot about twice a
 * second. Every level switch goes through initializeLevel, which stops that thread and, for
 * playable levels only, restarts it. Edits set hasUnsavedChanges; exiting, creating a set or
 * choosing another set first wait for confirm or unconfirm.
 */
package com.lanronia.impl.editor;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.StarpointMode;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.GameImpl;
import com.lanronia.game.GameMode;
import com.lanronia.game.Item;
import com.lanronia.game.Level;
import com.lanronia.game.LevelSet;
import com.lanronia.game.PlayerFigure;
import com.lanronia.game.Point;
import com.lanronia.game.Shop;
import com.lanronia.game.Thing;
import com.lanronia.game.ThingImpl;
import com.lanronia.game.info.AbstractLevelInfo;
import com.lanronia.game.info.EnemyInfo;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.info.FlashAnimationInfo;
import com.lanronia.game.info.FlashInfo;
import com.lanronia.game.info.FogInfo;
import com.lanronia.game.info.GameInfo;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.game.info.LevelType;
import com.lanronia.game.info.ShopInfo;
import com.lanronia.game.info.ShopItemInfo;
import com.lanronia.impl.FileManager;
import com.lanronia.impl.io.LevelWriter;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;
import com.lanronia.impl.painter.Painter;
import com.lanronia.impl.painter.editor.LevelChangeListener;
import com.lanronia.state.GameState;
import com.lanronia.state.PointState;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class StarpointEditor extends GameImpl implements Runnable{
	
	protected final static boolean DEBUG = false;
	private static final long serialVersionUID = 4953522913182671303L;
	
	/**
	 * Number of planet images, named planet0.png up to planet39.png by initializePlanetImages.
	 */
	public final static int PLANET_COUNT = 40;
	
	/**
	 * Category labels that share their index with itemClasses and itemList; the eighth label
	 * belongs to the slot that createItems fills with add-on items.
	 */
	public String [] itemCategories =  new String [] {"Bonus","Energy","Weapons","Weapons 2","Protection","Misc","Misc 2","Additional"};
	
	/**
	 * Palette items per category, by simple class name; the empty last row is replaced in
	 * createItems by the add-on items the initializer reports.
	 */
	public static String [][] itemClasses =  new String [][] {
		{"ItemPoints","ItemWarpPoints","ItemPointLoss","ItemMoney"},
		{"ItemEnergy","ItemHealingPotion","ItemInitialEnergy","ItemEnergyPlusSuper","ItemMagentaDouble","ItemEnergyTransformer","ItemEnergyLoss","ItemMovingEnergyLoss"},
		{"ItemRocket","ItemFastRocket","ItemGrayRocket","ItemSwirlRocket","ItemCleverRocket","ItemDropRocket","ItemVeryFastRocket","ItemBigMine","ItemVeryBigMine","ItemVeryVeryBigMine","ItemChainExplosion","ItemMine","ItemSmartBomb","ItemFlameThrower","ItemFlameThrowerMK2","ItemBlaster","ItemSinkBeam","ItemBlackBeam"},
		{"ItemRamPowerSimple","ItemRamGenerator","ItemRocketGenerator","ItemRocketGeneratorBoost","ItemRocketGeneratorBoostFast","ItemRocketGeneratorBoostVeryFast","ItemFlameThrowerGenerator","ItemFlameThrowerGeneratorBoost","ItemBlasterGenerator","ItemBlueBooster"},
		{"ItemShielding","ItemDoubleShields","ItemBlackBlocker","ItemGrayBlocker","ItemDarkRedBlocker","ItemFireExtinguisher","ItemStabilizer","ItemStabilizerDevice","ItemStabilizerBoost","ItemBombKit","ItemECM","ItemRescueKit"},
		{"ItemBomb","ItemExtraLive","ItemInvisibility","ItemInvulnerability","ItemHover","ItemHoverPower","ItemStun","ItemColorBucket","ItemMagentaPotion","ItemRandomTune","ItemNewThings","ItemMystery","ItemMystify"},
		{"ItemRocketeer","ItemCode","ItemNextLevel","ItemSecretLevel","ItemSecretLevelStable","ItemJungleTree","ItemRock","ItemPushy","ItemExplosion","ItemBlackRain","ItemDriller","ItemSatellite","ItemAsteroidSpawner","ItemBoulder","ItemDiamond","ItemEarth","ItemBlob","ItemNextLevelBoulderDash","ItemHeadupDisplay","ItemMap","ItemMapBoost"},
		{}
	};
	
	/**
	 * Items that can be offered in a shop; an index into this array is what getOrCreateShopItem
	 * and removeShopInfoItem receive, and shopitemMap holds one instance per name.
	 */
	public static String [] shopitemClasses = {
		"ItemInitialEnergy","ItemShielding","ItemRamPowerSimple","ItemEnergyPlusSuper","ItemMagentaDouble","ItemEnergyTransformer","ItemRamGenerator","ItemRocketGenerator","ItemRocketGeneratorBoost","ItemRocketGeneratorBoostFast","ItemRocketGeneratorBoostVeryFast","ItemFlameThrowerGenerator","ItemFlameThrowerGeneratorBoost","ItemBlasterGenerator","ItemBlueBooster","ItemDoubleShields","ItemBlackBlocker","ItemGrayBlocker","ItemDarkRedBlocker","ItemFireExtinguisher","ItemStabilizerDevice","ItemStabilizerBoost","ItemBombKit","ItemECM","ItemRescueKit",
	};
	
	/**
	 * Items that a planet animation can hand out; flashitemList holds one instance per entry in
	 * this same order, so Utils.findIndex on this array yields the index for
	 * getFlashAnimationItem.
	 */
	public static String [] flashitemClasses = {
		"ItemEnergyPlusSuper","ItemMagentaDouble","ItemEnergyTransformer","ItemRamGenerator","ItemRocketGenerator","ItemRocketGeneratorBoost","ItemRocketGeneratorBoostFast","ItemFlameThrowerGenerator","ItemBlasterGenerator","ItemBlackBlocker","ItemGrayBlocker","ItemDarkRedBlocker","ItemFireExtinguisher","ItemStabilizerDevice","ItemBombKit","ItemECM","ItemHoverPower","ItemRescueKit"
	};
	
	public final static int FLASHITEM_COUNT = flashitemClasses.length;
	
	
	/**
	 * Codes stored in isWaitingForConfim to tell confirm which action to run again once the user
	 * agrees to drop unsaved changes.
	 */
	private static final int START_LEVELSELECTION = 1;
	private static final int START_EXIT = 2;
	private static final int START_NEW = 3;
		
	/**
	 * Enemy palette by class name; createFigures keeps figureList parallel to it and appends
	 * initializer add-ons to both arrays.
	 */
	public static String [] figures = {
		 "Figure","ComputerFigure","CleverComputerFigure","CleverComputerFigureMK2","CleverComputerFigureMK2_160", "CleverComputerFigureMK2_200","Rocketeer","Tank","SuperTank","SuperTankMK2","Swirlie","GrayDeath","DropMaster","MrBlack", "BlueCrawler","GreenWizzFigure","FlameBall","KamikazeFigure","SwampGhost","BlasterTank","LaserTower","SuperLaserTower","ChaosDuck","TheRat","BoulderDashEnemy", "BoulderDashButterfly"};
	
	/**
	 * Intro sound names matched by prefix in findSoundIndex; a result is a position in this array.
	 */
	public static String [] soundNames = { "flashLevel","flash42","flashBattlezone","flashBigBoss","flashBlueHell","flashBlueSwirl","flashBonus",
		"flashChill","flashCombat","flashCyan","flashDarkGray","flashDuck","flashDuckFinal","flashDust","flashEquipment","flashExplosion","flashFire",
		"flashFoggy","flashGamble","flashGlass","flashGray","flashGrid","flashHeavyCombat","flashHeavyFight","flashHeavyLaser","flashInnerChrystal",
		"flashInnerChrystal5","flashJungle","flashKill","flashLabyrinth","flashLaser","flashOuterChrystal","flashParadise","flashRedHotZone",
		"flashRedZone","flashRiddle","flashSnowy","flashSound","flashStrange","flashSwamp","flashThrill","flashTRB","flashVolcanic","flashWasteland",
		"flashYellow"};
	

	/**
	 * Stop flag polled by run between its 50 ms sleeps; startUpdateTimer clears it and
	 * stopUpdateTimer sets it.
	 */
	protected boolean exitUpdateThread = false;
	/**
	 * Planet image file names in index order, used by getPlanetImage.
	 */
	private ArrayList<String> planetImages;
	/**
	 * True from startUpdateTimer until run leaves its loop; stopUpdateTimer waits on it and
	 * startUpdateTimer refuses to start a second thread while it is set.
	 */
	private boolean fieldUpdaterRunning;
	// initialized, hasUnsavedChanges and isSelectingLevelSet are set by initializeLevelSet while
	// GameImpl's constructor runs, so they take no initialiser that would reset them afterwards.
	private boolean initialized;
	/**
	 * -1 when no confirmation is pending, otherwise one of the START_ codes.
	 */
	private int isWaitingForConfim = -1;
	private boolean hasUnsavedChanges;
	
	/**
	 * The last playable level being edited; initializeLevel replaces it only for LevelType.Level,
	 * so while a shop or animation is selected it still refers to the previous level.
	 */
	LevelInfo levelInfo=new LevelInfo();
	/**
	 * Clone of the selected entry taken on selection, restored by resetLevel.
	 */
	AbstractLevelInfo backupLevelInfo=new LevelInfo();
	
	// level editing	

	public static Figure [] figureList = new Figure [figures.length];
	/**
	 * Fog palette by class name; createFogs appends initializer fogs whose simple name is not yet
	 * listed.
	 */
	public static String [] fogs = {"FogHide","FogHeal","FogInvulnerable","FogHurt","FogSlow","FogSink","FogItemLoss","FogTeleport","FogAccelerate","FogAccelerateUp","FogAccelerateRight","FogAccelerateDown","FogAccelerateLeft","FogPushyTarget"};
	 
	
	/**
	 * Palette item instances per category, parallel to itemClasses.
	 */
	protected Item [][] itemList = new Item [itemCategories.length][];
	/**
	 * Palette items keyed by simple class name; add-ons are also keyed by their full class name.
	 */
	protected HashMap<String,Item> itemMap = new HashMap<String,Item> ();
	protected HashMap<String,Figure> figureMap = new HashMap<String,Figure> ();
	
	// The thread and the painters are transient, so that a game saved during a test play can be
	// written.
	transient Thread fieldUpdater = new Thread(this);
	
	/**
	 * Listeners told about a changed level (with levelInfo) and about insertions or deletions in
	 * the set.
	 */
	protected transient LinkedList<LevelChangeListener> levelChangeListener = new LinkedList<LevelChangeListener>();
	/**
	 * What a left or right click on the field does in Edit click mode; Mark click mode ignores it.
	 */
	private EditingMode editingMode = EditingMode.Color;
	protected EditorClickMode clickMode = EditorClickMode.Edit;
	
	/**
	 * Color painted by a left click; Colors.none paints nothing.
	 */
	private int editingColor = Colors.none ;
	
	protected String editingItem;
	
	protected String editingEnemy;
	protected String editingFog;
	
	/**
	 * The painter that currently has focus in the editor UI; starts as the level properties
	 * painter.
	 */
	protected transient Painter focussedPainter;
	
	/**
	 * Whether the properties panel for the selected thing or shop item should be shown.
	 */
	private boolean showThingProps=false; 

	protected Point selectedPoint = null;	
	protected ThingImpl selectedThing = null;
	/**
	 * Shop entry whose properties are being edited, or null.
	 */
	private ShopItemInfo selectedShopItem;
	/**
	 * Planet image chosen for placement in an animation, -1 when none.
	 */
	private int selectedFlashImageIndex=-1;
	
	/**
	 * Separate item instances for the shop editor, so setting their energies does not alter the
	 * palette items in itemMap.
	 */
	private HashMap<String, Item> shopitemMap = new HashMap<String, Item>();
	/**
	 * Item instances for the animation editor, in flashitemClasses order.
	 */
	private LinkedList<Item> flashitemList = new LinkedList<Item>(); 
	/**
	 * Animation item info whose energies the properties panel edits.
	 */
	private ItemInfo selectedFlashAnimationItem;
	private boolean isSelectingLevelSet;
	
	/**
	 * Palettes are built before the first level is selected because level placement and random
	 * item setup look items and figures up in them.
	 */
	public StarpointEditor(StarpointController controller, GameInfo gameInfo) {
		super(controller, gameInfo);
		createItems();
		createFigures();
		createFogs();
		initializePlanetImages();
		
		this.focussedPainter = controller.getPainterFactory().getEditorLevelProps();	
		// Selects entry 0 of the loaded set; selectLevelInternal also takes the backup used by
		// resetLevel.
		if (levelSet.getSize()>=0){
			this.selectedLevel=0;
			selectLevelInternal();
		}
		// The dimmer stays on when initializeLevelSet has opened the level set chooser.
		if (!isSelectingLevelSet)
			this.controller.getPainterFactory().getDimmerPainter().undim();
		
		startUpdateTimer();
	}
	

	
	/**
	 * Same snapshot as a game, flagged as editor when the controller runs in editor mode so
	 * painters can tell the two apart.
	 */
	public GameState createState() {
		GameState gameState = super.createState();
		if (controller.getMode() == StarpointMode.Editor)
			gameState.setEditor(true);
		return gameState;
	}

	/**
	 * Levels come from the user's storage under the currently chosen level set file name.
	 */
	protected InputStream getLevelInputStream(){
		
		return controller.getContext().getUserInputStream(this.getLevelResourceName());
	}



	/**
	 * Each palette, shop and animation entry gets its own created item, so energies set in one
	 * place stay local to it. Initializer items whose simple name is not already in itemMap, and
	 * that report themselves available in the editor, become the last category. For example an
	 * initializer class a.b.ItemFoo, absent from the tables, is stored under both a.b.ItemFoo and
	 * ItemFoo and appears in the Additional row.
	 */
	private void createItems() {
		for (int k=0; k < itemClasses.length ;k++){
			itemList[k] = new Item [itemClasses[k].length];
			for (int j=0; j < itemClasses[k].length ;j++){
				Item it = createItem(itemClasses[k][j]);
				itemMap.put(itemClasses[k][j], it);
				itemList[k][j] = it;
			}
		}
		
		for (int k=0; k < shopitemClasses.length ;k++){
			Item it = createItem(shopitemClasses[k]);
			shopitemMap.put(shopitemClasses[k], it);
		}
		
		for (int k=0; k < flashitemClasses.length ;k++){
			Item it = createItem(flashitemClasses[k]);
			flashitemList.add(it);
		}
		
		ArrayList<String> addOns = new ArrayList<String>();
		ArrayList<Item> addOnItems = new ArrayList<Item>();
		for (String clas:this.getController().getInitializer().getItemClasses()){
			if (!itemMap.containsKey(getSimpleName(clas))){
				Item it = createItem(clas);			
				if (it.isAvailableInEditor() ) {
					itemMap.put(clas, it);
					itemMap.put(getSimpleName(clas), it);
					addOns.add(clas);
					addOnItems.add(it);
				}
			}
		}
		// Copies the add-on lists into arrays because itemClasses and itemList hold arrays per
		// category.
		String [] adIt = new String [addOns.size()];
		Item [] adItems = new Item [addOnItems.size()];
		for (int i = 0; i < addOns.size(); i++) {
			adIt[i]=addOns.get(i);
		}
		for (int i = 0; i < addOnItems.size(); i++) {
			adItems[i]=addOnItems.get(i);
		}
		itemClasses[itemClasses.length-1]=adIt;
		itemList[itemList.length-1] = adItems;
	}
	
	/**
	 * Text after the last dot, or the whole text when there is none: a.b.ItemRock gives ItemRock.
	 */
	private String getSimpleName(String clas) {
		if (clas.indexOf(".")==-1)	return clas;
		
		return clas.substring(clas.lastIndexOf(".")+1);
	}
	
	/**
	 * Creates one template figure per name from its enemy info; a name without info leaves a null
	 * slot in figureList and only logs. Initializer classes whose simple name is not yet in
	 * figureMap are created, kept when available in the editor, and appended under their full
	 * class name, so with the fixed names plus two add-ons both arrays grow by two.
	 */
	public void createFigures(){
		for(int k=0; k<figures.length ;k++){
			FigureInfo figureInfo = findEnemyInfoForClassName(figures[k]);
			if (figureInfo!=null){
				Figure f = createFigureFromInfo(figureInfo);
				figureList[k] = f;
				figureMap.put(figures[k], f);
			}
			else
				System.out.println(">>>> Editor; Figure info is null for " + figures[k]);
		}
		
		ArrayList<String> addOns = new ArrayList<String>();
		ArrayList<Figure> addOnFigs = new ArrayList<Figure>();
		for (String clas:this.getController().getInitializer().getFigureClasses()){
			if (!figureMap.containsKey(getSimpleName(clas))){
				FigureInfo figureInfo = findEnemyInfoForClassName(clas);
				if (figureInfo!=null){
					Figure f = createFigureFromInfo(figureInfo);
					if (f.isAvailableInEditor()) {
						figureMap.put(clas, f);
						addOns.add(clas);
						addOnFigs.add(f);
					}
				}
			}
		}
		String [] figClasses = new String [this.figures.length+addOns.size()];
		Figure [] figs = new Figure [this.figureList.length+addOns.size()];
		for(int i=0;i<this.figures.length;i++){
			figClasses[i]=this.figures[i];
			figs[i]=this.figureList[i];
		}
		for(int i=0;i<addOns.size();i++){
			figClasses[this.figures.length+i]=addOns.get(i);
			figs[this.figures.length+i]=addOnFigs.get(i);
		}
		this.figures=figClasses;
		this.figureList=figs;
		
	}
	
	/**
	 * Only adds initializer fog classes; entries already listed by simple name are skipped, and
	 * new ones are appended under their full class name.
	 */
	public void createFogs(){
		
		ArrayList<String> addOns = new ArrayList<String>();
		for (String clas:this.getController().getInitializer().getFogClasses()){
			if (!containsFog(getSimpleName(clas))){
				addOns.add(clas);
			}
		}
		String [] fogClasses = new String [this.fogs.length+addOns.size()];
		for(int i=0;i<this.fogs.length;i++){
			fogClasses[i]=this.fogs[i];
		}
		for(int i=0;i<addOns.size();i++){
			fogClasses[this.fogs.length+i]=addOns.get(i);
		}
		this.fogs=fogClasses;
		
	}
	

	/**
	 * Exact comparison against the current fog names, so a full class name matches only if stored
	 * that way.
	 */
	private boolean containsFog(String search) {
		for (int i = 0; i < this.fogs.length; i++) {
			if (this.fogs[i].equals(search)){
				return true;
			}
		}
		return false;
	}



	/**
	 * Runs once; fills both planetImages and planetNames with the same names, e.g. index 3 gives
	 * planet3.png.
	 */
	private void initializePlanetImages() {
		if (planetImages==null) {
			planetImages = new ArrayList<String>(PLANET_COUNT);
			planetNames = new String [PLANET_COUNT];
			for (int k = 0; k < PLANET_COUNT ; k++) {
				String planetName = "planet"+k+".png";
				planetNames[k] = planetName;
				planetImages.add(planetName);
			}
		}
	}
	
	public String [] planetNames;
	
	/**
	 * On the first call only: with several level set files the chooser is opened, with exactly one
	 * its file name and metadata are taken, with none the game info is left as it is. The flags
	 * are set here so later calls, such as from loadLevelSet, skip this and just reload. After the
	 * engine loads the set, cleanLevelSet removes item entries whose class the initializer no
	 * longer knows.
	 */
	public void initializeLevelSet(){
		if (!initialized){
			if (getLevelSetManager().getFileList().size()>1)
				startLevelSetSelection();
			else if (getLevelSetManager().getFileList().size() == 1){
				gameInfo.setLevelIniFileName(getLevelSetManager().getFileList().get(0));
				levelSet.setInfo(getLevelSetManager().getMetaDataList().get(0));
			}
			
			initialized = true;
			hasUnsavedChanges=false;
		}
		super.initializeLevelSet();
		cleanLevelSet();
	}



	/**
	 * Applied to fixed and random item lists of playable levels only; shops and animations keep
	 * their entries.
	 */
	private void cleanLevelSet() {
		//removes items from levels, that don't exist anymore
		for  (AbstractLevelInfo ali: this.levelSet.getLevelInfos()){
			if (ali instanceof LevelInfo){
				ArrayList<ItemInfo> ret = new ArrayList<ItemInfo>();
				for (ItemInfo ii:((LevelInfo)ali).items){
					if (checkItemExistence(ii.className))
						ret.add(ii);					
				}
				((LevelInfo)ali).items=ret;
				ret = new ArrayList<ItemInfo>();
				for (ItemInfo ii:((LevelInfo)ali).randomItems){
					if (checkItemExistence(ii.className))
						ret.add(ii);					
				}
				((LevelInfo)ali).randomItems=ret;
			}
		}
	}



	/**
	 * Suffix match in both directions, so a stored simple name ItemRock matches an initializer
	 * class pkg.ItemRock and the reverse.
	 */
	private boolean checkItemExistence(String className) {
		for (String cc : this.controller.getInitializer().getItemClasses()){
			if (cc.endsWith(className) || className.endsWith(cc)){
				return true;
			}
		}
		return false;
	}



	public FileManager getLevelSetManager() {
		return controller.getLevelSetManager();
	}

	protected String getLevelResourceName() {
		return this.gameInfo.getLevelIniFileName();
	}

	/**
	 * Does nothing while a previous thread is still marked running, so at most one refresh thread
	 * is started through this method.
	 */
	private void startUpdateTimer() {
		if (this.fieldUpdaterRunning)
			return;
		this.exitUpdateThread = false;
		Thread fieldUpdater = new Thread(this);
		fieldUpdater.start();
		this.fieldUpdaterRunning = true;
	}	
	
	
	/**
	 * Bounded by the first entry; at index 0 nothing happens.
	 */
	public void selectPreviousLevel(){
		if (this.selectedLevel > 0 ){	
			this.selectedLevel--;
			selectLevelInternal();
		}
	}

	public void selectNextLevel(){
		// Bounded by the last entry, size - 1.
		if (this.selectedLevel<this.levelSet.getSize()-1){	
			this.selectedLevel++;
			selectLevelInternal();
		}
		
	}
	
	public void selectLevel(int n) {
		if (n>=0 && n<this.levelSet.getSize()){
			this.selectedLevel=n;
			selectLevelInternal();
		}
	}

	protected boolean switchToNextLevel(){
		return super.switchToNextLevel();
	}
	
	/**
	 * Keeps levelCount equal to the selected index, because insertion, deletion and test play work
	 * from levelCount. The backup is a clone so that later edits to the set entry do not reach it.
	 */
	protected void selectLevelInternal() {
		initializeLevel(this.levelSet.getLevelInfo(this.selectedLevel));
		this.levelCount=selectedLevel;
		this.backupLevelInfo = (AbstractLevelInfo) this.levelSet.getLevelInfo(this.selectedLevel).clone();
		this.selectedPoint=null;
		this.selectedThing=null;
		this.showThingProps=false;
		reinitializeRandomItems();
	}
	
	/**
	 * Loads the level's random item energies into the palette items; only positive values are
	 * applied, so 0 or -1 keeps the item's current value.
	 */
	private void reinitializeRandomItems() {
		for(ItemInfo ii: this.levelInfo.randomItems){
			Item i = this.itemMap.get(ii.className);
			if(i!=null){
				if (ii.initialMaxEnergy>0)
					i.setMaxEnergy(ii.initialMaxEnergy);
				if (ii.initialEnergy>0)
					i.setEnergy(ii.initialEnergy);	
			}
			else
				System.out.println(">>> STRANGE - reinitializign random items: No item found for class "+ii.className);
		}
	}



	/**
	 * Stops the refresh thread so it never runs against a half-built level, and mutes sound
	 * effects while points are set so building the level makes no noise; the previous sound
	 * setting is restored at the end. A playable level gets a fresh Level with items, fogs and
	 * enemies placed and the refresh thread restarted. A shop or animation only updates editing
	 * mode and the energies of its item instances, and leaves the thread stopped.
	 */
	private void initializeLevel(AbstractLevelInfo abstractLevelInfo) {
		this.stopUpdateTimer();
				
		boolean b = this.getOptions().isSoundFxOn();
		this.controller.hideMessage();
		this.getOptions().setSoundFxOn(false);
		
		this.currentLevelInfo = abstractLevelInfo;
		if (abstractLevelInfo.type==LevelType.Level) {
			LevelInfo levelInfo = (LevelInfo) abstractLevelInfo;
			this.levelInfo = levelInfo;
			currentLevel = new Level(this, levelInfo);
		
			levelFigures.clear();
		
			this.selectedThing=null;
			
			placeItems(currentLevel);
			placeFogs(currentLevel);
			createAndPlaceEnemyFigures(levelInfo, levelFigures, currentLevel, new ArrayList<Integer>());
			this.fx.reInit(currentLevel);
			this.fx.stopFX(1);
			
			setLevelItemProperties(levelInfo);
					
			// Edit click mode is forced so that determineLevelEditMode can choose the tab for the
			// current editing mode.
			this.clickMode = EditorClickMode.Edit;						
			determineLevelEditMode();
			startUpdateTimer();
		}
		else if (abstractLevelInfo.type == LevelType.Shop){
			// In Mark click mode a shop starts with no editing mode.
			this.editingMode = this.clickMode==EditorClickMode.Edit?EditingMode.ShopItem:EditingMode.None;
			this.selectedShopItem = null;
			for (ShopItemInfo sii : ((ShopInfo)abstractLevelInfo).shopItems){
				Item i = this.getShopItemForClassname(sii.itemInfo.className);				
				if (i!=null){
					i.setMaxEnergy(sii.itemInfo.initialMaxEnergy);
					i.setEnergy(sii.itemInfo.initialEnergy);
				}
			}
		}
		else if (abstractLevelInfo.type == LevelType.FlashAnimation){
			this.editingMode = EditingMode.FlashAnimationEdit;
			this.selectedFlashAnimationItem = null;
			this.selectedFlashImageIndex=-1;
						
			for (ItemInfo ii : ((FlashAnimationInfo)abstractLevelInfo).items){
				// Maps the class name to its position in flashitemClasses, which is also its
				// position in flashitemList.
				int index = Utils.findIndex(ii.className, flashitemClasses);
				Item i = this.getFlashAnimationItem(index);				
				if (i!=null){
					i.setMaxEnergy(ii.initialMaxEnergy);
					i.setEnergy(ii.initialEnergy);
				}				
			}
		}
		
		// Listeners receive levelInfo, which for a shop or animation is still the last playable
		// level.
		if (this.levelChangeListener!=null)
			for(LevelChangeListener listener:this.levelChangeListener)
				listener.levelChanged(this.levelInfo);
		// Refreshes the snapshot right away, since for shops and animations the refresh thread is
		// not running.
		this.currentState = this.createState();
		
		this.getOptions().setSoundFxOn(b);
	}

	/**
	 * Tabs are 0 colors, 1 enemies, 2 items, 3 fogs; any other mode, such as ShopItem left over
	 * from a shop, falls back to color editing.
	 */
	private void determineLevelEditMode() {
		if (editingMode == EditingMode.Item){
			controller.getPainterFactory().getEditorLevelInfoMenu().selectTab(2);
		}
		else if (editingMode == EditingMode.Fog){
			controller.getPainterFactory().getEditorLevelInfoMenu().selectTab(3);
		}
		else if (editingMode == EditingMode.Enemy){
			controller.getPainterFactory().getEditorLevelInfoMenu().selectTab(1);
		}
		else {
			this.editingMode = EditingMode.Color;
			controller.getPainterFactory().getEditorLevelInfoMenu().selectTab(0);
		}			
	}

	/**
	 * Unlike reinitializeRandomItems, only -1 is skipped here and both energies are applied
	 * together.
	 */
	private void setLevelItemProperties(LevelInfo levelInfo) {
		for(ItemInfo ii: levelInfo.randomItems){
			Item i = this.getItemForClassname(ii.className);
			if (i!=null && ii.initialEnergy!=-1){
				i.setMaxEnergy(ii.initialMaxEnergy);
				i.setEnergy(ii.initialEnergy);								
			}							
		}
	}

	/**
	 * Busy-waits in 10 ms steps until run clears fieldUpdaterRunning; run checks the flag before
	 * each 50 ms sleep, so the wait is short. Returns at once when no thread is marked running.
	 */
	private void stopUpdateTimer() {
		this.exitUpdateThread = true;
		while (this.fieldUpdaterRunning){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {				
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Every enemy point is painted light gray with swirling stopped, the same look placeEnemy
	 * gives a newly placed enemy.
	 */
	protected void createAndPlaceEnemyFigures(LevelInfo li, List<Figure> figures, Level level, List<Integer> ids){
		this.levelEnemies.clear();
		for(EnemyInfo ei: li.enemyInfos){
			this.findAndPlaceEnemy(li,figures, level, ids, ei, 0);	
			Point p = level.getField().getPoint(ei.x, ei.y);
			p.setColor(Colors.lightgray,null, AnimationInfo.EMPTY);
			p.stopSwirling();
		}
	}
	
	/**
	 * Rebuilding from the same info rerolls all random colors, items and fogs of the level.
	 */
	public void reinitialize(){
		this.initializeLevel(this.levelInfo);
		System.gc();
	}
	
	public LevelInfo getLevelInfo(){ 
		return levelInfo;
	}
	


	/**
	 * Null unless the selected entry is a planet animation.
	 */
	public FlashAnimationInfo getFlashAnimationInfo(){
		if (this.currentLevelInfo instanceof FlashAnimationInfo)
			return (FlashAnimationInfo) this.currentLevelInfo;
		else 
			return null;
	}

	/**
	 * Null unless the selected entry is a shop.
	 */
	public ShopInfo getShopInfo(){
		if (this.currentLevelInfo instanceof ShopInfo)
			return (ShopInfo) this.currentLevelInfo;
		else 
			return null;
	}
		
	/**
	 * Advances effects and field animation only for playable levels, then refreshes the snapshot
	 * and message. The wait is split into ten 50 ms sleeps that each check the stop flag, so a
	 * stop request is seen within about 50 ms instead of 500.
	 */
	public void run() {		
		while (!this.exitUpdateThread){		
			if (this.currentLevelInfo instanceof LevelInfo && this.getField()!=null){
				fx.updateEffects(AnimationInfo.EMPTY);
				getField().updateField(AnimationInfo.EMPTY);
			}
			this.currentState = this.createState();	
			this.controller.getPainterFactory().getMessagePainter().updateMessage();
			
			try {
				for (int i=0; i<10; i++){
					if (!this.exitUpdateThread)
						Thread.sleep(50);
				}
			}
			catch (Exception ex){	
				ex.printStackTrace();
			}	
		}
		// Cleared only after the loop ends, which is what stopUpdateTimer waits for.
		this.fieldUpdaterRunning = false;
	}

	public EditingMode getEditingMode() {
		return editingMode;
	}

	public void setEditingMode(EditingMode editingMode) {
		this.editingMode = editingMode;
	}
	
	/**
	 * mouse1 is the primary button; the other button is passed on as the randomize or remove flag.
	 * Any Edit click marks the set changed, even in a mode that does nothing with the click.
	 */
	public void pointClicked(Point p, boolean mouse1) {
		switch (clickMode) {
			case Mark:
				setSelectedPoint(p);
				break;
			case Edit:								
				switch (editingMode) {
					case Color:					
						colorPoint(p,!mouse1);
						break;
					case Item:
						placeItem(p,!mouse1);						
						break;
					case Fog:
						placeFog(p,!mouse1);						
						break;
					case Enemy:
						placeEnemy(p,!mouse1);
						break;					
				}
				hasUnsavedChanges=true;
				break;
		}
		
	}

	/**
	 * Right click on a fixed enemy removes its figure from levelFigures, empties the point and
	 * drops the first EnemyInfo at that position; right click elsewhere does nothing. Left click
	 * with an enemy chosen clears any item or enemy info at the point, places a new figure,
	 * records its position and starting energy, and selects it so its properties can be edited.
	 */
	private void placeEnemy(Point p, boolean randomize) {
		if (randomize){	
			if (hasFixedEnemy(p)){				
				Thing f = p.getOccupant();
				if (f instanceof Figure)
					levelFigures.remove(f);
				p.occupy(null, false, AnimationInfo.EMPTY);
				EnemyInfo toRemove = null;
				for (EnemyInfo ei: this.levelInfo.enemyInfos){
					if (ei.x == p.getX() && ei.y == p.getY()){
						toRemove = ei;
						break;
					}
				}
				if (toRemove!=null)
					this.levelInfo.enemyInfos.remove(toRemove);
				
				hasUnsavedChanges=true;
				return;
			}

		}
		else if (editingEnemy!=null){			
			clearPoint(p);
			Figure f = this.createFigureFromInfo(findEnemyInfoForClassName(editingEnemy));
			p.setColor(Colors.lightgray,null, AnimationInfo.EMPTY);
			p.occupy(f,false, AnimationInfo.EMPTY);					
			EnemyInfo ii = new EnemyInfo (this.editingEnemy,f.getEnergy(),p.getX(),p.getY());
			this.levelInfo.enemyInfos.add(ii);
			levelFigures.add(f);		
			setSelectedPoint(p);
			hasUnsavedChanges=true;
		}
	}

	/**
	 * clearPoint runs first for both buttons, so any fixed item or enemy at the point is dropped
	 * before anything else. On left click the new item takes its energies from the selected thing,
	 * normally the palette item set up by setEditingItem, and the ItemInfo records them from the
	 * placed occupant.
	 */
	private void placeItem(Point p, boolean randomize) {
		clearPoint(p);		
		if (randomize){	
			if (hasFixedItem(p)){
				p.occupy(null, false, AnimationInfo.EMPTY);
				ItemInfo toRemove = null;
				for (ItemInfo ii: this.levelInfo.items){
					if (ii.x == p.getX() && ii.y == p.getY()){
						toRemove = ii;
						break;
					}
				}
				if (toRemove!=null)
					this.levelInfo.items.remove(toRemove);
				
				hasUnsavedChanges=true;
				return;
			}

		}
		else if (editingItem!=null){
			Item i = this.createItem(editingItem);
			if (this.getSelectedThing()!=null){
				i.setMaxEnergy(this.getSelectedThing().getMaxEnergy());
				i.setEnergy(this.getSelectedThing().getEnergy());
			}
			p.occupy(i,false, AnimationInfo.EMPTY);					
			ItemInfo ii = new ItemInfo (this.editingItem,p.getX(),p.getY(),p.getOccupant().getEnergy(),p.getOccupant().getMaxEnergy());
			this.levelInfo.items.add(ii);
			
			setSelectedPoint(p);
			hasUnsavedChanges=true;

		}
	}

	/**
	 * Removes at most one enemy info and one item info at the point, the last matching of each,
	 * and then empties the point.
	 */
	private void clearPoint(Point p) {
		EnemyInfo toRemove = null;
		for (EnemyInfo ei: this.levelInfo.enemyInfos){
			if (ei.x == p.getX() && ei.y == p.getY()){
				toRemove = ei;
			}
		}
		if (toRemove!=null)
			this.levelInfo.enemyInfos.remove(toRemove);
		
		ItemInfo toRemove2 = null;
		for (ItemInfo ei: this.levelInfo.items){
			if (ei.x == p.getX() && ei.y == p.getY()){
				toRemove2 = ei;
			}
		}
		if (toRemove2!=null)
			this.levelInfo.items.remove(toRemove2);
		
		p.occupy(null, false, AnimationInfo.EMPTY);
	}
	
	/**
	 * Right click on a fixed fog clears it and drops the first FogInfo at that position. Left
	 * click sets the chosen fog and appends a FogInfo without checking for an existing one at that
	 * point.
	 */
	private void placeFog(Point p, boolean randomize) {
		if (randomize){	
			if (hasFixedFog(p)){				
				p.setFog(null);
				FogInfo toRemove = null;
				for (FogInfo ii: this.levelInfo.fogs){
					if (ii.x == p.getX() && ii.y == p.getY()){
						toRemove = ii;
						break;
					}
				}
				if (toRemove!=null)
					this.levelInfo.fogs.remove(toRemove);
				
				hasUnsavedChanges=true;
				return;
			}

		}
		else if (editingFog!=null){
			
			p.setFog(this.currentLevel.getFogForClass(editingFog));
			FogInfo ii = new FogInfo (this.editingFog, p.getX(),p.getY());
			this.levelInfo.fogs.add(ii);
			hasUnsavedChanges=true;
		}
		
	}

	private boolean hasFixedFog(Point p) {
		for(FogInfo ii: this.levelInfo.fogs){
			if (ii.x == p.getX() && ii.y == p.getY()){
				return true;
			}
		}
		return false;
	}

	private boolean hasFixedEnemy(Point p) {
		for(EnemyInfo ei: this.levelInfo.enemyInfos){
			if (ei.x == p.getX() && ei.y == p.getY()){
				return true;
			}
		}
		return false;
	}

	/**
	 * The stored value keeps Colors.random as a marker so the level stays random on reload, while
	 * the point itself shows a concrete color drawn from the level's random colors. With
	 * Colors.none chosen a left click changes nothing but still counts as a change.
	 */
	private void colorPoint(Point p,boolean randomize) {
		int color = editingColor;
		if (randomize){
			color = Colors.random;
		}
		if (color!=Colors.none){
			p.stopSwirling();
			this.levelInfo.getField().colors[p.getX()][p.getY()]=color;
			if (color==Colors.random)
				color=currentLevel.getRandomColor(true);
			p.setColor(color, null, AnimationInfo.EMPTY);		
			this.setSelectedPoint(p);
		}
		hasUnsavedChanges=true;
	}

	/**
	 * Choosing a color also switches to color editing in Edit click mode.
	 */
	public void setEditingColor(int editingColor) {
		this.editingColor = editingColor;
		this.editingMode = EditingMode.Color;
		this.clickMode = EditorClickMode.Edit;
	}

	/**
	 * Selects the palette item so its energies can be edited. The switch to item editing only
	 * happens when the level has a random item entry for that class; otherwise the editing mode is
	 * left as it was.
	 */
	public void setEditingItem(String editingItem) {
		this.editingItem = editingItem;
		
		this.setSelectedPoint(null);
		this.setSelectedThing(this.itemMap.get(editingItem));
		if (editingItem!=null){
			ItemInfo ii = findRandomItemInfo(editingItem);
			if (ii!=null){
				this.selectedThing.setMaxEnergy(ii.initialMaxEnergy);
				this.selectedThing.setEnergy(ii.initialEnergy);
				this.showThingProps = this.selectedThing!=null;
				this.editingMode = EditingMode.Item;
				this.clickMode = EditorClickMode.Edit;
			}
		}
		
	}
	
	public void setSelectedThing(Item item) {
		this.selectedThing = item;
		
	}

	public void setEditingFog(String editingFog) {
		this.editingFog = editingFog;
		this.editingMode = EditingMode.Fog;
		this.clickMode = EditorClickMode.Edit;
		
	}
	
	/**
	 * Listeners are kept until removed; the list is notified in insertion order.
	 */
	public void addLevelChangeListener(LevelChangeListener listener){
		this.levelChangeListener.add(listener);
	}

	public void removeLevelChangeListener(LevelChangeListener listener){
		this.levelChangeListener.remove(listener);
	}

	public Painter getFocussedPainter() {
		return focussedPainter;
	}
	
	public void setFocussedPainter(Painter focussedPainter) {
		this.focussedPainter = focussedPainter;
	}

	/**
	 * Puts the backup back into the set and rebuilds from it, then clones it again so edits on the
	 * restored entry do not change the next backup.
	 */
	public void resetLevel() {
		if (this.levelSet!=null && this.backupLevelInfo!=null){
			this.levelSet.setLevelInfo(selectedLevel, this.backupLevelInfo);
			initializeLevel(this.backupLevelInfo);
			this.backupLevelInfo=(AbstractLevelInfo) this.backupLevelInfo.clone();
		}
	}
	
	/**
	 * True when a fixed item info lists this point's position; randomly placed items do not count.
	 */
	public boolean hasFixedItem(Point p){
		if (findItemInfo(p)!=null)
			return true;		
		return false;
	}
	
	/**
	 * Same check for a point snapshot.
	 */
	public boolean hasFixedItem(PointState p){
		if (findItemInfo(p)!=null)
			return true;		
		return false;
	}
	
	/**
	 * Linear search by position over the level's fixed items; first match wins, null point gives
	 * null.
	 */
	public ItemInfo findItemInfo(Point p){
		if (p==null)
			return null;
		for (ItemInfo ii: this.levelInfo.items){
			if (ii.x==p.getX() && ii.y==p.getY()){			
				return ii;
			}
		}
		return null;
	}
	
	public ItemInfo findItemInfo(PointState p){
		if (p==null)
			return null;
		for (ItemInfo ii: this.levelInfo.items){
			if (ii.x==p.getX() && ii.y==p.getY()){			
				return ii;
			}
		}
		return null;
	}
	
	/**
	 * Linear search by position over the level's enemies; first match wins, null point gives null.
	 */
	public EnemyInfo findEnemyInfo(Point p){
		if (p==null)
			return null;
		for (EnemyInfo ii: this.levelInfo.enemyInfos){
			if (ii.x==p.getX() && ii.y==p.getY()){			
				return ii;
			}
		}
		return null;
	}

	/**
	 * With unsaved changes the first call only arms the START_EXIT confirmation and dims the
	 * screen. confirm calls this again while the flag is still set, so the guard lets it through
	 * to stop the thread and show the menu.
	 */
	public void quitEditor() {
		if (this.hasUnsavedChanges && !this.isWaitingForConfirm()){
			this.isWaitingForConfim = START_EXIT;
			this.controller.getPainterFactory().getDimmerPainter().dim(180);
			return;
		}
	
		this.exitUpdateThread = true;		
		this.isWaitingForConfim=-1;
		controller.showMenu();		
	}



	/**
	 * Used when returning to the editor: restarts animation time at 0, rebuilds the selected entry
	 * and restarts the refresh thread.
	 */
	public StarpointEditor restart() {
		this.gameAnimation  = new AnimationInfo(0);
		if (this.currentLevelInfo!=null)
			this.initializeLevel(this.currentLevelInfo);
		this.exitUpdateThread = false;
		if (!isSelectingLevelSet)
			this.controller.getPainterFactory().getDimmerPainter().undim();
		this.startUpdateTimer();	
		return this;
	}

	public LevelSet getLevelSet() {
		return levelSet;
	}
	
	/**
	 * Refuses to delete entry 0 or the only entry. levelCount is pulled back when it now lies past
	 * the end: with five entries and index 4 deleted, the size becomes 4 and levelCount goes from
	 * 4 to 3, which is then selected.
	 */
	public void deleteLevel(){
		if(levelSet.getSize()>1 && selectedLevel>0){
			this.levelSet.removeLevelInfo(this.currentLevelInfo);
			if (this.levelCount >= this.levelSet.getSize())
				this.levelCount--;
			this.selectLevel(levelCount);
			hasUnsavedChanges=true;
			this.fireLevelSetChangedEvent();
		}		
	}

	public void insertNewLevel() {
		LevelInfo levelInfo = new LevelInfo();		
		insertLevelInfo(levelInfo);		
		hasUnsavedChanges=true;
	}
	
	/**
	 * The copy is a clone, so editing it leaves the original entry untouched.
	 */
	public void insertCopyLevel() {
		AbstractLevelInfo levelInfo = (AbstractLevelInfo) this.currentLevelInfo.clone();
		insertLevelInfo(levelInfo);
		hasUnsavedChanges=true;
	}
	
	public void insertShop() {
		ShopInfo shopInfo = new ShopInfo();
		shopInfo.name="Shop";
		insertLevelInfo(shopInfo);	
		hasUnsavedChanges=true;
	}

	/**
	 * The new animation takes the starting energy, money and cloned item entries of the animation
	 * found before the current position, so a player skipping in starts with the same power.
	 */
	public void insertFlashAnimation() {
		FlashAnimationInfo last = findPreviousFlashAnimationInfo();
		FlashAnimationInfo flashInfo = new FlashAnimationInfo();
		
		flashInfo.initialEnergy=last.initialEnergy;
		flashInfo.initialMaxEnergy=last.initialMaxEnergy;
		flashInfo.initialMoney=last.initialMoney;
		for (ItemInfo ii : last.items){
			flashInfo.items.add((ItemInfo)ii.clone());
		}
		flashInfo.name="Flash!";
		insertLevelInfo(flashInfo);
		initializeFlashAnimations();
		hasUnsavedChanges=true;
	}
	
	/**
	 * The new entry goes right after the current one and becomes selected: from index 2 it is
	 * inserted at 3 and selectedLevel becomes 3.
	 */
	protected void insertLevelInfo(AbstractLevelInfo levelInfo) {
		this.levelCount++;
		this.selectedLevel++;
		this.levelSet.insertLevelInfo(levelInfo, this.levelCount);
		this.initializeLevel(levelInfo);
		this.fireLevelSetChangedEvent();
		hasUnsavedChanges=true;
	}

	protected void fireLevelSetChangedEvent() {
		for(LevelChangeListener listener : this.levelChangeListener)
			listener.levelSetChanged();			
	}



	/**
	 * For a figure the EnemyInfo stores only energy; for an item the fixed item info at the
	 * selected point is updated, or, when none exists, the level's random item entry for the
	 * item's simple class name. The thing itself ends with both values set.
	 */
	public void setSelectedThingProperties(int energy, int maxEnergy) {
		if (this.getSelectedThing()!=null){
			if (this.getSelectedThing() instanceof Figure){
				EnemyInfo ei = findEnemyInfo(this.getSelectedPoint());
				if (ei!=null){
					ei.energy = energy;
					this.getSelectedThing().setMaxEnergy(ei.energy);
					this.getSelectedThing().setEnergy(ei.energy);
				}
				else
					System.out.println(">>>>>Strange : No enemy Info found for selected Figure "+ this.getSelectedThing().getName()+"!!!");
			}
			else {
				ItemInfo ii = findItemInfo(this.getSelectedPoint());
				if (ii==null){
					ii = findRandomItemInfo(this.getSelectedThing().getClass().getSimpleName());
				}
				if (ii!=null){
					ii.initialEnergy=energy;
					ii.initialMaxEnergy=maxEnergy;
				}
			}
			this.getSelectedThing().setMaxEnergy(maxEnergy);
			this.getSelectedThing().setEnergy(energy);	
			hasUnsavedChanges=true;
		}
	}

	/**
	 * Exact comparison on className, so it finds entries stored under the simple name; logs and
	 * returns null when none exists.
	 */
	public ItemInfo findRandomItemInfo(String simpleName) {
		for (ItemInfo ii : this.levelInfo.randomItems){
			 if (ii.className.equals(simpleName) ){
				 return ii;
			 }
		}
		System.out.println(">>> STRANGE: No random item info found for "+simpleName);
		return null;
	}

	public String getEditingEnemy() {
		return editingEnemy;
	}

	/**
	 * Choosing an enemy switches to enemy editing in Edit click mode and shows the properties
	 * panel.
	 */
	public void setEditingEnemy(String editingEnemy) {
		this.editingEnemy = editingEnemy;
		this.showThingProps = editingEnemy!=null;
		this.editingMode	= EditingMode.Enemy;
		this.clickMode 		= EditorClickMode.Edit;
	}

	public EditorClickMode getClickMode() {
		return clickMode;
	}

	/**
	 * Mark click mode clears the editing mode so clicks only select points.
	 */
	public void setClickMode(EditorClickMode clickMode) {
		this.clickMode = clickMode;
		if (clickMode==EditorClickMode.Mark){
			this.editingMode = EditingMode.None;
		}
	}



	/**
	 * Three help pages in the order shown by showHelp; the text carries formatting markup read by
	 * the message painter.
	 */
	protected final String [] HELPTEXTS = {
			"#*#FDialog$#Cyellow$#S24$Starpoint Arena level editor help"+
			"#*#Cwhite$#S14$You can modify the original game levels or create a complete individual level set."+
			"#*#*Each level set consists of the levels to play, and optionally the planet animations and #"+
			"#shops you know from the game (at least if you managed to survive the training arenas)."+
			
			"#*###Cyellow$#S20$Editor Menu"+
			"#*#Cwhite$#S14$Use the main menu on the left to:"+
			"#*- Switch the editing mode in level editor (s. next page)"+
			"#*- Reinitialize all random aspects of the current level##"+
			"- Reset the current level back to the state when started editing"+
			"#*- Test the current level"+
			"#*- Crete a complete new level set##"+
			"- Load a previously edited level set##"+
			"- Save the current level set (and make it available in the main menu)"+
			"#*- Show this help"+			
			"#*- Exit the editor"+
			"#####*#Cyellow$#S20$Level Overview"+
			"#*#X420$#Ieditor_leveloverview.png$#*###"+
			"Cwhite$#S14$Use the five buttons on the left to:"+
			"#*- Insert a new level##"+
			"- Insert a copy of the current level##"+
			"- Insert a shop##"+
			"- Insert a planet animation##"+
			"- Delete the currently edited level, shop or planet animation"+
			"#*Navigate through the level set by clicking on one of the levels shown on the top right.##"+
			"The editor main view will change depending on the selected level type"+
			"#*###Corange$#X150$Click to learn about how to create levels... ##"
			,
			
			"#*#FDialog$#Cyellow$#S24$Level editor help"+
			"#*#Cwhite$#S14$The level editor allows you to design the field and define the enemies, items and fogs."+
			"#*#*#####X400$#Ieditor_leveleditor.png$#*#########Cyellow$#S20$Field design"+
			"#*#Cwhite$#S14$The points of the field can be either randomly colored or set to a defined color.##"+
			"The numbers below the color selection defines the color probability for random points, click them to ##"+
			"increase or decrease probabilities. ##"+
			"By selecting the color you can color points on the field, a right click randomizes them."+
			
			"#*#*#Cyellow$#S20$Item and Fogs"+
			"#*#Cwhite$#S14$In the same manner as the field colors you can define probabilities for items and fogs on the other tabs.##"+
			"By selecting an item or a fog you can place it on the field, a right click removes it."+
			"#*The density of items and fogs can be defined in the level properties on the right."+

			"#*#*#Cyellow$#S20$Enemies"+
			"#*#Cwhite$#S14$Enemies can be selected on the enemies tab and directly be placed on the field. A right click removes them."+
			"###*#Cyellow$#S20$Level properties"+
			"#*#Cwhite$#S14$The menu on the right allows you to define level settings:"+
			"#*- The level name, round limit and field size ##"+			
			"- The energy gains and losses by explosions or gray points##"+
			"- The probability for new items on cyan points##"+
			"- The densities for randomly placed items and fogs ##"+
			"- Level color, background image and intro sound "+

			"#*###Corange$#X150$Click to continue...## ",
			
			"#*#FDialog$#Cyellow$#S24$Animation and Shop editor help"+
			"#*#Cwhite$#S14$In the level overview you can insert animations and shops between \"normal\" levels."+

			"#*#*#####X400$#Ieditor_flasheditor.png$#*#########Cyellow$#S20$Animation editor"+
			"#*#Cwhite$#S14$The animations can be used to define entry points into the game - a code item might be placed in the level before.##"+
			"You can place and name planets for the graphical animation and define the starting power of the player figure when skipping into game here."+
			"###*#Cyellow$#S20$Shop editor"+
			"#*#Cwhite$#S14$The shop editor can be used to select images for the entry animation and the shop itself.##"+
			"In the bottom tab you can select the items available in the shop and define their energy settings, proce etc. on the right."+
			"###*#*#*#Cyellow$#S16$Play your saved level sets by selecting \"Play editor game\" in main menu."+
			
			"#*#####Corange$#X150$Click to return to editor...## "
	
	};


	/**
	 * -1 when help is hidden, otherwise the page index into HELPTEXTS.
	 */
	private int helpIndex = -1;

	/**
	 * Empty text while help is hidden.
	 */
	public String getHelpText() {
		if (this.helpIndex == -1)
			return "";
		return this.HELPTEXTS[this.helpIndex];
	}

	public boolean isShowingHelp() {
		if (this.helpIndex!=-1)
			return true;
		else 
			return false;
	}
	
	
	public boolean isWaitingForConfirm(){
		if (this.isWaitingForConfim!=-1){
			return true;
		}
		else 
			return false;
	}

	/**
	 * Cycles -1, 0, 1, 2 and back to -1, so each call shows the next page and the call after the
	 * last page hides help.
	 */
	public void showHelp() {
		this.helpIndex++;
		if (helpIndex==this.HELPTEXTS.length)
			helpIndex=-1;
	}


	public ThingImpl getSelectedThing() {
		return selectedThing;
	}

	public ShopItemInfo getSelectedShopItem() {
		return selectedShopItem;
	}

	/**
	 * Loads the entry's energies into the shop item instance so the panel shows them.
	 */
	public void setSelectedShopItem(ShopItemInfo shopItem) {
		this.selectedShopItem = shopItem;
		if (shopItem!=null){
			Item i = getShopItemForClassname(shopItem.itemInfo.className);
			i.setMaxEnergy(shopItem.itemInfo.initialMaxEnergy);
			i.setEnergy(shopItem.itemInfo.initialEnergy);
		}
		
		this.showThingProps = this.selectedShopItem!=null;
	}
	
	public Point getSelectedPoint() {
		return selectedPoint;
	}
	
	/**
	 * The selected thing is whatever occupies the point, cast to ThingImpl; a null point or empty
	 * point deselects it and hides the properties panel.
	 */
	public void setSelectedPoint(Point p) {
		this.selectedPoint = p;
		if (this.selectedPoint!=null){
			this.selectedThing = (ThingImpl) this.selectedPoint.getOccupant();
		}
		else
			this.selectedThing = null;
		this.showThingProps = this.selectedThing!=null;
	}

	public boolean isShowingThingProps() {
		return showThingProps;
	}
	
	public Item [][] getItemList() {
		return itemList;
	}
	
	public Item getItemForClassname(String className) {
		return itemMap.get(className);
	}
	
	/**
	 * Index in flashitemClasses order.
	 */
	public Item getFlashAnimationItem(int index) {		
		return flashitemList.get(index);
	}
	
	public Item getShopItemForClassname(String className) {
		return shopitemMap.get(className);
	}
	
	/**
	 * itemIndex is a position in shopitemClasses. An existing shop entry for that class is
	 * returned; otherwise one is created with default values, price 100 and a two-line text, and
	 * appended. An index out of range or a selected entry that is not a shop gives null.
	 */
	public ShopItemInfo getOrCreateShopItem(int itemIndex){
		if( this.getShopInfo()!=null && itemIndex>=0 && itemIndex<shopitemClasses.length){
			String className = shopitemClasses[itemIndex];	
			for( ShopItemInfo sii: this.getShopInfo().shopItems){
				if (sii.itemInfo.className.equals(className)){
					return sii;			
				}
			}
			
			String [] stdText = {"You should","buy this!"};
			ItemInfo ii = new ItemInfo(className,100,100,200);
			ShopItemInfo si = new ShopItemInfo(ii,100);
			si.itemTexts=stdText.clone();
			this.getShopInfo().shopItems.add(si);
			return si;
			
		}
		return null;
	}



	/**
	 * Returns right after removing so the for-each loop is not advanced over the modified list.
	 */
	public void removeShopInfoItem(int itemIndex) {
		if ( this.getShopInfo()!=null && itemIndex>=0 && itemIndex<shopitemClasses.length){
			String className = shopitemClasses[itemIndex];	
			for( ShopItemInfo sii: this.getShopInfo().shopItems){
				if (sii.itemInfo.className.equals(className)){
					this.getShopInfo().shopItems.remove(sii);
					hasUnsavedChanges=true;
					return;			
				}
			}
		
		}
	}
	
	
	/**
	 * A level that ends when one figure is left and has no enemies would be over at once, so
	 * testing is refused with a message. levelCount is moved one back with a floor of 0: 3 becomes
	 * 2, and both 0 and 1 become 0, before startGame runs.
	 */
	public void testGame() {
		if (!checkTestPossible()){
			getSoundFx().insertClip("item_lost");
			this.displayMessage("No enemies and last figure wins!",8,MessagePosition.Center,Colors.lightred,FontSize.Big);
			return;
		}
		
		stopUpdateTimer();		
		this.mode=GameMode.None;
		this.initializeGameComponents();
		if (this.levelCount==0)
			this.levelCount=1;
		this.levelCount--;
		this.startGame();
		this.controller.startGame();		
	}

	/**
	 * Grants secret level access whenever the editor's game asks.
	 */
	@Override
	protected boolean checkSecretLevelAccess() {
		return true;
	}

	private boolean checkTestPossible() {
		if (this.currentLevelInfo instanceof LevelInfo){
			LevelInfo li = (LevelInfo) this.currentLevelInfo;
			if(li.enemyInfos.isEmpty() && li.lastFigureWins)
				return false;			
		}
		return true;
	}
	
	/**
	 * Fills the player lists before building the shop, since a test started at a shop has no level
	 * before it to fill them.
	 */
	@Override
	protected Shop initializeShop(ShopInfo si) {
		this.initializePlayerLists();
		return super.initializeShop(si);
	}



	/**
	 * Same as for shops, but the lists are filled after the engine sets up the animation.
	 */
	@Override
	protected void initializeFlashAnimationInfo(
			FlashAnimationInfo currentLevelInfo) {		
		super.initializeFlashAnimationInfo(currentLevelInfo);
		this.initializePlayerLists();
	}



	/**
	 * Only fills a list when it is empty, so repeated calls add no duplicate players.
	 */
	protected void initializePlayerLists() {
		if (this.levelPlayers.isEmpty()){
			for (PlayerFigure p :this.playerFigures.values()){
				this.levelPlayers.add(p);
			}
		}
		if (this.levelFigures.isEmpty()){
			for (PlayerFigure p :this.playerFigures.values()){
			   this.levelFigures.add(p);
			}
		}
		
	}



	/**
	 * A pending replay takes precedence; when stepping to the next level the game goes straight to
	 * Finished without an intro, otherwise level items are cleared and the intro of the next level
	 * starts.
	 */
	@Override
	protected void switchLevelAfterLevelOver() {
		if (this.replay && replayer!=null){
			startReplay();
		}
		else if (isSteppingToNextLevel()){
			currentLevel = initializeNextLevel(this.currentLevel.getLevelInfo());			
			gameAnimation  = new AnimationInfo(0);
			mode = GameMode.Finished;
		}
		else {
			this.clearLevelItems();
			currentLevel = initializeNextLevel(this.currentLevel.getLevelInfo());			
			switchToLevelIntro();
		}
		
	}



	/**
	 * Writes the whole set to the current file name in user storage and registers it with the
	 * level set manager so the main menu can offer it. Any exception is printed and reported as
	 * false, leaving hasUnsavedChanges as it was.
	 */
	public boolean saveLevelSet() {
		LevelWriter lw = new LevelWriter();
		try {
			String filename = gameInfo.getLevelIniFileName();		
			OutputStream os = controller.getContext().getUserOutputStream(filename);
			lw.writeLevelSet(levelSet, os);
			os.flush();
			os.close();
			this.getLevelSetManager().addFile(filename,levelSet.getInfo(), true);
			this.hasUnsavedChanges=false;
			return true;
		}
		catch (Exception ex) {
			System.out.println(">>> Error writing LevelSet:");
			ex.printStackTrace();
			return false;
		}
		
	}

	/**
	 * First name in array order that the search text starts with: a search of flashJungle followed
	 * by any suffix gives 27. Null or no match gives -1.
	 */
	public int findSoundIndex(String search) {
		if (search==null)
			return -1;
		for (int i = 0; i < soundNames.length; i++) {
			if (search.startsWith(soundNames[i]))
				return i;
		}
		return -1;
	}
	
	/**
	 * Updates the selected shop entry and mirrors the energies on its shop item instance; maxCond
	 * is stored as the entry's minimum condition.
	 */
	public void setSelectedShopItemProperties(int price, int energy, int maxEnergy, int maxCond) {
		if (this.getSelectedShopItem()!=null){
			ShopItemInfo si = this.getSelectedShopItem();
			si.itemInfo.initialEnergy=energy;
			si.itemInfo.initialMaxEnergy=maxEnergy;
			si.price=price;
			si.itemMinCondition=maxCond;
			Item i = getShopItemForClassname(si.itemInfo.className);
			i.setMaxEnergy(maxEnergy);
			i.setEnergy(energy);
		}
	
	}

	public int getSelectedFlashImageIndex() {
		return selectedFlashImageIndex;
	}

	/**
	 * Choosing a planet switches the animation editor to placing planets.
	 */
	public void setSelectedFlashImageIndex(int selectedFlashImageIndex) {
		this.selectedFlashImageIndex = selectedFlashImageIndex;
		this.editingMode=EditingMode.FlashAnimationPlanet;
	}
	
	/**
	 * The image name is built from the index the same way as in initializePlanetImages, so index 7
	 * places planet7.png.
	 */
	public FlashInfo addSelectedFlashImageIndex(int xpos, int ypos, double factor) {
		if (this.currentLevelInfo instanceof FlashAnimationInfo && this.selectedFlashImageIndex!=-1){
			FlashInfo fi = new FlashInfo("planet"+this.selectedFlashImageIndex+".png",xpos,ypos,factor);
			((FlashAnimationInfo)this.currentLevelInfo).images.add(fi);
			hasUnsavedChanges=true;
			return fi;
		}
		return null;
	}
	
	/**
	 * Planets are checked before texts, so where both overlap the planet is removed.
	 */
	public boolean removeFlashImageOrText(int xpos, int ypos) {
		if (!(this.currentLevelInfo instanceof FlashAnimationInfo))
			return false;
		
		FlashInfo fi = null;
		if ( (fi = findPlanetFlashInfo(xpos,ypos))!=null){
			((FlashAnimationInfo)this.currentLevelInfo).images.remove(fi);
			hasUnsavedChanges=true;
			return true;
		}
		else if (( fi = findTextFlashInfo(xpos,ypos))!=null){
			((FlashAnimationInfo)this.currentLevelInfo).texts.remove(fi);
			hasUnsavedChanges=true;
			return true;
		}
		return false;
	}
	
	/**
	 * Expects a planet animation to be selected, as do the two searches it uses; planets take
	 * precedence over texts.
	 */
	public FlashInfo findFlashInfo(int xpos, int ypos) {		
		FlashInfo fi = findPlanetFlashInfo(xpos,ypos);
		if (fi!=null)
			return fi;
		
		return findTextFlashInfo(xpos,ypos);
	}
	
	/**
	 * Hit box of 40 pixels times the image factor in each direction, bounds excluded: an image at
	 * (100,100) with factor 0.5 is hit for x and y strictly between 80 and 120.
	 */
	public FlashInfo findPlanetFlashInfo(int xpos, int ypos){
		for (FlashInfo fi : ((FlashAnimationInfo)this.currentLevelInfo).images){
			if (fi.x>xpos - 40 * fi.factor && fi.x<xpos + 40 * fi.factor){
				if (fi.y>ypos - 40 * fi.factor && fi.y<ypos + 40 * fi.factor){
					return fi;
				}
			}				
		}
		return null;
	}
	
	/**
	 * Text width is taken as 15 pixels per character and height as 25 times the factor above ypos
	 * + 20. Text "Hi" at (50,200) with factor 1 is hit for x strictly between 50 and 80 and y
	 * strictly between 180 and 205.
	 */
	public FlashInfo findTextFlashInfo(int xpos, int ypos){
		for (FlashInfo fi : ((FlashAnimationInfo)this.currentLevelInfo).texts){
			if (fi.x<xpos && fi.x+fi.data.length()*15>xpos){
				if (fi.y > ypos + 20 - 25.0 * fi.factor && fi.y < ypos+20){
					return fi;
				}
			}				
		}
		return null;
	}

	public String getPlanetImage(int index){
		return planetImages.get(index);
	}

	/**
	 * The number in the name and file is the count of known level sets plus one: with two files
	 * the new set is customLevelSet3.dat. It starts with an animation and one level and selects
	 * the level at index 1; nothing is written until saveLevelSet.
	 */
	public void createNewLevelSet() {
		if (this.hasUnsavedChanges && !this.isWaitingForConfirm()){
			this.isWaitingForConfim = START_NEW;
			this.controller.getPainterFactory().getDimmerPainter().dim(180);
			return;
		}
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
	
		String info = "Level set "+(this.getLevelSetManager().getFileList().size()+1)+" ("+df.format(new Date(System.currentTimeMillis()))+")";
		String filename = "customLevelSet"+(this.getLevelSetManager().getFileList().size()+1)+".dat";

		LevelSet levelSet = new LevelSet();
		levelSet.setInfo(info);		
			
		levelSet.addLevelInfo(new FlashAnimationInfo("Start"));
		levelSet.addLevelInfo(new LevelInfo("Level 1"));
				
		this.gameInfo.setLevelIniFileName(filename);
		this.levelSet = levelSet;
		this.fireLevelSetChangedEvent();
		
		this.selectedLevel=1;
		this.levelCount=1;
		this.initializeLevel(this.levelSet.getLevelInfo(1));
		this.isWaitingForConfim = -1;
	}

	/**
	 * Only adds text to a planet animation; null otherwise.
	 */
	public FlashInfo addFlashAnimationText(String text, int xpos, int ypos, double factor, int color) {
		if (!(this.currentLevelInfo instanceof FlashAnimationInfo))
			return null;
		
		FlashInfo fi = new FlashInfo(text, xpos,ypos,factor);
		fi.color=color;
		((FlashAnimationInfo)this.currentLevelInfo).texts.add(fi);
		hasUnsavedChanges=true;
		return fi;		
	}



	/**
	 * With unsaved changes the first call only arms the confirmation; confirm calls it again with
	 * the flag still set, which reaches the branch that opens the chooser.
	 */
	public void startLevelSetSelection() {
		if (this.hasUnsavedChanges && !this.isWaitingForConfirm()){
			this.isWaitingForConfim = START_LEVELSELECTION;
			this.controller.getPainterFactory().getDimmerPainter().dim(180);
		}
		else {
			isSelectingLevelSet = true;
			this.controller.getPainterFactory().getDimmerPainter().dim(180);
		}
	}
	
	public boolean isSelectingLevelSet(){
		return this.isSelectingLevelSet;
	}
	
	public void quitLevelSetSelection(){
		this.isSelectingLevelSet = false;
		this.controller.getPainterFactory().getDimmerPainter().undim();
	}

	/**
	 * initialized is already true here, so initializeLevelSet just reloads the set under the new
	 * file name. The info text is set after loading so it replaces what the loader stored.
	 */
	public void loadLevelSet(String filename, String info) {
		this.gameInfo.setLevelIniFileName(filename);
		this.initializeLevelSet();
		this.levelSet.setInfo(info);
		this.selectedLevel=0;
		this.hasUnsavedChanges=false;
		this.initializeLevel(this.levelSet.getLevelInfo(0));
		this.fireLevelSetChangedEvent();
		this.quitLevelSetSelection();
	}



	/**
	 * Identity comparison, so only the very object from the texts list counts.
	 */
	public boolean isFlashTextInfo(final FlashInfo selectedFlashInfo) {
		for (FlashInfo fi : ((FlashAnimationInfo)this.currentLevelInfo).texts){
			if (fi == selectedFlashInfo)
				return true;
		}
		return false;
	}

	public int getEditingColor() {
		return editingColor;
	}

	public String getEditingFog() {
		return editingFog;
	}

	public String getEditingItem() {
		return editingItem;
	}

	public ItemInfo getSelectedFlashAnimationItem() {
		return selectedFlashAnimationItem;
	}
	
	public void setSelectedFlashAnimationItem(ItemInfo i) {
		this.selectedFlashAnimationItem = i;		
	}

	/**
	 * Stores the energies in the animation's item info and mirrors them on the matching flash item
	 * instance found by its index in flashitemClasses.
	 */
	public void setSelectedFlashAnimationItemProperties(int energy, int maxEnergy) {
		if (this.getSelectedFlashAnimationItem()!=null){
			ItemInfo si = this.getSelectedFlashAnimationItem();
			si.initialEnergy=energy;
			si.initialMaxEnergy=maxEnergy;
			int index = Utils.findIndex(si.className, flashitemClasses);
			Item i = getFlashAnimationItem(index);
			i.setMaxEnergy(maxEnergy);
			i.setEnergy(energy);
			hasUnsavedChanges=true;
		}
		
	}

	/**
	 * Shops and animations have no field, so every point reports false for them.
	 */
	public boolean isRandomPoint(PointState p) {
		if (this.getField()!=null)
			return this.getField().isRandomPoint(p.getX(),p.getY());
		else
			return false;
	}
	
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Runs the pending action again while the flag is still set, so that action's unsaved-changes
	 * guard lets it through; the flag is cleared and the screen undimmed afterwards.
	 */
	public void confirm(){
		if (this.isWaitingForConfim==START_LEVELSELECTION)
			startLevelSetSelection();
		else if (this.isWaitingForConfim==START_EXIT)
			quitEditor();
		else if (this.isWaitingForConfim==START_NEW)
			createNewLevelSet();
			
		this.isWaitingForConfim=-1;
		this.controller.getPainterFactory().getDimmerPainter().undim();
	}
	
	/**
	 * Drops the pending action and undims without doing anything else.
	 */
	public void unconfirm(){
		this.isWaitingForConfim=-1;
		this.controller.getPainterFactory().getDimmerPainter().undim();
	}
	
	public boolean isHasUnsavedChanges() {
		return hasUnsavedChanges;
	}
	
	public void setUnsavedChanges() {
		this.hasUnsavedChanges=true;
	}
}
