/*
 * Parses one entry from a text stream in which entries are separated by lines starting with "===".
 * readLevelInfo first skips n separators, then dispatches on section header lines to a reader
 * method that fills a shared LevelInfo and returns when its section ends. A "--Type:" line for a
 * shop or an animation hands the rest of the stream to ShopReader or FlashAnimationReader and
 * returns their result instead. The method returns null if skipping runs out of input, if the
 * stream ends before a "==" line, or if any exception escapes a section reader.
 */
package com.lanronia.impl.io;

import com.lanronia.game.info.AbstractLevelInfo;
import com.lanronia.game.info.EnemyInfo;
import com.lanronia.game.info.FieldInfo;
import com.lanronia.game.info.FogInfo;
import com.lanronia.game.info.ItemInfo;
import com.lanronia.game.info.LevelInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class LevelReader extends AbstractReader {

	private boolean DEBUG_INI = false;

	protected static final String PROPS = "--Props--";
	protected static final String COLORS = "--Colors--";
	protected static final String ITEMS = "--Items--";
	protected static final String FOGS = "--Fogs--";
	protected static final String FOGINFOS = "--Foginfo--";
	protected static final String ENEMIES = "--Enemies--";
	protected static final String FIELD = "--Field--";
	protected static final String POINTBONUS = "--PointBonus--";
	protected static final String ITEMINFO = "--Iteminfo--";
	protected static final String TYPE_SHOP = "--Type: Shop";
	protected static final String TYPE_ANIMATION = "--Type: Animation";

	/**
	 * Both delegate readers are created once per LevelReader and reused for every shop or
	 * animation entry it reads.
	 */
	final ShopReader shopReader = new ShopReader();
	final FlashAnimationReader flashReader = new FlashAnimationReader();

	/**
	 * n is the number of separator lines to skip first, so 0 reads the entry at the current
	 * position and 2 reads the third entry. Sections may come in any order, with one exception:
	 * the Field section uses width and height, so Props must come before it.
	 */
	public AbstractLevelInfo readLevelInfo(BufferedReader dis, int n) {

		LevelInfo li = new LevelInfo();

		try {

			if (!skipLevel(dis, n))
			{
				if (DEBUG_INI)
					System.out.println("Returning null from readProperties!");
				return null;
			}
			String input;
			while ((input = dis.readLine()) != null) {
				if (DEBUG_INI)
					System.out.println("-Reading " + input);
				if (input.startsWith(TYPE_ANIMATION)) {
					// Returning the delegate's result discards the LevelInfo built so far in this
					// call.
					return readAnimation(dis);
				} else if (input.startsWith(TYPE_SHOP)) {
					return readShop(dis);
				} else if (input.equals(ITEMS)) {
					// Except for readProperties and readField, the section readers consume the
					// "--" line that ends their section. That is why every header must follow a
					// dashed line and not come straight after data, or the header would be
					// swallowed.
					readItems(li, dis);
				} else if (input.equals(PROPS)) {
					readProperties(li, dis);
				} else if (input.equals(FOGS)) {
					readFogs(li, dis);
				} else if (input.equals(ENEMIES)) {
					readEnemies(li, dis);
				} else if (input.equals(FOGINFOS)) {
					readFogInfo(li, dis);
				} else if (input.equals(FIELD)) {
					readField(li, dis);
				} else if (input.equals(ITEMINFO)) {
					readItemInfo(li, dis);
				} else if (input.equals(POINTBONUS)) {
					readPointBonus(li, dis);
				} else if (input.equals(COLORS)) {
					readColors(li, dis);
				} else if (input.startsWith("==")) {
					return li;
				}
			}

		} catch (Exception ex) {
			// li.name is still null at this point if the error came before the Props section was
			// read.
			System.out.println(">>>>> ERROR reading level " + li.name);
			ex.printStackTrace();
		}

		return null;
	}

	private AbstractLevelInfo readShop(BufferedReader input) {
		return shopReader.readProperties(input, 0);
	}

	private AbstractLevelInfo readAnimation(BufferedReader input) {
		return flashReader.readProperties(input, 0);
	}

	// ------------------- PRIVATE -----------------
	// Returns true ready for reading a new level / or animation / or shop
	private boolean skipLevel(BufferedReader reader, int n) {
		// With n at 0 or below, nothing is read, so the stream stays at the start of the current
		// entry.
		if (n <= 0)
			return true;
		if (DEBUG_INI)
			System.out.println("LevelReader.skipLevel " + n);
		int counter = 0;
		try {
			String input;
			while ((input = reader.readLine()) != null) {
				if (input.startsWith("===")) {
					counter++;
					if (DEBUG_INI)
						System.out.print(".." + counter);
					// For n = 2, the method returns right after the second "===" line, leaving the
					// reader at the first line of the third entry. If input runs out first, it
					// returns false.
					if (counter == n)
						return true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (DEBUG_INI)
			System.out.println("..returning false!");
		return false;
	}

	protected void readProperties(LevelInfo li, BufferedReader reader)
			throws IOException {
		// The first line after the Props header is always taken as the level name, before any key
		// matching.
		li.name = reader.readLine();

		String s;
		while ((s = reader.readLine()) != null) {
			s = s.trim();
			// Keys are matched by suffix in this order, and the first match wins. A generic key
			// that happens to end in a listed name such as "width" never reaches addProperty.
			if (s.endsWith("width")) {
				li.width = readInt(s);
			} else if (s.endsWith("height")) {
				li.height = readInt(s);
			} else if (s.endsWith("enemySpeed")) {
				li.enemySpeed = readInt(s);
			} else if (s.endsWith("enemyIQ")) {
				li.enemyIQ = readInt(s);
			} else if (s.endsWith("looseLives")) {
				li.setLooseLives(readBoolean(s));
			} else if (s.endsWith("explosionEnergyLoss")) {
				li.explosionEnergyLoss = readInt(s);
			} else if (s.endsWith("teamMode")) {
				li.teamMode = readBoolean(s);
			} else if (s.endsWith("itemdensity")) {
				li.itemdensity = readInt(s);
			} else if (s.endsWith("fogdensity")) {
				li.fogdensity = readInt(s);
			} else if (s.endsWith("grayEnergyLoss")) {
				li.grayEnergyLoss = readInt(s);
			} else if (s.endsWith("magentaEnergyGain")) {
				li.magentaEnergyGain = readInt(s);
			} else if (s.endsWith("levelColor")) {
				li.levelColor = getColorFromInputString(s);
			} else if (s.endsWith("roundLimit")) {
				li.roundLimit = readInt(s);
			} else if (s.endsWith("showRounds")) {
				li.showRounds = readBoolean(s);
			} else if (s.endsWith("onlyWinnerGetsPoints")) {
				li.onlyWinnerGetsPoints = readBoolean(s);
			} else if (s.endsWith("backgroundColor")) {
				li.backgroundColor = getColorFromInputString(s);
			} else if (s.endsWith("backgroundForeColor")) {
				li.backgroundForeColor = getColorFromInputString(s);
			} else if (s.endsWith("backgroundImage")) {
				li.backgroundImage = readString(s);
			} else if (s.endsWith("initialSwirlingRounds")) {
				li.initialSwirlingRounds = readInt(s);
			} else if (s.endsWith("blackRainProb")) {
				li.blackRainProb = readInt(s);
			} else if (s.endsWith("placeItems")) {
				li.placeItems = readBoolean(s);
			} else if (s.endsWith("makeStartPointsGray")) {
				li.makeStartPointsGray = readBoolean(s);
			} else if (s.endsWith("cyanProb")) {
				li.cyanProb = readInt(s);
			} else if (s.endsWith("levelSound")) {
				li.levelSound = readString(s);
			} else if (s.endsWith("lastFigureWins")) {
				li.lastFigureWins = readBoolean(s);
			} else if (s.endsWith("onlyOnce")) {
				li.onlyOnce = readBoolean(s);
			} else if (s.endsWith("hasReplay")) {
				li.hasReplay = readBoolean(s);
			} else if (s.endsWith("dontKill")) {
				li.dontKill = readBoolean(s);
			} else if (s.endsWith("levelText")) {
				li.levelText = readString(s);
			} else if (s.endsWith("showLevelProps")) {
				li.showLevelProps = readBoolean(s);
			} else if (s.endsWith("directFlash")) {
				li.directFlash = readBoolean(s);
			} else if (s.endsWith("flashAnimation")) {
				li.flashAnimation = readInt(s);
			} else if (s.endsWith("hasShop")) {
				li.hasShop = readString(s);
			} else if (s.endsWith("soundPath")) {
				li.soundPath = readString(s);
			} else if (s.endsWith("isSecret")) {
				li.isSecret = readBoolean(s);
			} else if (s.startsWith("-----")) {
				break; // done with level
			} else
				// Any other "value, key" line is stored as a generic property
				addProperty(li, s);
		}

		if (DEBUG_INI)
			System.out.println("Level properties for level " + li.name
					+ " complete...");
	}

	/**
	 * Splits at the first comma only. "5, speed" stores key "speed" with value "5", and "a,b,c"
	 * stores key "b,c" with value "a". Only the key is trimmed, so "7 , x" keeps the value "7 ".
	 */
	private void addProperty(LevelInfo li, String s) {
		int index = s.indexOf(",");
		if (index == -1)
			return;
		String value = s.substring(0, index);
		String key = s.substring(index + 1).trim();
		li.setProperty(key, value);
	}

	protected void readItems(LevelInfo li, BufferedReader reader)
			throws IOException {
		if (DEBUG_INI)
			System.out.println("Reading itemclasses...");
		ArrayList<ItemInfo> itemInfos = new ArrayList<ItemInfo>();
		String input;
		while ((input = reader.readLine()) != null) {
			if (input.startsWith("--"))
				break;
			StringTokenizer st = new StringTokenizer(input, ",", false);
			try {
				// The class name is kept untrimmed, while numbers are trimmed before parsing.
				// "Bomb,20" yields energy and max energy of -1 when the optional fields are
				// missing.
				String c = st.nextToken();
				String p = st.nextToken();
				Integer prob = Integer.valueOf(p.trim());
				// Optional energy
				Integer eI = -1;
				if (st.hasMoreTokens())
					eI = Integer.valueOf(st.nextToken().trim());
				// Optional max energy
				Integer meI = -1;
				if (st.hasMoreTokens())
					meI = Integer.valueOf(st.nextToken().trim());

				itemInfos.add(new ItemInfo(c, prob, eI, meI));
				if (DEBUG_INI)
					System.out.println("Added itemclass " + c + " - " + p);
			} catch (Exception e) {
				// A malformed line is printed and skipped, and the remaining lines still load. The
				// list then replaces li.randomItems even if it is empty.
				e.printStackTrace();
			}
		}
		li.randomItems = itemInfos;
	}

	protected void readPointBonus(LevelInfo li, BufferedReader reader)
			throws IOException {
		if (DEBUG_INI)
			System.out.println("Reading PointBonus...");
		String input;
		while ((input = reader.readLine()) != null) {
			if (input.startsWith("--"))
				break;
			StringTokenizer st = new StringTokenizer(input, ",", false);
			try {
				// Every valid line overwrites all four point-bonus fields, so only the last valid
				// line takes effect. The text and sound are stored untrimmed.
				String text = st.nextToken();
				String limit = st.nextToken();
				String bonus = st.nextToken();
				String sound = st.nextToken();
				Integer lim = Integer.valueOf(limit.trim());
				Integer bon = Integer.valueOf(bonus.trim());
				li.pointBonusText = text;
				li.pointBonusLimit = lim;
				li.pointBonusExtra = bon;
				li.pointBonusSound = sound;
				if (DEBUG_INI)
					System.out.println("Added pointbonus " + text + " - "
							+ bon);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void readColors(LevelInfo li, BufferedReader reader)
			throws IOException {
		if (DEBUG_INI)
			System.out.println("Reading colors...");
		ArrayList<Integer> cl = new ArrayList<>();
		ArrayList<Integer> pr = new ArrayList<>();
		String input;
		while ((input = reader.readLine()) != null) {
			if (input.startsWith("--"))
				break;
			StringTokenizer st = new StringTokenizer(input, ",", false);
			try {
				String c = st.nextToken();
				String p = st.nextToken();
				Integer prob = Integer.valueOf(p.trim());
				// The color is added only after the probability has parsed, and the probability
				// right after, so both lists stay the same length and index i pairs a color with
				// its probability.
				cl.add(getColorFromInputString(c.trim()));
				pr.add(prob);
				if (DEBUG_INI)
					System.out.println("Added itemclass " + c + " - " + p);
			} catch (Exception e) {
				continue; // Nothing - we just don't add it to it
			}
		}
		// The arrays are sized from the lists, so an empty section gives zero-length arrays rather
		// than leaving the old ones in place.
		li.setColors(new int[cl.size()]);
		for (int i = 0; i < cl.size(); i++) {
			li.getColors()[i] = cl.get(i);
		}
		li.setColorProbabilities(new int[pr.size()]);
		for (int i = 0; i < pr.size(); i++) {
			li.getColorProbabilities()[i] = pr.get(i);
		}
	}

	protected void readFogs(LevelInfo li, BufferedReader reader)
			throws IOException {
		if (DEBUG_INI)
			System.out.println("Reading fogclasses...");
		ArrayList<String> cl = new ArrayList<String>();
		ArrayList<Integer> pr = new ArrayList<Integer>();
		String input;
		while ((input = reader.readLine()) != null) {
			if (input.startsWith("--"))
				break;
			StringTokenizer st = new StringTokenizer(input, ",", false);
			try {
				String c = st.nextToken();
				String p = st.nextToken();
				Integer prob = Integer.valueOf(p.trim());
				// Fog class names and probabilities stay paired by index in fogClasses and
				// fogProb. A line that fails to parse is dropped silently.
				cl.add(c.trim());
				pr.add(prob);
				if (DEBUG_INI)
					System.out.println("Added fogclass " + c + " - " + p);
			} catch (Exception e) {
			}
		}
		li.fogClasses = cl.toArray(li.fogClasses);
		li.fogProb = new int[pr.size()];
		for (int i = 0; i < pr.size(); i++) {
			li.fogProb[i] = pr.get(i);
		}
	}

	protected void readEnemies(LevelInfo li, BufferedReader reader)
			throws IOException {
		if (DEBUG_INI)
			System.out.println("Reading enemyclasses...");
		ArrayList<EnemyInfo> ei = new ArrayList<>();
		String input;
		while ((input = reader.readLine()) != null) {
			if (input.startsWith("--"))
				break;
			StringTokenizer st = new StringTokenizer(input, ",", false);
			try {
				// Each line reads class, energy, x, y. For example, "Ghost, 50, 3, 4" gives energy
				// 50 at (3, 4), and a line with fewer than four fields is printed and skipped.
				String c = st.nextToken();
				String e = st.nextToken();
				String x = st.nextToken();
				String y = st.nextToken();
				// Energy
				Integer en = Integer.valueOf(e.trim());
				// Location
				Integer xi = Integer.valueOf(x.trim());
				Integer yi = Integer.valueOf(y.trim());
				ei.add(new EnemyInfo(c, en, xi, yi));
				if (DEBUG_INI)
					System.out.println("Added enemyclass " + c + " - " + en
							+ "[" + x + "/" + y + "]");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		li.enemyInfos = ei;
	}

	protected void readField(LevelInfo li, BufferedReader reader)
			throws IOException {
		// This reads exactly li.height lines with no end marker. The line after them goes back to
		// readLevelInfo's loop.
		FieldInfo fi = new FieldInfo(li.width, li.height, false);
		for (int y = 0; y < li.height; y++) {
			String s = reader.readLine();
			// Each row needs at least li.width comma-separated colors, and extra columns are
			// ignored. A short row or a missing line throws, and readLevelInfo turns that into a
			// null result.
			String[] cols = s.split(","); // Color values
			for (int x = 0; x < li.width; x++)
				fi.colors[x][y] = getColorFromInputString(cols[x]);
		}
		li.setField(fi);
	}

	protected void readItemInfo(LevelInfo li, BufferedReader reader)
			throws IOException {
		ArrayList<ItemInfo> al = new ArrayList<ItemInfo>();
		String s;
		while ((s = reader.readLine()) != null) {
			if (s.startsWith("--"))
				break;
			// Parsing of each line is done by the single-line readItemInfo overload inherited from
			// AbstractReader. The resulting list replaces li.items.
			ItemInfo ii = readItemInfo(s);
			al.add(ii);
		}
		li.items = al;
	}

	protected void readFogInfo(LevelInfo li, BufferedReader reader)
			throws IOException {
		ArrayList<FogInfo> al = new ArrayList<FogInfo>();
		String s;
		while ((s = reader.readLine()) != null) {
			if (s.startsWith("--"))
				break;
			// Parsing of each line is done by the single-line readFogInfo overload inherited from
			// AbstractReader. The resulting list replaces li.fogs.
			FogInfo ii = readFogInfo(s);
			al.add(ii);
		}
		li.fogs = al;
	}

}
