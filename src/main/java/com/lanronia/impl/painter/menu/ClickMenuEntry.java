/*
 * A menu entry whose colour and selectability follow its active flag: an inactive entry is drawn
 * dark gray and cannot be selected, while an active one is drawn light gray until the pointer is
 * over it and then in its own colour.
 */
package com.lanronia.impl.painter.menu;

import com.lanronia.Colors;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.PainterMenu;

/**
 * A clickable entry will become ghosted if it's inactive.
 *
 */
public class ClickMenuEntry extends MenuEntry {

    public ClickMenuEntry(PainterMenu parent, String text, int ypos, int indent, int color, FontSize fontSize) {
        super(parent,text,ypos,indent,color,fontSize);
    }

    /**
     * Same as the first constructor, but also sets whether the button image is drawn behind the
     * text when the entry is painted.
     */
    public ClickMenuEntry(PainterMenu parent, String text, int ypos, int indent, int color, FontSize fontSize, boolean showButton) {
        super(parent,text,ypos,indent,color,fontSize, showButton);
    }

    @Override
    public int getDisplayColor(boolean mouseOver) {
        return isActive() ? mouseOver ? color : Colors.lightgray : Colors.darkgray;
    }

    @Override
    public boolean isSelectable() {
        return isActive();
    }
}

// EOF
