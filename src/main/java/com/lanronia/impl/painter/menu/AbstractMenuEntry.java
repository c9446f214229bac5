package com.lanronia.impl.painter.menu;

import com.lanronia.Colors;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;

/**
 * Base for menu items that keeps focus and enabled state; subclasses decide how these affect
 * painting and hit tests.
 */
public abstract class AbstractMenuEntry {
    protected boolean focussed = false;
    protected boolean enabled = true;
    
    protected Font bigFont = Font.DIALOG_60;
    protected Font medFont = Font.DIALOG_40;
    protected Font smallFont = Font.DIALOG_30;
    protected Font verysmallFont = Font.DIALOG_20;

    public void focus() {
        focussed = true;
    }

    public void unfocus() {
        focussed = false;
    }

    public boolean isFocussed() {
        return focussed;
    }
    
    /*
     * general actions
     */
    public void enable() {
        enabled = true;
    }
    
    public void disable() {
        enabled = false;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * draws a string in color with fake shadow (prefixing it with -2/+2 in color darker)
     * @param g
     * @param s
     * @param xPosition
     * @param yPosition
     * @param c
     * @param f
     */
    protected void drawString(Graphics g, String s,
                              int xPosition, int yPosition, int c, Font f) {
        // Paint Options
        g.setColor(Colors.darker(c));
        // paint shadow
        g.drawString(s, xPosition +2, yPosition +2, f);
        // paint shadows corners
        g.drawString(s, xPosition, yPosition + 2 , f);
        // The three darker copies at +2 offsets come first so the colored text painted last covers
        // them, leaving a shadow only to the right and below.
        g.drawString(s, xPosition + 2, yPosition , f);

        // paint in color
        g.setColor(c);
        g.drawString(s, xPosition, yPosition, f);
    }
}

// EOF
