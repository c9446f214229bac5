package com.lanronia.impl.painter.menu;

import com.lanronia.Colors;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.MouseEvent;

/**
 * Image Button where two states can be toggled by clicking on it.
 *
 *
 */
public class ImageToggleButton extends ImageButton implements SelectionEntry {

    protected String[] imageNames = new String[2];
    protected int selectionIndex = 0;

    public ImageToggleButton(String imageName1, String imageName2, int x, int y, int w, int h, double factor) {
        // The same image is passed for the normal, deselected and disabled states, so only
        // imageNames decides what is shown.
        super(imageName1,imageName1,imageName1,x,y,w,h,factor);
        imageNames[0] = imageName1;
        imageNames[1] = imageName2;
        // The button starts selected, so the deselected image is never used.
        selected = true;
    }

    @Override
    public void paint(Graphics g) {
        // no background frame in toggle button

        // Draw the button, use an offset if buttons aren't on frames.
        if (buttonImage != null) {
            g.drawImageCentered(buttonImage, x + (offset / 2), y + (offset / 2), frameFactor);
        }

        // Draw focussed image, e.g. needed for skin-buttons.
        if (isFocussed() && !drawFrame) {
            g.drawImageCentered(focussedImage, x + (offset / 2), y + (offset / 2), frameFactor);
        }

        // enable/disable logic, when deactivated simply draw a black alpha over the buttons frame, otherwise nothing.
        if (!isEnabled()) {
            g.setColor(Colors.getColor(0,0,0,198));

            g.fillRect((int)(x + (offset / 2) - width / 2*frameFactor - 1.0), (int)(y + (offset / 2) - height / 2*frameFactor - 1.0), (int)(width * frameFactor + 2.0), (int)(height * frameFactor + 2.0));
        }

        // keep an offset for a certain amount ot paint calls.
        if (offset > 0) {
            offset--;
        }
    }

    @Override
    public boolean click(MouseEvent e) {
        if (!enabled) return false;
        // The index flips between 0 and 1, so it always stays a valid index into imageNames.
        selectionIndex = 1-selectionIndex; // toggle between 0 and 1
        setButtonImage(imageNames[selectionIndex]);
        return true;
    }

    @Override
    public int getSelectionIndex() {
        return selectionIndex;
    }

    @Override
    public void setSelectionIndex(int index) {
        selectionIndex = index;
        // An index other than 0 or 1 throws an exception when imageNames is read, after
        // selectionIndex has already been set.
        setButtonImage(imageNames[index]);
    }
}

// EOF
