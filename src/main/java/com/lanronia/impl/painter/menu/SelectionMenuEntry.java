/*
 * Cycles through an array of option strings and displays the label followed by the current option.
 * A mouse click or the left and right keys move the index back or forward with wrap-around, and
 * setSelectionIndex sets the index directly when it is in range. The colour and selectability
 * follow the active flag, so an inactive entry is drawn dark gray and cannot be selected.
 */
package com.lanronia.impl.painter.menu;

import com.lanronia.Colors;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.PainterMenu;

/**
 * A Menu entry that allows to pick one of many
 * options by clicking on it or by switching
 * with the left/right keys.
 */
public class SelectionMenuEntry extends MenuEntry implements SelectionEntry {
    private static final boolean DEBUG = false;

    private String label;
    private String[] options;
    /**
     * The constructor sets this to 0, so getDisplayText and getSelection need at least one option.
     */
    private int optionsIndex = -1;

    public SelectionMenuEntry(PainterMenu parent, String label, String[] options, int ypos, int indent, int color, FontSize fontSize) {
        this(parent,label,options,ypos,indent,color,fontSize,false);
    }

    public SelectionMenuEntry(PainterMenu parent, String label, String[] options, int ypos, int indent, int color, FontSize fontSize, boolean showButton) {
        // The label is also passed up as the entry's text, so getSelection returns the label when
        // options is null.
        super(parent,label,ypos,indent,color,fontSize,showButton);
        this.label = label;
        this.options = options;
        this.optionsIndex = 0;
    }

    @Override
    public String getDisplayText() {
        if (!visible) { return ""; }
        // The label and option are joined without a separator: the label "Size: " with the option
        // "Large" gives "Size: Large". A hidden entry shows an empty string.
        return (label != null?label:"") + options[optionsIndex];
    }

    @Override
    public int getDisplayColor(boolean mouseOver) {
        return isActive() ? mouseOver ? color : Colors.lightgray : Colors.darkgray;
    }

    @Override
    public int getSelectionIndex() {
        return optionsIndex;
    }

    @Override
    public void setSelectionIndex(int index) {
        // An index out of range is printed to stdout and ignored, so the current selection stays.
        if (index >= 0 && index < options.length) {
            this.optionsIndex = index;
        } else {
            System.out.println(">>>> Menu entry selection index invalid ["+index+"] - items are : "+optionsIndex+"!");
        }
    }

    public String getSelection() {
        if (options == null) {
            return this.text;
        }
        return options[this.optionsIndex];
    }

    /**
     * Switches to the next entry.
     * @return the next optionsindex
     */
    public int switchFore() {
        // Wraps to the start: with 3 options, index 2 goes to 0.
        optionsIndex++;
        if (optionsIndex >= options.length) {
            optionsIndex = 0;
        }
        return optionsIndex;
    }

    /**
     * Switches to the previous entry.
     * @return the previous optionsindex
     */
    public int switchBack() {
        // Wraps to the end: with 3 options, index 0 goes to 2.
        optionsIndex--;
        if (optionsIndex < 0) {
            optionsIndex = options.length-1;
        }
        return optionsIndex;
    }

    public String[] getEntries() {
        return options;
    }

    public void setEntries(String[] options) {
        this.options = options;
    }

    @Override
    public boolean isSelectable() {
        return isActive();
    }

    @Override
    public boolean click(MouseEvent e) {
        // The first mouse button steps forward through the options; any other modifier steps back.
        if (e.getModifier() == MouseEvent.BUTTON1_MASK) {
            switchFore();
        } else {
            switchBack();
        }
        // Always reports that the entry was the target of the click.
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent e) {
        if (PainterMenu.isLeftKey(e)) {
            switchBack();
            return true;
        }
        if (PainterMenu.isRightKey(e)) {
            switchFore();
            return true;
        }
        // Keys other than left and right are not consumed, so the caller can handle them.
        return false;
    }
}

// EOF
