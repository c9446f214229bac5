/*
 * Builds tables of image file names once, when the class loads, and offers static methods that
 * each draw one chosen frame centered on a point through the given Graphics. The tables cover
 * explosions, stun effects, shields, ramming flashes, movement markers and a shadow. Callers pick
 * a table row with the public int constants and a frame with a counter. paintStunFX and
 * paintExplosion wrap the counter with modulo, while the shield, ram and move methods index
 * directly, so their caller must keep the index inside the table. All tables are shared static
 * state, filled by loadImages from the static initializer.
 */
package com.lanronia.impl.painter;

import com.lanronia.game.Direction;
import com.lanronia.game.ShieldType;
import com.lanronia.graphics.Graphics;

public class Explosions {
	private static final boolean DEBUG = false;
	public final static int EXPLOSION = 0;
	public final static int BLACKENED = 1;
	public final static int GRAYED = 2;
	public final static int RAMMED = 3;
	public final static int OVERHEATED = 4;
	/**
	 * RAM_* values index the direction dimension of ramPics, in the same order as RAMIMG_NAMES.
	 */
	public final static int RAM_UP = 0;
	public final static int RAM_LEFT = 1;
	public final static int RAM_DOWN = 2;
	public final static int RAM_RIGHT = 3;
	/**
	 * MOVE_* values index movePics, in the same order as MOVE_NAMES.
	 */
	public final static int MOVE_UP = 0;
	public final static int MOVE_LEFT = 1;
	public final static int MOVE_DOWN = 2;
	public final static int MOVE_RIGHT = 3;
	/**
	 * These private row numbers into shieldPics follow the order of SHIELDIMG_NAMES, and
	 * getShieldTypeIndex maps each ShieldType onto one of them.
	 */
	private final static int SHIELD_EXPLOSION = 0;
	private final static int SHIELD_RAM = 1;
	private final static int SHIELD_HEAT = 2;
	private final static int SHIELD_ROCKET = 3;
	private final static int SHIELD_BLACK = 4;
	private final static int SHIELD_GRAY= 5;
	private final static int SHIELD_RED= 6;
	/**
	 * STUN_* values are passed as the color argument of paintStunFX and select a row of stunPics.
	 */
	public final static int STUN_GREEN = 0;
	public final static int STUN_RED = 1;
	public final static int STUN_BLUE = 2;
	private final static String[] IMG_NAMES = {"explosion", "blackend", "grayed",
		"rammed", "overheat"};
	private final static String[] RAMIMG_NAMES = {"up", "left", "down", "right"};
	private final static String[] SHIELDIMG_NAMES = {"explosionshield_", "ramshield_",
		"heatshield_", "rocketshield_", "blackshield_", "grayshield_", "redshield_"};
	private final static String[] STUN_NAMES= {
		"stun_green", "stun_red", "stun_blue"
	};
	private final static String[] MOVE_NAMES= {
		"move_u", "move_l", "move_d", "move_r"
	};
	/**
	 * Each explosion row has 16 frames, and each ram, stun and shield row has 4.
	 */
	private final static int MAX_IMAGE = 16;
	private final static int MAX_RAMIMAGE = 4;
	private final static int MAX_STUNIMAGE = 4;
	private final static int MAX_SHIELDIMAGE = 4;
	private final static int IMAGE_HEIGHT = 64;
	private final static int IMAGE_WIDTH = 64;

	/**
	 * These are half the 64-pixel frame size, so 32 each way; the unscaled paintStunFX subtracts
	 * them from the given point.
	 */
	protected static transient int IMAGE_CENTER_OFFSET_X = IMAGE_WIDTH/2;
	protected static transient int IMAGE_CENTER_OFFSET_Y = IMAGE_HEIGHT/2;
	
	protected static transient String shadowPic;
	protected static transient String[][] stunPics;
	protected static transient String[][][] ramPics;
	protected static transient String[] movePics;
	protected static transient String[][] shieldPics;
	public static transient String[][] explosions;
	
	protected static int sidex;
	protected static int sidey;

	static {
		loadImages();
	}
	public static void paintShadow(Graphics g, int xCenter, int yCenter) {
		g.drawImageCentered(shadowPic, xCenter, yCenter);
	}
	/**
	 * power selects frame 0 to 3 of the shield row directly, and factor scales the drawn image.
	 */
	public static void paintShielding(Graphics g, int xCenter, int yCenter, int power, ShieldType type, double factor) {
		g.drawImageCentered(shieldPics[getShieldTypeIndex(type)][power],
				xCenter, yCenter, factor);
	}
	
