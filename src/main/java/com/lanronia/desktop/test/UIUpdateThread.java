package com.lanronia.desktop.test;

/**
 * Periodically repaints the animation test UI.
 */
public class UIUpdateThread implements Runnable {
    // ******************************** Fields ******************************************************
    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;

    /**
     * The UI to draw
     */
    private AnimationTestUI ui;

    /**
     * If true, this thread will be exited
     */
    private boolean exited;

    // ************************** Methods *****************************************************

    /**
     * @param ui
     * The UI to repaint
     */
    public UIUpdateThread(AnimationTestUI ui) {
        super();
        this.exited = false;
        this.ui = ui;
    }

    /**
     * The flag is not volatile, so the running thread is not guaranteed to see this change.
     */
    public void exit() {
        exited = true;
    }

    /**
     * Main looping method
     */
    public void run() {
        while (!exited) {
            long s = System.currentTimeMillis();
            ui.repaint();
            int delay = getDelay();
            // Sleeps in 5 ms steps until the delay has passed; interrupts are printed and the wait
            // continues.
            while (System.currentTimeMillis() - s < delay) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int getDelay() {
        return 25;
    }
}
