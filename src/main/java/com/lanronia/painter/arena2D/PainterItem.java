/*
 * Draws game items on the 2D arena. paint works out the item's screen position, which is animated
 * while the item has a move. It then draws an explosion, the item image or an oval fallback, and
 * after that shaded text, an energy effect and thing text. Subclasses change the image scale, the
 * explosion layers or startIndexOfAnimation. paintItemOnFigure and paintItemAsInfo use the same
 * exploding/destroyed checks for items carried by figures or shown as info, at 0.6 or a scale the
 * caller gives. Permanent-item overlays and underlays are plain named images.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Colors;
import com.lanronia.game.Status;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.painter.Explosions;
import com.lanronia.impl.painter.Painter2DArena;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemMove;
import com.lanronia.state.ItemState;
import com.lanronia.state.PermanentItemState;
import com.lanronia.state.ThingState;

public class PainterItem extends PainterThing
{
	/**
	 * Offset added to the animation index in the coordinate animation: with index 0 and the
	 * default 2, factor = ((0+2)%4)+1 = 3.
	 */
	protected int startIndexOfAnimation=2;
	
	private static final boolean EXPL_DEBUG = false;
	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;

	public static transient double item_xFactor = 1.0;
	public static transient double item_yFactor = 1.0;

	public void paint(Graphics g, ThingState t, GameState state,
	                  final int xCenter, final int yCenter, int repaintCounter)
	{
		int x = xCenter;
		int y = yCenter;
		
		// The cast below needs an ItemState, so any other thing stops here before anything is
		// drawn.
		if(!(t instanceof ItemState)) {
			throw new IllegalArgumentException("Thing is not of class Item in PainterItem!");
		}
		ItemState item = (ItemState)t;
		// Only an item with a move gets animated coordinates; otherwise the cell centre passed in
		// is used unchanged.
		if(item.getItemMove() != null) {
			x = getAnimatedXCoordinate(x, state, item, repaintCounter);
			y = getAnimatedYCoordinate(y, state, item, repaintCounter);
		}
		// An exploding item returns early, so it gets no text or energy effect. A destroyed item
		// skips only the image and still reaches the text and energy code below.
		if (item.getStatus() == Status.exploding) {
			paintExplosion(g, item, state, x, y);
			return;
		} else if (item.getStatus() != Status.destroyed) {
			String image = Painter2DArena.getItemImage(item.getImageName());
			if (image != null) {
				g.drawImageCentered(image, x, y, getImageScalingFactor(t, state, repaintCounter));
			} else {
				paintOval(g, item, x, y);
			}
		}

		String text = item.getDrawText();
		if(text != null) {
			g.setColor(item.getOuterColor());
			Font font = Font.getFont(Font.DIALOG, Font.BOLD, 22);
			// Text is placed 25 px left of and 13 px above the centre, outlined in the outer
			// colour with width 2.
			g.drawShadedString(text, x-25, y-1-12, item.getColor(), item.getOuterColor(), font, 2);
		}

		drawEnergyFx(g, state, item, x, y, 1.0);

		if(t.getText() != null) {
			paintThingText(t.getText(), g, t, x, y, 1.0);
		}
	}

	protected double getImageScalingFactor(ThingState t, GameState state, int repaintCounter) {
		return 1.0;
	}

	/**
	 * Returns the incoming x unchanged unless source and target columns differ; otherwise x is
	 * replaced by the source pixel. Integer division truncates before multiplying, and duration
	 * must be nonzero. Example: source 100, target 200, duration 4, frame rate 10, factor 3,
	 * repaintCounter 0: 100-(-25*3)=175, then (-100)/40=-2 times 9 gives -18, result 157.
	 */
	protected int getAnimatedXCoordinate(int x, GameState state, ItemState item, int repaintCounter) {
		int xRet = x;
		ItemMove move = item.getItemMove();
		if(move != null) {
			if(move.getSourceX() != move.getTargetX()) {
				int duration = move.getAnimationDuration();
				int animationIndex = state.getAnimationIndex();
				int factor = ((animationIndex+startIndexOfAnimation) % 4) + 1;
				x = getXCoordinate(move.getSourceX());
				int xTarget = getXCoordinate(move.getTargetX());
				xRet = x - (((x - xTarget) / duration) * factor);
				xRet += ((x - xTarget) / (duration * getOptions().getFrameRate()))
				                 * (getOptions().getFrameRate() - repaintCounter - 1);
			}
		}
		return xRet;
	}

	/**
	 * Same interpolation as getAnimatedXCoordinate, applied to rows.
	 */
	protected int getAnimatedYCoordinate(int y, GameState state, ItemState item, int repaintCounter) {
		int yRet = y;
		ItemMove move = item.getItemMove();
		if(move != null) {
			if(move.getSourceY() != move.getTargetY()) {
				int duration = move.getAnimationDuration();
				int animationIndex = state.getAnimationIndex();
				int factor = ((animationIndex + startIndexOfAnimation) % 4) + 1;
				y = getYCoordinate(move.getSourceY());
				int yTarget = getYCoordinate(move.getTargetY());
				yRet = y - (((y - yTarget) / duration) * factor);
				yRet += ((y - yTarget) / (duration * getOptions().getFrameRate()))
                                 * (getOptions().getFrameRate() - repaintCounter - 1);
			}
		}
		return yRet;
	}

	/**
	 * Picks one effect id. "f" is for a full item showing the effect. Otherwise l1 is used below
	 * 31 energy and l0 below 61, and when the effect is shown the h-levels override. Example:
	 * energy 200, showing effect, max 300: 200 is not above 250, but it is above 180, so the id is
	 * h1. No id means nothing is drawn.
	 */
	public void drawEnergyFx(Graphics g, GameState state, ItemState itemState,
	                         int x, int y, double factor) {
		if (! itemState.isOK()) {
			return;
		}
		String id = null;
		if (itemState.isShowingEnergyFx() && itemState.getEnergy() >= itemState.getMaxEnergy()) {
			id = "f";
		} else {
			if (itemState.getEnergy() < 31) {
				id = "l1";
			} else if (itemState.getEnergy() < 61) {
				id = "l0";
			}
			if (itemState.isShowingEnergyFx()) {
				// maxEnergy/3*2 uses integer division, e.g. max 300 gives 200, and h2 also needs
				// more than 250.
				if (itemState.getEnergy() > 250 && itemState.getEnergy() > itemState.getMaxEnergy() / 3 * 2) {
					// more than 2/3
					id = "h2";
				} else if (itemState.getEnergy() > 180) {
					id = "h1";
				} else if (itemState.getEnergy() > 120) {
					id = "h0";
				}
			}
		}
		if (id != null) {
			String name = "effects_energy_" + id + "_" 
			+ (state != null ? state.getAnimationIndex() % 4 : 0) + ".png";
			g.drawImageCentered(name, x, y, factor);
		}
	}
	
	protected void paintExplosion(Graphics g, ItemState item, GameState state,
	                              int x, int y) {
		int explosionIndex = item.getExplosionCounter();
		// Combines the explosion step with a frame 0-3: counter 2 with animation index 0 gives
		// 2*4+(5%4)=9.
		explosionIndex = explosionIndex * 4 + (state.getAnimationIndex()+5) % 4;
		
		// The base explosion is always drawn. The die reason only adds a second layer, and the
		// null check keeps the switch from throwing on a null enum.
		paintExplosionExploding(g, item, x, y, explosionIndex);
		if (item.getDieReason() != null) {
			switch (item.getDieReason()) {
				case blackened:
					paintExplosionBlackened(g, item, x, y, explosionIndex);
					break;
				case grayed:
				case exhausted:
				case energyloss:
					paintExplosionGrayed(g, x, y, explosionIndex);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Draws two small type-2 bursts left-up and right-down of the centre, jittered randomly on
	 * each frame. The second is skipped in low detail.
	 */
	private void paintExplosionGrayed(Graphics g, int x, int y,
	                                  int explosionIndex) {
		Explosions.paintExplosion(g, x - (int)(Math.random()*3) - 12, 
		        y - (int)(Math.random()*2) - 8, 0.8, explosionIndex, 2);
		if (! getOptions().lowDetail) {
			Explosions.paintExplosion(g, x - (int)(Math.random()*2) + 12, 
			        y+(0-(int)(Math.random()*2) + 8), 0.9, explosionIndex, 2);
		}
	}

	/**
	 * Draws a jittered type-0 burst. In full detail it adds one larger burst two frames ahead and
	 * one whose scale grows with the explosion counter (0.2 per step).
	 */
	protected void paintExplosionExploding(Graphics g, ItemState item, int x, int y,
	                                       int explosionIndex) {
		Explosions.paintExplosion(g, x - (int)(Math.random()*2), 
				y - (int)(Math.random()*2), 1.0, explosionIndex, 0);
		if (getOptions().lowDetail) {
			return;
		}
		Explosions.paintExplosion(g, x + (int)(Math.random()*3)+5, 
				y+3+(int)(Math.random()*2), 1.1, explosionIndex+2, 0);
		Explosions.paintExplosion(g, x + (int)(Math.random()*3), 
				y-(int)(Math.random()*2), 0.2*item.getExplosionCounter(),
				explosionIndex+2, 0);
	}

	/**
	 * Sets black first, then draws small random type-1 bursts. Extra type-0 bursts come once the
	 * counter passes 2, and a large 1.6 type-1 burst comes last. (int)(Math.random()*1.6) is 0 or
	 * 1, so the index moves by at most one.
	 */
	protected void paintExplosionBlackened(Graphics g, ItemState item, int x, int y,
	                                    int explosionIndex) {
		g.setColor(Colors.black);

		if (! getOptions().lowDetail) {
			Explosions.paintExplosion(g, x + (int) (Math.random() * 3),
			        y - (int) (Math.random() * 2) + 10, (Math.random() * 0.6),
			        (explosionIndex + (int) (Math.random() * 1.6)), 1);
			Explosions.paintExplosion(g, x + (int) (Math.random() * 3),
			        y + (int) (Math.random() * 2) + 5,
			        (Math.random() * 0.6), explosionIndex + 2, 1);
		}

		if (item.getExplosionCounter() > 2) {
			Explosions.paintExplosion(g, x + (int) (Math.random() * 3),
			        y - (int) (Math.random() * 2), (Math.random() * 0.5),
			        explosionIndex + (int) (Math.random() * 1.6), 0);
			if (! getOptions().lowDetail) {
				Explosions.paintExplosion(g, x - (int) (Math.random() * 2) + 10,
				        y - (int) (Math.random() * 2), (Math.random() * 0.7),
				        explosionIndex, 0);
				Explosions.paintExplosion(g, x + (int) (Math.random() * 3),
				        y + (int) (Math.random() * 2) + 10,
				        (Math.random() * 0.7), explosionIndex, 0);
			}
		}
		Explosions.paintExplosion(g, x + (int)(Math.random()*3), 
				y+(int)(Math.random()*2), 1.6, explosionIndex, 1);
	}

	protected void paintStunEffect(Graphics g, ThingState t, GameState state,
                    int x, int y, int color, double factor)
	{
		Explosions.paintStunFX(g, x, y, color, state.getAnimationIndex(), factor);
	}

	public void paintOverlay(Graphics g, ThingState t, GameState state, final int x, final int y, int repaintCounter)
	{
	}
	
	/**
	 * Hidden figures draw nothing for their items, not even explosions. Visible ones draw the item
	 * at a fixed 0.6 scale.
	 */
	public void paintItemOnFigure(Graphics g, FigureState figure, ItemState item, GameState state,
	                              int x, int y) {

		if (! figure.isVisible()) {
			return;
		}
		if (item.getStatus() == Status.exploding) {
			paintExplosion(g, item, state, x, y);
			return;
		} else if (item.getStatus() != Status.destroyed) {
			String image = Painter2DArena.getItemImage(item.getImageName());
			if (image != null) {
				g.drawImageCentered(image, x, y, 0.6);
			} else {
				paintOval(g, item, x, y);
			}
		}
	}

	public void paintItemOnFigureOverlay(Graphics g, FigureState figure, ItemState itemState,
	                                     GameState state, int x, int y, int repaintCounter) {
	}

	public void paintItemAsInfo(Graphics g, GameState state, ItemState itemState,
	                            int x, int y, double factor) {
		if (itemState.getStatus() == Status.exploding) {
			// Uses the raw explosion counter as the index, not the combined value from
			// paintExplosion.
			Explosions.paintExplosion(g, x, y, 1.5, itemState.getExplosionCounter(), 1);
			return;
		} else if (itemState.getStatus() != Status.destroyed) {
			if (itemState.getImageName() != null) {
				String img = Painter2DArena.getItemImage(itemState.getImageName());
				if (img != null) {
					g.drawImageCentered(img, x, y, factor);
				}
			}
			String text = itemState.getDrawText();
			if(text != null) {
				// Four or fewer characters use 16*factor; longer text uses 60/length*factor.
				// Example at factor 1: length 10 gives 6, which is kept, while length 12 gives 5,
				// which is below 6 and raised to 7.
				int fontsize = (int) ((text.length() <= 4 ? 16.0 : 60.0 / text.length()) * factor);
				if (fontsize < 6) {
					fontsize = 7;
				}
				Font font = Font.getFont(2, 0, fontsize);
				drawStringCentered(g, text, x+(int)(5*factor), y-(int)(3*factor), 
				                       itemState.getColor(), itemState.getOuterColor(), font);
			
			}
			if (itemState.isShowingEnergyFx()) {
				// The energy effect is drawn at two thirds of the info scale.
				drawEnergyFx(g, state, itemState, x, y, factor / 1.5);
			}
		}		
	}

	public void paintPermanentItemOverlay(Graphics g, GameState state, FigureState figure,
			PermanentItemState permanentItem, final int xCenter, final int yCenter, double scaleFactor)
	{
		String image = permanentItem.getOverlayImage();
		// A named image is drawn unless the item is not OK while low detail is on. The ".png"
		// suffix is appended here.
		if (image != null && (permanentItem.isOK() || ! getOptions().lowDetail)) {
			g.drawImageCentered(image + ".png", xCenter, yCenter, scaleFactor);
		}
	}

	public void paintPermanentItemUnderlay(Graphics g, GameState state, FigureState figure,
			PermanentItemState permanentItem, final int xCenter, final int yCenter, double scaleFactor)
	{
		String image = permanentItem.getUnderlayImage();
		if (image != null && (permanentItem.isOK() || ! getOptions().lowDetail)) {
			g.drawImageCentered(image + ".png", xCenter, yCenter, scaleFactor);
		}
	}
}
