package com.lanronia.impl.painter.menu;

import com.lanronia.Colors;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.PainterMenu;

/**
 * Entry to a menu of {@link PainterMenu}.
 */
public abstract class MenuEntry extends AbstractMenuEntry implements MenuItem {

    protected static final String button = "menu_entry.png";
    protected static final String button_clicked = "menu_entry_clicked.png";


    // text of this entry
    protected String text;

    // indent in pixel (relative from the parents position)
    protected int indent;

    // position in y direction
    protected int ypos;

    // color
    protected int color;

    protected FontSize fontSize;

    // Visible?
    protected boolean visible = true;

    // highlit?
    protected boolean focussed = false;

    // selectable/active?
    private boolean active = true;

    /**
     * if greater than 0, the button is rendered in clicked state. If this value is reduces to 0,
     * it's returned to default state.
     */
    int buttonCounter = 0;

    /**
     * Do we want to show buttons on focus?
     */
    boolean showButtons = false;

    /**
     * Painting iteration we're in. Usually gets incremented only
     * in {@link #paint(Graphics)}.
     */
    protected int paintCount;
    PainterMenu parent;

    /**
     * Creates a new menu entry with the given text and color.
     *  @param parent the parent to get callback from
     * @param text the text of the entry
     * @param ypos
     * @param indent
     * @param fontSize
     */
    public MenuEntry(PainterMenu parent, String text, int ypos, int indent, int color, FontSize fontSize) {
        this.parent = parent;
        this.text = text;
        this.fontSize = fontSize;
        this.color = color;
        this.ypos = ypos;
        this.indent = indent;
    }

    public MenuEntry(PainterMenu parent, String text, int ypos, int indent, int color, FontSize fontSize, boolean showButton) {
        this(parent,text,ypos,indent,color,fontSize);
        this.showButtons = showButton;
    }

    /**
     * Getter.
     * @return the display text.
     */
    public String getDisplayText() { return text != null ? text : ""; }

    public void setDisplayText(String text) {
        this.text = text;
    }


    /**
     * Getter.
     * @return the MenuEntry visual position y.
     */
    public int getYpos() {
        return this.ypos;
    }

    /**
     * Specifies if the menu entry is selectable or not.
     */
    public boolean isSelectable() { return false; }

    /**
     * Getter.
     * @return the relative indent of the menu entry
     */
    public int getIndent() {
        return this.indent;
    }

    /**
     * @param mouseOver specifies if the menu entry currently has the focus
     * @return the to display color of the entry
     */
    public int getDisplayColor(boolean mouseOver) {
        return mouseOver ? Colors.yellow : color;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Getter.
     * @return the fontsize to be used for the entry
     */
    public FontSize getFontSize() {
        return this.fontSize;
    }

    /**
     * Getter.
     * @return returns true if the entry can be activated
     */
    public boolean isActive() {
        return active;
    }

    public boolean isEditable() {
        return false;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "MenuEntry "+getDisplayText()+" ("+indent+"/"+ypos+")";
    }

    /**
     * @return true if the entry is visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Specifies if the entry is visible.
     * @param visible true if the entry should switch it's hide/show state to visible
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Sets the new indentation
     * @param i the new indentation to set.
     */
    public void setIndent(int i) {
        this.indent = i;
    }

    /**
     * Getter.
     * @return gets the text of the MenuEntry (may be selection etc.)
     */
    public String getText() { return text; }
    public void setText(String text) {this.text = text;}

    /**
     * Specifies if the menu entry can be activated.
     * @param active true if the entry can be activated
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isHit(MouseEvent e) {
        if (!enabled) {return false;};
        // The vertical hit band grows with the button scale; at factor 1.0 it runs from 20 pixels
        // above the button y position to 27 pixels below it.
        int minY = (int)(getButtonYPos()-10-10*getButtonScalingFactor());
        int maxY = (int)(getButtonYPos()+22+5*getButtonScalingFactor());
        if (e.getX() >= getLeftMouseBorder() && e.getX() <= getRightMouseBorder() &&
                (e.getY() >= minY && e.getY() <= maxY)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean click(MouseEvent e) {
        // This starts the pressed look and returns false, so the click is not treated as handled.
        buttonCounter = 8;
        return false;
    }

    @Override
    public void paint(Graphics g) {
        if (!isVisible()) { return; }

        // draw button if necessary
        int cnt = this.buttonCounter;
        if (showButtons) {
            double fact = getButtonScalingFactor();
            // A scaling factor of 0 or less skips drawing the button image, but the counter still
            // counts down.
            if (fact > 0) {
                g.drawImageCentered(cnt == 0 ? button : button_clicked,
                       getButtonXPos() + (cnt/4), getButtonYPos() + (cnt/4), getButtonScalingFactor());
            }
            if (cnt > 0) {
                buttonCounter = cnt - 1;
            }
        }

        // draw menu text
        String s = getDisplayText();
        // The cursor blinks every five paint calls, and only for editable entries that have focus.
        if (isEditable() && isFocussed() && (paintCount/5)%2==0) {
            s += "_";
        }
        draw(g, s, getIndent(), getYpos(), getDisplayColor(isFocussed()), getFont(), cnt/4);

        paintCount++;
    }

    /**
     * Redirect to PainterMenu to draw the Menu or it's elements with correct scaling and mouse position.
     * @param g
     * @param s
     * @param indent
     * @param yPosition
     * @param color
     * @param font
     * @param offset
     */
    protected void draw(Graphics g, String s, int indent, int yPosition, int color, Font font, int offset) {
        parent.draw(g,s,indent,yPosition, color,font,offset);
    }

    /*
    redirects to parent menu (where modifications like scaling are taking place)
     */
    protected int getButtonXPos() {
        return parent.getButtonXPos(this);
    }

    protected int getButtonYPos() {
        return parent.getButtonYPos(this);
    }

    protected double getButtonScalingFactor() {
        return parent.getButtonScalingFactor(this);
    }

    protected Font getFont() {
        return parent.getFontSize(this);
    }

    protected int getRightMouseBorder() {
        return parent.getRightMouseBorder(this);
    }

    protected int getLeftMouseBorder() {
        return parent.getLeftMouseBorder(this);
    }

}

// EOF
