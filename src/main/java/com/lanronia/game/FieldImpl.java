package com.lanronia.game;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.info.FieldInfo;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.game.item.ItemBigMine;
import com.lanronia.game.item.ItemRocket;
import com.lanronia.game.listener.FieldListener;
import com.lanronia.state.FieldState;
import com.lanronia.state.FigureState;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A game field
 */
public class FieldImpl implements Field, Serializable {

    private static final boolean DEBUG = false;

    Level level;

    private PointImpl[][] field;

    private int width, height;

    private FieldInfo info;

    private LinkedList<FieldListener> fieldListener = new LinkedList<FieldListener>();

    static final long serialVersionUID = 10001220;

    /**
     * A null level leaves the field uninitialised: width and height stay 0, so every loop in this
     * class runs zero times and getPoint returns a fresh light gray point for any coordinate.
     */
    FieldImpl(Level level, LevelInfo levelinfo) {
        if (level == null) {
            return;
        }
        this.init(level, levelinfo);
    }

    /**
     * Builds the width x height grid from the level colors. A random cell gets a fresh color that
     * may itself be swirling, so the swirling checks below also see colors produced by the random
     * roll.
     */
    private void init(Level l, LevelInfo info) {
        level = l;
        width = info.width;
        height = info.height;
        this.info = info.getField();
        int color;
        PointImpl p;
        field = new PointImpl[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                color = this.info.colors[x][y];
                if (color == Colors.random) {
                    color = this.getRandomColor(true);
                }
                p = new PointImpl(this, x, y, color);
                // Swirling points keep the swirl countdown but show a random non-swirling color,
                // so the stored color is never the swirling marker itself.
                if (color == Colors.swirling) {
                    p.swirling = info.initialSwirlingRounds;
                    p.color = this.getRandomColor(false);
                }
                // Blue swirling follows the same rule but draws its display color from the blue
                // palette.
                if (color == Colors.blueswirling) {
                    p.swirling = info.initialSwirlingRounds;
                    p.blueSwirling = true;
                    p.color = this.getRandomBlueColor();
                }
                field[x][y] = p;
            }
        }
    }

    /**
     * Checks if a newly generated color is to be set
     */
    public boolean isRandomPoint(int x, int y) {
        // Out-of-range coordinates are never random points; this mirrors the bounds check in
        // getPoint.
        if (x < 0 || x >= width || y < 0 || y >= height) {
            return false;
        }
        if (info.colors[x][y] == Colors.random) {
            return true;
        }
        return false;
    }

    /**
     * Create a new random color;
     *
     * @param includeSwirling
     *          false: never pick a swirling point
     * @return color of field point
     */
    int getRandomColor(boolean includeSwirling) {
        return level.getRandomColor(includeSwirling);
    }

    /**
     * The width of the field
     */
    @Override
    public int getWidth() {
        return this.width;
    }

    /**
     * The height of the field
     */
    @Override
    public int getHeight() {
        return this.height;
    }

    /**
     * @return color of field point
     */
    int getRandomBlueColor() {
        return Colors.getRandomBlueColor();
    }

    /**
     * Returns the explosion energy loss of the level.
     */
    int getExplosionEnergyLoss() {
        return level.getExplosionEnergyLoss();
    }

    /**
     * The level to which this field belongs
     */
    public Level getLevel() {
        return level;
    }

    /**
     * Return a random point on this field
     */
    @Override
    public PointImpl getRandomPoint() {
        int x, y;
        // Math.random() is below 1, so x stays within 0..width-1; for example, width 10 gives
        // 0..9. With a zero width or height this yields an off-field light gray point.
        x = (int) (Math.random() * getWidth());
        y = (int) (Math.random() * getHeight());
        return getPoint(x, y);
    }

    /**
     * Returns the  point positioned at  {x, y},  or  a new light gray point,
     * if there is no such point on this field.
     */
    @Override
    public PointImpl getPoint(int x, int y) {
        // Off-field lookups return a new throwaway point on every call, so changes made to it are
        // not kept and two lookups of the same coordinate are not the same object.
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return new PointImpl(this, x, y, Colors.lightgray);
        }
        return field[x][y];
    }

    /**
     * Adds a new field listener
     */
    @Override
    public void addFieldListener(FieldListener listener) {
        fieldListener.add(listener);
    }

    /**
     * Removes a specific field listener
     */
    @Override
    public void removeFieldListener(FieldListener listener) {
        fieldListener.remove(listener);
    }

    /**
     * Notifies all listeners that a rocket was started.
     */
    @Override
    public void rocketStarted(ItemRocket rocket) {
        // Listeners are notified in the order they were added; the second argument is always null
        // here.
        for (int i = 0; i < fieldListener.size(); i++) {
            fieldListener.get(i).rocketStarted(rocket, null);
        }
    }

    /**
     * Forwards a big mine placement to every listener as a bomb placement.
     */
    @Override
    public void bigMinePlaced(ItemBigMine bigMine) {
        for (int i = 0; i < fieldListener.size(); i++) {
            fieldListener.get(i).bombPlaced(bigMine, null);
        }
    }

    /**
     * Updates the field points and their occupants.
     */
    public void updateField(AnimationInfo animation) {
        // first update all field points
        for (int x = 0; x < width; x++) {
            // All points update before any occupant does, so occupants see the field already
            // advanced for this round.
            for (int y = 0; y < height; y++) {
                field[x][y].updatePoint(animation);
            }
        }
        // update the occupants; an occupant referencing another point is removed
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (field[x][y].isOccupied()) {
                    // The point and its occupant must reference each other. A mismatched occupant
                    // is logged and detached from this point instead of being updated.
                    if (!field[x][y].getOccupant().getPoint().equals(field[x][y])) {
                        System.out
                                .println(new
                                        StringBuilder(">>>>>>>> Very strange: Point [")
                                        .append(x).append("/")
                                        .append(y).append("] is occupied by ")
                                        .append(field[x][y].getOccupant().getName())
                                        .append(", which references point ")
                                        .append(field[x][y].getOccupant().getPoint())
                                        .toString());
                        field[x][y].occupy(null, false, animation);
                    } else {
                        field[x][y].updateOccupant(animation);
                    }
                }
            }
        }
        // with the now updated field, update the energy of all occupants
        for (int x = 0; x < width; x++) {
            // Energy runs in a separate third pass, after every occupant has moved, so it is
            // computed on the final layout. Every occupant must be a ThingImpl or this cast fails.
            for (int y = 0; y < height; y++) {
                if (field[x][y].isOccupied()) {
                    ((ThingImpl) field[x][y].getOccupant()).updateEnergy(animation);
                }
            }
        }
    }

    /**
     * Returns the number of currently exploding points
     */
    int getExplosionCount(Figure source) {
        // A null source counts explosions from every source; otherwise only points whose explosion
        // source equals it are counted.
        int count = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (field[x][y].isExploding() &&
                        (source == null || source.equals(field[x][y].explosionSource))) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Starts an explosion from point p and with a specified radius
     */
    @Override
    public void explode(Point p, int radius, int power, int rounds, boolean includeCenter, Thing source) {
        // All effect calls below delegate to the level effects object, so they require a non-null
        // level.
        level.getEffects().explode(p, radius, power, rounds, includeCenter, source);
    }

    /**
     * Starts a chain explosion from point p and with a specified radius
     */
    @Override
    public void chainExplode(Point p, int radius, int power, int rounds, Thing source) {
        level.getEffects().chainExplode(p, radius, power, rounds, source);
    }

    /**
     * The default radius of an explosion
     */
    @Override
    public int getDefaultExplosionRadius(int color) {
        return level.getEffects().getDefaultExplosionRadius(color);
    }

    /**
     * Colors each point with the given color in the given radius
     */
    @Override
    public void colorPoints(Point p, int radius, int newcolor, Thing source, boolean includeCenter, AnimationInfo animation) {
        level.getEffects().colorPoints(p, radius, newcolor, source, includeCenter, animation);
    }

    /**
     * Crackle glass at a specific point
     */
    @Override
    public void crackleGlassPoint(Point p, Thing source, AnimationInfo animation) {
        level.getEffects().crackleGlassPoint(p, source, animation);
    }

    /**
     * Start a black rain
     */
    @Override
    public void startBlackRain(Figure source, AnimationInfo animation) {
        level.getEffects().startBlackRain(source, animation);
    }

    /**
     * Stop all active fx changes
     */
    @Override
    public void stopFX(int rounds) {
        level.getEffects().stopFX(rounds);
    }

    /**
     * Stop all active field explosions.
     */
    @Override
    public void stopExplosions(int rounds) {
        level.getEffects().stopExplosions(rounds);
    }

    /**
     * Computes the total power of the currently exploding points
     */
    int getExplosionStrength(Figure source) {
        // Same filter as getExplosionCount, but sums each point's explosion power instead of
        // counting points.
        int count = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (field[x][y].isExploding() &&
                        (source == null || source.equals(field[x][y].explosionSource))) {
                    count += field[x][y].getExplosionPower();
                }
            }
        }
        return count;
    }

    /**
     * Creates a FieldState object with the properties of this field
     */
    FieldState createState(Map<Integer, FigureState> figs, AnimationInfo animation) {
        // The state is taken point by point in column order, and the figs map is passed to every
        // point.
        FieldState fs = new FieldState(width, height);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                fs.setPoint(x, y, field[x][y].createState(figs, animation));
            }
        }
        return fs;
    }

    /**
     * @return List containing all Item objects currently located on this field.
     */
    @Override
    public List<Item> getAllFieldItems() {
        // Returns a new list on each call, so changing it does not alter the field.
        List<Item> ret = new LinkedList<Item>();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (field[x][y].getOccupant() instanceof Item) {
                    ret.add((Item) field[x][y].getOccupant());
                }
            }
        }
        return ret;
    }
}
