package com.lanronia.impl.painter.menu;

import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.PainterMenu;

/**
 * Text entry item that has its text agnostic from it's left border.
 * Accepts another x/y declaration that stands for the center of the String.
 */
public class CenteredTextEntryMenuEntry extends TextEntryMenuEntry {
    private static final boolean DEBUG = false;
    private int x,y;

    public CenteredTextEntryMenuEntry (PainterMenu parent, String text, int xpos, int ypos, int color,
                                       FontSize fontSize, String textEntryText, int maxLength) {
        // The parent gets 0,0 as position; painting and hit testing here use only x and y.
        super(parent,text,0,0,color,fontSize,textEntryText,maxLength);
        this.x = xpos;
        this.y = ypos;
   }

    @Override
    public void paint(Graphics g) {
        if (!isVisible()) { return; }
        String s = getDisplayText();
        // The cursor is shown for five paint calls and hidden for the next five, because
        // paintCount/5 alternates between even and odd.
        if (isEditable() && isFocussed() && (paintCount/5)%2==0) {
            s += "_";
        }
        // Center on the width of the text without the cursor
        int xpos = x - g.getStringBounds(getDisplayText(),getFont()).getWidth()/2;
        // The cursor is appended after centering, so the text does not shift sideways when the
        // cursor blinks.
        drawString(g, s, xpos, y, getDisplayColor(isFocussed()), getFont());

        paintCount++;
    }

    @Override
    public boolean isHit(MouseEvent e) {
        if (!enabled) {
            return false;
        }
        int minY = y - 30;
        int maxY = y + 30;
        // The hit box is fixed at 400 pixels either side of the center and 30 above and below,
        // whatever the text length or font.
        if (e.getX() >= x - 400 && e.getX() <= x+400 &&
                (e.getY() >= minY && e.getY() <= maxY)) {
            return true;
        }
        return false;
    }
}

// EOF
