package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;

import java.util.ArrayList;

/**
 * This class is a superclass to Painters that display formatted text. It's responsible for the formatting strings in the
 * text.
 * <br>
 *
 * A formatting command starts with "#" followed by a command letter. Most commands take a parameter
 * that ends with "$".
 * "C": Change color (parameter is the name of a field in Colors)
 * "P": Pause (the parameter is read but ignored)
 * "T": Move the draw position 30 pixels to the right (relative)
 * "X": Move the draw position to the given x value (absolute, relative to the area)
 * "Y": Move the draw position down by the given value
 * "S": Change text size (the parameter is scaled before use)
 * "I": Display image (parameter is the image name)
 * "F": Change font (parameter is the font name: 'Dialog', 'SansSerif' or 'Courier')
 * "D": Switch shadow on or off
 * "#": End of line
 * "*": End of paragraph
 */
public class PainterText extends PainterBase {

    private static final double FONT_SCALE_FACTOR = 1.5;
    private static final boolean DEBUG = false;

    /** Current position in text. */
    protected transient int index = 0;
    /** Current position of start of line. */
    protected transient int lineIndex = 0;
    /** Current position on screen. */
    protected transient int xpos = 0;
    protected transient int ypos = 0;
    /** How often already painted. */
    protected int paintCount = 0;
    /** Currently valid font. */
    protected transient Font currentFont = Font.getFont(2, 0, 12);
    /** Currently valid color. */
    protected transient int currentColor = Colors.yellow;
    /** Currently valid overlay opacity. */
    protected transient int currentOpacity = 0;

    /** Buffer of text to be displayed. */
    protected ArrayList<String> textBuffer = new ArrayList<>();

    protected boolean shadowOn = false;

    /** Currently displayed text. */
    protected transient String text = "";
    protected boolean sideComplete = false;
    protected transient boolean switchImmediate = false;

    public PainterText() {
        setFont(currentFont);
    }

    /**
     * Call for displaying a new text.
     *
     * @param text
     *            String to be displayed.
     */
    public void displayText(String text) {
        this.textBuffer.add(text);
    }

    public void setFont(Font f) {
        currentFont = f;
    }

    public void setColor(int c) {
        currentColor = c;
    }

    /**
     * Set the currently displayed text.
     *
     * @param s
     *            the new text
     */
    public void setText(String s) {
        text = s;
    }

    /**
     * Switch to the next text in textBuffer when the current one has finished.
     */
    public boolean switchToNext() {

        // While no text has finished and no immediate switch is pending, the first call only sets
        // the flag and returns true; later calls return true only while textBuffer holds entries.
        if (switchImmediate || sideComplete) {
            if (textBuffer.size() > 0) {
                return true;
            }
            return false;

        }
        switchImmediate = true;
        return true;
    }

    /**
     * Draw the current text onto the graphics context g, interpreting its formatting commands.
     *
     * @param g
     *            Target graphics context.
     * @param state
     *            Current game state.
     */
    @Override
    public void paint(Graphics g, GameState state) {
        if (g == null || text == null) {
            return;
        }
        String txt = this.text;
        // Initialisation
        index = 0;
        xpos = getXOffset() + area.x;
        ypos = getYOffset() + area.y;

        this.shadowOn = false;

        // Go through the formatting commands, get index
        // index of next formatting command
        while (this.text.indexOf('#') != -1) {

            // Find string up to next formatting command
            index = this.text.indexOf("#");
            // Text before the command marker is drawn as one run; without a trailing '#' the rest
            // of the string is never drawn.
            String ct = this.text.substring(0, index);

            Font f = this.currentFont;
            // The width is measured with the font in effect before this command, so a size or font
            // change only affects the following run.
            int xp = g.getStringBounds(ct, this.currentFont).getWidth();

            if (this.shadowOn) {
                if (this.currentOpacity > 0) {
                    g.setColor(Colors.makeTransparent(Colors.darkgray, this.currentOpacity));
                } else {
                    g.setColor(Colors.darkgray);
                }
                // The shadow is drawn one pixel lower than the main text, and both are placed 20
                // or 21 pixels below ypos.
                g.drawString(ct, xpos, 21 + ypos, f);
                g.drawString(ct, xpos, 21 + ypos, f);
            }

            g.setColor(this.currentColor);
            g.drawString(ct, xpos, 20 + ypos, f);

            // The advance is the measured width divided by 2.5, plus 1; a run 100 pixels wide
            // moves xpos by 41.
            xpos += (int) (xp / 2.5) + 1;

            // Format string:
            String formatString = this.text.substring(index + 1, index + 2);
            // index now points at the first character of the parameter, just after the command
            // letter.
            index += 2;

            // Format string specifics
            if (formatString.equals("I")) {
                displayImageFromFormatString(g);
            } else if (formatString.equals("C")) {
                changeColorFromFormatString();
            } else if (formatString.equals("Y")) {
                stepYFromFormatString();
            } else if (formatString.equals("F")) {
                changeFontFromFormatString();
            } else if (formatString.equals("S")) {
                changeSizeFromFormatString();
            } else if (formatString.equals("P")) {
                pauseFromFormatString();
            } else if (formatString.equals("T")) {
                stepToTabFromFormatString();
            } else if (formatString.equals("X")) {
                stepToStrongTabFromFormatString();
            } else if (formatString.equals("D")) {
                switchShadowFromFormatString();
            } else if (formatString.equals("*")) {
                // A paragraph end moves down 35 pixels, while a plain line end ("##") moves down
                // 25.
                this.ypos += 35;
                this.xpos = getXOffset() + area.x;
                this.lineIndex = index;
            } else if (formatString.equals("#")) {
                this.ypos += 25;
                this.xpos = getXOffset() + area.x;
                this.lineIndex = index;
            }
            // Unknown command letters fall through to here; only their two characters are skipped
            // and no parameter is consumed.
            this.text = this.text.substring(index);
        }

        // Restoring the text lets the next paint start again from the beginning with the full
        // formatting.
        this.text = txt;

    }

