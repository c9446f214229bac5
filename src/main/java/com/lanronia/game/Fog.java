package com.lanronia.game;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.state.FogState;
import com.lanronia.state.ThingState;

import java.io.Serializable;

/**
 * Base class for fog
 *
 */
public abstract class Fog extends ThingImpl implements Serializable {

    /**
     * Painter that draws the fog
     */
    public static final String DEFAULT_FOG_PAINTERCLASS =
            "com.lanronia.painter.arena2D.PainterFog";

    /**
     * Field on which the fog is located.
     */
    Field field;

    /**
     * Fog name.
     */
    protected String name = "Fog";


    private static final long serialVersionUID = 5248896145521872786L;


    /**
     * @return Name of the fog.
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Updates the fog for next round.
     */
    final void updateFog(AnimationInfo animation) {
        doSpecialUpdate(animation);
    }

    /**
     * Template method; special fog implementations may overwrite this method
     * to perform a custom update.
     */
    protected void doSpecialUpdate(AnimationInfo animation) {
        // blank
    }

    /**
     * Template method; special fog implementations may overwrite this method
     * to perform a custom action whenever the figure enters the fog point.
     */
    protected void performEnterEffect(Thing figure, AnimationInfo animation) {
        // blank
    }

    /**
     * Template method; special fog implementations may overwrite this method
     * to perform a custom action whenever the figure stays in the fog point.
     */
    protected void performStayEffect(Thing occupant, AnimationInfo animation) {
        // blank
    }

    /**
     * Template method; called when a figure leaves this fog.
     */
    protected void performLeaveEffect(Thing occupant, AnimationInfo animation) {
        // blank
    }

    /**
     * Name of the painter class for drawing this fog during game. Override this method
     * in order to change the display.
     */
    public String getPainterClassname() {
        return DEFAULT_FOG_PAINTERCLASS;
    }


    /**
     * Gets the image index for this fog. The index is in the range [1 - 3].
     */
    protected int getImageIndex(AnimationInfo animation) {
        int ri;
        ri = 0;
        // the field can be null, so it needs to be checked
        if (getField() != null) {
            // The index cycles with the round: a round count of 0 gives 3, then 2, then 1. The
            // modulo on the return line maps these to 1, 3 and 2.
            ri = (3 - getGame().getRoundCount() % 3);
        }
        // Without a field ri stays 0, so the index is always 1.
        return ri % 3 + 1; // 1-3
    }

    /**
     * Gets a random image index for this fog. The index is in the range as specified
     * by the max parameter (Minimum: 1).
     */
    protected int getRandomImageIndex(int max) {
        // The index ranges from 1 to max. Because 12 is not a multiple of every max, the values
        // are not equally likely; for example, max 5 favors 1 and 2.
        return (int) (Math.random() * 12) % max + 1; // 1-max
    }

    /**
     * An enemy was killed by this fog; forwards to the variant without round count.
     */
    @Override
    final void onEnemyKilled(Figure figure, int roundCount, DieReason reason, AnimationInfo animation) {
        // This override is final, so subclasses react to kills only through the three-argument
        // variant, and the round count is dropped.
        onEnemyKilled(figure, reason, animation);
    }

    /**
     * @return name of the image to show.
     */
    public abstract String getImageName(AnimationInfo animation);

    /**
     * Returns null by default, meaning there is no underlay; createState passes this value on as
     * it is.
     */
    public String getUnderlayImageName(AnimationInfo animation) {
        return null;
    }

    /**
     * An enemy was killed by this fog.
     */
    protected void onEnemyKilled(Figure figure, DieReason reason, AnimationInfo animation) {
        // implement in subclasses
    }

    /**
     * @return Name of the fog.
     */
    @Override
    public String toString() {
        return getName();
    }

    @Override
    protected void updateExplodingStatus(AnimationInfo animation) {
        // unlike other things, fog is immediately removed from the field.
        status = Status.destroyed;
        // The fog detaches from its point as soon as it explodes, and a fog that has no point is
        // only marked destroyed.
        if (getPoint() != null) {
            getPoint().setFog(null);
        }
    }

    /**
     * @return A copy of the current fog state.
     */
    @Override
    protected ThingState createState(AnimationInfo animation) {
        // The state records the concrete class name, so subclasses are captured with their own
        // class.
        FogState is = new FogState(getClass().getName(), getID(), getImageName(animation));
        super.retrieveState(is, animation);
        is.setUnderlayImageName(this.getUnderlayImageName(animation));
        return is;
    }
}
