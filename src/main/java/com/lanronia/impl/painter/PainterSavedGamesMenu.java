/*
 * Lists the saved games as clickable text entries and loads the one clicked. Entries are rebuilt
 * on the first paint and on the paint after any click, from the metadata list of the controller's
 * saved game manager. A click on entry i loads the file at position i of that manager's file list.
 * The back button returns to the main menu.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.FileManager;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.ClickMenuEntry;
import com.lanronia.impl.painter.menu.ImageButton;
import com.lanronia.impl.painter.menu.MenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.state.GameState;

import java.util.LinkedList;
import java.util.List;

/**
 * Menu painter for the list of saved games
 */
public class PainterSavedGamesMenu extends PainterMenu implements InputController {

    /**
     * Set after every click so the next paint re-reads the saved games.
     */
    boolean reinit = true;

    private static final int FIRSTENTRY = 3;
    List<MenuEntry> savedGameEntries = new LinkedList<MenuEntry>();

    private ImageButton backButton;


    public PainterSavedGamesMenu() {
        initializeMenuEntries();
    }

    /**
     * Initialize sub menu entries for saved games
     */
    protected void initializeMenuEntries() {
        backButton = new ImageButton("menu_game_back.png","menu_game_back.png","menu_game_back.png",
                325, 950, 296, 244, 0.5d);
        addMenuItem(backButton);
    }

    /**
     * Initialize menu item for each saved game in the list
     */
    protected void initializeSavedGameEntries() {
        // Earlier entries are removed from the menu before the list is cleared, so rebuilding
        // never leaves duplicates.
        for (MenuEntry me : savedGameEntries) {
            removeMenuEntry(me);
        }
        savedGameEntries.clear();

        FileManager manager = controller.getSavedGameManager();
        int index = FIRSTENTRY;
        // Entries are numbered from FIRSTENTRY upward in metadata order; the click handler depends
        // on that order matching getFileList.
        for (String s : manager.getMetaDataList()) {
            ClickMenuEntry me = new ClickMenuEntry(this, s, index, 0, Colors.yellow, FontSize.Small);
            savedGameEntries.add(me);
            addMenuEntry(me);
            index++;
        }
    }

    /**
     * paint the menu, rebuilding the saved game entries if needed
     */
    @Override
    public void paint(Graphics g, GameState state) {
        if (reinit) {
            initializeSavedGameEntries();
            reinit = false;
        }
        super.paint(g, state);
    }

    @Override
    public void menuItemClicked(MenuItem menuItem, MouseEvent e) {
        if (menuItem == backButton) {
            finishSavedGameSelection();
        } else {
            // indexOf is -1 for anything not in savedGameEntries, so only saved game entries load
            // a file.
            int index = savedGameEntries.indexOf(menuItem);
            if (index != -1) {
                String filename = controller.getSavedGameManager().getFileList().get(index);
                controller.loadGame(filename);
            }
        }
        controller.getSoundFx().insertClip("rocketLocked");
        reinit = true;
    }

    /**
     * Back to menu
     */
    private void finishSavedGameSelection() {
        controller.showMenu();
    }
}
