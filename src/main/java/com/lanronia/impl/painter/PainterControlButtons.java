/*
 * On-screen touchpad for player 0: it draws a pad image and, for a few frames after each click, an
 * overlay that highlights the pressed direction or the centre use button. Clicks are tested
 * against five rectangles laid out in a 400x400 square scaled by the shared static SCALE, which
 * setController and every paint reset from the options' control panel factor. A direction click
 * moves player 0 or, during level selection, steps between levels; a centre click uses an item or
 * finishes level selection. The overridden base size makes the inherited x and y factors relate to
 * the pad instead of the full screen.
 */
package com.lanronia.impl.painter;

import com.lanronia.StarpointController;
import com.lanronia.game.Direction;
import com.lanronia.game.GameMode;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.state.GameState;

public class PainterControlButtons extends PainterBase implements InputController {
    private static final boolean DEBUG = false;
    
    /**
     * Static, so every instance shares the last factor set; the rectangles below read it at
     * construction time, and setScale rebuilds them.
     */
    public static double SCALE = 1.0;

    // NONE, UP, DOWN, LEFT or RIGHT
    Direction tiparea = Direction.None;
    boolean usedItem = false;
    
    /**
     * The four edge strips are 140 units deep and overlap in the corners, where the diagonal
     * checks decide; the 120-unit centre square is the use button.
     */
    Rectangle upArea = new Rectangle(0,0, (int) (400 * SCALE),(int) (140 * SCALE));
    Rectangle downArea = new Rectangle( 0, (int) (260 * SCALE), (int) (400 * SCALE), (int) (140 * SCALE));
    Rectangle leftArea = new Rectangle( 0,0, (int) (140 * SCALE), (int) (400 * SCALE));
    Rectangle rightArea = new Rectangle( (int) (260 * SCALE),0, (int) (140 * SCALE), (int) (400 * SCALE));
    Rectangle useArea = new Rectangle( (int) (140 * SCALE), (int) (140 * SCALE), (int) (120 * SCALE), (int) (120 * SCALE));

    String pad = new String("touchpad.png");
    String padLeft = new String("touchpad_left.png");
    String padRight = new String("touchpad_right.png");
    String padUp = new String("touchpad_up.png");
    String padDown = new String("touchpad_down.png");
    String padUse = new String("touchpad_use.png");

    /**
     * Number of paint calls the current highlight stays visible; each input sets it to 3, and each
     * paint with a positive value lowers it by one.
     */
    int tipCounter = 0;

    @Override
    public void setController(StarpointController controller) {
        super.setController(controller);

        setScale(controller.getOptions().controlPanelFactor);
    }

    @Override
    public int getBaseWidth() {
        return (int) (400 * SCALE);
    }

    @Override
    public int getBaseHeight() {
        return (int) (400 * SCALE);
    }

    @Override
    public boolean isActive() {
        return controller.getOptions().isTouchpad();
    }

    @Override
    public void paint(Graphics g, GameState state) {
        // Nothing is drawn when the touchpad is off, in the Other mode, or in a league game with
        // no players.
        if (!controller.getOptions().isTouchpad() || state.getMode() == GameMode.Other || (state.isLeagueGame() && state.getPlayerCount() == 0))
            return;

        // Reapplied every frame, so a changed option takes effect on the next paint.
        setScale(controller.getOptions().controlPanelFactor);

        g.drawImageCentered(pad, (int) (200 * SCALE), (int) (200 * SCALE), SCALE);
        
        if (tipCounter > 0) {
            switch (tiparea) {
            case Up:
                g.drawImageCentered(padUp, (int) (200 * SCALE), (int) (200 * SCALE), SCALE);
                break;
            case Down:
                g.drawImageCentered(padDown, (int) (200 * SCALE), (int) (200 * SCALE), SCALE);
                break;
            case Left:
                g.drawImageCentered(padLeft, (int) (200 * SCALE), (int) (200 * SCALE), SCALE);
                break;
            case Right:
                g.drawImageCentered(padRight, (int) (200 * SCALE), (int) (200 * SCALE), SCALE);
                break;
            // Covers None: the use overlay appears only if the last input was the centre button.
            default:
                if (usedItem)
                    g.drawImageCentered(padUse, (int) (200 * SCALE), (int) (200 * SCALE), SCALE);
                break;
            }
            decreaseTipCounter();
        }
    }

