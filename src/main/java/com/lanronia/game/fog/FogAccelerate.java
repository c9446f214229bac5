package com.lanronia.game.fog;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.animation.FigureAnimation;
import com.lanronia.animation.ItemAnimation;
import com.lanronia.game.DieReason;
import com.lanronia.game.Direction;
import com.lanronia.game.Figure;
import com.lanronia.game.Fog;
import com.lanronia.game.Item;
import com.lanronia.game.ItemRammable;
import com.lanronia.game.Point;
import com.lanronia.game.Thing;
import com.lanronia.game.item.ItemRocket;
import com.lanronia.state.ThingState;

/**
 *
 * Base class for left/right/up/down versions. Pushes whatever steps on
 * its field into its direction.
 *
 */
public class FogAccelerate extends Fog
{
    final private static boolean DEBUG = false;

    Direction moveDir = Direction.None;

    private int drawFxCounter = 0;
    private boolean enable = true;

    private static final long serialVersionUID = 67713497138296758L;

    public FogAccelerate()
    {
        super();
        energy = 75;
        maxEnergy = 500;
        innerColor = Colors.cyan;
        outerColor = Colors.gray;
        isAffectedByBlack = false;
        isAffectedByGray = false;
        energyFx = false;
    }

    @Override
    protected void addStateProperties(ThingState figureState, AnimationInfo animState)
    {
        figureState.addProperty("direction", moveDir);
        figureState.addProperty("drawFx", drawFxCounter > 0);
        figureState.addProperty("drawFxCounter", drawFxCounter);
    }

    @Override
    public String getImageName(AnimationInfo animInfo)
    {
        // With something on the point the arrow is drawn as underlay instead, so exactly one of
        // the two image names is non-null.
        if (p != null && p.getOccupant() != null)
            return null;

        String dir = "";

        switch (determineDirection())
        {
        case Up:
            dir = "_up";
            break;
        case Down:
            dir = "_down";
            break;
        case Left:
            dir = "_left";
            break;
        case Right:
            dir = "_right";
            break;
        }

        return "item_accelerator" + dir + "_" + animInfo.getIndex() % 4;
    }

    /**
     * Display image on lower z-order if there is an item on this point.
     */
    @Override
    public String getUnderlayImageName(AnimationInfo animInfo)
    {
        if (p == null)
            return null;
        else if (p.getOccupant() != null)
        {
            String dir = "";
            
            switch (determineDirection())
            {
            case Up:
                dir = "_up";
                break;
            case Down:
                dir = "_down";
                break;
            case Left:
                dir = "_left";
                break;
            case Right:
                dir = "_right";
                break;
            }

            return "item_accelerator" + dir + "_" + animInfo.getIndex() % 4;
        }

        return null;
    }

    @Override
    public String getPainterClassname()
    {
        return "com.lanronia.painter.arena2D.PainterFogAccelerate";
    }

    @Override
    protected void performEnterEffect(Thing t, AnimationInfo animInfo)
    {
        if (!enable)
            return;

        // Figures hovering at height 2 or more pass over without being pushed.
        if (t instanceof Figure && ((Figure) t).getHoverHeight() >= 2)
            return;

        moveDir = determineDirection();

        // With no fixed direction the thing keeps going the way it came, taken from its animation
        // source point.
        if (moveDir == Direction.None)
            if (t instanceof Figure)
                moveDir = Utils.getDirection(animInfo.getFigureAnimation((Figure) t).getSrcPoint(), p);
            else
                moveDir = Utils.getDirection(animInfo.getItemAnimation((Item) t).getSrcPoint(), p);

        if (moveDir != Direction.None)
        {
            Point p = Utils.getNextPoint(this.p, moveDir);

            // At the field edge the next point is this point itself, so nothing is pushed, though
            // the effect still flashes.
            if (p != this.p)
            {
                Point pOld = this.p;
                t.displayText("WARP!");
                getGame().getSoundFx().insertClip("item_accelerator");

                // check for presence of other stuff
                boolean move = true;
                if (p.getOccupant() != null)
                {
                    if (p.getOccupant() instanceof Figure)
                    {
                        beforeMoveToPointOccupiedByFigure(t, animInfo, p);
                        // The move goes ahead only if ramming cleared the target point.
                        move = (p.getOccupant() == null);
                    }
                    else if (p.getOccupant() instanceof ItemRammable)
                    {
                        beforeMoveToPointOccupiedByRammable(t, animInfo, p, pOld);
                        move = (p.getOccupant() == null);
                    }
                    else if (p.getOccupant() instanceof Item)
                    {
                        // item is taken or move is destroyed
                        move = beforeMoveToPointOccupiedByItem(t, animInfo, p);
                    }
                }

                if (move)
                    moveThing(t, animInfo, p);
            }

            drawFxCounter = 2;
        }
    }

