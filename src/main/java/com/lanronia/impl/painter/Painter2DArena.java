/*
 * Draws a rectangular game field as a grid of colored points joined by grid lines, with occupants,
 * fog, explosions, item moves and falling black-rain blobs layered on top, and maps screen pixels
 * back to field points. Each frame, paint first makes sure the cached pixel centers in xp and yp
 * match the field size, then paints layers in a fixed order: points, item moves, occupants, rain,
 * then a separate overlay pass. Point painting can be split into one task per column on a thread
 * pool, with the later layers drawn afterwards on the calling thread. Occupants and fog are handed
 * to per-thing painters from the factory, which also receive the frame counter kept here.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.game.Field;
import com.lanronia.game.GameMode;
import com.lanronia.game.Point;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.painter.arena2D.PainterThing;
import com.lanronia.state.FieldState;
import com.lanronia.state.FigureState;
import com.lanronia.state.FogState;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemMove;
import com.lanronia.state.ItemState;
import com.lanronia.state.LevelState;
import com.lanronia.state.PointChainExplosion;
import com.lanronia.state.PointColorChange;
import com.lanronia.state.PointState;
import com.lanronia.state.ThingState;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Painter2DArena extends PainterBase {

	private static final boolean DEBUG = false;
	
	private static final boolean IMG_DEBUG = false;
	
	private static final boolean EXPL_DEBUG = false;
	
	/**
	 * Defines the maximum factor for explosion drawing.
	 */
	private static final double MAX_EXPLOSION_DRAW_FACTOR = 1.8;
	 
	/**
	 * Radius in pixels of the marker dot drawn on a point in paintPointOverlay.
	 */
	private static final int DOT_RADIUS = 3;

	// Some constants for text drawing
	public static final int TEXT_OFFSET_X = -25;
	public static final int TEXT_OFFSET_Y = -12;

	// Field constants for middle positioning
	public static final int FIELD_MAX_WIDHT = 10;
	public static final int FIELD_MAX_HEIGHT = 10;
	public static final int OFFSET_LEFT = 10;
	public static final int OFFSET_TOP = 10;
	// Some constants for gameplan drawing
	public static final int X_FACT = 105;
	/**
	 * Pixel spacing between neighboring point centers: X_FACT across columns, Y_FACT down rows.
	 */
	public static final int Y_FACT = 75;
	public static final int HOVER_X_FACT = -12;
	public static final int HOVER_Y_FACT = -8;

	public static final int ENERGYFX_X_RADIUS = 5;
	public static final int ENERGYFX_Y_RADIUS = 4;
	public static final int ITEM_ON_FIGURE_X_SIDE = 32;
	public static final int ITEM_ON_FIGURE_Y_SIDE = 30;

	public static final int POINT_RADIUS_X = 5;
	public static final int POINT_RADIUS_Y = 4;

	public static final int EFFECT_DOTS = 0;
	public static final int EFFECT_BUBBLES = 1;

	public static final int ROCKET_PAINT_WIDTH = 15;
	public static final int ROCKET_PAINT_HEIGHT = 12;

	/**
	 * Pixel x center of each field column; single-slot placeholder until calculatePointCoordinates
	 * sizes it to the field width.
	 */
	protected int[] xp = new int[1];
	/**
	 * Pixel y center of each field row, sized to the field height by calculatePointCoordinates.
	 */
	protected int[] yp = new int[1];

	/**
	 * Blob image names for black rain; paintBlackRainFX picks one by the current animation index.
	 */
	protected String[] blobs = new String[] { "blackblob_0.png",
			"blackblob_1.png", "blackblob_2.png", "blackblob_3.png" };

	protected String horizontal = "grid_horizontal.png";
	protected String vertical = "grid_vertical.png";

	/**
	 * Point image names keyed by color value plus frame number: offsets 0 to 4 are frames and 5 is
	 * the overlay image; filled once by loadPointImages.
	 */
	protected static Hashtable<Integer, String> pointImages;
	
	protected static transient Hashtable<String, String> itemImages;
	protected static transient Hashtable<String, String> fogImages;
	protected static transient Hashtable<String, String> heatImages;	

	/**
	 * A null name passes through as null; otherwise ".png" is appended.
	 */
	public static String getItemImage(String imageName) {
		if (imageName == null)
			return null;
		else
			return imageName + ".png";
	}

	/**
	 * Needs a non-null fog; a null image name from it gives null.
	 */
	public static String getFogImage(FogState fog) {
		String image = fog.getImageName();
		if (image == null)
			return null;
		else
			return image + ".png";
	}
	
	public static String getFogUnderlayImage(FogState fog) {
		String image = fog.getUnderlayImageName();
		if (image == null)
			return null;
		else
			return image + ".png";
	}	


	/**
	 * Field width and height used to build xp and yp; paint compares them to the current field to
	 * decide whether to rebuild.
	 */
	int w, h;
	
	int heatImageIndex = 0;
	int lastHeatImageRound = 0;
	
	/**
	 * Frames painted since the animation index last changed, capped below the frame rate; passed
	 * to thing painters and used for rain offsets.
	 */
	int repaintCounter = 0;
	int lastAnimationIndex = 0;
	
	protected PainterFactory painterFactory;
	private int threadCounter;

	/**
	 * Point images are loaded here because paintPoint reads the static table with no null check.
	 */
	public Painter2DArena(PainterFactory painterFactory) {
		super();
		this.painterFactory = painterFactory;
		loadPointImages();
	}
	
	@Override
	public int getBaseWidth() {
		return 1070;
	}
	
	@Override
	public int getBaseHeight() {
		return 770;
	}	
	
	@Override
	public void paint(Graphics g, GameState state) {
		// No field painting happens while the game-finished animation runs.
		if (state.getMode() != GameMode.GameFinishedAnimation) {
			if (state.getLevelState() == null || state.getLevelState().getField() == null)
				return;
			// A change of field size invalidates xp and yp, so they are rebuilt before any lookup
			// into them.
			if (state.getLevelState().getField().getHeight() != this.h
					|| state.getLevelState().getField().getWidth() != this.w)
				applyGraphInfo(state.getLevelState());

			
			// A new animation step restarts the per-step frame count.
			if (lastAnimationIndex != state.getAnimationIndex()) {
			    repaintCounter = 0;
			    lastAnimationIndex = state.getAnimationIndex();
			}
			    
			    
			// Keeps the counter within 0 to frameRate-1 even if more frames arrive than the frame
			// rate before the next step; with frame rate 25 it stays at 24 at most.
			if (repaintCounter >= controller.getOptions().getFrameRate()) {
				repaintCounter = controller.getOptions().getFrameRate() -1;
			}
				
			
			paintField(g, state);

			repaintCounter++;
		}
	}	
	
	
	
	/**
	 * The overlay pass always runs after the base layers, so explosions, fog and markers sit above
	 * occupants.
	 */
	public void paintField(Graphics g, GameState state) {
		if (controller.getOptions().paintThreaded) { 
			paintFieldThreaded(g, state);
		} else {
			paintFieldUnthreaded(g, state);
		}
		paintFieldOverlay(g, state);
	}
	
	/*
	 * ======================================================================
	 * Painting of the field, its points and items and figures
	 */
	protected void paintFieldUnthreaded(Graphics g, GameState state) {
		// First pass draws every point with its grid lines, so later passes paint over all of them
		// and not just over earlier columns.
		for (int x = 0; x < this.xp.length; x++)
			for (int y = 0; y < this.yp.length; y++) {

				paintPoint(g, state.getLevelState().getField().getPoint(x, y),
						state, this.xp[x], this.yp[y]);
			}

		if (!state.getAdditionalItemMoveKeys().isEmpty())
			paintAdditionalAnimations(g, state);

		// Occupants are drawn in a second pass so that a neighbor's grid line never covers them.
		for (int x = 0; x < this.xp.length; x++)
			for (int y = 0; y < this.yp.length; y++) {
				paintOccupant(g, state.getLevelState().getField().getPoint(x, y),
						this.xp[x], this.yp[y]);
			}
		// paint black rain blobs
		if (state.getEffectsInfo().isBlackRaining)
			paintBlackRainFX(g, state,state.getEffectsInfo().blackRainCoordinates);

	}
	

	/**
	 * Blobs fall in steps: index counts frames across four animation steps, plus four more steps'
	 * worth when the rain has not yet moved this round. With frame rate 25, animation index 1,
	 * repaintCounter 3 and rain moved: index is 2*25+3 = 53, yfactor is 75/200 = 0.375, so the
	 * blob sits 37 px above the point center plus 19 px, 18 px above it.
	 */
	private void paintBlackRainFX(Graphics g, GameState state, List<Integer>[] blackRainCoordinates) {
		if (!state.isDuringLevel())
			return;
		List<Integer> xl = blackRainCoordinates[0];
		List<Integer> yl = blackRainCoordinates[1];
		for (int i = 0; i < xl.size(); i++) {
			int x = xl.get(i);
			int y = yl.get(i);
			int index = (state.getAnimationIndex() + 1) % 4	* controller.getOptions().getFrameRate() + this.repaintCounter+ (state.getEffectsInfo().movedBlackRainThisRound ? 0  : controller.getOptions().getFrameRate()*4);
			double yfactor = ((double) Y_FACT) / (controller.getOptions().getFrameRate() * 8);
			// Coordinates outside the level's width and height are skipped so xp and yp are not
			// indexed past their ends.
			if (x >= 0 && x < state.getLevelState().getInfo().width
					&& y >= 0 && y < state.getLevelState().getInfo().height) {
				int xc = this.xp[x];
				int yc = this.yp[y] - Y_FACT / 2 + (int) (yfactor * index);
				g.drawImageCentered(this.blobs[state.getAnimationIndex()], xc, yc);}
		}
	}

	/**
	 * Each moving item is drawn at its target point; an exception for one item is printed and the
	 * loop goes on with the next.
	 */
	private void paintAdditionalAnimations(Graphics g, GameState state) {
		for (ItemState o : state.getAdditionalItemMoveKeys()) {
			ItemMove ia = state.getAdditionalItemMove(o);
			try {
				int xCenter = this.xp[ia.getTargetX()];
				int yCenter = this.yp[ia.getTargetY()];
				paintThing(g, o, state, xCenter, yCenter);
			} catch (Exception ex) {
				System.out
						.println("Exception in PaintAdditionalAnimation : "
								+ ex.getMessage());
				ex.printStackTrace();
			}

		}
	}


	/**
	 * Runs after the base layers so its output is on top of them.
	 */
	protected void paintFieldOverlay(Graphics g, GameState state) {
		//Paint point overlay
		for (int x = 0; x < this.xp.length; x++)
			for (int y = 0; y < this.yp.length; y++) {
				PointState p = state.getLevelState().getField().getPoint(x, y);
				this.paintPointOverlay(g, p, state, this.xp[x], this.yp[y]);
				// Paint Chain reactionExplosion if existent
				PointChainExplosion pce = p.getChainExplosion();
				// A chain explosion is drawn as puffs along the line from this point toward its
				// target, at fractions of that distance chosen by the animation index. With
				// animation index 1 both the first block and the final else block run, giving four
				// puffs. Example for the first puff: xp[x] 100, target 205, explosion index 2
				// gives 100 + 105*2/4 = 152.
				if (pce != null) {
					int index = pce.getAnimationIndex();
					int xd = this.xp[pce.getTargetX()] - this.xp[x];
					int yd = this.yp[pce.getTargetY()] - this.yp[y];
					if (state.getAnimationIndex() == 1) {
						int xcenter = this.xp[x] + (xd * index / 4);
						int ycenter = this.yp[y] + (yd * index / 4);
						Explosions.paintExplosion(g, xcenter, ycenter, 0.3, 10, 0);
						xcenter = this.xp[x]
								+ (int) ((this.xp[pce.getTargetX()] - this.xp[x]) * 0.25);
						ycenter = this.yp[y]
								+ (int) ((this.yp[pce.getTargetY()] - this.yp[y]) * 0.25);
						Explosions.paintExplosion(g, xcenter, ycenter, 0.5, 7, 0);
					}
					if (state.getAnimationIndex() == 0) {
						int xcenter = this.xp[x]
								+ (int) ((this.xp[pce.getTargetX()] - this.xp[x]) * 0.4);
						int ycenter = this.yp[y]
								+ (int) ((this.yp[pce.getTargetY()] - this.yp[y]) * 0.4);
						Explosions.paintExplosion(g, xcenter, ycenter, 0.5, 6, 0);
						xcenter = this.xp[x]
								+ (int) ((this.xp[pce.getTargetX()] - this.xp[x]) * 0.25);
						ycenter = this.yp[y]
								+ (int) ((this.yp[pce.getTargetY()] - this.yp[y]) * 0.25);
						Explosions.paintExplosion(g, xcenter, ycenter, 0.2, 2, 0);
						xcenter = this.xp[x]
								+ (int) ((this.xp[pce.getTargetX()] - this.xp[x]) * 0.7);
						ycenter = this.yp[y]
								+ (int) ((this.yp[pce.getTargetY()] - this.yp[y]) * 0.7);
						Explosions.paintExplosion(g, xcenter, ycenter, 0.2, 8, 0);
					} else {
						int xcenter = this.xp[x]
								+ (int) ((this.xp[pce.getTargetX()] - this.xp[x]) * 0.7);
						int ycenter = this.yp[y]
								+ (int) ((this.yp[pce.getTargetY()] - this.yp[y]) * 0.7);
						Explosions.paintExplosion(g, xcenter, ycenter, 0.5, 5, 0);
						xcenter = this.xp[x]
								+ (int) ((this.xp[pce.getTargetX()] - this.xp[x]) * 0.4);
						ycenter = this.yp[y]
								+ (int) ((this.yp[pce.getTargetY()] - this.yp[y]) * 0.4);
						Explosions.paintExplosion(g, xcenter, ycenter, 0.3, 2, 0);
					}

				}
			}
	}

	/**
	 * Color, old color and the two frame offsets together pick the images; the old color is drawn
	 * first so the new one lies over it during a change.
	 */
	public void paintPoint(Graphics g, PointState pointState, GameState state,
			int xCenter, int yCenter) {
		drawGrid(g, pointState, state, xCenter, yCenter);
		// Do all the stuff for planet painting
		int pointImageIndex = 0;
		int pointImageIndex2 = 0;
		int col = pointState.getColor();
		int col2 = Colors.none;
		// In low detail a color change is ignored and only the current color is drawn at frame 0.
		if (!controller.getOptions().lowDetail) {
			PointColorChange colorChange = pointState.getColorChange();
			if (colorChange != null) {
				col = colorChange.getColor();
				col2 = colorChange.getOldColor();
				// Swirl changes alternate frames 4/3 and 3/4 at animation indices 3 and 0; at
				// other indices both use frame 0.
				if (colorChange.isCausedBySwirl()) {
					if (state.getAnimationIndex() == 3) {
						pointImageIndex = 4;
						pointImageIndex2 = 3;
					}
					if (state.getAnimationIndex() == 0) {
						pointImageIndex = 3;
						pointImageIndex2 = 4;
					}
				} else {
					// At animation index 1 only the old color is drawn, as a single layer.
					if (state.getAnimationIndex() == 1) {
						pointImageIndex = 0;
						col = col2;
						col2 = Colors.none;
					}
					if (state.getAnimationIndex() == 0) {
						pointImageIndex = 1;
						pointImageIndex2 = 4;
					}
					if (state.getAnimationIndex() == 2) {
						pointImageIndex = 2;
						pointImageIndex2 = 3;
					} else

					if (state.getAnimationIndex() == 3) {
						pointImageIndex = 2;
						pointImageIndex2 = 3;
					} else if (state.getAnimationIndex() == 4) {
						pointImageIndex = 3;
						pointImageIndex2 = 4;
					} else if (state.getAnimationIndex() == 5) {
						pointImageIndex = 4;
						pointImageIndex2 = 3;
					}
				}
			}
		}

		// Black points draw no planet image; their look comes from the edge puffs in drawGrid.
		if (col2 != Colors.none && col2 != Colors.black) {
			String image = pointImages.get(col2 + pointImageIndex2);
			g.drawImageCentered(image, xCenter, yCenter);
		}
			if (col != Colors.black) {	
				// Brown and lava use per-frame images instead of the table when no old color is
				// shown. The frame is ((x + y + round) % 8) * 2 + animationIndex / 2, so neighbors
				// are out of phase; point (2,3) in round 5 at animation index 3 gives 2*2 + 1 = 5.
				if (isColorAnimated(col) && col2 == Colors.none) {					
					int animationIndex = ((pointState.getX() + pointState.getY() + state.getRoundCount()) % 8)*2 + state.getAnimationIndex() / 2;					
					String image = "point_" + Colors.getStringForColor(col) + "_" + 0 + "_" + animationIndex + ".png";
					g.drawImageCentered(image, xCenter, yCenter);					
				}
				else {
					String image = pointImages.get(col + pointImageIndex);
					g.drawImageCentered(image, xCenter, yCenter);
				}
			}
		
		// The fog underlay is painted over the planet here, and the fog itself is painted in the
		// overlay pass.
		if (pointState.getFog() != null)
			paintFogUnderlay(g, pointState.getFog(), state, xCenter, yCenter);
		
		if (pointState.isExploding()) {
			drawPointExplosion(g, pointState, state.getAnimationIndex(),
					xCenter, yCenter, false);
		}
	}
	
	/**
	 * Only brown and lava have animated point images.
	 */
	private boolean isColorAnimated(int col) {
		if (col == Colors.brown || col == Colors.lava)
			return true;
		else
			return false;
	}

	/**
	 * Reads neighbors through getField, which uses the painter's own state field, not the state
	 * argument. Only links to the right and down are drawn, so each link between two points is
	 * drawn once, and a link is left out only when both its ends are black.
	 */
	private void drawGrid(Graphics g, PointState pointState, GameState state,
			int xCenter, int yCenter) {
		if (controller.getOptions().lowDetail)
			return;
		// Draw vertical lines
		if (pointState.getY() < getField().getHeight() - 1) {
			if (pointState.getColor() != Colors.black
					|| getField().getPoint(pointState.getX(), pointState.getY() + 1).getColor() != Colors.black) {
				g.drawImageCentered(this.vertical, xCenter, yCenter + Y_FACT / 2);
			}
		}
		// Draw horizontal lines
		if (pointState.getX() < getField().getWidth() - 1) {
			if (pointState.getColor() != Colors.black
					|| getField().getPoint(pointState.getX() + 1, pointState.getY()).getColor() != Colors.black) {
				g.drawImageCentered(this.horizontal, xCenter + X_FACT / 2,
						yCenter);
			}
		}
		// Draw black hole borders
		if (pointState.getColor() == Colors.black) {
			// Abyss look
			if (pointState.getY() > 0
					&& getField().getPoint(pointState.getX(), pointState.getY() - 1).getColor() != Colors.black) {
				Explosions.paintExplosion(g, xCenter,
						yCenter - Y_FACT / 2 + 8, 0.32, state
								.getAnimationIndex() + 2, 1);
			}
			if (pointState.getY() < getField().getHeight() - 1
					&& getField().getPoint(pointState.getX(), pointState.getY() + 1).getColor() != Colors.black) {
				Explosions.paintExplosion(g, xCenter,
						yCenter + Y_FACT / 2 - 8, 0.32, state
								.getAnimationIndex() + 5, 1);
			}
			if (pointState.getX() > 0
					&& getField().getPoint(pointState.getX() - 1, pointState.getY()).getColor() != Colors.black) {
				Explosions.paintExplosion(g, xCenter - X_FACT / 2 + 8,
						yCenter, 0.32,
						state.getAnimationIndex() + 4, 1);
			}
			if (pointState.getX() < getField().getWidth() - 1
					&& getField().getPoint(pointState.getX() + 1, pointState.getY()).getColor() != Colors.black) {
				Explosions.paintExplosion(g, xCenter + X_FACT / 2 - 8,
						yCenter, 0.32,
						state.getAnimationIndex() + 3, 1);
			}
		}
	}

	/**
	 * Uses the painter's own state field rather than a passed state; a failure is printed with the
	 * occupant and point so the frame still completes.
	 */
	public void paintOccupant(Graphics g, PointState pointState,
			int xCenter, int yCenter) {
		// Paint Occupant if present
		if (pointState.getOccupant() != null) {
			try {
				paintThing(g, pointState.getOccupant(), this.state,
						xCenter, yCenter);
			} catch (Exception ex) {
				System.out.println(">>>>>>>> Exception while painting "
						+ pointState.getOccupant() + " on Point " + pointState + ": "
						+ ex.getMessage() + ":");
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Returns a value from 1 to max for max up to 12: a random 0 to 11 taken modulo max, plus 1.
	 * With max 4 the results are 1 to 4.
	 */
	protected static int getRandomImageIndex(int max) {
		return (((int) (Math.random() * 12)) % max) + 1;
	}

	protected void paintPointOverlay(Graphics g, PointState p,
			GameState state, int xCenter, int yCenter) {
		// Paint Occupant overlay if present
		if (p.getOccupant() != null) {
			try {
				paintThingOverlay(g, p.getOccupant(), state, xCenter, yCenter);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Paint Sink Level Overlay if existent
		if (p.getOccupant() instanceof FigureState
				&& ((FigureState) p.getOccupant()).isSinking()
				&& (((FigureState) p.getOccupant()).getFigureMove() == null ||
				(! ((FigureState) p.getOccupant()).getFigureMove().hasMoved()))) {
			String image = pointImages.get(p.getColor() + 5);
			g.drawImageCentered(image, xCenter, yCenter);
		}
		
		// Paint Fog
		if (p.getFog() != null)
			paintFog(g, p.getFog(), state, xCenter, yCenter);		
		
		// Paint Explosion if existent
		if (p.isExploding() && (p.getOccupant() == null || !p.getOccupant().isExploding())) {
				drawPointExplosion(g, p, state.getAnimationIndex(), xCenter, yCenter, true);
		}
		// The dot is 6 px across and centered in full detail; in low detail it is 3 px, starting
		// at the same corner.
		int i = 2;
		if (controller.getOptions().lowDetail)
			i = 1;
		// Both -1 and Colors.none mean the point carries no dot.
		if (p.getDotColor() != -1 && p.getDotColor() != Colors.none) {
			g.setColor(p.getDotColor());
			g.fillOval(xCenter - DOT_RADIUS,
					yCenter - DOT_RADIUS, i * DOT_RADIUS, i * DOT_RADIUS);
		}
		// Draw destination sign
		if (p.isTarget()) {
			g.drawImageCentered("target_0.png", xCenter,	yCenter);
		}
	}

	private void paintFogUnderlay(Graphics g, FogState fogState, GameState state, int xCenter,
			int yCenter) {
		PainterThing painter = this.painterFactory.getPainterForThing(fogState);
		painter.paint(g, fogState, state, xCenter, yCenter, repaintCounter);
	}	
	private void paintFog(Graphics g, FogState fogState, GameState state, int xCenter,
			int yCenter) {
		PainterThing painter = this.painterFactory.getPainterForThing(fogState);
		painter.paintOverlay(g, fogState, state, xCenter, yCenter, repaintCounter);
	}

	/**
	 * Frame index is explosionCounter*4 plus (animationIndex+5)%4 plus a random 0 or 1. Counter 2
	 * at animation index 3 gives 8 + 0, then 8 or 9. Size is (strength/40)^0.33, capped at 1.8:
	 * strength 40 gives 1.0, strength 320 gives about 1.99, capped to 1.8.
	 */
	protected static void drawPointExplosion(Graphics g, PointState pointState,
			int animationIndex, int xCenter, int yCenter, boolean scale) {

		int explosionIndex = pointState.getExplosionCounter();
		explosionIndex = explosionIndex * 4 + (animationIndex + 5) % 4;
		explosionIndex = explosionIndex + (int) (Math.random() * 1.7);
		if (explosionIndex < 0)
			explosionIndex = 0;
		double fact =  Math.pow(( (double)pointState.getExplosionStrength()) / 40,0.33);
		if (fact > MAX_EXPLOSION_DRAW_FACTOR)
			fact = MAX_EXPLOSION_DRAW_FACTOR;
		// In the overlay pass a point with an occupant has factors of 1 or more scaled down by
		// 1.8, so 1.0 becomes about 0.56.
		if (scale && pointState.getOccupant() != null && fact >= 1) {
				fact = fact / MAX_EXPLOSION_DRAW_FACTOR;
		}

		Explosions.paintExplosion(g, xCenter, yCenter, fact, explosionIndex, 0);

	}

	// Methods for translating pixel input to PointState Object coordinates
	// used for example for mouse events

	public Point getNearestPoint(int x, int y) {
		// Falls back to null when there is no game or field to map onto.
		if (controller.getGame() == null || controller.getGame().getField() == null)
			return null;
		return getNearestPoint(controller.getGame().getField(), x, y);
	}

	public PointState getNearestPointState(GameState state, int x, int y) {
		if (state.getLevelState() ==null || state.getLevelState().getField() == null)
			return null;
		return getNearestPointState(state.getLevelState().getField(), x, y);
	}

	/**
	 * Returns -1 for a column outside the current grid instead of throwing.
	 */
	public int getXCoordinate(int x) {
		if (x < 0 || x >= this.xp.length)
			return -1;
		return this.xp[x];
	}

	public int getYCoordinate(int y) {
		if (y < 0 || y >= this.yp.length)
			return -1;
		return this.yp[y];
	}

	protected FieldState getField() {
		if (this.state == null || this.state.getLevelState() == null)
			return null;
		else
			return this.state.getLevelState().getField();
	}

	// Calculate required board dimensions etc.
	public void applyGraphInfo(LevelState levelState) {
		if (levelState == null) return;
		this.h = levelState.getField().getHeight();
		this.w = levelState.getField().getWidth();
		this.xOffset = OFFSET_LEFT + (int) ((FIELD_MAX_WIDHT + 1 - this.w)
				/ 2.0 * X_FACT);
		this.yOffset = OFFSET_TOP + (int) ((FIELD_MAX_HEIGHT + 1 - this.h)
				/ 2.0 * Y_FACT);
		calculatePointCoordinates(levelState);
	}

	int xOffset;
	int yOffset;

	/*
	 * Calculate arrays for x and y coordinates of field points
	 */
	private void calculatePointCoordinates(LevelState levelState) {
		this.xp = new int[levelState.getField().getWidth()];
		this.yp = new int[levelState.getField().getHeight()];
		for (int x = 0; x < levelState.getField().getWidth(); x++)
			this.xp[x] = this.xOffset + (x * X_FACT);
		for (int y = 0; y < levelState.getField().getHeight(); y++)
			this.yp[y] = this.yOffset + (y * Y_FACT);
	}

	/**
	 * Adding half a spacing before integer division rounds to the nearest column and row, and
	 * results are clamped into the field. With xOffset 325 and x 400: 75 + 52 = 127, divided by
	 * 105 gives column 1, centered at 430.
	 */
	public Point getNearestPoint(Field f, int x, int y) {
		if (f == null)
			return null;
		x = x - this.xOffset;
		y = y - this.yOffset;

		int xp = (x + X_FACT / 2) / X_FACT;
		int yp = (y + Y_FACT / 2) / Y_FACT;

		if (xp < 0)
			xp = 0;
		if (yp < 0)
			yp = 0;
		if (xp > f.getWidth() - 1)
			xp = f.getWidth() - 1;
		if (yp > f.getHeight() - 1)
			yp = f.getHeight() - 1;
		return f.getPoint(xp, yp);
	}

	public PointState getNearestPointState(FieldState f, int x, int y) {
		if (f == null)
			return null;
		x = x - this.xOffset;
		y = y - this.yOffset;

		int xp = (x + X_FACT / 2) / X_FACT;
		int yp = (y + Y_FACT / 2) / Y_FACT;

		if (xp < 0)
			xp = 0;
		if (yp < 0)
			yp = 0;
		if (xp > f.getWidth() - 1)
			xp = f.getWidth() - 1;
		if (yp > f.getHeight() - 1)
			yp = f.getHeight() - 1;
		return f.getPoint(xp, yp);
	}	
	
	/**
	 * Spacing comes from the first and last centers, and the pixel offset from the first center is
	 * rounded to the nearest index; the area argument is not read. There is no clamping here, so
	 * f.getPoint gets whatever index results. With xp from 325 to 745 over 5 columns, spacing is
	 * 105 and x 500 gives 175/105 = 1.67, rounded to 2.
	 */
	public Point getNearestPoint(Field f, int x, int y, Rectangle area) {
		if (f == null || xp == null || xp.length <= 1 || yp.length <= 1)
			return null;
		
		double xd = (xp[xp.length-1] - xp[0]) / (xp.length -1);
		double yd = (yp[yp.length-1] - yp[0]) / (yp.length -1);
		
		int xx = x;
		int yy = y;
		
		long xc = Math.round(  (float) (xx - xp[0])  / xd );
		long yc = Math.round(  (float) (yy - yp[0])  / yd );
		
		return f.getPoint((int)xc, (int)yc);
	}

	/**
	 * The factory picks the painter for the thing's type, and the frame counter lets it animate
	 * within an animation step.
	 */
	public void paintThing(Graphics g, ThingState thingState, GameState state,	int xCenter, int yCenter) {
		PainterThing painter = this.painterFactory.getPainterForThing(thingState);
		painter.paint(g, thingState, state, xCenter, yCenter, repaintCounter);
	}

	public void paintThingOverlay(Graphics g, ThingState thingState, GameState state,
			int xCenter, int yCenter) {
		PainterThing painter = this.painterFactory.getPainterForThing(thingState);
		painter.paintOverlay(g, thingState, state, xCenter, yCenter, repaintCounter);
	}



	/**
	 * Fills the table only on the first call. Each color gets six keys: color+0 to color+4 for
	 * frames "_0" to "_4", and color+5 for "_overlay".
	 */
	public static void loadPointImages() {
		int[] cols = { Colors.black, Colors.blue, Colors.cyan,
				Colors.darkblue, Colors.darkgray, Colors.darkgreen,
				Colors.darkred, Colors.gray, Colors.green, Colors.lightblue,
				Colors.lightgray, Colors.magenta, Colors.orange,
				Colors.brown, Colors.pink, Colors.red, Colors.verydarkblue,
				Colors.white, Colors.yellow, Colors.lava, Colors.glass0, Colors.glass1, Colors.glass2, Colors.glass3 };
		if (pointImages == null) {
			pointImages = new Hashtable<Integer, String>();
			for (int k = 0; k < cols.length; k++) {
				String prefix = "point_" + Colors.getStringForColor(cols[k]);
				for (int j = 0; j <= 4; j++) {
					String image = prefix + "_" + j + ".png";
					pointImages.put(cols[k] + j, image);
				}
				pointImages.put(cols[k] + 5, prefix + "_overlay.png");
			}
		}
	}

	//threading version

	/**
	 * Task painting a range of field columns
	 */
	class PainterThread implements Runnable, Callable<String> {
		/**
		 * Points, grid lines, underlays and explosions for columns x to x+cols-1 are drawn on the
		 * shared Graphics; columns past the field width are skipped.
		 */
		private Painter2DArena painter;
		private Graphics graphics;
		private int x;
		private int cols;
		private GameState data;

		PainterThread(Painter2DArena painter, GameState state, Graphics g, int x, int cols) {
			this.data = state;
			this.painter = painter;
			this.graphics = g;
			this.x = x;
			this.cols = cols;
		}

		@Override
		public void run() {
			for (int i = 0; i < cols; i++) {
				if (x + i < data.getLevelState().getField().getWidth())
					for (int y = 0; y < painter.yp.length; y++)
						painter.paintPoint(graphics, data.getLevelState().getField().getPoint(x + i, y),
								data, painter.xp[x + i], painter.yp[y]);
			}
			// Counts this task as done for the wait loop in paintFieldThreaded.
			painter.signal();
		}

		@Override
		public String call() throws Exception {
			// Lets the task go through invokeAll, which takes Callables; the null result is not
			// used.
			run();
			return null;
		}
	}
	
	/**
	 * Pool of 10 threads kept for the painter's lifetime and reused for every threaded frame.
	 */
	ExecutorService executorService = Executors.newFixedThreadPool(10);
	List<Callable<String>> callableTasks = new LinkedList<Callable<String>>();
	
	//threading version for drawing field
	protected void paintFieldThreaded(Graphics g, GameState state) {
		long tStart = System.currentTimeMillis();
		
		// The counter and task list are reset each frame, since both are reused between frames.
		this.threadCounter = 0;
		this.callableTasks.clear();

		int COLS = 1;
		int threads = 0;
		// One task per column, since COLS is 1. Each task paints the points and grid of that
		// column; items, occupants and rain follow in order once all tasks are done.
		for (int x = 0; x < this.xp.length; x+=COLS) {
			callableTasks.add(new PainterThread(this, state, g, x, COLS));
			threads++;
		}
		
		try {
			// invokeAll returns only after every submitted task has finished.
			executorService.invokeAll(callableTasks);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		//wait until threads completed, max 100ms
		
		while ((this.threadCounter < threads) && (System.currentTimeMillis() - tStart < 100)) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// The layers from here on match paintFieldUnthreaded and run on the calling thread after
		// the point tasks.
		if (!state.getAdditionalItemMoveKeys().isEmpty())
			paintAdditionalAnimations(g, state);

		for (int x = 0; x < this.xp.length; x++)
			for (int y = 0; y < this.yp.length; y++) {
				paintOccupant(g, state.getLevelState().getField().getPoint(x, y),
						this.xp[x], this.yp[y]);
			}
		// paint black rain blobs
		if (state.getEffectsInfo().isBlackRaining)
			paintBlackRainFX(g, state,state.getEffectsInfo().blackRainCoordinates);
		}
	
	/**
	 * Draws one column of the field
	 */
	protected void paintFieldColumn(Graphics g, GameState state, int column) {
		for (int y = 0; y < this.yp.length; y++) {

			paintPoint(g, state.getLevelState().getField().getPoint(column, y),
					state, this.xp[column], this.yp[y]);
		}

		if (!state.getAdditionalItemMoveKeys().isEmpty())
			paintAdditionalAnimationColumn(g, state, column);

		for (int y = 0; y < this.yp.length; y++) {
			paintOccupant(g, state.getLevelState().getField().getPoint(column, y),
					this.xp[column], this.yp[y]);
		}
		// paint black rain blobs
		if (state.getEffectsInfo().isBlackRaining)
			paintBlackRainFXColumn(g, state,state.getEffectsInfo().blackRainCoordinates, column);				
	}
	
	
	/**
	 * Unlike paintAdditionalAnimations, exceptions are not caught here.
	 */
	private void paintAdditionalAnimationColumn(Graphics g, GameState state, int column) {
		for (ItemState o : state.getAdditionalItemMoveKeys()) {
			ItemMove ia = state.getAdditionalItemMove(o);
			if (ia.getTargetX() == column) {
				int xCenter = this.xp[ia.getTargetX()];
				int yCenter = this.yp[ia.getTargetY()];
				paintThing(g, o, state, xCenter, yCenter);
			}
		}
	}
	
	

	/**
	 * Same fall offset as paintBlackRainFX, for only the blobs whose x equals the column.
	 */
	private void paintBlackRainFXColumn(Graphics g, GameState state, List<Integer>[] blackRainCoordinates, int column) {
		if (!state.isDuringLevel())
			return;
		List<Integer> xl = blackRainCoordinates[0];
		List<Integer> yl = blackRainCoordinates[1];
		for (int i = 0; i < xl.size(); i++) {
			int x = xl.get(i);			
			if (x == column) {
				int y = yl.get(i);
				int index = (state.getAnimationIndex() + 1) % 4	* controller.getOptions().getFrameRate() + this.repaintCounter+ (state.getEffectsInfo().movedBlackRainThisRound ? 0  : controller.getOptions().getFrameRate()*4);
				double yfactor = ((double) Y_FACT) / (controller.getOptions().getFrameRate() * 8);
				if (x >= 0 && x < state.getLevelState().getInfo().width
						&& y >= 0 && y < state.getLevelState().getInfo().height) {
					int xc = this.xp[x];
					int yc = this.yp[y] - Y_FACT / 2 + (int) (yfactor * index);
					g.drawImageCentered(this.blobs[state.getAnimationIndex()], xc, yc);}
			}
		}
	}	
	
//threading versions end
	
	public void signal() {
		this.threadCounter++;
	}	
}
