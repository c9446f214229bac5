/*
 * Packs colors into single ints, with opacity at quarter precision in the top byte over red, green
 * and blue bytes. The channel getters undo getColor, so darker, brighter and makeTransparent
 * unpack, adjust and repack. Palette constants built with getColor are named by getStringForColor
 * and found by field name, through reflection, in getColorFromInputString.
 */
package com.lanronia;

import java.lang.reflect.Field;

/**
 * Handler for all the colors used
 */
public final class Colors {
    // packed as opacity/4 in the top byte, then red, green, blue
    public static int getColor(int r, int gr, int b, int op) {
        // Opacity 0–255 shrinks to 0–63, so in-range input never sets the sign bit; getOpacity
        // multiplies back by four, so 255 reads back as 252 while 20 stays 20.
        op /= 4;
        // Example: getColor(255,255,255,20) is 5*16777216 + 16777215 = 100663295.
        return op * 16777216 + r * 65536 + gr * 256 + b;
    }

    static public int getColor(int r, int gr, int b) {
        return getColor(r, gr, b, 255);
    }

    static public int getOpacity(int icolor) {
        return (icolor >> 24) % 256 * 4;
    }

    static public int getGreen(int icolor) {
        return (icolor >> 8) % 256;
    }

    static public int getRed(int icolor) {
        return (icolor >> 16) % 256;
    }

    static public int getBlue(int icolor) {
        return icolor % 256;
    }

    static public int darker(int icolor) {
        int gr,r,b,op;
        // Each channel drops to 80%, truncated, e.g. 140 becomes 112; the zero clamps catch
        // negative channels, which % yields for a negative packed int.
        gr = (int)(0.8 * getGreen(icolor));
        if (gr < 0) gr = 0;
        r = (int)(0.8 * getRed(icolor));
        if (r < 0) r = 0;
        b = (int)(0.8 * getBlue(icolor));
        if (b < 0) b = 0;
        // Opacity survives because getOpacity returns a multiple of four that getColor divides
        // back exactly.
        op = getOpacity(icolor);
        return getColor(r, gr, b, op);
    }

    static public int brighter(int icolor) {
        int gr,r,b,op;

        // A zero channel jumps to 40, since 1.2 × 0 stays 0, so black brightens to 40/40/40;
        // others grow 20% and cap at 255, e.g. 140 to 168.
        gr = (getGreen(icolor) == 0 ? 40 : (int)(1.2 * getGreen(icolor)));
        if (gr > 255) gr = 255;
        r = (getRed(icolor) == 0 ? 40 : (int)(1.2 * getRed(icolor)));
        if (r > 255) r = 255;
        b = (getBlue(icolor) == 0 ? 40 : (int)(1.2 * getBlue(icolor)));
        if (b > 255) b = 255;
        op = getOpacity(icolor);
        return getColor(r, gr, b, op);
    }

    static public int makeTransparent(int icolor, int op) {
        int gr,r,b;
        // The color's own opacity is discarded; only the clamped op is packed.
        if (op < 0) op = 0;
        if (op > 255) op = 255;

        gr = getGreen(icolor);
        r = getRed(icolor);
        b = getBlue(icolor);
        return getColor(r, gr, b, op);
    }

    public final static int white = getColor(255, 255, 255);
    public final static int black = getColor(0, 0, 0);
    public final static int green = getColor(0, 255, 0);
    public final static int gray = getColor(140, 140, 140);
    public final static int lightgray = getColor(180, 180, 180);
    public final static int darkgray = getColor(90, 90, 90);
    public final static int red = getColor(255, 0, 0);
    public final static int blue = getColor(0, 0, 255);
    public final static int yellow = getColor(255, 255, 0);
    public final static int brown = getColor(125, 125, 0);
    public final static int magenta = getColor(255, 0, 255);
    public final static int cyan = getColor(0, 255, 255);
    public final static int darkblue = getColor(0, 0, 150);
    public final static int verydarkblue = getColor(0, 0, 90);
    public final static int darkred = getColor(100, 0, 0);
    public final static int darkgreen = getColor(0, 120, 0);
    public final static int lightblue = getColor(100, 100, 255);
    public final static int lightred = getColor(255, 100, 100);
    public final static int lightgreen = getColor(100, 255, 100);
    public final static int orange = getColor(255, 100, 0);
    public final static int pink = getColor(255, 0, 100);
    public final static int lava = getColor(200,175, 0);


