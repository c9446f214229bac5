package com.lanronia.impl.io;

import com.lanronia.Colors;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.info.ItemInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The reader implementation for the figure values.
 */
public class FigureReader extends AbstractReader {
	
	/** If true: Additional output for debugging. */
	private boolean DEBUG_INI = false;

	/** Constant for parsing: The characters to identify a start of the property parsing. */
	protected static final String PROPS = "--Props--";

	/** Constant for parsing: The characters to identify a start of the item parsing. */
	protected static final String ITEMS = "--Item--";

	/** Constant for parsing: The characters to identify a start of the permanent items parsing. */
	protected static final String PERMITEMS = "--Permanent Items--";

	public List<FigureInfo> readFigures(InputStream stream) {
		try {
			// Uses the platform default charset; returns null instead of throwing on failure.
			return readFigures(new BufferedReader(new InputStreamReader(stream)));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads a list of figure infos from the properties file.
	 * @param reader the reader of the properties file
	 * @return a list of the figure infos that were read
	 */
	public List<FigureInfo> readFigures(BufferedReader reader) {
		if (DEBUG_INI) System.out.println("--Reading initialization from " + reader + "...");
		try {
			List<FigureInfo> figures = new LinkedList<FigureInfo>();
			boolean endReached = false;
			// Each pass reads one figure; a pass that ends without a permanent-items block stops
			// the loop.
			do {
				FigureInfo fi = new FigureInfo();
				boolean figureRead = false;
				boolean nextReached = false;
				int mode = -1;
				String input;
				// Read complete figure from following lines
				while (!nextReached && (input = reader.readLine()) != null) {
					if (DEBUG_INI) System.out.println("-Reading " + input);
					// Section markers must match exactly, without surrounding spaces.
					if (input.equals(PROPS)) {
						mode = 0;
					} else if (input.equals(ITEMS)) {
						mode = 1;
					} else if (input.equals(PERMITEMS)) {
						mode = 2;
					} else if (input.startsWith("==")) {
						mode = -1;
						nextReached = true;
					}
					if (mode != -1) {
						switch (mode) {
							case 0:
								readProperties(fi, reader);
								break;
								
							case 1:
								readItem(fi, reader);
								break;
								
							case 2:
								readPermanentItems(fi,  reader);
								// last read has to be permanent items...
								figureRead = true;
								break;
								
							default:
								break;
						}
						mode = -1;
					}
				}
				// Ends with "==" or end of stream; a figure lacking a permanent-items block also
				// stops all further reading.
				if (figureRead) {
					figures.add(fi);
				} else {
					// no new figure read: end has been reached
					endReached = true;
				}
				
			} while (!endReached);
			
			return figures;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the main properties part of the figure info. Reads the last line of the end marker ("----------")
	 * @param fi the figure info that shall be filled
	 * @param reader the reader of the properties file
	 */
	protected void readProperties(FigureInfo fi, BufferedReader reader) {
		try {
			String s;
			while ((s = reader.readLine()) != null) {
				s = s.trim();
				// ----- Model -----
				if (s.endsWith("className")) {
					fi.className = readString(s);
				} else if (s.endsWith("ramPower")) {
					fi.ramPower = readInt(s);
				} else if (s.endsWith("shielding")) {
					fi.shielding = readInt(s);
				} else if (s.endsWith("isRocketTarget")) {
					fi.isRocketTarget = readBoolean(s);
				} else if (s.endsWith("pointBonus")) {
					fi.pointBonus = readInt(s);
				} else
				// ----- Comp -----
				if (s.endsWith("name")) {
					fi.name = readString(s);
				} else if (s.endsWith("imageName")) {
					fi.imageName = readString(s);
				} else if (s.endsWith("hasImage")) {
					fi.hasImage = readBoolean(s);
				} else if (s.endsWith("drawNumber")) {
					fi.drawNumber = readBoolean(s);
				} else if (s.endsWith("drawState")) {
					fi.drawState = readBoolean(s);
				} else
				// ----- Property -----
				if (s.endsWith("initialEnergy")) {
					fi.initialEnergy = readInt(s);
				} else if (s.endsWith("maxEnergy")) {
					fi.maxEnergy = readInt(s);
				} else if (s.endsWith("iq")) {
					fi.iq = readInt(s);
				} else if (s.endsWith("speed")) {
					fi.speed = readInt(s);
				} else
				// ----- Level -----
				if (s.endsWith("innerColor")) {
					fi.innerColor = Colors.getColorFromInputString(s);
				} else if (s.endsWith("outerColor")) {
					fi.outerColor = Colors.getColorFromInputString(s);
				} else if (s.endsWith("isAffectedByBlack")) {
					fi.isAffectedByBlack = readBoolean(s);
				} else if (s.endsWith("isAffectedByGray")) {
					fi.isAffectedByGray = readBoolean(s);
				} else if (s.endsWith("affectsBlue")) {
					fi.affectsBlue = readBoolean(s);
				} else if (s.endsWith("applyLevelInfoSpeed")) {
					fi.applyLevelInfoSpeed = readBoolean(s);
				} else if (s.startsWith("-----")) {
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	

	/**
	 * Reads the item part of the figure info. Reads a single line unless it starts with "--".
	 * @param fi the figure info
	 * @param reader the reader of the properties file
	 */	
	protected void readItem(FigureInfo fi, BufferedReader reader) {
		try {
			String s = null;
			// Reads at most one line; the parsed ItemInfo is not stored on fi.
			if ((s = reader.readLine()) != null && !s.startsWith("--")) {
				readItemInfo(s);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}		

	/**
	 * Reads the permanent items part of the figure info. Reads the lines until the end marker ("--").
	 * @param fi the figure info that shall be filled
	 * @param reader the reader of the properties file
	 */
	protected void readPermanentItems(FigureInfo fi, BufferedReader reader) {
		ArrayList<ItemInfo> al = new ArrayList<ItemInfo>();
		try {		
			String s = null;
			while ((s = reader.readLine()) != null) {
				// Any line starting with "--" ends the list, including the next section marker,
				// which is then consumed.
				if (s.startsWith("--")) {
					break;
				} else {
					ItemInfo ii = readItemInfo(s);
					al.add(ii);
				}
			}
			// Only assigned when the loop finishes; on a parse error the figure keeps its previous
			// permanent items.
			fi.permanentItems = al;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
