package com.lanronia.game;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;

import java.io.Serializable;

/**
 * Methods that provide effects for level finished animations.
 */
public class FlashEffects implements Serializable {

    private GameImpl game;

    private static final long serialVersionUID = -2256212724728554227L;

    public FlashEffects(GameImpl game) {
        this.game = game;
    }

    /**
     * Removes one item from a field. Rammable items are left on the field.
     * @return false: nothing removed
     */
    public boolean clearFieldItems(FieldImpl field, int flashCount) {
        // Each call stops every explosion it passes, but removes at most one non-rammable item, so
        // callers call it repeatedly until it returns false. Rammable items still receive
        // onLevelFinished each time they are scanned.
        for (int x = 0; x < field.getWidth(); x++) {
            for (int y = 0; y < field.getHeight(); y++) {
                PointImpl p = field.getPoint(x, y);
                if (p.isExploding()) {
                    p.stopExplosion();
                }
                if (p.getOccupant() != null
                        && p.getOccupant() instanceof Item) {
                    ((Item) p.getOccupant()).onLevelFinished();
                    if (!(p.getOccupant() instanceof ItemRammable)) {
                        // remove the item
                        p.occupy(null, false, AnimationInfo.EMPTY);
                        // The sound plays only on every third flash, for example at flashCount 0,
                        // 3 and 6.
                        if (flashCount % 3 == 0) {
                            game.getSoundFx().insertClip("plop");
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Removes all figures from a field.
     */
    public void clearFieldFigures(FieldImpl field) {
        // Only Figure occupants are detached; items stay on the field.
        for (int x = 0; x < field.getWidth(); x++) {
            for (int y = 0; y < field.getHeight(); y++) {
                PointImpl p = field.getPoint(x, y);
                if (p.getOccupant() != null
                        && p.getOccupant() instanceof Figure) {
                    p.occupy(null, false, AnimationInfo.EMPTY);
                }
            }
        }
    }

    /**
     * Sets all visible figures to invisible.
     */
    public void hideFieldFigures(FieldImpl field, int length) {
        for (int x = 0; x < field.getWidth(); x++) {
            for (int y = 0; y < field.getHeight(); y++) {
                PointImpl p = field.getPoint(x, y);
                if (p.getOccupant() != null
                        && p.getOccupant() instanceof Figure) {
                    ((Figure) p.getOccupant()).setInvisible(length, AnimationInfo.EMPTY);
                }
            }
        }
    }

    /**
     * Sets all invisible figures to visible.
     */
    public void showFieldFigures(FieldImpl field) {
        for (int x = 0; x < field.getWidth(); x++) {
            for (int y = 0; y < field.getHeight(); y++) {
                PointImpl p = field.getPoint(x, y);
                if (p.getOccupant() != null
                        && p.getOccupant() instanceof Figure) {
                    ((Figure) p.getOccupant()).setVisible(AnimationInfo.EMPTY);
                }
            }
        }
    }

    /**
     * Creates an animation that fades out a field.
     */
    public AnimationInfo createFadeOutAnimation(FieldImpl field, int flashCount) {
        // The fade-out runs over 4 frames for the first three flashes and 5 after that.
        AnimationInfo anim = new AnimationInfo(flashCount < 3 ? 4 : 5);
        for (int x = 0; x < field.getWidth(); x++) {
            for (int y = 0; y < field.getHeight(); y++) {
                PointImpl p = field.getPoint(x, y);
                anim.addPointColorAnimation(p, p.getColor(), Colors.black);
            }
        }
        return anim;
    }

    /**
     * Creates an animation that fades in a field.
     *
     * @param flashCount  counts the number of times the level has flashed,
     * used to determine the length of the animation
     */
    public AnimationInfo createFadeInAnimation(FieldImpl field, int flashCount) {
        // The fade-in uses the reverse split: 5 frames while flashCount is below 4, then 4. It
        // also animates from black to each point's current color.
        AnimationInfo anim = new AnimationInfo(flashCount < 4 ? 5 : 4);
        for (int x = 0; x < field.getWidth(); x++) {
            for (int y = 0; y < field.getHeight(); y++) {
                PointImpl p = field.getPoint(x, y);
                anim.addPointColorAnimation(p, p.getColor(), Colors.black);
            }
        }
        return anim;
    }
}
