package com.lanronia.impl.painter.menu;

import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;

/**
 * Interface specifying any item that can be present in a Menu.
 */

public interface MenuItem {

    /**
     * Paints the menu items.
     * @param g The desired {@link Graphics} implementation to be used for painting the menu.
     */
    void paint(Graphics g);

    /**
     * Enables the menu item
     */
    void enable();

    /**
     * Disables the menu item.
     */
    void disable();

    /**
     * Sets the focus on the menu item.
     */
    void focus();

    /**
     * Removes focus again from the menu item.
     */
    void unfocus();

    /**
     * @return true if the menu item has the focus.
     */
    boolean isFocussed();

    /**
     * @return true if the menu item is enabled (reacts to user input)
     */
    boolean isEnabled();

    /**
     * Specifies if the given {@link MouseEvent} has hit the menu entry.
     * @param e the mouse event to be checked
     * @return true if the entry is the hit, false otherwise
     */
    boolean isHit(MouseEvent e);

    /**
     * Method triggered when the item has been clicked, e.g. the
     * behaviour of the menu when the user clicks the item.
     * @param e the mouse event
     * @return true if the entry was the target of the mouse button
     */
    default boolean click(MouseEvent e) { return false; };

    /**
     * Specifies what to do when a key is pressed.
     * If the key event is processed, then return true.
     * @param e
     */
    default boolean keyPressed(KeyEvent e) { return false; };

}

// EOF
