package com.lanronia.impl.io;

import com.lanronia.Colors;
import com.lanronia.game.info.FlashAnimationInfo;
import com.lanronia.game.info.FlashInfo;
import com.lanronia.game.info.ItemInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * The reader implementation for the {@link FlashAnimationInfo} values.
 */
public class FlashAnimationReader {

	/** Constant for parsing: The characters to identify a start of the property parsing. */
	protected static final String PROPS = "--Props--";

	/** Constant for parsing: The characters to identify a start of the image parsing. */
	protected static final String IMAGES = "--Images--";

	/** Constant for parsing: The characters to identify a start of the text parsing. */
	protected static final String TEXTS = "--Texts--";
	
	/** Constant for parsing: The characters to identify a start of the item parsing. */
	protected static final String ITEMS = "--Items--";

	/** If true: Additional output for debugging. */
	private static final boolean DEBUG = false;
	
	/**
	 * Reads the infos for animation number n from the stream. If n <= 0, this method reads the next animation info
	 * from the current position.
	 * @param dis the stream
	 * @param n the number of the animation info that shall be read
	 * @return the animation info. May be <code>null</code> if an error occurred or the end of the stream was reached.
	 */
	public FlashAnimationInfo readProperties(BufferedReader dis, int n) {
		try {
			// read the animation info number n
			if (!skipAnimations(dis, n)) {
				return null;
			}
		
			FlashAnimationInfo si = new FlashAnimationInfo();
			String input;
			
			while ((input = dis.readLine()) != null) {
				if (input.equals(IMAGES)) {
					si.images = readFlashInfos(si, dis);
				}
				if (input.equals(TEXTS)) {
					si.texts = readFlashInfos(si, dis);
				}
				// The images and texts tests are not chained with else, so after those blocks the
				// following tests still run on the same line.
				if (input.equals(ITEMS)) {
					readItems(si, dis);
				} else 
				if (input.equals(PROPS)) {
					readProperties(si, dis);
				} else	
				if (input.startsWith("==")) {
					// Reaching end of stream without a closing "==" discards the partly read info.
					return si;
				}
			}
				
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/** Skips the first n animation infos. Returns true if they were skipped; if n <= 0, returns true. */
	private boolean skipAnimations(BufferedReader dis, int n) {
		if (n <= 0) {
			return true;
		} else {
			int counter = 0;
			String input;
			
			try {
				while ((input = dis.readLine()) != null) {
					// Requires three equals signs, stricter than the "==" used to end an entry.
					if (input.startsWith("===")) {
						counter++;
						// finished?
						if (counter == n) {
							return true;
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}


	/**
	 * Reads the main properties part of the animation info. Reads the last line of the end marker ("----------")
	 * @param flashInfo the animation info that shall be filled
	 * @param reader the reader of the properties file
	 */
	protected void readProperties(FlashAnimationInfo flashInfo, BufferedReader reader) {
		try {
			// The first line after the marker is the name, taken as is without trimming.
			flashInfo.name = reader.readLine();
			String s;
			while ((s = reader.readLine()) != null) {
				s = s.trim();
				// readInt here is this class's own copy, not AbstractReader's; the class does not
				// extend it.
				if (s.endsWith("initialEnergy")) {
					flashInfo.initialEnergy = readInt(s);
				} else
				if (s.endsWith("initialMaxEnergy")) {
					flashInfo.initialMaxEnergy = readInt(s);
				} else
				if (s.endsWith("initialMoney")) {
					flashInfo.initialMoney = readInt(s);
				} else				
				if (s.startsWith("-----")) {
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

	/**
	 * Reads the infos for each flash info about to be shown.
	 * @param fai the animation info
	 * @param reader the Reader stream to read from
	 * @return the flash infos that were read
	 */
	private LinkedList<FlashInfo> readFlashInfos(FlashAnimationInfo fai, BufferedReader reader) {
		LinkedList<FlashInfo> flashInfos = new LinkedList<FlashInfo>();
		try {
			String input;
			// read flash info's
			while ((input = reader.readLine()) != null) {
				// A "--" line ends the list and is consumed, so the next section marker must still
				// be on its own line.
				if (input.startsWith("--")) {
					break;
				}
				StringTokenizer st = new StringTokenizer(input, ",", false);
				try {
					String c = st.nextToken();
					// Missing trailing fields default to position 0,0, factor 1 and yellow.
					Integer x = 0;
					if (st.hasMoreTokens()) x = Integer.valueOf(st.nextToken().trim());
					Integer y = 0;
					if (st.hasMoreTokens()) y = Integer.valueOf(st.nextToken().trim());
					Double f = 1d;
					if (st.hasMoreTokens()) f = Double.valueOf(st.nextToken().trim());
					int col = Colors.yellow;
					if (st.hasMoreTokens()) col = Colors.getColorFromInputString( st.nextToken());
					
					FlashInfo fi = new FlashInfo(c, x, y, f);
					fi.color = col;
					flashInfos.add(fi);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flashInfos;
	}
	
	/**
	 * Reads the item infos that shall be shown
	 * @param flashInfo the animation info that shall be filled
	 * @param reader the reader
	 */
	protected void readItems(FlashAnimationInfo flashInfo, BufferedReader reader) {
		LinkedList<ItemInfo> itemInfos = new LinkedList<ItemInfo>();		
		try {
			String input;
			while ((input = reader.readLine()) != null) {
				if (input.startsWith("--")) {
					break;
				}
				StringTokenizer st = new StringTokenizer(input, ",", false);
				try {
					String c = st.nextToken();
					// -1 marks an energy value that was not given.
					Integer eI = -1;
					if (st.hasMoreTokens()) eI = Integer.valueOf(st.nextToken().trim());
					Integer meI = -1;
					if (st.hasMoreTokens()) meI = Integer.valueOf(st.nextToken().trim());
				
					// The second argument is fixed at 100 for every item read here.
					ItemInfo ii = new ItemInfo(c, 100, eI.intValue(), meI.intValue());
					itemInfos.add(ii);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			flashInfo.items = itemInfos;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Read Integer value out of the String 
	 * @throws IOException */
	protected int readInt(String s) throws IOException {
		return Integer.parseInt(s.trim().substring(0, s.indexOf(",")));
	}

	/** Read Boolean value out of the String 
	 * @throws IOException */
	protected boolean readBoolean(String s) throws IOException {
		return "true".equals(s.trim().substring(0, s.indexOf(",")));
	}

	/** Read String value out of the String */
	protected String readString(String s) {
		return s.substring(0, s.trim().indexOf(",")).trim();
	}
	
}