    /**
     * Overridden by the directional subclasses; the base version returns None,
     * so the entry direction is used instead.
     */
    protected Direction determineDirection()
    {
        return Direction.None;
    }

    @Override
    protected void doSpecialUpdate(AnimationInfo animInfo)
    {
        // animate
        if (drawFxCounter > 0)
            drawFxCounter--;

        enable = true;
    }

    /**
     * @param t
     *            the thing perhaps moving on the accelerator field
     * @param animInfo
     * @param p
     *            the target point
     */
    private void moveThing(Thing t, AnimationInfo animInfo, Point p)
    {
        // do not activate further movements as long as we are on this field (this is
        // checked upon new update rounds)
        enable = false;

        if (t instanceof Figure)
        {
            animInfo.getFigureAnimation((Figure) t).setSrcPoint(t.getPoint());
            animInfo.getFigureAnimation((Figure) t).setTargetPoint(p);
        }
        else
        {
            // rockets are accelerated and keep their animation; other items get a
            // regular move animation
            if (t instanceof ItemRocket)
            {
                ((ItemRocket) t).accelerate();
                animInfo.getItemAnimation((Item) t).setTargetPoint(p);
            }
            else
                animInfo.getItemAnimation((Item) t).setMovement(t.getPoint(), p);
        }

        // start animation
        t.getPoint().occupy(null, false, animInfo);
        p.occupy(t, true, animInfo);
    }

    private boolean beforeMoveToPointOccupiedByItem(Thing t, AnimationInfo animInfo, Point p)
    {
        boolean move = true;

        if (t instanceof Figure)
            move = ((Figure) t).takeItem((Item) p.getOccupant(), animInfo);
        else
        {
            // the item has already been moved or killed by the handler
            handleItemMoveToItemsPoint((Item) t, this.p, p, animInfo.getItemAnimation((Item) t), animInfo);
            move = false;
        }

        return move;
    }

    private void beforeMoveToPointOccupiedByRammable(Thing t, AnimationInfo animInfo, Point p, Point pOld)
    {
        // rammable item
        ItemRammable rammable = (ItemRammable) p.getOccupant();

        if (t instanceof Figure)
        {
            FigureAnimation anim = animInfo.getFigureAnimation((Figure) t);

            t.removeEnergy(rammable.getRamPower(), p.getOccupant(), DieReason.rammed, animInfo);
            getGame().getSoundFx().insertClip("ram");

            if (!rammable.beRammed((Figure) t, animInfo)) // bounce
                anim.setRamming(true, ((Figure) t).getRamPower(null), Utils.getDirection(pOld, p), p.getOccupant());
        }
        else
        {
            handleItemMoveToItemsPoint((Item) t, pOld, p, animInfo.getItemAnimation((Item) t), animInfo);
        }
    }

    private void beforeMoveToPointOccupiedByFigure(Thing t, AnimationInfo animInfo, Point p)
    {
        if (t instanceof Figure)
            performRamming((Figure) t, (Figure) p.getOccupant(), p, animInfo, animInfo.getFigureAnimation((Figure) t));
        else
        {
            // item moves onto the figure, which takes it
            handleItemMoveToFiguresPoint((Item) t, this.p, p, animInfo.getItemAnimation((Item) t), animInfo);
        }
    }

    /**
     * @param i
     *            the moving item
     * @param oldp
     *            old point the item came from
     * @param newp
     *            new point the item carried onto
     * @param anim
     *            the item animation
     * @param animInfo
     *            the current animation info
     */
    private void handleItemMoveToFiguresPoint(Item i, Point oldp, Point newp, ItemAnimation anim, AnimationInfo animInfo)
    {
        // Occupancy is not set here because the figure takes the item.
        moveItem(i, p, newp, false, animInfo); // set occupied later
        ((Figure) newp.getOccupant()).takeItem(i, animInfo);
    }

