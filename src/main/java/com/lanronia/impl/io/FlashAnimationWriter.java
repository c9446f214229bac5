/*
 * Serializes a FlashAnimationInfo as one text entry: writeFlashAnimationInfo writes properties,
 * images, texts and items in that order. Each section opens with a dashed line and a header, and
 * the entry closes with a dashed line followed by an equals line. Every method catches and prints
 * its own exceptions, so a failing section is left partly written while the later sections are
 * still written.
 */
package com.lanronia.impl.io;

import com.lanronia.Colors;
import com.lanronia.game.info.FlashAnimationInfo;
import com.lanronia.game.info.FlashInfo;
import com.lanronia.game.info.ItemInfo;

import java.io.BufferedWriter;

public class FlashAnimationWriter {

	private boolean DEBUG = false;

	protected static final String PROPS = "--Props--";
	protected static final String IMAGES = "--Images--";
	protected static final String TEXTS = "--Texts--";

	protected static final String ITEMS = "--Items--";

	/**
	 * The closing equals line is what LevelReader counts in skipLevel and stops on in
	 * readLevelInfo, so it must stay the last line of the entry.
	 */
	protected void writeFlashAnimationInfo(FlashAnimationInfo fai, BufferedWriter writer) {
		try {
			writeProperties(fai, writer);
			writeImages(fai, writer);
			writeTexts(fai, writer);
			writeItems(fai, writer);
			writer.write("---------------\n===============\n");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void writeProperties(FlashAnimationInfo fai, BufferedWriter writer) {
		try {
			writer.write("---------------\n");
			// LevelReader matches this prefix and hands the rest of the stream to its animation
			// reader.
			writer.write("--Type: Animation\n");
			writer.write(PROPS + "\n");
			writer.write(fai.name + "\n");
			// After the name line, each property is written as a "value, key" pair.
			writer.write(fai.initialEnergy + ", initialEnergy\n");
			writer.write(fai.initialMaxEnergy + ", initialMaxEnergy\n");
			writer.write(fai.initialMoney + ", initialMoney\n");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void writeItems(FlashAnimationInfo fai, BufferedWriter writer) {
		if (DEBUG)
			System.out.println("Writing itemclasses...");
		try {
			writer.write("---------------\n");
			writer.write(ITEMS + "\n");
			for (ItemInfo ii : fai.items) {
				writer.write(ii.className + "," + ii.initialEnergy + "," + ii.initialMaxEnergy + "\n");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected void writeImages(FlashAnimationInfo fai, BufferedWriter writer) {
		if (DEBUG)
			System.out.println("Writing planets...");
		try {
			writer.write("---------------\n");
			writer.write(IMAGES + "\n");
			for (FlashInfo ii : fai.images) {
				writer.write(ii.data + "," + ii.x + "," + ii.y + "," + ii.factor + "\n");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void writeTexts(FlashAnimationInfo fai, BufferedWriter writer) {
		if (DEBUG)
			System.out.println("Writing texts...");
		try {
			writer.write("---------------\n");
			writer.write(TEXTS + "\n");
			for (FlashInfo ii : fai.texts) {
				// Text lines carry a fifth field, the color turned into a string through Colors.
				writer.write(ii.data + "," + ii.x + "," + ii.y + "," + ii.factor + "," + Colors.getStringForColor(ii.color) + "\n");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