    private void setScale(double controlPanelFactor) {
        SCALE = controlPanelFactor;
        upArea = new Rectangle(0,0, (int) (400 * SCALE),(int) (140 * SCALE));
        downArea = new Rectangle( 0, (int) (260 * SCALE), (int) (400 * SCALE), (int) (140 * SCALE));
        leftArea = new Rectangle( 0,0, (int) (140 * SCALE), (int) (400 * SCALE));
        rightArea = new Rectangle( (int) (260 * SCALE),0, (int) (140 * SCALE), (int) (400 * SCALE));
        useArea = new Rectangle( (int) (140 * SCALE), (int) (140 * SCALE), (int) (120 * SCALE), (int) (120 * SCALE));
    }

    private void decreaseTipCounter() {
        tipCounter--;
        // At zero both highlight fields return to their idle values.
        if (tipCounter == 0)  {
            usedItem = false;
            tiparea = Direction.None;
        }
    }
    
    @Override
    public boolean mouseClicked(MouseEvent e) {

        int x = e.getX();
        int y = e.getY();
        
        // clicks with modifier BUTTON2_MASK are not handled by the touchpad
        if (e.getModifier() == MouseEvent.BUTTON2_MASK) return false;

        // The centre is tested first, so a click there never reaches the direction checks.
        if (useArea.isContained(x, y)) {
            handleItemUsage();
            return true;
        }

        boolean up = upArea.isContained(x, y);
        boolean left = leftArea.isContained(x, y);
        boolean right = rightArea.isContained(x, y);
        boolean down = downArea.isContained(x, y);
        // A corner click lies in two strips, and the matching check splits that corner along a
        // diagonal.
        if (up) {
            if (left) {
                checkUpLeft(x, y);
            } else if (right) {
                checkUpRight(x, y);
            } else {
                handleMove(Direction.Up);
            }
        } else if (down) {
            if (left) {
                checkDownLeft(x, y);
            } else if (right) {
                checkDownRight(x, y);
            } else { 
                handleMove(Direction.Down);
            }
        } else if (right) {
            handleMove(Direction.Right);   
        } else if (left) {
            handleMove(Direction.Left);   
        }
        
        // Clicks outside all five areas return false.
        if (up || left || down || right)
            return true;
        
        return false;
    }

    private void checkDownRight(int x, int y) {
        // Splits the bottom-right corner along x = y: with SCALE 1, (390, 300) goes Right and
        // (300, 390) goes Down.
        if (x > y) handleMove(Direction.Right);
        else handleMove(Direction.Down);
    }

    private void checkDownLeft(int x, int y) {
        // Splits the bottom-left corner along x + y = 400*SCALE: with SCALE 1, (20, 300) goes Left
        // because 20 < 100, and (120, 300) goes Down.
        if (x < 400 * SCALE -  y) handleMove(Direction.Left);
        else handleMove(Direction.Down);
    }

    private void checkUpRight(int x, int y) {
        // Splits the top-right corner along the same anti-diagonal: (380, 100) goes Right because
        // 380 > 300, and (300, 20) goes Up.
        if (x > 400 * SCALE -  y) handleMove(Direction.Right);
        else handleMove(Direction.Up);

    }

    private void checkUpLeft(int x, int y) {
        // Splits the top-left corner along x = y: (100, 30) goes Up and (30, 100) goes Left.
        if (x > y) handleMove(Direction.Up);
        else handleMove(Direction.Left);
    }

    // for players - but also used in level selection for non-players
    private void handleMove(Direction dir) {
        // In level selection only Left and Right do anything, but Up and Down still light up their
        // overlay.
        if (isDuringLevelSelection()) {
            if (dir == Direction.Left) controller.getGame().selectPreviousLevel();
            if (dir == Direction.Right) controller.getGame().selectNextLevel();
        } else {
            // Outside level selection the move always goes to player index 0.
            controller.registerPlayerMove(0, dir);
        }

        tiparea = dir;
        usedItem = false;
        tipCounter = 3;
    }

    private boolean isDuringLevelSelection() {
        // Also false when the controller has no game.
        if (controller.getGame() != null && controller.getGame().getGameMode() == GameMode.LevelSelection)
            return true;
        return false;
    }

    private void handleItemUsage() {
        if (isDuringLevelSelection()) {
            // Here the centre button confirms the selected level instead of using an item.
            controller.getGame().finishLevelSelection();
        } else {
            controller.registerPlayerItemUsage(0, true);
        }

        tiparea = Direction.None;
        usedItem = true;
        tipCounter = 3;
    }
    
    @Override
    public boolean mouseMoved(MouseEvent e) {
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent e) {
        return false;
    }

}
