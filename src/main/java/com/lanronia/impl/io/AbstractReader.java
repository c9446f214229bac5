package com.lanronia.impl.io;

import com.lanronia.Colors;
import com.lanronia.game.info.FogInfo;
import com.lanronia.game.info.ItemInfo;

import java.io.IOException;

/**
 * Abstract reader for different game values
 */
public abstract class AbstractReader {

	/** Read Integer value out of the String 
	 * @throws IOException */
	protected int readInt(String s) throws IOException {
		// Takes the text before the first comma, e.g. "12, ramPower" gives 12. The comma index
		// comes from the untrimmed string, so leading spaces shift the cut; a line without a comma
		// throws.
		return Integer.parseInt(s.trim().substring(0, s.indexOf(",")));
	}

	/** Read Boolean value out of the String 
	 * @throws IOException */
	protected boolean readBoolean(String s) throws IOException {
		// Only the exact text "true" before the comma yields true; anything else, including
		// "True", yields false.
		return "true".equals(s.trim().substring(0, s.indexOf(",")));
	}

	/** Read String value out of the String */
	protected String readString(String s) {
		// Comma index is taken on the trimmed string but applied to the untrimmed one, so leading
		// whitespace shortens the result.
		return s.substring(0, s.trim().indexOf(",")).trim();
	}

	/** Reads the general fog info from the string
	 * @param s the string
	 * @return the FogInfo
	 */
	protected FogInfo readFogInfo(String s) {
		// Expects "name,int,int"; fewer fields throw ArrayIndexOutOfBoundsException and
		// non-numbers NumberFormatException.
		String[] ps = s.split(",");
		return new FogInfo(ps[0], Integer.parseInt(ps[1]), Integer.parseInt(ps[2]));
	}

	/** Reads the general item info from the string
	 * @param s the string
	 * @return the ItemInfo
	 */
	protected ItemInfo readItemInfo(String s) {
		String[] ps = s.split(",");
		// Fields 3 and 4 are passed before fields 1 and 2, so the file order differs from the
		// constructor order.
		return new ItemInfo(ps[0], Integer.parseInt(ps[3]), Integer.parseInt(ps[4]), Integer.parseInt(ps[1]), Integer.parseInt(ps[2]));
	}
	
	/** Returns the color that corresponds to the string. */
	protected int getColorFromInputString(String s) {
		return Colors.getColorFromInputString(s);
	}

}
