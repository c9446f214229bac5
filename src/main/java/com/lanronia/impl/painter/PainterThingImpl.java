package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.Options;
import com.lanronia.StarpointController;
import com.lanronia.game.GameMode;
import com.lanronia.game.Status;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.painter.arena2D.PainterThing;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemState;
import com.lanronia.state.ThingState;

/**
 * This is an abstract base class for thing painters.
 * <br>
 *
 * It contains code that is common to the thing painter implementations.
 */
public abstract class PainterThingImpl {

    private static final boolean DEBUG = false;

    private PainterFactory painterFactory;

    private boolean replay;

    public abstract void paint(Graphics g, ThingState t, GameState s, int xCoordinate, int yCoordinate,
            int repaintCounter);

    public abstract void paintOverlay(Graphics g, ThingState t, GameState s, int xCoordinate, int yCoordinate,
            int repaintCounter);

    protected int getXCoordinate(int x) {
        return getPainterFactory().getXCoordinate(x);
    }

    protected int getYCoordinate(int y) {
        return getPainterFactory().getYCoordinate(y);
    }

    StarpointController getController() {
        return getPainterFactory().getController();
    }

    /**
     * Modify x coordinate according to hovering.
     */
    protected int modifyHoverXCoordinate(int xc, FigureState f, GameState s, int repaintCounter) {

        if (f.isHovering()) {
            // in the first hover round the offset is animated
            if (f.getHoverRounds() == 1) {
                // factor counts down within the animation cycle: ((6 - animationIndex) % 4 + 1)
                // frame periods minus the frames already painted. With a frame rate of 25,
                // animation index 2 and repaint counter 10, factor is 3*25-10 = 65.
                int factor = ((6 - s.getAnimationIndex()) % 4 + 1) * getController().getOptions().getFrameRate()
                        - repaintCounter;
                // In the first hover round the offset moves toward the full hover height; the
                // extra term is -12/(4*frameRate)*factor, so with frame rate 25 and factor 65 it
                // is (int)(-7.8) = -7.
                xc = xc + (f.getHoverHeight() - 1) * -12
                        + (int) (-12.0 / (4 * getController().getOptions().getFrameRate()) * factor);
            } else {
                // After the first round the offset is fixed at -12 pixels per hover level.
                xc += f.getHoverHeight() * -12;
            }
        }
        return xc;
    }

    /**
     * Like modifyHoverXCoordinate but with 8 pixels per level; sinking figures are also lowered
     * here, by the hover height divided by 2.5 and the hover round count.
     */
    protected int modifyHoverYCoordinate(int yc, FigureState f, GameState s, int repaintCounter) {
        if (f.isHovering()) {
            if (f.getHoverRounds() == 1) {
                int factor = ((6 - s.getAnimationIndex()) % 4 + 1) * getController().getOptions().getFrameRate()
                        - repaintCounter;
                yc = yc + (f.getHoverHeight() - 1) * -8
                        + (int) (-8.0 / (4 * getController().getOptions().getFrameRate()) * factor);
            } else {
                yc += f.getHoverHeight() * -8;
            }
        } else if (f.isSinking()) {
            // With hover height 2 and 3 hover rounds this gives (int)(-16/2.5) - 3 = -6 - 3 = -9.
            yc = yc + (int) (f.getHoverHeight() * -8 / 2.5) - f.getHoverRounds();
        }
        return yc;
    }

    protected void paintOval(Graphics g, ItemState i, int xCenter, int yCenter) {

        int item_baseRadiusX = 10;
        int item_baseRadiusY = 8;

        // Displays the oval shaped item out of a 3d oval.

        g.setColor(i.getOuterColor());
        // Two outlines offset by one pixel give the rim a 3D look before the fill covers its inner
        // part.
        g.drawOval(xCenter - item_baseRadiusX, yCenter - item_baseRadiusY - 1, item_baseRadiusX * 2,
                item_baseRadiusY * 2);
        g.drawOval(xCenter - item_baseRadiusX + 1, yCenter - item_baseRadiusY, item_baseRadiusX * 2,
                item_baseRadiusY * 2);

        g.setColor(i.getColor());
        // Invulnerable items are filled white, and their highlight uses the item color instead.
        if (i.getStatus() == Status.invulnerable) {
            g.setColor(Colors.white);
        }
        g.fillOval(xCenter - item_baseRadiusX, yCenter - item_baseRadiusY, item_baseRadiusX * 2, item_baseRadiusY * 2);

        g.setColor(Colors.lightgray);
        if (i.getStatus() == Status.invulnerable) {
            g.setColor(i.getColor());
        }
        g.fillOval(xCenter - item_baseRadiusX + 3, yCenter - item_baseRadiusY + 1, 3, 2);
        g.setColor(Colors.white);
        if (i.getStatus() == Status.invulnerable) {
            g.setColor(i.getColor());
        }
        g.drawOval(xCenter - item_baseRadiusX + 4, yCenter - item_baseRadiusY + 1, 2, 1);
    }

