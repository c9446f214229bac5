/*
 * Holds every setting of a playable level as public fields: grid size, color and fog weights,
 * energy rules, scoring, sounds, and the lists of enemies, items and fogs. The color arrays drive
 * getRandomColor, and getField builds the grid on first use from width and height. clone produces
 * a copy whose arrays, lists and field are its own. The interface getters expose selected fields
 * to game code through LevelInformation.
 */
package com.lanronia.game.info;

import com.lanronia.Colors;
import com.lanronia.game.LevelInformation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LevelInfo extends AbstractLevelInfo implements LevelInformation, Serializable, Cloneable {

	private static final long serialVersionUID = -5494603312507024197L;
	
	/**
	 * colors and colorProb are parallel: colorProb[i] is the weight of colors[i]. getRandomColor
	 * indexes colors up to colorProb's length, so colors must be at least as long.
	 */
	public int[] colors = new int[] {};
	public int[] colorProb = new int[] {};
	/**
	 * fogClasses and fogProb likewise pair by index.
	 */
	public String[] fogClasses = new String[] {};
	public int[] fogProb = new int[] {};
	public Map<String, Object> properties = new HashMap<String, Object>();
	public int enemySpeed = 5;
	public int enemyIQ = 80;
	public boolean looseLives = true;
	public boolean directFlash = false;
	public int levelColor = Colors.orange;
	public int itemdensity = 15;
	public int fogdensity = 0;
	public int width = 8;
	public int height = 8;
	public int explosionEnergyLoss = 30;
	public int grayEnergyLoss = 4;
	public int magentaEnergyGain = 4;
	public int roundLimit = 250;
	public boolean showRounds = true;
	public boolean makeStartPointsGray = true;
	public String hasShop = null;
	public boolean onlyWinnerGetsPoints = true;
	public int backgroundColor = Colors.black;
	public int backgroundForeColor = Colors.white;
	public int initialSwirlingRounds = -1;
	public int blackRainProb = 15;
	public String name = "Arena";
	public boolean placeItems = true;
	public int cyanProb = 18;
	public String levelSound = "flashLevel";
	public boolean lastFigureWins = true;
	public String pointBonusText = null;
	public String backgroundImage = null;
	public String soundPath = null;
	public int pointBonusLimit = -1;
	public int pointBonusExtra = 0;
	public String pointBonusSound;
	public boolean onlyOnce = false;
	public boolean hasReplay = true;
	public boolean dontKill = false;
	public String levelText = null;
	public boolean showLevelProps = false;
	public int flashAnimation = -1;
	public boolean teamMode = false;
	public boolean isSecret = false;
	
	public ArrayList<EnemyInfo> enemyInfos = new ArrayList<>();
	public ArrayList<ItemInfo> randomItems = new ArrayList<>();
	public ArrayList<ItemInfo> items = new ArrayList<>();
	public ArrayList<FogInfo> fogs = new ArrayList<>();
	
	/**
	 * Built lazily by getField, so it stays null until then unless setField is called.
	 */
	private FieldInfo field;
	
	public LevelInfo() {
	}
	
	public LevelInfo(final String name) {
		this.name = name;
	}
	
	public FieldInfo getField() {
		// The field is created once from the current width and height; changing them afterwards
		// does not rebuild it.
		if (field == null) {
			field = new FieldInfo(width, height, true);
		}
		return field;
	}
	
	public void setField(final FieldInfo field) {
		this.field = field;
	}
	
	@Override
	public Object clone() {
		final LevelInfo li = (LevelInfo) super.clone();
		// Going through getField means the copy always gets a field, even if the original had none
		// yet, and the original then gets one too.
		li.field = (FieldInfo) getField().clone();
		// Arrays are copied element by element, so edits to the copy's weights or classes leave
		// the original untouched.
		li.colors = new int[colors.length];
		for (int x = 0; x < colors.length; x++) {
			li.colors[x] = colors[x];
		}
		li.setColorProbabilities(new int[getColorProbabilities().length]);
		for (int x = 0; x < getColorProbabilities().length; x++) {
			li.getColorProbabilities()[x] = getColorProbabilities()[x];
		}
		li.fogClasses = new String[fogClasses.length];
		for (int x = 0; x < fogClasses.length; x++) {
			li.fogClasses[x] = fogClasses[x];
		}
		li.fogProb = new int[fogProb.length];
		for (int x = 0; x < fogProb.length; x++) {
			li.fogProb[x] = fogProb[x];
		}
		li.items = new ArrayList<>();
		for (ItemInfo ii : items) {
			li.items.add((ItemInfo)ii.clone());
		}
		li.enemyInfos = new ArrayList<>();
		for (EnemyInfo ei : enemyInfos) {
			li.enemyInfos.add((EnemyInfo)ei.clone());
		}
		li.randomItems = new ArrayList<>();
		for (ItemInfo ii : randomItems) {
			li.randomItems.add((ItemInfo)ii.clone());
		}
		li.fogs = new ArrayList<>();
		for (FogInfo fi : fogs) {
			li.fogs.add((FogInfo)fi.clone());
		}
		return li;
	}

	@Override
	public int getEnemyCount() {
		return enemyInfos.size();
	}

	public void setProperty(final String key, final Object value) {
		properties.put(key, value);
	}

	public Object getProperty(final String key) {
		return properties.get(key);
	}
	
	public List<String> getPropertyKeys() {
		// Returns a new list, so callers can change it without touching the map, but it does not
		// follow later map changes.
		return new LinkedList<String>(properties.keySet());
	}
	
	/**
	 * Weighted draw: sums the weights of the eligible colors, picks rand in 1..sum, then walks the
	 * same colors until the running total reaches rand. For example, with colors A,B weighted
	 * 10,30 the sum is 40, and rand 25 passes A at 10 and stops at B at 40. Swirling colors are
	 * skipped unless includeSwirling is true.
	 */
	public int getRandomColor(boolean includeSwirling) {
		int ret = Colors.lightgray;
		int sum = 0;
		for (int i = 0; i < getColorProbabilities().length; i++) {
			if (includeSwirling || (!(colors[i] == Colors.swirling || colors[i] == Colors.blueswirling))) {
				sum += getColorProbabilities()[i];
			}
		}
		
		// Math.random can return 0, giving rand 0, which the first eligible color then satisfies.
		// If no color is eligible, nothing matches and light gray is returned.
		int rand = (int) Math.ceil(Math.random() * sum);
		int r_test = 0;
		for (int i = 0; i < getColorProbabilities().length; i++) {
			// Only the colors counted in sum add to the running total, so each keeps its share.
			if (includeSwirling || (!(colors[i] == Colors.swirling || colors[i] == Colors.blueswirling))) {
				r_test += getColorProbabilities()[i];
				if (rand <= r_test) {
					ret = colors[i];
					break;
				}
			}
		}
		
		return ret;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int[] getColors() {
		return colors;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public int[] getColorProbabilities() {
		return colorProb;
	}

	public void setColorProbabilities(int[] probabilities) {
		this.colorProb = probabilities;
	}

	@Override
	public boolean isSecret() {
		return this.isSecret;
	}

	@Override
	public int getMagentaEnergyGain() {
		return magentaEnergyGain;
	}

	@Override
	public int getGrayEnergyLoss() {
		return grayEnergyLoss;
	}

	@Override
	public int getExplosionEnergyLoss() {
		return explosionEnergyLoss;
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public String getSoundPath() {
		return soundPath;
	}

	@Override
	public boolean looseLives() {
		return looseLives;
	}

	@Override
	public boolean dontKill() {
		return dontKill;
	}

	public void setLooseLives(final boolean looseLives) {
		this.looseLives = looseLives;
	}
	
}
