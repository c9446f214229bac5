/*
 * Shows the current level's properties as an editor menu and writes edits back into the level. The
 * constructor builds one menu entry per property and `initializeMenuEntries` adds them in display
 * order. `applyLevelProperties` runs on game start and on each level change: it turns `LevelInfo`
 * values into selection indices by looking each value up in a parallel array. Any click runs
 * `setLevelInfoProperties`, which copies every entry back into the level. Some clicks then also
 * reinitialize the editor, show an explanatory message or preview the chosen intro sound.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.MusicMode;
import com.lanronia.Utils;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.editor.StarpointEditor;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.MessagePosition;
import com.lanronia.impl.painter.menu.LabelMenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.SelectionMenuEntry;
import com.lanronia.impl.painter.menu.TextEntryMenuEntry;
import com.lanronia.state.GameState;

public class PainterLevelProps extends  PainterEditorProps implements LevelChangeListener
{
	
	/**
	 * These values are the ids handed to each menu entry as the fourth constructor argument; they
	 * are not consecutive, and nothing in this class depends on their order.
	 */
	private final static int TITLE=1;
	private final static int NAME=3;
	private final static int ROUNDLIMIT=4;
	private final static int WIDTH=5;
	private final static int HEIGHT=6;
	private final static int ENEMYIQ=8;
	private final static int EXPLOSIONLOSS=9;
	private final static int GRAYLOSS=10;
	private final static int MAGENTAGAIN=11;
	private final static int CYANPERCENT=12;
	private final static int ITEMDENSITY=15;
	private final static int FOGDENSITY=16;
	private final static int PLACEITEMS=17;
	private final static int LASTWINS=18;
	private final static int ONLYONCE=19;
	private final static int LEVELTYPE=20;
	private final static int LEVELCOLOR=22;
	private final static int INTROSOUND=23;
	private final static int GALAXYIMAGE=24;

	private final static boolean DEBUG=false;
	/**
	 * `iqEntries` and `iqCounts` are parallel: the label at an index stands for the value at the
	 * same index, so "Clever" at index 3 stores an enemy IQ of 140.
	 */
	private String iqEntries[]= { "Dumb", "Normal", "Increased", "Clever", "Brilliant", "Genius" };
	private int iqCounts[]= { 80,100,120,140,160,200 };
	/**
	 * Parallel to `roundCounts`, where "Unlimited" at index 0 is stored as -1 and "75" at index 7
	 * as 75.
	 */
	private String roundEntries[] = {"Unlimited","10","20","30","40","50","60","75","80","100","120","150","180","200","250","300","400","500","600","800","1000"};
	private int roundCounts[]={ -1,10,20,30,40,50,60,75,80,100,120,150,180,200,250,300,400,500,600,800,1000};
	/**
	 * The selection index is the size minus 5, so these labels cover sizes 5 to 10; a width of 8
	 * is index 3.
	 */
	private String dimensionEntries[] = {"5","6","7","8","9","10"};
	/**
	 * Index 0 ("Yes") is read as true by the boolean properties that use this list.
	 */
	private String yesNoEntries[]= { "Yes","No" };
	/**
	 * Index 1 ("Play only once") sets `onlyOnce` to true, the reverse of the yes/no convention.
	 */
	private String onlyOnceEntries[] = { "Play until won","Play only once" };
	private String levelTypeEntries[]= { "Normal","Secret Level" };
	/**
	 * Parallel to `colors`; both hold 14 entries, and a label's index picks the stored colour.
	 */
	private String colorEntries[]= { "Yellow","Orange","Red","Pink","Brown","Green","Cyan","Light blue","Blue","Dark blue","Magenta","Light gray","Gray","Dary gray"};
	private int colors[]= {	Colors.yellow,Colors.orange,Colors.red,Colors.pink,Colors.brown,Colors.green,
							Colors.cyan,Colors.lightblue,Colors.blue,Colors.darkblue,Colors.magenta,
							Colors.lightgray,Colors.gray,Colors.darkgray };
	/**
	 * Labels are one-based while the stored names in `galaxyNames` are zero-based, so "Galaxy 1"
	 * saves "galaxy0".
	 */
	private String galaxyEntries[] = { "Galaxy 1","Galaxy 2","Galaxy 3","Galaxy 4","Galaxy 5","Galaxy 6","Galaxy 7","Galaxy 8","Galaxy 9","Galaxy 10",
			"Galaxy 11","Galaxy 12","Galaxy 13","Galaxy 14","Galaxy 15","Galaxy 16","Galaxy 17","Galaxy 18"};
	private String galaxyNames[]= {"galaxy0","galaxy1","galaxy2","galaxy3","galaxy4","galaxy5","galaxy6","galaxy7","galaxy8","galaxy9",
			"galaxy10","galaxy11","galaxy12","galaxy13","galaxy14","galaxy15","galaxy16","galaxy17"};
	/**
	 * Only the index of the chosen label is used, as an index into `StarpointEditor.soundNames`,
	 * so this list must keep the same order as that array.
	 */
	private String soundEntries[]= { "Lowray (2012)","Neptun (2007)","Highway (2019)","Big Boss Funk (2020)",
			" Blue Hell (2011)","Burn out (2014)","Funk Disco Melange (2018)","Squirrel (2021)","Jupiter (2016)",
			"Blues Jam (2014)","Ghostride (2012)","Moonshot (2020)","Mothersky (2020)","Ghost (2020)",
			"Doom (2012)","Industrial (2019)","Uranus (2021)","Psychedelic frogfish (2012)","Organic (2015)",
			"Beepy morning, (2019)","Tennessee (2013)","Matrix (2020)","Thunderstorm (2013)","Freaked (2018)",
			"Jetstream (2019)","Funky jam (2021)","Trumpet jam (2020)","Dream (2019)","Brett (2013)",
			"Lynch (2012)","Black Angel (2019)","Trip to india (2021)","Friday chill (2015)","Low groove (2014)",
			"Red Hot (2015)","Jalapeno (2015)","Sallon (2011)","Sound sound (2014)","Strangers (2013)",
			"AKW Stade (2021)","Thrill (2014)","\u00d6koatomstrom/ TRB (2020)","Pasadena (2020)",
			"Wastelands (2012)","Dance! (2020)" };
	/**
	 * Shared by the six numeric entries; the label at an index and the value in `menuNumberCounts`
	 * at that index must stay equal, e.g. index 8 is 10.
	 */
	private String numberEntries[]= { "0","1","2","3","4","5","6","8","10","12","15","18","20","25","30","35","40","50","60","80","100" };;
	private int menuNumberCounts[]= { 0,1,2,3,4,5,6,8,10,12,15,18,20,25,30,35,40,50,60,80,100 };
	private TextEntryMenuEntry nameMenuEntry;
	private SelectionMenuEntry roundLimitMenuEntry;
	private SelectionMenuEntry widthMenuEntry, heightMenuEntry;
	private SelectionMenuEntry enemyIQMenuEntry;
	private SelectionMenuEntry explosionLossMenuEntry;
	private SelectionMenuEntry grayLossMenuEntry;
	private SelectionMenuEntry magentaGainMenuEntry;
	private SelectionMenuEntry cyanPercentMenuEntry;
	private SelectionMenuEntry itemDensityMenuEntry;
	private SelectionMenuEntry fogDensityMenuEntry;
	private SelectionMenuEntry lastFigureWinsMenuEntry;
	private SelectionMenuEntry placeItemsMenuEntry;
	private SelectionMenuEntry onlyOnceMenuEntry;
	private SelectionMenuEntry levelTypeMenuEntry;
	private SelectionMenuEntry colorMenuEntry;
	private SelectionMenuEntry soundMenuEntry;
	private SelectionMenuEntry galaxyMenuEntry;

	/**
	 * Set to defaults in the constructor; `setLevelInfoProperties` fills the level from the menu
	 * entries, not from these fields.
	 */
	public int redHeatGain;
	public int cyanProb;
	public String levelSound;
	public boolean lastFigureWins;
	
	/**
	 * Every entry starts at selection 0; the real level values arrive later through
	 * `applyLevelProperties`. The entries must exist before `initializeMenuEntries` runs, since it
	 * adds these fields.
	 */
	public PainterLevelProps() 
	{
		this.nameMenuEntry = new TextEntryMenuEntry(this,"Name: ",NAME,0,Colors.yellow,FontSize.Small,"",18);
		this.roundLimitMenuEntry = new SelectionMenuEntry(this,"RoundLimit: ",roundEntries,ROUNDLIMIT,0,Colors.yellow,FontSize.Small);
		this.widthMenuEntry = new SelectionMenuEntry(this,"Width: ",dimensionEntries,WIDTH,0,Colors.yellow,FontSize.Small);
		this.heightMenuEntry = new SelectionMenuEntry(this,"Height: ",dimensionEntries,HEIGHT,0,Colors.yellow,FontSize.Small);
		this.enemyIQMenuEntry = new SelectionMenuEntry(this,"Enemy Intelligence: ",iqEntries,ENEMYIQ,0,Colors.yellow,FontSize.Small);
		this.explosionLossMenuEntry = new SelectionMenuEntry(this,"Explosion energy loss: ",numberEntries,EXPLOSIONLOSS,0,Colors.yellow,FontSize.Small);
		this.grayLossMenuEntry = new SelectionMenuEntry(this,"Gray energy loss: ",numberEntries,GRAYLOSS,0,Colors.yellow,FontSize.Small);
		this.magentaGainMenuEntry = new SelectionMenuEntry(this,"Magenta energy gain: ",numberEntries,MAGENTAGAIN,0,Colors.yellow,FontSize.Small);
		this.cyanPercentMenuEntry = new SelectionMenuEntry(this,"Cyan item percentage: ",numberEntries,CYANPERCENT,0,Colors.yellow,FontSize.Small);
		this.itemDensityMenuEntry = new SelectionMenuEntry(this,"Item density: ",numberEntries,ITEMDENSITY,0,Colors.yellow,FontSize.Small);
		this.fogDensityMenuEntry = new SelectionMenuEntry(this,"Fog density: ",numberEntries,FOGDENSITY,0,Colors.yellow,FontSize.Small);
		this.lastFigureWinsMenuEntry = new SelectionMenuEntry(this,"Last figure wins: ",yesNoEntries,LASTWINS,0,Colors.yellow,FontSize.Small);
		this.placeItemsMenuEntry = new SelectionMenuEntry(this,"Place random items: ",yesNoEntries,PLACEITEMS,0,Colors.yellow,FontSize.Small);
		this.onlyOnceMenuEntry = new SelectionMenuEntry(this,"Repeat: ",onlyOnceEntries,ONLYONCE,0,Colors.yellow,FontSize.Small);
		this.levelTypeMenuEntry = new SelectionMenuEntry(this,"Level type: ",levelTypeEntries,LEVELTYPE,0,Colors.yellow,FontSize.Small);
		this.colorMenuEntry = new SelectionMenuEntry(this,"Level color: ",colorEntries,LEVELCOLOR,0,Colors.yellow,FontSize.Small);
		this.soundMenuEntry = new SelectionMenuEntry(this,"Intro sound: ",soundEntries,INTROSOUND,0,Colors.yellow,FontSize.Small);
		this.galaxyMenuEntry = new SelectionMenuEntry(this,"Background image: ",galaxyEntries,GALAXYIMAGE,0,Colors.yellow,FontSize.Small);
		this.redHeatGain=2;
		this.cyanProb=10;
		this.levelSound="flashLevel";
		this.lastFigureWins=true;
		initializeMenuEntries();
		hideBackground=true;
	}

	/**
	 * The order of the calls is the order of the rows. The title label is not kept in a field, so
	 * `menuItemClicked` never matches it.
	 */
	private void initializeMenuEntries()
	{
		addMenuEntry(new LabelMenuEntry(this,"Level Properties",TITLE,0,Colors.brighter(Colors.yellow),FontSize.Medium));
		addMenuEntry(nameMenuEntry);
		addMenuEntry(roundLimitMenuEntry);
		addMenuEntry(widthMenuEntry);
		addMenuEntry(heightMenuEntry);
		addMenuEntry(enemyIQMenuEntry);
		addMenuEntry(explosionLossMenuEntry);
		addMenuEntry(grayLossMenuEntry);
		addMenuEntry(magentaGainMenuEntry);
		addMenuEntry(cyanPercentMenuEntry);
		addMenuEntry(itemDensityMenuEntry);
		addMenuEntry(fogDensityMenuEntry);
		addMenuEntry(lastFigureWinsMenuEntry);
		addMenuEntry(placeItemsMenuEntry);
		addMenuEntry(onlyOnceMenuEntry);
		addMenuEntry(levelTypeMenuEntry);
		addMenuEntry(colorMenuEntry);
		addMenuEntry(soundMenuEntry);
		addMenuEntry(galaxyMenuEntry);
	}
	
	/**
	 * Maps each stored value to the index of its entry. Dimensions subtract 5, so a width of 7
	 * selects index 2. Numeric values go through `findIntegerIndex` against the same array that
	 * `setLevelInfoProperties` later indexes, so reading and writing stay symmetric.
	 */
	private void applyLevelProperties()
	{
		LevelInfo levelInfo = getEditor().getLevelInfo();
		widthMenuEntry.setSelectionIndex(levelInfo.width-5);
		heightMenuEntry.setSelectionIndex(levelInfo.height-5);
		nameMenuEntry.setEntryText(levelInfo.name);
		roundLimitMenuEntry.setSelectionIndex(findIntegerIndex(levelInfo.roundLimit,roundCounts));
		enemyIQMenuEntry.setSelectionIndex(findIntegerIndex(levelInfo.enemyIQ,iqCounts)); 
		explosionLossMenuEntry.setSelectionIndex(findIntegerIndex(levelInfo.getExplosionEnergyLoss(),menuNumberCounts));
		grayLossMenuEntry.setSelectionIndex(findIntegerIndex(levelInfo.getGrayEnergyLoss(),menuNumberCounts));
		magentaGainMenuEntry.setSelectionIndex(findIntegerIndex(levelInfo.getMagentaEnergyGain(),menuNumberCounts));
		cyanPercentMenuEntry.setSelectionIndex(findIntegerIndex(levelInfo.cyanProb,menuNumberCounts));
		itemDensityMenuEntry.setSelectionIndex(findIntegerIndex(levelInfo.itemdensity,menuNumberCounts));
		fogDensityMenuEntry.setSelectionIndex(findIntegerIndex(levelInfo.fogdensity,menuNumberCounts));
		// True selects index 0 ("Yes"), matching the `== 0` test when writing back.
		lastFigureWinsMenuEntry.setSelectionIndex(levelInfo.lastFigureWins ? 0 : 1);
		placeItemsMenuEntry.setSelectionIndex(levelInfo.placeItems ? 0 : 1);
		// Inverted relative to the yes/no entries: `onlyOnce` true selects index 1.
		onlyOnceMenuEntry.setSelectionIndex(levelInfo.onlyOnce ? 1 : 0);
		levelTypeMenuEntry.setSelectionIndex(levelInfo.isSecret() ? 1 : 0);
		// Colour, sound and background fall back to index 0 when the lookup returns a negative
		// index, so an unknown stored value shows as the first choice.
		int index = Utils.findIndex(levelInfo.levelColor,colors);
		colorMenuEntry.setSelectionIndex(index>=0 ? index : 0);
		index = getEditor().findSoundIndex(levelInfo.levelSound);
		soundMenuEntry.setSelectionIndex(index>=0 ? index : 0);
		index = Utils.findIndex(levelInfo.backgroundImage, galaxyNames);
		galaxyMenuEntry.setSelectionIndex(index>=0 ? index : 0);
	}

	/**
	 * The panel counts as active only while an editor exists, neither thing properties nor help is
	 * shown, and the current level info is a `LevelInfo`; `instanceof` also rejects null.
	 */
	public boolean isActive()
	{
		if(getEditor()!=null && !getEditor().isShowingThingProps() && getEditor().getCurrentLevelInfo() instanceof LevelInfo && !getEditor().isShowingHelp())
			return true;
		else
			return false;
	}

	
	/**
	 * The superclass setup runs first, then the entries are filled from the level. The panel
	 * registers for level changes only when the running game is a `StarpointEditor`, so other
	 * games never call `levelChanged`.
	 */
	public void onStartGame(GameState state)
	{
		super.onStartGame(state);
		applyLevelProperties();
		if(controller.getGame() instanceof StarpointEditor)
			((StarpointEditor)controller.getGame()).addLevelChangeListener(this);
	}
	
	/**
	 * Painting is skipped whenever `isActive` is false, hiding the menu while other editor views
	 * are showing.
	 */
	public void paint(Graphics g,GameState state)
	{
		if(isActive())
			super.paint(g,state);
	}
	
	/**
	 * Refreshes every entry so the menu shows the newly selected level's values.
	 */
	public void levelChanged(LevelInfo li)
	{
		applyLevelProperties();
	}

	/**
	 * Nothing is refreshed here; the menu follows only the single current level.
	 */
	public void levelSetChanged()
	{
	}
	
	/**
	 * Every property is written back on each call, not just the one that was clicked, and the
	 * level is always marked as having unsaved changes.
	 */
	private void setLevelInfoProperties()
	{
		System.out.println("setLevelInfoProperties...");
		LevelInfo li = getEditor().getLevelInfo();
		li.name=nameMenuEntry.getEntryText();
		// The index is used as-is, so selecting "Unlimited" at index 0 stores -1.
		li.roundLimit=roundCounts[roundLimitMenuEntry.getSelectionIndex()];
		int w = widthMenuEntry.getSelectionIndex()+5;
		int h = heightMenuEntry.getSelectionIndex()+5;
		// The field is resized only when a dimension actually changes; `width` and `height` are
		// updated after the resize call.
		if(h!=li.height || w!=li.width)
		{
			li.getField().resize(w,h);
			li.width=w;
			li.height=h;
		}
		li.enemyIQ=iqCounts[enemyIQMenuEntry.getSelectionIndex()];
		li.explosionEnergyLoss=menuNumberCounts[explosionLossMenuEntry.getSelectionIndex()];
		li.grayEnergyLoss=menuNumberCounts[grayLossMenuEntry.getSelectionIndex()];
		li.magentaEnergyGain=menuNumberCounts[magentaGainMenuEntry.getSelectionIndex()];
		li.cyanProb=menuNumberCounts[cyanPercentMenuEntry.getSelectionIndex()];
		li.itemdensity=menuNumberCounts[itemDensityMenuEntry.getSelectionIndex()];
		li.fogdensity=menuNumberCounts[fogDensityMenuEntry.getSelectionIndex()];
		// Index 0 means yes, so the boolean is true only for the first choice.
		li.lastFigureWins=lastFigureWinsMenuEntry.getSelectionIndex()==0;
		li.placeItems=placeItemsMenuEntry.getSelectionIndex()==0;
		li.onlyOnce=onlyOnceMenuEntry.getSelectionIndex()==1;
		li.isSecret=levelTypeMenuEntry.getSelectionIndex()==1;
		li.levelColor=colors[colorMenuEntry.getSelectionIndex()];
		// The label list itself is never stored; the editor's sound-name array at the same index
		// supplies the saved name.
		li.levelSound=StarpointEditor.soundNames[soundMenuEntry.getSelectionIndex()];
		li.backgroundImage=galaxyNames[galaxyMenuEntry.getSelectionIndex()];
		getEditor().setUnsavedChanges();
	}
	
	
	protected void updateFocus(MouseEvent e)
	{
		super.updateFocus(e);
	}
	
	/**
	 * Saves the whole menu into the level first, so that every follow-up action below sees the new
	 * values.
	 */
	protected void menuItemClicked(MenuItem menuItem,MouseEvent e)
	{
		setLevelInfoProperties();
		// Size, item placement, item density and fog density affect how the editor sets up the
		// level, so the editor is reinitialized after these are saved.
		if(menuItem==widthMenuEntry || menuItem==heightMenuEntry || 
			menuItem==placeItemsMenuEntry || menuItem==itemDensityMenuEntry || menuItem==fogDensityMenuEntry)
			getEditor().reinitialize();
		// Each numeric entry with an explanation shows a description of its new value for 5 at the
		// bottom of the screen; the value comes from `menuNumberCounts` at the current index.
		if(menuItem==explosionLossMenuEntry)
			getEditor().displayMessage(Utils.getExplosionStrengthString(menuNumberCounts[((SelectionMenuEntry)menuItem).getSelectionIndex()]),
									   5,MessagePosition.Bottom,Colors.yellow,FontSize.Medium);
		if(menuItem==magentaGainMenuEntry)
			getEditor().displayMessage(Utils.getMagentaGainString(menuNumberCounts[((SelectionMenuEntry)menuItem).getSelectionIndex()]),
									   5,MessagePosition.Bottom,Colors.yellow,FontSize.Medium);
		if(menuItem==grayLossMenuEntry)
			getEditor().displayMessage(Utils.getEnergyLossString(menuNumberCounts[((SelectionMenuEntry)menuItem).getSelectionIndex()]),
									   5,MessagePosition.Bottom,Colors.yellow,FontSize.Medium);
		if(menuItem==fogDensityMenuEntry)
			getEditor().displayMessage(Utils.getFogDensityString(menuNumberCounts[((SelectionMenuEntry)menuItem).getSelectionIndex()]),
					   				   5,MessagePosition.Bottom,Colors.yellow,FontSize.Medium);
		// Stopping the current clip first keeps a previous preview from continuing when a new
		// intro sound is chosen.
		if(menuItem==soundMenuEntry)
		{
			getEditor().getSoundFx().stopMusicClip();
			getEditor().getSoundFx().playMusic(StarpointEditor.soundNames[soundMenuEntry.getSelectionIndex()],MusicMode.ExtraMusic);
		}
	}
	
	public boolean handleEvent(MouseEvent e)
	{
		return super.handleEvent(e);
	}
}