    /**
     * Calls initializeForNewLevel when a level ends or starts, the screen flashes or a replay begins.
     */
    protected void checkForLevelChange(GameState gs) {
        // A replay triggers a reset only on the paint where the mode first becomes Replay; the
        // replay flag below records the previous mode.
        if (gs.getMode() == GameMode.LevelOver || gs.isFlashing() || gs.getMode() == GameMode.LevelIntro
                || (replay == false && gs.getMode() == GameMode.Replay)) {
            initializeForNewLevel();
        }
        replay = gs.getMode() == GameMode.Replay;
    }

    protected void initializeForNewLevel() {
    }

    protected double calculateAngle(int sourceX, int sourceY, int targetX, int targetY) {
        /*
         * This calculates the rotation pointing from the source to the target
         */
        if (targetX == -1 || targetX == sourceX) {

            // no direction
            if (targetY == -1 || targetY == sourceY) {
                // 1000 is returned when there is no direction; it is outside the range of real
                // angles.
                return 1000d;
            }

            // we need to rotate around 0 or Pi
            if (targetY > sourceY) {
                return Math.PI - 0d;
            }
            return 0d;
        }
        if (targetY == sourceY) {

            // we need to rotate around Pi/2 or -Pi/2
            if (targetX < sourceX) {
                return Math.PI / 2;
            }
            return 2 * Math.PI - Math.PI / 2;
        }

        // atan only covers half a turn, so targets below the source get an extra PI. For source
        // (0,0) and target (1,1), atan(1) + PI = 5*PI/4.
        if (targetY < sourceY) {
            return Math.atan(((double) (targetX - sourceX)) / ((double) (targetY - sourceY)));
        }
        return Math.atan(((double) (targetX - sourceX)) / ((double) (targetY - sourceY))) + Math.PI;

    }

    /**
     * Draws the given text near the position (xTop, yTop), faded by the thing's text counter.
     * Text of length > 16 is broken into two parts.
     */
    protected static void Figure_drawText(String text, Graphics g, ThingState thing, int xTop, int yTop, double factor) {

        if (text == null) {
            return;
        }

        int fsize = 18;
        Font f = Font.getFont(Font.DIALOG, Font.BOLD, fsize);
        int c = thing.getTextColor();
        // Opacity falls by 50 for each step the text counter is away from 1: counter 1 gives 255,
        // counter 3 gives 155. Counters past about 6 make the value negative.
        c = Colors.makeTransparent(c, 255 - Math.abs(thing.getTextCounter() - 1) * 50);

        int xx = xTop + 20;
        // The text rises by one pixel for every 2 counts of the text counter.
        int yy = yTop - thing.getTextCounter() / 2 + 8;

        if (text.length() > 16) {
            // A split index of 0 (no space found) puts the whole text on the second line and
            // leaves the first line empty.
            int index = getSplitIndex(text);
            g.setColor(Colors.darker(Colors.darker(c)));
            g.drawString(text.substring(0, index), xx, yy - 6, f);
            g.drawString(text.substring(index), xx, yy + 6, f);
            g.drawString(text.substring(0, index), xx - 1, yy - 6, f);
            g.drawString(text.substring(index), xx - 1, yy + 6, f);
            g.setColor(c);
            g.drawString(text.substring(0, index), xx - 1, yy - 6 - 1, f);
            g.drawString(text.substring(index), xx - 1, yy + 6 - 1, f);
        } else {
            g.setColor(Colors.darker(c));
            g.drawString(text, xx, yy, f);
            g.drawString(text, xx - 1, yy, f);
            g.setColor(c);
            g.drawString(text, xx - 1, yy - 1, f);
        }

    }

    /**
     * Split text into two lines at the space closest to the center.
     *
     * @return	Index of the space.
     */
    protected static int getSplitIndex(String text) {

        // Calculate index of center
        int middle = text.length() / 2;

        // The search moves outward from the middle, checking the left side before the right at
        // each distance. For "abc de" the middle is 3 and index 3 is returned.
        for (int i = 0; i < middle; i++) {
            if (text.charAt(middle - i) == ' ') {
                return middle - i;
            }
            if (text.charAt(middle + i) == ' ') {
                return middle + i;
            }
        }
        return 0;
    }

    /**
     * Draws a shaded string centered at the given offsets.
     *
     * @param g2	Graphics
     * @param s		String
     * @param xoffset
     * @param yoffset
     * @param color	ForegoundColor
     * @param bgColor BackgroundColor for drawing the shadow.
     * @param f		Font
     */
    protected void drawStringCentered(Graphics g2, String s, int xoffset, int yoffset, int color, int bgColor, Font f) {
        int l = g2.getStringBounds(s, f).getWidth();
        int h = f.getSize();
        // Centering uses the string width and the font size as its height.
        drawShaded(g2, s, xoffset - l / 2, yoffset - h / 2, color, bgColor, f);
    }

    protected void drawShaded(Graphics g, String s, int x, int y, int c, int shadeColor, Font f) {

        g.drawShadedString(s, x, y, c, shadeColor, f, 1);
    }

    public PainterFactory getPainterFactory() {
        return painterFactory;
    }

    public PainterThing getPainterForThing(ThingState thingState) {
        return this.painterFactory.getPainterForThing(thingState);
    }

    void setPainterFactory(PainterFactory painterFactory) {
        this.painterFactory = painterFactory;
    }

    protected Options getOptions() {
        return this.getController().getOptions();
    }
}
