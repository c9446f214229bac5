/*
 * Swamp ghost enemy runs a 20-step fire cycle on fireCounter. Each doSpecialUpdate advances the
 * counter, fires mud in all four directions one step before the end of the cycle, then wraps the
 * counter to zero. wantsToMove lets it walk only in the middle of the cycle, so it stands still
 * around each volley. Its targeting rules skip other swamp ghosts and, while players are present,
 * every non-human figure. It drops big mines, refuses hover items and keeps an IQ of at least 120.
 * The counter is published to the painter state and rerolled on reInit.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Direction;
import com.lanronia.game.Field;
import com.lanronia.game.Figure;
import com.lanronia.game.Game;
import com.lanronia.game.Item;
import com.lanronia.game.Point;
import com.lanronia.game.Skin;
import com.lanronia.game.Thing;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.game.item.ItemBigMine;
import com.lanronia.game.item.ItemHover;
import com.lanronia.game.item.ItemMud;
import com.lanronia.state.ThingState;

public class SwampGhost extends CleverComputerFigure
{
    private int fireFrequency = 20;
    /**
     * Starts at 3 plus a random offset, which shifts this ghost's fire cycle relative to other
     * ghosts.
     */
    private int fireCounter = 3 + Utils.getRandomInt(3);

    final static long serialVersionUID = 10002160;

    public SwampGhost(FigureInfo figureInfo)
    {
        super(figureInfo);
        skin = new Skin("enemy11", Colors.brown, Colors.lightgray, 300, 0, 300, 400, 100, 0);
        aggressiveness = 20000;
    }

    @Override
    protected void addStateProperties(ThingState figureState, AnimationInfo animState)
    {
        figureState.addProperty("fireFrequency", fireFrequency);
        figureState.addProperty("fireCounter", fireCounter);
    }

    @Override
    public String getPainterClassname()
    {
        return "com.lanronia.painter.arena2D.PainterSwampGhost";
    }

    @Override
    public String getImageName(AnimationInfo animInfo)
    {
        int index = getAnimationImageIndex(getGame(), 3, 5);
        return "enemy11_" + index;
    }

    @Override
    public int getIq()
    {
        int iq = super.getIq();

        if (iq < 120)
            iq = 120;

        return iq;
    }

    /**
     * @return the current animation image index (0 to max) used for painting
     */
    public static int getAnimationImageIndex(Game game, int max, int divisor)
    {
        // With max 3 and divisor 5: round 3 at animation index 3 gives 15 % 16 = 15, and 15 / 5 =
        // 3; round 2 at index 1 gives 9, and 9 / 5 = 1. A null animation info counts as index 0.
        int index = ((game.getRoundCount() * 4 + (game.getAnimationInfo() != null ? game.getAnimationInfo().getIndex() : 0)) % (max * divisor + 1)) / divisor;

        if (index > max)
            index = max;

        return index;
    }

    @Override
    protected boolean isRamTarget(Figure f)
    {
        if (getGame().getPlayerCount() > 0 && !f.isHumanPlayer())
            return false;

        if (f instanceof SwampGhost)
            return false;

        return super.isRamTarget(f);
    }

    @Override
    protected boolean isDangerous(Figure f)
    {
        if (f instanceof SwampGhost)
            return true;

        return super.isDangerous(f);
    }

    @Override
    protected boolean isForbiddenItem(Item i)
    {
        if (i instanceof ItemHover)
            return true;

        return super.isForbiddenItem(i);
    }

    @Override
    protected void doSpecialUpdate(AnimationInfo animInfo)
    {
        // With fireFrequency 20, a counter of 19 fires and a counter of 20 resets to 0, so there
        // is one volley per 20 updates.
        fireCounter++;

        // fire
        if (fireCounter == fireFrequency - 1)
        {
            fireMud(Direction.Up);
            fireMud(Direction.Down);
            fireMud(Direction.Left);
            fireMud(Direction.Right);
        }
        else if (fireCounter == fireFrequency)
        {
            fireCounter = 0;
        }

        // drop big mines
        if (getItem() instanceof ItemBigMine)
        {
            // Any big mine it holds is discarded before the parent update runs.
            setItem(null, animInfo);
        }

        super.doSpecialUpdate(animInfo);
    }

    private void fireMud(Direction dir)
    {
        ItemMud mud = (ItemMud) getGame().createItem("ItemMud");
        mud.setPoint(getPoint());
        mud.setUser(this);
        mud.setDir(dir);

        Point target = Utils.getNextPoint(getPoint(), dir);
        // If the next point in that direction is the ghost's own point, the mud stays where it was
        // created and no move is registered.
        if (!target.equals(getPoint()))
            getGame().registerThingMove(mud, target);
    }

    @Override
    protected boolean wantsToMove()
    {
        // It moves only while the counter is between 3 and 15. From 16, through the volley at 19,
        // and until 3 of the next cycle it holds still.
        if (fireCounter >= 3 && fireCounter < fireFrequency - 4)
            return super.wantsToMove();

        return false;
    }

    @Override
    protected boolean onBeforeSink(Thing source, AnimationInfo animInfo)
    {
        return false;
    }

    public int getFireCounter()
    {
        // Clamps the value to 19, so callers never see 20 even before the reset.
        return fireCounter < fireFrequency ? fireCounter : fireFrequency - 1;
    }

    @Override
    protected void reInit(Field field)
    {
        super.reInit(field);
        fireCounter = 3 + Utils.getRandomInt(3);
    }
}
