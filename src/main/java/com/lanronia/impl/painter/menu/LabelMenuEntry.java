package com.lanronia.impl.painter.menu;

import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.PainterMenu;

/**
 * Menu entry just contains a text as label and is not interactable. Used as
 * Headers between groups of entries.
 */
public class LabelMenuEntry extends MenuEntry {

    public LabelMenuEntry(PainterMenu parent, String text, int ypos, int indent, int color, FontSize fontSize) {
        super(parent,text,ypos,indent,color,fontSize);
    }

    @Override
    public boolean isSelectable() {
        // Labels can never be selected or activated, whatever setActive was given.
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}

// EOF