	/**
	 * general shares the ram shield row, and any constant not listed falls back to the explosion
	 * row.
	 */
	private static int getShieldTypeIndex(ShieldType type) {
		switch (type) {
		case explosion: return SHIELD_EXPLOSION;
		case ram: return SHIELD_RAM;
		case rocket: return SHIELD_ROCKET;
		case heat: return SHIELD_HEAT;
		case blackened: return SHIELD_BLACK;
		case grayed: return SHIELD_GRAY;
		case darkred: return SHIELD_RED;
		case general: return SHIELD_RAM;
		default: return SHIELD_EXPLOSION;
		}
	}
	/**
	 * Shifts the flash half a frame (32 px) from the center toward the direction, so Up at
	 * (100,100) draws at (100,68). A direction other than the four leaves RAM_UP with no offset.
	 * animIndex picks flash set 0 or 1, and power picks frame 0 to 3.
	 */
	public static void paintRamming(Graphics g, int xCenter, int yCenter, int power, 
			Direction direction, int animIndex) {
		int xd=0;
		int yd=0;
		int dir = 0;
		if (direction == Direction.Up) {
			yd = -IMAGE_HEIGHT/2;
			dir = RAM_UP;
		}
		if (direction == Direction.Down) {
			yd = IMAGE_HEIGHT/2;
			dir = RAM_DOWN;
		}
		if (direction == Direction.Right) {
			xd = IMAGE_WIDTH/2;
			dir = RAM_RIGHT;
		}
		if (direction == Direction.Left) {
			xd = -IMAGE_WIDTH/2;
			dir = RAM_LEFT;
		}
		g.drawImageCentered(ramPics[animIndex][dir][power], xCenter+xd,
				yCenter+yd);
	}
	public static void paintMoving(Graphics g, int xCenter, int yCenter,
			int direction) {
		g.drawImageCentered(movePics[direction], xCenter, yCenter);
	}
	/**
	 * index wraps by the row length of 4, so index 6 shows frame 2. The image is drawn at the
	 * point moved 32 px up and left.
	 */
	public static void paintStunFX(Graphics g, int xCenter, int yCenter, int color, int index) {
		g.drawImageCentered(stunPics[color][index % stunPics[color].length],
				xCenter-IMAGE_CENTER_OFFSET_X, yCenter-IMAGE_CENTER_OFFSET_Y);
	}
	public static void paintStunFX(Graphics g, int xCenter, int yCenter, int color, int index, double factor) {
		g.drawImageCentered(stunPics[color][index % stunPics[color].length],
				xCenter, yCenter, factor);
	}
	/**
	 * In about one call in five (Math.random() above 0.8) the frame moves one ahead, which adds
	 * jitter. The modulo wraps it, so nr 15 plus 1 shows frame 0 of a 16-frame row.
	 */
	public static void paintExplosion(Graphics g, int xCenter, int yCenter, double factor,
							int nr, int type) {
		int add = 0;
		if (Math.random() > 0.8)
			add=1;
		
		g.drawImageCentered(explosions[type][(nr+add) % explosions[type].length],
							xCenter, yCenter, factor);
	}
	/**
	 * Names are the row prefix plus the frame number plus ".png", for example stun_green0.png or
	 * explosion15.png.
	 */
	private static void loadImages() {
		explosions = new String[IMG_NAMES.length][MAX_IMAGE];
		stunPics = new String[STUN_NAMES.length][MAX_STUNIMAGE];
		ramPics = new String[2][4][MAX_RAMIMAGE];
		shieldPics = new String[SHIELDIMG_NAMES.length][MAX_SHIELDIMAGE];
		movePics = new String[MOVE_NAMES.length];
		for (int j=0; j < STUN_NAMES.length; j+=1) {
			for (int i=0; i < MAX_STUNIMAGE; i+=1) {
				stunPics[j][i] = STUN_NAMES[j]+i + ".png";
			}
		}
		for (int j=0; j < IMG_NAMES.length; j+=1) {
			for (int i=0; i < MAX_IMAGE; i+=1) {
				explosions[j][i] = IMG_NAMES[j]+i + ".png";
			}
		}
		for (int j=0; j < SHIELDIMG_NAMES.length; j+=1) {
			for (int i=0; i < MAX_SHIELDIMAGE; i+=1) {
				shieldPics[j][i] = SHIELDIMG_NAMES[j]+i + ".png";
			}
		}
		for (int j=0; j < MOVE_NAMES.length; j+=1) {
			movePics[j] = MOVE_NAMES[j]+ ".png";
		}
		// Ram names put the set number k after the direction, for example flash2_left1.png for
		// frame 2, left, set 1.
		for (int k=0; k < 2; k+=1) {
			for (int j=0; j < 4; j+=1) {
				for (int i=0; i < MAX_RAMIMAGE; i+=1) {
					ramPics[k][j][i] = "flash"+i+"_"+RAMIMG_NAMES[j]
					                                 +k + ".png";
				}
			}
		}
		shadowPic = "shadow.png";
	}
}
