package com.lanronia.impl.painter.menu;

import com.lanronia.Colors;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.MouseEvent;

/**
 * Button based on an image, without any text!
 */
public class ImageButton extends AbstractMenuEntry implements MenuItem {
    protected String buttonImage = null;
    private String buttonImageDeselected = null;
    private String buttonImageDisabled = null;
    protected String focussedImage = "button_focus.png";
    protected String button = "key_normal.png";
    protected String button_clicked = "key_normal_clicked.png";
    protected int offset;
    protected int x, y;
    protected int width = 100;
    protected int height = 100;
    double frameFactor = 1.0;

    /**
     * Whether the button is shown in its selected state. A deselected button
     * without focus uses its deselected image if one is set.
     */
    protected boolean selected = false;

    /**
     * If backside buttons are used, no frame should be used.
     */
    protected boolean drawFrame = true;

    public ImageButton(String i, int x, int y, double factor) {
        this.buttonImage = i;
        this.x = x;
        this.y = y;
        this.frameFactor = factor;
    }

    public ImageButton(String i, String deselected, String disabled, int x, int y, int w, int h, double factor) {
        this(i,x,y,factor);
        this.buttonImageDeselected = deselected;
        buttonImageDisabled = disabled;
        this.width = w;
        this.height=h;
        // Buttons built with this constructor have no frame, so the frame factor scales the button
        // image itself.
        this.drawFrame = false;
        // Widths up to 200 get the skin focus image and widths of 400 or more the menu focus
        // image; widths in between keep the default.
        if (w<=200) {
            focussedImage ="button_skin_focus.png";
        }
        if (w >= 400) {
            focussedImage ="button_menu_focus.png";
        }
    }

    @Override
    public void paint(Graphics g) {
        // Draw frame for button if needed
        if (drawFrame) {
            // The clicked frame is drawn while the click offset is still running, or while the
            // button is selected or focused.
            g.drawImageCentered(offset == 0 && !selected && !isFocussed() ? button : button_clicked, x + (offset / 2), y + (offset / 2), frameFactor);
        }

        // Draw the button, use an offset if buttons aren't on frames.
        if (buttonImage != null) {
            // The disabled image takes priority over the deselected one, and both fall back to the
            // base image when unset.
            g.drawImageCentered(!enabled && buttonImageDisabled != null  ? buttonImageDisabled :
                                (!selected && !focussed && buttonImageDeselected != null ? buttonImageDeselected : buttonImage),
                                x + (offset / 2), y + (offset / 2), drawFrame ? 1.0 : frameFactor);
        }

        // Draw focussed image, e.g. needed for skin-buttons.
        if (isFocussed() && !drawFrame) {
            g.drawImageCentered(focussedImage, x + (offset / 2), y + (offset / 2), frameFactor);
        }

        // enable/disable logic, when deactivated simply draw a black alpha over the buttons frame, otherwise nothing.
        if (!isEnabled()) {
            g.setColor(Colors.getColor(0,0,0,198));

            // The overlay is one pixel larger than the scaled button on each side; for example,
            // width 100 at factor 1.5 covers 152 pixels.
            g.fillRect((int)(x + (offset / 2) - width / 2*frameFactor - 1.0), (int)(y + (offset / 2) - height / 2*frameFactor - 1.0), (int)(width * frameFactor + 2.0), (int)(height * frameFactor + 2.0));
        }

        // keep an offset for a certain amount ot paint calls.
        if (offset > 0) {
            // Each paint call moves the image back by one step, so a click shifts it down and
            // right by at most 2 pixels, since offset/2 uses integer division.
            offset--;
        }
    }

    @Override
    public boolean isHit(MouseEvent e) {
        if (!enabled) {
            return false;
        }
        // The hit area is the scaled box centered on x,y, matching the area where the centered
        // image is drawn.
        if ((e.getX() >= (x - width / 2*frameFactor) && e.getX() <= (x + width / 2*frameFactor)) &&
                (e.getY() >= (y - height / 2*frameFactor) && (e.getY() <= y + height / 2*frameFactor))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean click(MouseEvent e) {
        // This starts the press animation, which lasts five paint calls, and returns false so the
        // click is not treated as handled.
        offset = 5;
        return false;
    }

    public void select() {
        selected = true;
    }

    public void deselect() {
        selected = false;
    }

    public boolean isSelected() {
        return selected;
    }


    public String getButtonImage() {
        return buttonImage;
    }

    public void setButtonImage(String buttonImage) {
        this.buttonImage = buttonImage;
    }
}

// EOF
