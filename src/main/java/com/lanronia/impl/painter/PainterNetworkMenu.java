/*
 * Menu for starting or stopping a game server and for connecting to or disconnecting from one,
 * built on PainterMenu. Each paint reads the network handler's state to enable only the rows that
 * fit it (server, client or neither) and to refresh the labels. The active flags set in
 * menuItemClicked therefore only last until the next frame. Clicks on the server row toggle the
 * server, and clicks on the client or address row toggle the client connection using the typed
 * address.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.menu.ClickMenuEntry;
import com.lanronia.impl.painter.menu.LabelMenuEntry;
import com.lanronia.impl.painter.menu.MenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.TextEntryMenuEntry;
import com.lanronia.state.GameState;

public class PainterNetworkMenu extends PainterMenu {

    protected static final boolean DEBUG = false;

    protected boolean registering = false;

    public PainterNetworkMenu() {
        super();
        initializeMenuEntries();
        showButtons = true;
    }

    protected void startRegisterAtServer() {
        registering = true;
        // Resetting the frame count restarts the dot animation of the connecting label from zero.
        paintCount = 0;
        controller.getNetworkHandler().startRegisterAtServer(adressMenuEntry.getEntryText());
    }

    @Override
    public void setController(StarpointController control) {
        super.setController(control);
        registering = false;
        // Without keyboard support, the hover row starts on the address entry.
        if (!control.getContext().isSupportingKeyboard())
            mouseArea = ADDRESS;
    }

    /**
     * Row positions of the entries. They are declared before the entry fields, so their values are
     * already set when those initializers run.
     */
    private int SERVER = 4;

    private int SERVERADRESS = 7;

    private int CLIENT = 11;

    private int ADDRESS = 14;

    private int EXIT = 19;

    private ClickMenuEntry serverMenuEntry =
        new ClickMenuEntry(this, "Start Game Server", SERVER, 0, Colors.yellow, FontSize.Big);

    private LabelMenuEntry serverAdressMenuEntry =
        new LabelMenuEntry(this, "", SERVERADRESS, 1, Colors.gray, FontSize.Medium);

    private ClickMenuEntry clientMenuEntry =
        new ClickMenuEntry(this, "Connect to Server", CLIENT, 0, Colors.yellow, FontSize.Big);

    /**
     * Editable address row with localhost as its starting text; startRegisterAtServer sends
     * whatever text has been typed here.
     */
    private TextEntryMenuEntry adressMenuEntry =
        new TextEntryMenuEntry(this, "Server Adress: ", ADDRESS, 1, Colors.yellow, FontSize.Medium,
            "localhost", 25);

    private ClickMenuEntry returnMenuEntry =
        new ClickMenuEntry(this, "Return to Main Menu", EXIT, 0, Colors.yellow, FontSize.Big);

    protected void initializeMenuEntries() {
        addMenuEntry(serverMenuEntry);
        addMenuEntry(serverAdressMenuEntry);
        addMenuEntry(clientMenuEntry);
        addMenuEntry(adressMenuEntry);
        addMenuEntry(returnMenuEntry);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // A connection started here completes after the click, so the labels follow it on entry.
        updateMenuEntries();
    }

    @Override
    public double getButtonScalingFactor(MenuEntry me) {
        // A zero factor hides the button image behind both address rows. Other rows get 0.35 per
        // 14 points of font size, so 28 points gives 0.7.
        if ((me == adressMenuEntry) || (me == serverAdressMenuEntry))
            return 0.0;
        double fontSize = getFontSize(me).getSize();
        return 0.35 * ((fontSize / 14.));
    }

    @Override
    public int getButtonXPos(MenuEntry me) {
        return getIndent() + 338 + (me.getIndent() * 20);
    }

    @Override
    public int getButtonYPos(MenuEntry me) {
        return (getBaseHeight() / 25) * me.getYpos()
            - (getFontSize(me).getSize() / 3) + 2;
    }

    private void updateMenuEntries() {
        serverMenuEntry.setDisplayText(controller.getNetworkHandler().isNetworkServer() ?
            "Stop Game Server" : "Start Game Server");

        serverAdressMenuEntry.setDisplayText(controller.getNetworkHandler().getServerIP());
        clientMenuEntry.setDisplayText(controller.getNetworkHandler().isNetworkClient() ?
            "Disconnect from Server" : "Connect to Server");

        if (controller.getNetworkHandler().isRegisteringAsClient()) {
            String s = "Connecting to server";
            // Adds one dot per five frames since registration started, capped at 20: paintCount 37
            // gives 7 dots, and 100 or more gives 20.
            for (int i = 0; i < (paintCount < 100 ? paintCount / 5 : 20); i++)
                s += ".";
            adressMenuEntry.setDisplayText(s);
            // While registering, the address entry shows the progress text and is disabled.
            adressMenuEntry.setActive(false);
        }
    }

    @Override
    public void paint(Graphics g, GameState state) {
        // Server mode leaves only the server row enabled and client mode only the client row; with
        // neither, all three toggles are enabled.
        if (controller.getNetworkHandler().isNetworkServer()) {
            serverMenuEntry.setActive(true);
            clientMenuEntry.setActive(false);
            adressMenuEntry.setActive(false);
        } else if (controller.getNetworkHandler().isNetworkClient()) {
            serverMenuEntry.setActive(false);
            clientMenuEntry.setActive(true);
            adressMenuEntry.setActive(false);
        } else {
            // neither client nor server!
            serverMenuEntry.setActive(true);
            clientMenuEntry.setActive(true);
            adressMenuEntry.setActive(true);
        }
        // Labels are refreshed before super.paint so that this frame draws the current state.
        updateMenuEntries();
        super.paint(g, state);
    }

    @Override
    protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
        if (menuItem == serverMenuEntry) {
            if (controller.getNetworkHandler().isNetworkServer()) {
                controller.getNetworkHandler().stopServer();
                clientMenuEntry.setActive(true);
                adressMenuEntry.setActive(true);
            } else {
                controller.getNetworkHandler().startServer();
                clientMenuEntry.setActive(false);
                adressMenuEntry.setActive(false);
            }
        } else if ((menuItem == clientMenuEntry) ||
            (menuItem == adressMenuEntry)) {
            if (controller.getNetworkHandler().isNetworkClient()) {
                controller.getNetworkHandler().unregisterClient();
                serverMenuEntry.setActive(true);
            } else {
                startRegisterAtServer();
                serverMenuEntry.setActive(false);
            }
        } else if (menuItem == returnMenuEntry) {
            controller.showMenu();
        }
        // Labels follow the new state at once instead of waiting for the next paint.
        updateMenuEntries();
    }

}
