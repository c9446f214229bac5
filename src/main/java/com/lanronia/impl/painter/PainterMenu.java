/*
 * Draws a list of menu items over a background image and routes mouse and keyboard input to them,
 * keeping track of one focused item. Mouse moves and clicks move focus to the enabled item under
 * the pointer. Keys step focus through menuItems in list order and wrap around at the ends. Enter
 * or a click calls the item's own click handler and then menuItemClicked, which subclasses
 * override to act. onEnter must run when the menu is shown, because both input paths drop events
 * that arrive too soon after it.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.MenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.state.GameState;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PainterMenu extends PainterBase implements InputController {

    private static final boolean DEBUG = false;

    /**
     * Labels and their int values are kept in the same order, and both are ascending; the
     * findIntegerIndex lookups rely on that order to stop early.
     */
    protected String[] numberEntries =
        new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "12", "13", "15", "18", "20", "25" };

    protected int[] numbers = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 15, 18, 20, 25 };

    protected static String buttonLeft = "button_left.png";

    protected static String buttonRight = "button_right.png";

    protected String image;

    protected boolean hideBackground;

    protected int paintCount = 0;

    protected boolean finished = false;

    protected boolean firstTimeOpt = true;

    protected Map<Integer, MenuEntry> entries = new HashMap<Integer, MenuEntry>();

    protected boolean active = true;

    /**
     * Per-row countdown indexed by an entry's row, so rows must lie in 0 to 24. A positive value
     * draws the pressed button image and shifts both the button and the text by value/4 pixels.
     */
    protected int[] buttonCounter = new int[25];

    protected String button = "menu_entry.png";

    protected String button_clicked = "menu_entry_clicked.png";

    protected boolean showButtons = false;

    protected List<MenuItem> menuItems = new LinkedList<MenuItem>();

    protected MenuItem focussedItem = null;

    /**
     * Set by onEnter. If it stays at -1, the difference in timeSinceEnter is huge, so the input
     * delays never block anything.
     */
    protected long enterTime = -1;

    public PainterMenu() {
        mouseArea = 0;
        image = "title.png";
        offset = 250;
    }

    @Override
    public void onEnter() {
        enterTime = System.currentTimeMillis();
    }

    @Override
    public void paint(Graphics g, GameState state) {
        paintCount++;
        if (!hideBackground)
            this.drawBackgroundImage(g);


        for (MenuItem me : menuItems) {
            me.paint(g);
        }
    }

    protected void paintMenuEntry(Graphics g, MenuEntry me) {
        // When buttons are shown, the counter drops by one per paint. Example: a counter of 9
        // gives a 2 pixel shift (9/4) on this paint and 8 on the next.
        int cnt = buttonCounter[me.getYpos()];
        if (showButtons) {
            double fact = getButtonScalingFactor(me);
            // A factor of zero or less suppresses the button image, which lets subclasses give
            // some rows no button.
            if (fact > 0)
                g.drawImageCentered(cnt == 0 ? button : button_clicked,
                    getButtonXPos(me) + (cnt / 4),
                    getButtonYPos(me) + (cnt / 4),
                    getButtonScalingFactor(me));
            if (cnt > 0)
                buttonCounter[me.getYpos()] = cnt - 1;
        }
        String s = me.getDisplayText();
        // The caret shows on the hovered editable row for five paints out of every ten: paintCount
        // 0 to 4 adds it, and 5 to 9 hides it.
        if (me.isEditable() &&
            (mouseArea == me.getYpos()) &&
            ((paintCount / 5) % 2 == 0))
            s += "_";
        draw(g, s, me.getIndent(), me.getYpos(),
            me.getDisplayColor(mouseArea == me.getYpos()),
            getFontSize(me), (cnt / 4));
    }

    public void draw(Graphics g, String s, int indent,
        int yPosition, int c, Font f, int offset) {
        // Rows are getBaseHeight()/25 pixels apart, so with a base height of 500, row 4 sits at y
        // 80. Indent steps are a twentieth of the base width. The offset parameter shifts both
        // axes and hides the field of the same name.
        int ind = getIndent();
        int i = getBaseWidth() / 20;

        // Three copies in the darker color, at (+2,+2), (0,+2) and (+2,0), form a shadow down and
        // to the right. The last draw, in the real color, lands on top of them.
        g.setColor(Colors.darker(c));
        g.drawString(s, ind + 2 + (indent * i) + offset,
            (getBaseHeight() / 25) * yPosition + 2 + offset, f);

        g.drawString(s, ind + (indent * i) + offset,
            (getBaseHeight() / 25) * yPosition + 2 + offset, f);

        g.drawString(s, ind + 2 + (indent * i) + offset,
            (getBaseHeight() / 25) * yPosition + offset, f);

        g.setColor(c);
        g.drawString(s, ind + (indent * i) + offset,
            (getBaseHeight() / 25) * yPosition + offset, f);
    }

    public double getButtonScalingFactor(MenuEntry me) {
        double fontSize = getFontSize(me).getSize();
        // Scales with the font: a 14 point font gives 0.22, and a 28 point font gives 0.44.
        return 0.22 * ((fontSize / 14.));
    }

    public int getButtonXPos(MenuEntry me) {
        return getIndent() + 238 + (me.getIndent() * 20);
    }

    public int getButtonYPos(MenuEntry me) {
        return (getBaseHeight() / 25) * me.getYpos()
            - (getFontSize(me).getSize() / 3) + 2;
    }

    public Font getFontSize(MenuEntry me) {
        // Big, Small and VerySmall map to their own fonts; any other size, including Medium, uses
        // the medium font.
        if (me.getFontSize() == FontSize.Big)
            return bigFont;
        else if (me.getFontSize() == FontSize.Small)
            return smallFont;
        else if (me.getFontSize() == FontSize.VerySmall)
            return verysmallFont;
        else
            return medFont;
    }

    protected void drawBackgroundImage(Graphics g) {
        g.drawImageCentered(image, getBaseWidth() - 540, getBaseHeight() - 375, 0.9);
    }

    @Override
    public boolean keyPressed(KeyEvent e) {
        // Keys within 100 ms of entering are dropped and reported as unhandled, so input arriving
        // right after entering has no effect.
        if (timeSinceEnter() < 100)
            return false;
        MenuItem me = focussedItem;
        // The focused enabled item gets the key first; only keys it declines fall through to Enter
        // handling and navigation.
        if ((me != null) && (me.isEnabled())) {
            if (me.keyPressed(e))
                return true;
            if (isEnterKey(e)) {
                // A synthetic click at (0,0) is built so Enter reaches the same click path as the
                // mouse; BUTTON1_MASK is passed as the event's third argument.
                me.click(new MouseEvent(0, 0, MouseEvent.BUTTON1_MASK));
                menuItemClicked(me, new MouseEvent(0, 0, MouseEvent.BUTTON1_MASK));
                return true;
            }
        }
        if (isUpKey(e) || isLeftKey(e)) {
            this.focusPrevious();
            return true;
        } else if (isDownKey(e) || isRightKey(e)) {
            this.focusNext();
            return true;
        } else if (e.getKeyCode() == 27) {
            // escape closes the menu
            setFinished(true);
            return true;
        }
        return false;
    }

    protected static boolean isDownKey(KeyEvent e) {
        // Either the key code or the typed character alone is enough to match; the other direction
        // tests and the Enter test follow the same pattern.
        if (e.getKeyCode() != 40 && e.getKeyChar() != 's')
            return false;
        return true;
    }

    protected static boolean isUpKey(KeyEvent e) {
        if (e.getKeyCode() != 38 && e.getKeyChar() != 'w')
            return false;
        return true;
    }

    public static boolean isLeftKey(KeyEvent e) {
        if (e.getKeyCode() != 37 && e.getKeyChar() != 'a')
            return false;
        return true;
    }

    public static boolean isRightKey(KeyEvent e) {
        if (e.getKeyCode() != 39 && e.getKeyChar() != 'd')
            return false;
        return true;
    }

    public static boolean isEnterKey(KeyEvent e) {
        if ((e.getKeyCode() != 10) &&
            (e.getKeyCode() != 32) &&
            (e.getKeyChar() != 'r') && (e.getKeyChar() != 'R'))
            return false;
        return true;
    }

    protected void focusNext() {
        stepFocus(1);
    }

    protected void focusPrevious() {
        stepFocus(-1);
    }

    private void stepFocus(int inc) {
        // With no items or just one, focus is left untouched.
        if (menuItems.size() <= 1)
            return;
        int i = 0;
        // With nothing focused, the search starts from index 0. The first forward step therefore
        // lands on the second item, and the first backward step on the last.
        if (focussedItem != null) {
            focussedItem.unfocus();
            i = menuItems.indexOf(focussedItem);
        }
        i = i + inc;
        // Indices wrap around: stepping back from 0 goes to the last item, and stepping past the
        // end goes to the first.
        if (i < 0)
            i = menuItems.size() - 1;
        if (i >= menuItems.size())
            i = 0;
        focussedItem = menuItems.get(i);
        // A disabled item is skipped by stepping again in the same direction.
        if (!focussedItem.isEnabled()) {
            this.stepFocus(inc);
        }
        focussedItem.focus();
    }

    @Override
    public boolean mouseClicked(MouseEvent e) {
        // An inactive menu ignores clicks, and clicks within 300 ms of entering are dropped.
        if (!isActive())
            return false;
        if (timeSinceEnter() < 300)
            return false;
        // Focus is recomputed from the click position first, so the click goes to the item under
        // the pointer and not to one focused by keys.
        updateFocus(e);
        this.handleEvent(e);
        return true;
    }

    protected long timeSinceEnter() {
        return System.currentTimeMillis() - enterTime;
    }

    @Override
    public boolean mouseMoved(MouseEvent e) {
        updateFocus(e);
        return true;
    }

    protected void updateFocus(MouseEvent e) {
        MenuItem newFocus = null;
        // The last enabled item hit, in list order, becomes focused, and items not hit are
        // unfocused. When nothing is hit, focus becomes null.
        for (MenuItem mi : menuItems) {
            if (mi.isEnabled() && mi.isHit(e))
                newFocus = mi;
            else
                mi.unfocus();
        }
        focussedItem = newFocus;
        if (newFocus != null)
            newFocus.focus();
    }

    public int getRightMouseBorder(MenuEntry me) {
        // An entry's hover span runs from 50 pixels left of its indent to nine indent steps to the
        // right of it.
        return getIndent() + (me.getIndent() + 9) * (getBaseWidth() / 20);
    }

    public int getLeftMouseBorder(MenuEntry me) {
        return getIndent() + (me.getIndent() * (getBaseWidth() / 20) - 50);
    }

    protected MenuEntry getFocussedEntry() {
        // Looks up the entry whose row equals mouseArea; returns null when no entry sits on that
        // row.
        return entries.get(mouseArea);
    }

    public boolean handleEvent(MouseEvent e) {
        if (focussedItem != null && focussedItem.isEnabled()) {
            focussedItem.click(e);
            menuItemClicked(focussedItem, e);
            return true;
        }
        return false;
    }

    /**
     * Empty hook called after an item's own click handler, whether triggered by a mouse click or
     * by Enter; subclasses override it to act on the choice.
     */
    protected void menuItemClicked(MenuItem menuItem, MouseEvent e) { }

    protected void focus(MenuItem menuItem) {
        if (menuItem == focussedItem)
            return;
        if (focussedItem != null)
            focussedItem.unfocus();
        focussedItem = menuItem;
        if (menuItem != null)
            menuItem.focus();
    }

    protected void focusFirst() {
        mouseArea = -1;
        focusNext();
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void addMenuEntry(MenuEntry me) {
        // Entries are keyed by row, so a second entry on the same row replaces the first in this
        // map while both stay in menuItems.
        entries.put(me.getYpos(), me);
        this.addMenuItem(me);
    }

    public void removeMenuEntry(MenuEntry me) {
        entries.remove(me.getYpos());
        removeMenuItem(me);
        // Focus then steps forward once; when the removed entry held focus, the step starts from
        // index 0.
        this.focusFirst();
    }

    public void addMenuItem(MenuItem me) {
        if (!menuItems.contains(me))
            menuItems.add(me);
    }

    public void removeMenuItem(MenuItem me) {
        menuItems.remove(me);
        if (focussedItem == me)
            focussedItem = null;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;

    }

    protected int findIntegerIndex(int value, String[] numbers) {
        // Returns the index of an exact match; otherwise it warns and returns the index of the
        // first larger number. Example: 11 passes 10 at index 10 and stops at 12, returning 11. A
        // value above every entry returns the last index, and an empty array returns -1. A label
        // that is not an integer makes parseInt throw NumberFormatException.
        int index = -1;
        for (String s : numbers) {
            index = index + 1;
            int check = Integer.parseInt(s);
            if (check == value)
                return index;
            if (check > value) {
                System.out.println(
                    ">>>> Warning: MenuEntryIndex of " + value + " not found in " +
                        Arrays.toString(numbers) + ", returning " + index);
                return index;
            }
        }
        return index;
    }

    protected int findIntegerIndex(int value, int[] numbers) {
        int index = -1;
        for (int check : numbers) {
            index = index + 1;
            if (check == value)
                return index;
            if (check > value) {
                System.out.println(
                    ">>>> Warning: MenuEntryIndex of " + value + " not found in " +
                        Arrays.toString(numbers) + ", returning " + index);
                return index;
            }
        }
        return index;
    }

    public boolean isShowingButtons() {
        return showButtons;
    }

    public void setShowButtons(boolean showButtons) {
        this.showButtons = showButtons;
    }

}