    /**
     * @param i
     *            the moving item
     * @param pOld
     *            old point the item came from
     * @param p
     *            the point the item carried onto
     * @param anim
     *            the item animation
     * @param animInfo
     *            the current animation info
     */
    private void handleItemMoveToItemsPoint(Item i, Point pOld, Point p, ItemAnimation anim, AnimationInfo animInfo)
    {
        boolean b = i.onHitItem((Item) p.getOccupant(), animInfo);

        if (b)
        {
            b = ((Item) p.getOccupant()).onBeHitByItem(i, animInfo);

            if (b)
                moveItem(i, pOld, p, true, animInfo);
            else
                i.die(p.getOccupant(), DieReason.rammed, animInfo);
        }
        else
            i.die(p.getOccupant(), DieReason.rammed, animInfo);
    }

    /**
     * @param i
     *            item hitting rammer
     * @param oldp
     *            source point
     * @param newp
     *            destination point
     * @param rammer
     *            item hit
     * @param animInfo
     */
    public void handleHittingItems(Item i, Point oldp, Point newp, Thing rammer, AnimationInfo animInfo)
    {
        // Both sides must agree: the item moves only if it hits and the target accepts the hit;
        // otherwise the moving item dies.
        boolean b = i.onHitItem((Item) rammer, animInfo);

        if (b)
        {
            b = ((Item) rammer).onBeHitByItem(i, animInfo);

            if (b)
                moveItem(i, oldp, newp, true, animInfo);
            else
                i.die(rammer, DieReason.rammed, animInfo);
        }
        else
            i.die(rammer, DieReason.rammed, animInfo);
    }

    /**
     * Move item from point to point, either set point occupied or record a move
     * animation.
     *
     * @param item
     * @param oldp
     * @param newp
     * @param occupied
     * @param animInfo
     */
    private void moveItem(Item item, Point oldp, Point newp, boolean occupied, AnimationInfo animInfo)
    {
        // A dead item is not moved or animated.
        if (!item.isOK())
            return; // item is already gone

        if (oldp != null)
        {
            animInfo.addItemMoveAnimation(item, oldp, newp, item.getMoveAnimationLength());

            // Clears the old point only if this item still holds it, so another occupant is left
            // in place.
            if (oldp.getOccupant() != null && oldp.getOccupant().equals(item))
                oldp.occupy(null, false, animInfo);
        }

        if (occupied)
            newp.occupy(item, true, animInfo);
        else
            animInfo.addAdditionalAnimation(item, new ItemAnimation(item, oldp, newp, item.getMoveAnimationLength()));
    }

    /**
     * Start ramming.
     *
     * @param f
     * @param p
     * @param animInfo
     * @return
     */
    private int performRamming(Figure f, Figure rammer, Point p, AnimationInfo animInfo,
            FigureAnimation anim)
    {
        int minEnergy = f.getRamPower(rammer);
        int maxEn = minEnergy;
        getGame().getSoundFx().insertClip("rambang");

        Direction ramDir = Utils.getDirection(f.getPoint(), p);

        // heat swap
        rammer.beRammed(f, minEnergy, animInfo);

        // add heat (there could be effects of being rammed overriding normal heat
        // loss)
        minEnergy = rammer.getRamPower(f);
        f.beRammed(rammer, minEnergy, animInfo);

        // add animation
        animInfo.addFigureRamAnimation(rammer, true, minEnergy, Utils.getOppositeDirection(ramDir), f);

        // figure that receives more heat is blocked
        if (minEnergy > maxEn)
        {
            maxEn = minEnergy;
            anim.setIsBlocked(true);
        }
        else
            anim.setRamming(true, maxEn, ramDir, rammer);

        if (maxEn > 0)
        {
            // Sound by strength: up to 100, up to 200, then above.
            if (maxEn <= 100)
                getGame().getSoundFx().insertClip("ram");
            else if (maxEn <= 200)
                getGame().getSoundFx().insertClip("ram2");
            else
                getGame().getSoundFx().insertClip("ram3");
        }

        return minEnergy;
    }
}
