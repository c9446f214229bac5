/*
 * Repaints the UI in a loop on its own thread and paces each pass to the game's update timing
 * until exit is called.
 */
package com.lanronia.impl;

import com.lanronia.StarpointController;
import com.lanronia.StarpointMode;

public class UIUpdateThread implements Runnable {

    private static final boolean DEBUG = false;

    private StarpointController controller;
    private volatile boolean exited = false;
    /**
     * Milliseconds per pass; it starts at 25 and is kept whenever no game is running.
     */
    private int lastDelay = 25;

    public UIUpdateThread(StarpointController controller) {
        this.controller = controller;
    }

    public void exit()
    {
        // The field is volatile, so the loop thread sees this change.
        exited = true;
    }

    @Override
    public void run() {
        while (!exited)
        {
            long s = System.currentTimeMillis();
            controller.getContext().repaintUI();

            lastDelay = getDelay();
            // Waits in 3 ms sleeps until the delay has passed since the repaint began, so repaint
            // time counts against the delay; an interrupt only prints a stack trace and the wait
            // goes on.
            while (System.currentTimeMillis() - s < lastDelay)
            {
                try {
                    Thread.sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int getDelay()
    {
        if (controller.getMode() != StarpointMode.Game  || controller.getGame() == null) return lastDelay; // without a running game keep the last delay
        return controller.getGame().getUpdateTiming();
    }
}
