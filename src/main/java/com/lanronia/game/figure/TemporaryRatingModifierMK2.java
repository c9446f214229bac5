/*
 * Rating modifier that changes the rating of one point on the figure's field and expires after a
 * number of updates; the danger flag marks it as a danger rating.
 */
package com.lanronia.game.figure;

import com.lanronia.game.Point;

public class TemporaryRatingModifierMK2 extends RatingModifierMK2
{
    protected Point p;
    protected int duration;
    protected boolean danger;
    protected CleverComputerFigureMK2 fig;

    private static final long serialVersionUID = 8387832529424222394L;

    public TemporaryRatingModifierMK2(CleverComputerFigureMK2 f, Point p, int ratingModification, int duration, boolean danger)
    {
        super(f.getField());
        this.p = p;
        fig = f;
        this.duration = duration;
        this.danger = danger;
        this.setRating(p.getX(), p.getY(), ratingModification);
    }

    @Override
    public boolean isDangerRating()
    {
        return danger;
    }

    @Override
    public boolean update()
    {
        // Example: duration 3 returns true, true, then false on the third call; a duration of 1 or
        // less expires on the first call.
        duration--;

        if (duration > 0)
        {
            return true;
        }
        return false;
    }

    @Override
    public String toString()
    {
        return "TemporaryModifier (" + duration + ") for [" + p + "]";
    }
}
