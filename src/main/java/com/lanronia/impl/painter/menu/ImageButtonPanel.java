/*
 * Groups image buttons into a horizontal row and handles them as a single menu item with one
 * selected index. Mouse hit testing remembers the last button hit, focus passes to that button,
 * and a click selects the focused button while deselecting the others. The left and right keys
 * step the selection with wrap-around and skip disabled buttons. Enabling, disabling and
 * unfocusing the panel are passed on to every button.
 */
package com.lanronia.impl.painter.menu;

import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.PainterMenu;

import java.util.LinkedList;
import java.util.List;

/**
 * Logical Panel of ImageButtons.
 * Can either be selected (mouse over) or clicked (confirmed for selection).
 * By default nothing is selected/clicked.
 */
public class ImageButtonPanel extends AbstractMenuEntry implements MenuItem, SelectionEntry {
    private static final boolean DEBUG = false;

    /**
     * Buttons are kept in left-to-right order, and a button's position in this list is its
     * selection index.
     */
    List<ImageButton> buttons = new LinkedList<>();

    int x,y;
    int width = 100;
    int height = 100;
    double frameFactor = 1.0;
    /**
     * The value -1 means nothing has been selected yet; click, setSelectionIndex and stepSelection
     * change it.
     */
    int selectionIndex = -1;
    /**
     * Set by isHit and stepSelection; focus() gives focus to this button and unfocuses the others.
     */
    private ImageButton lastHitButton = null;

    public ImageButtonPanel(int x, int y, int w, int h, double factor) {
        this.x = x;
        this.y = y;
        this.frameFactor = factor;
        width = w;
        height = h;
    }

    /*
    Methods related to the button panel
     */
    public void addButton(String image, boolean allowDisable) {
        // Image names come from the base name: "star" gives "star.png" and "star_deselected.png",
        // plus "star_disabled.png" only when allowDisable is set; otherwise the disabled image is
        // "star.png" again, so a disabled button looks unchanged.
        String img = image+".png";
        String img_deselected = image+"_deselected.png";
        String img_disabled = image + (allowDisable ? "_disabled.png" : ".png");
        // Each earlier button shifts x by (width+20)*frameFactor; with width 100 and factor 0.5,
        // the third button (size 2) sits 120 pixels right of the panel's x.
        ImageButton button = new ImageButton(img,img_deselected,img_disabled,
            (int)(x + buttons.size()*(width+20)*frameFactor), y, width, height, frameFactor);
        buttons.add(button);

    }
    public ImageButton getButton(int index) {
        return buttons.get(index);
    }

    @Override
    public void enable() {
        super.enable();
        for (ImageButton ib : buttons) {
            ib.enable();
        }
    }

    @Override
    public void disable() {
        super.disable();
        for (ImageButton ib : buttons) {
            ib.disable();
        }

    }

    @Override
    public void paint(Graphics g) {
        for (ImageButton ib : buttons) {
            ib.paint(g);
        }
    }

    @Override
    public boolean isHit(MouseEvent e) {
        // A disabled panel reports no hit and leaves lastHitButton as it was.
        if (!enabled) {return false;};
        for (ImageButton ib : buttons) {
            if (ib.isHit(e)) {
                // The first matching button in list order wins, and it is remembered for focus().
                lastHitButton = ib;
                return true;
            }
        }
        return false;
    }

    @Override
    public void focus() {
        super.focus();
        // remove focus of all buttons except hit one!
        for (ImageButton ib : buttons) {
            if (lastHitButton == ib) {
                lastHitButton.focus();
            } else {
                ib.unfocus();
            }
        }
        // If no button has been hit or stepped to yet, focus goes to the button at the current
        // selection index.
        if (lastHitButton == null) {
            buttons.get(getSelectionIndex()).focus();
        }
    }

    @Override
    public void unfocus() {
        super.unfocus();
        for (ImageButton ib : buttons) {
            ib.unfocus();
        }

    }

    @Override
    public boolean click(MouseEvent e) {
        // i counts each button's position, so the focused button's index becomes the selection.
        int i=0;
        for (ImageButton ib : buttons) {
            if (ib.isFocussed()) {
                ib.click(e);
                ib.select();
                if (selectionIndex != i) {
                    selectionIndex = i;
                }
            } else {
                ib.deselect();
            }
            i++;
        }
        // Returns true even when no button had focus; in that case every button is deselected and
        // selectionIndex keeps its old value.
        return true;
    }

    /**
     * Affects only the one button; the panel's own enabled flag is left unchanged.
     */
    public void enable(int index) {
        buttons.get(index).enable();
    }

    public void disable(int index) {
        buttons.get(index).disable();
    }

    @Override
    public int getSelectionIndex() {
        return selectionIndex;
    }

    @Override
    public void setSelectionIndex(int index) {
        // Selects the button at index and deselects all the others; an index outside the list
        // deselects every button and leaves selectionIndex unchanged.
        int i = 0;
        for (ImageButton ib : buttons) {
            if (i == index) {
                ib.select();
                if (selectionIndex != i) {
                    selectionIndex = i;
                }
            } else {
                ib.deselect();
            }
            i++;
        }

    }

    @Override
    public boolean keyPressed(KeyEvent e) {
        // The previously hit button loses focus first, so only the button reached by the step
        // shows focus.
        if (PainterMenu.isLeftKey(e)) {
            if (lastHitButton != null) {
                lastHitButton.unfocus();
            }
            stepSelection(-1);
            return true;
        }
        if (PainterMenu.isRightKey(e)) {
            if (lastHitButton != null) {
                lastHitButton.unfocus();
            }
            stepSelection(1);
            return true;
        }
        return false;
    }

    protected void stepSelection(int inc) {
        // Wraps in both directions: stepping -1 from index 0 goes to the last button, and stepping
        // past the last button goes to index 0.
        int newSel = selectionIndex+inc;
        if (newSel < 0) {
            newSel = (buttons.size()-1);
        }
        if (newSel >= buttons.size()) {
            newSel = 0;
        }
        setSelectionIndex(newSel);
        // When the target button is disabled, the method recurses one more step in the same
        // direction.
        if (buttons.get(newSel).isEnabled()) {
            lastHitButton = buttons.get(newSel);
            lastHitButton.focus();
        } else {
            stepSelection(inc);
        }
    }

}

// EOF