    protected int getXOffset() {
        return 30;
    }

    protected int getYOffset() {
        return 5;
    }

    protected void stepYFromFormatString() {
        // Every parameter command expects a terminating '$' after index; without one indexOf
        // returns -1 and substring throws before the try block.
        int x = this.text.indexOf("$", index);
        String xStr = this.text.substring(index, x);
        try {
            int s = Integer.parseInt(xStr);
            this.ypos += s;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // index skips past the '$' even when the number could not be parsed, so the text following
        // it is still drawn.
        index = x + 1;
    }

    /**
     * Display the image named by the parameter, centered at the current position.
     */
    protected void displayImageFromFormatString(Graphics g) {
        // resource name up to the next '$'
        int x = text.indexOf("$", index);
        String picStr = text.substring(index, x);
        g.drawImageCentered(picStr, this.xpos, this.ypos, 1.0);
        index = x + 1;
    }

    /**
     * Move the draw position to the given x value (absolute, relative to the area).
     */
    protected void stepToStrongTabFromFormatString() {
        int x = this.text.indexOf("$", index);
        String xStr = this.text.substring(index, x);
        try {
            int s = Integer.parseInt(xStr);
            // The value is taken relative to area.x, not to the current position, and getXOffset
            // is not added.
            this.xpos = s + area.x;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        index = x + 1;
    }

    /**
     * Move the draw position forward by 30 pixels (relative).
     */
    protected void stepToTabFromFormatString() {
        // A tab always moves 30 pixels right from the current position; it does not align to fixed
        // columns.
        this.xpos += 30;
    }

    /**
     * Set a new current color.
     */
    protected void changeColorFromFormatString() {
        // get color name
        int x = this.text.indexOf("$", index);
        if (x != -1) {
            try {

                String colorStr = this.text.substring(index, x);

                // The color is looked up by reflection as a public static field of Colors, so the
                // parameter must match a field name exactly, for example "yellow" or "lightgray".
                this.currentColor = (Integer) Class.forName("com.lanronia.Colors").getField(colorStr).get(null);
                if (this.currentOpacity > 0) {
                    this.currentColor = Colors.makeTransparent(this.currentColor, this.currentOpacity);
                }

            } catch (Exception ex) {
                System.err.println("Index x is " + x + ", text is:");
                System.err.println(text.substring(x));
                ex.printStackTrace();
            }
        }
        // When no '$' follows, x is -1 and index becomes 0.
        index = x + 1;
    }

    /**
     * Change the font size.
     */
    protected void changeSizeFromFormatString() {
        int x = text.indexOf("$", index);
        String sizeStr = text.substring(index, x);
        try {
            // Sizes are scaled by 1.5 and truncated, so "#S13$" gives size 19.
            int s = (int) (FONT_SCALE_FACTOR * Integer.parseInt(sizeStr));
            this.currentFont = getFont(this.currentFont.getName(), this.currentFont.getStyle(), s);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        index = x + 1;
    }

    /**
     * Skip a pause command; its parameter is read but not used.
     */
    protected void pauseFromFormatString() {
        int x = text.indexOf("$", index);
        text.substring(index, x);
        index = x + 1;
    }

    /**
     * Switch shadow on or off.
     */
    protected void switchShadowFromFormatString() {
        int x = text.indexOf("$", index);
        // The parameter is ignored; each "#D...$" toggles the shadow, and paint turns it off again
        // at the start of every pass.
        shadowOn = !shadowOn;
        index = x + 1;
    }

    /**
     * Change the font name (Dialog, Courier, ...).
     */
    protected void changeFontFromFormatString() {
        // get font name
        int x = text.indexOf("$", index);
        String fontStr = text.substring(index, x);
        try {
            this.currentFont = getFont(fontStr, this.currentFont.getStyle(), this.currentFont.getSize());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        index = x + 1;
    }

    /**
     * Get a font with the given data.
     */
    protected Font getFont(String name, int style, int size) {
        // Names other than Dialog, SansSerif and Courier map to font index 0.
        int nameInt = 0;
        if ("Dialog".equals(name) || ("SansSerif".equals(name))) {
            nameInt = 2;
        } else if ("Courier".equals(name)) {
            nameInt = 1;
        }
        return Font.getFont(nameInt, style, size);
    }

    @Override
    public int getBaseWidth() {
        return 910;
    }

    @Override
    public int getBaseHeight() {
        return 961;
    }
}