    /**
     * White at opacities 20–32, so these differ from opaque white only in the top byte, 5 to 8.
     */
    public final static int glass = getColor(255, 255, 255, 20);
    public final static int glass0 = glass;
    public final static int glass1 = getColor(255, 255, 255, 24);
    public final static int glass2 = getColor(255, 255, 255, 28);
    public final static int glass3 = getColor(255, 255, 255, 32);
    public final static int[] glassColors = new int[]{
            glass0,
            glass1,
            glass2,
            glass3
    };

    public final static int MAX_GLASSINDEX = glassColors.length-1;


    /**
     * Each differs from black by one unit, in one channel or all three, so it equals no palette
     * color and gets its own name.
     */
    public final static int random = getColor(1, 1, 1);
    public final static int swirling = getColor(1, 0, 0);
    public final static int blueswirling = getColor(0, 1, 0);
    public final static int none = getColor(0, 0, 1);
    /**
     * Ordered lightest to darkest, the same four values isBlueColor accepts.
     */
    public final static int[] blueColors = new int[]{lightblue,blue,darkblue,verydarkblue};

    static final long serialVersionUID = 10001120L;

    public static String getStringForColor(int icolor) {
        // Compares exact ints in order and returns the first match; glass shades report their
        // index, e.g. glass2, and unmatched values list their unpacked channels.
        if (icolor == black) return "black";
        else if (icolor == lightgray) return "lightgray";
        else if (icolor == gray) return "gray";
        else if (icolor == darkgray) return "darkgray";
        else if (icolor == white) return "white";
        else if (icolor == red) return "red";
        else if (icolor == darkred) return "darkred";
        else if (icolor == pink) return "pink";
        else if (icolor == green) return "green";
        else if (icolor == darkgreen) return "darkgreen";
        else if (icolor == blue) return "blue";
        else if (icolor == lightblue) return "lightblue";
        else if (icolor == darkblue) return "darkblue";
        else if (icolor == verydarkblue) return "verydarkblue";
        else if (icolor == yellow) return "yellow";
        else if (icolor == cyan) return "cyan";
        else if (icolor == brown) return "brown";
        else if (icolor == magenta) return "magenta";
        else if (icolor == orange) return "orange";
        else if (icolor == lava) return "lava";

        else if (icolor == swirling) return "swirling";
        else if (icolor == blueswirling) return "blueswirling";
        else if (icolor == random) return "random";
        else if (icolor == none) return "NONE";
        else if (getGlassColorIndex(icolor) != -1) return "glass" + getGlassColorIndex(icolor);
        else if (icolor == none) return "NONE";
        else if (icolor == -1) return "Strange! -1";
        else if (icolor == 0) return "Strange! 0";
        else
            return "Non-standard Color - (" + icolor + ": RGB = " + getRed(icolor) + "/" + getGreen(icolor)
                    + "/" + getBlue(icolor) + ", Op.:" + getOpacity(icolor) + ")";
    }

    public static int getColorFromInputString(String icolor) {
        int defaultColor = lightgray;
        try {
            // Only text before the first comma is used, e.g. "red, 3" becomes "red"; tabs are
            // removed, the rest trimmed, and matching is case-sensitive.
            if (icolor.indexOf(",") != -1)
                icolor = icolor.substring(0, icolor.indexOf(","));
            icolor = icolor.replaceAll("\t","").trim();
            Class colorsClass = Class.forName("com.lanronia.Colors");
            // A missing name, null input or a non-int field such as glassColors throws into the
            // catch, which prints the name and returns lightgray.
            Field f = colorsClass.getField(icolor);
            if (f == null) return defaultColor;
            Integer in = (Integer)f.get(null);
            return in.intValue();
        } catch (Exception ex) {
            System.out.println("Wrong color : " + icolor);
            return defaultColor;
        }
    }

    public static boolean isBlueColor(int icolor) {
        if (icolor == lightblue || icolor == blue
                || icolor == darkblue || icolor == verydarkblue)
            return true;
        else
            return false;
    }

    public static int getLighterBlueColor(int blueColor) {
        // One shade lighter within the blue family; lightblue and every other color give
        // lightgray.
        if (blueColor == verydarkblue)
            return darkblue;
        else  if (blueColor == darkblue)
            return blue;
        else  if (blueColor == blue)
            return lightblue;
        else
            return lightgray;
    }

    public static int getGlassColorIndex(int icolor) {
        int i;
        // Linear search returning -1 for anything but the four glass shades.
        for (i = 0; i < glassColors.length; i++) {
            if (icolor == glassColors[i]) return i;
        }
        return -1;
    }

    public static int getRandomBlueColor() {
        // The product truncates to 0–99, and %4 gives each index 25 of those values, so each blue
        // is equally likely.
        return blueColors[((int)(Math.random()*100) % 4)];
    }
}
