package com.lanronia.impl.painter.menu;

/**
 * Interface for multiple selection of an item, used for entries in the button panel
 * and in usual selection menu entries (and of course the backside image toggle button).
 *
 * Might seem redundant in most menu items as only state can be completed by one selection
 * in the menu generally speaking, but still used for the sake of simplicity.
 */
public interface SelectionEntry {

    /**
     * Getter.
     * @return the current index of the selection from the selection panel. This is usually also the
     *         current state of the panel as only one state can be selected at a time.
     */
    int getSelectionIndex();

    /**
     * Setter.
     * @param index new index of the selection from the panel.
     */
    void setSelectionIndex(int index);

}

// EOF
