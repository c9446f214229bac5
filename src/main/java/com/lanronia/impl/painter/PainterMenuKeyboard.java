/*
 * Feeds key events produced by the inherited keyboard painter into the menu painter taken from the
 * factory. This lets the menu be driven without a physical keyboard.
 */
package com.lanronia.impl.painter;

import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.KeyEvent;

public class PainterMenuKeyboard extends PainterKeyboard implements InputController {

    private boolean active = false;

    private PainterMenu menu;

    public PainterMenuKeyboard(PainterFactory factory) {
        this.menu = factory.getMenuPainter();
        keySetIndex = 0;
    }

    @Override
    public boolean isActive() {
        // Counts as active only after setActive(true), and only when the context reports no
        // keyboard support.
        if (!active)
            return false;
        else if (controller.getContext().isSupportingKeyboard())
            return false;
        else
            return true;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    protected void onEmptyClick() {
    }

    @Override
    protected void fireEvent(KeyEvent keyEvent) {
        menu.keyPressed(keyEvent);
    }

    @Override
    protected void handleEnter() {
        super.handleEnter();
    }


}
