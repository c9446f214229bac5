/*
 * Hands out shared, immutable font descriptions (family index, style, size) from a static cache,
 * so equal requests return the same instance. getFont turns the three values into a numeric key
 * with getFontKey and returns the cached Font, or creates and stores a new one. getScaledFont goes
 * back through getFont, so scaled sizes are cached as well. The family index picks a name from
 * fontNames, and the public constants fill the cache while the class is initialized.
 */
package com.lanronia.graphics;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes a Font
 * 
 *  
 */
public final class Font {

    /**
     * Style values stored as given; nothing here checks them.
     */
    public static final int PLAIN = 0;
    public static final int BOLD = 1;
    public static final int ITALIC = 2;

    /**
     * Family values are indexes into fontNames, so they must stay within 0..2 for getName to work.
     */
    public static final int TIMES = 0;
    public static final int COURIER = 1;
    public static final int DIALOG = 2;

    private static final String[] fontNames = { "TimesRoman", "Courier",
            "Dialog" };

    /**
     * Holds the family index, not the name text.
     */
    private final int name;
    private final int size;
    private final int style;

    // speed up method and save memory
    private static Map<Integer, Font> fonts = new HashMap<Integer, Font>();

    /**
     * A cache hit returns the stored instance; a miss creates one, caches it under the same key
     * and returns it, so later calls with equal arguments share that object.
     */
    public static Font getFont(int name, int style, int size) {
        int key = getFontKey(name, style, size);
        Font f;
        if ((f = fonts.get(key)) != null) {
            return f;
        }
        f = new Font(name, style, size);
        fonts.put(key, f);
        return f;
    }

    private static int getFontKey(int name, int style, int size) {
        // Packs the values into decimal positions, e.g. DIALOG, BOLD, 12 gives 20000 + 1000 + 12 =
        // 21012; keys stay distinct only while size is below 1000 and style below 10.
        return 10000 * name + 1000 * style + size;
    }

    private Font(int name, int style, int size) {
        this.name = name;
        this.size = size;
        this.style = style;
    }

    public String getName() {
        // Throws ArrayIndexOutOfBoundsException for a family index outside fontNames.
        return fontNames[name];
    }

    public int getSize() {
        return size;
    }

    public int getStyle() {
        return style;
    }

    public Font getScaledFont(double factor) {
        // The cast truncates, e.g. factor 1.5 on size 11 gives (int) 16.5 = 16; the result is
        // cached like any other size.
        return getFont(name, style, (int) (factor * size));
    }

    // convenience constants for the most common and faster accessible
    // fonts
    public static final Font DIALOG_8 = getFont(DIALOG, BOLD, 8);
    /**
     * These static initializers run in textual order after the fonts map is created, which getFont
     * needs; placed above that map, class initialization would fail on a null map.
     */
    public static final Font DIALOG_10 = getFont(DIALOG, BOLD, 10);
    public static final Font DIALOG_11 = getFont(DIALOG, BOLD, 11);
    public static final Font DIALOG_12 = getFont(DIALOG, BOLD, 12);
    public static final Font DIALOG_14 = getFont(DIALOG, BOLD, 14);
    public static final Font DIALOG_16 = getFont(DIALOG, BOLD, 16);
    public static final Font DIALOG_18 = getFont(DIALOG, BOLD, 18);
    public static final Font DIALOG_20 = getFont(DIALOG, BOLD, 20);
    public static final Font DIALOG_24 = getFont(DIALOG, BOLD, 24);
    public static final Font DIALOG_28 = getFont(DIALOG, BOLD, 28);
    public static final Font DIALOG_30 = getFont(DIALOG, BOLD, 30);
    public static final Font DIALOG_36 = getFont(DIALOG, BOLD, 36);
    public static final Font DIALOG_40 = getFont(DIALOG, BOLD, 40);
    public static final Font DIALOG_48 = getFont(DIALOG, BOLD, 48);
    public static final Font DIALOG_60 = getFont(DIALOG, BOLD, 60);
    public static final Font DIALOG_72 = getFont(DIALOG, BOLD, 72);
    public static final Font DIALOG_10P = getFont(DIALOG, PLAIN, 10);

    public static final Font COURIER_8 = getFont(COURIER, BOLD, 8);
    public static final Font COURIER_10 = getFont(COURIER, BOLD, 10);
    public static final Font COURIER_12 = getFont(COURIER, BOLD, 12);
    public static final Font COURIER_14 = getFont(COURIER, BOLD, 14);
    public static final Font COURIER_16 = getFont(COURIER, BOLD, 16);
    public static final Font COURIER_20 = getFont(COURIER, BOLD, 20);
    public static final Font COURIER_24 = getFont(COURIER, BOLD, 24);
    public static final Font COURIER_28 = getFont(COURIER, BOLD, 28);
    public static final Font COURIER_30 = getFont(COURIER, BOLD, 30);
    public static final Font COURIER_60 = getFont(COURIER, BOLD, 60);

}
