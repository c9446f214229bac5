/*
 * Draws one figure on the 2D arena in two passes that the caller runs separately. The base pass
 * draws the body with its underlays, overlays and carried item, and the overlay pass draws
 * shielding, ramming, rocket hits, invulnerability and death explosions. Both passes first turn
 * the cell centre into an animated centre from the figure's current move, then call helpers in a
 * fixed order so that later images cover earlier ones. Permanent and carried items are handed to
 * the PainterItem that the painter factory returns. Most decorative effects are skipped when the
 * options ask for low detail, and Math.random jitters explosion positions on each frame.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.game.DieReason;
import com.lanronia.game.ShieldType;
import com.lanronia.game.Status;
import com.lanronia.game.figure.CleverComputerFigureMK2;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.painter.Explosions;
import com.lanronia.state.FigureMove;
import com.lanronia.state.FigureRocketHit;
import com.lanronia.state.FigureShielding;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemState;
import com.lanronia.state.PermanentItemState;
import com.lanronia.state.ThingState;

import java.util.List;

/**
 * Painter for FigureState things. paint and paintOverlay throw IllegalArgumentException for any
 * other kind of ThingState.
 */
public class PainterFigure extends PainterThing
{
	private static final boolean DEBUG=false;
	private static final boolean IMG_DEBUG=false;
	private static final boolean EXPL_DEBUG=false;

	// x coordinate of the figure, interpolated between source and target of its move
	protected int getAnimatedXCoordinate(final int originalX, final GameState state, final FigureState f, final int repaintCounter)
	{
		int xRet=originalX;
		final FigureMove fm=f.getFigureMove();
		if (fm!=null)
		{
			// The X interpolation reads the animation index from the move itself. The Y
			// interpolation reads it from the game state.
			final int animationIndex=fm.getAnimationIndex();
			// The initial value is overwritten by the source cell's pixel coordinate on the next
			// lines. originalX is used only when there is no move.
			int xs=originalX;
			int xt=getXCoordinate(fm.getTargetX());
			xs=getXCoordinate(fm.getSourceX());
			// animationIndex 1 and every later step of a blocked move use the quarter point, so a
			// blocked figure never gets further than a quarter of the way.
			if (animationIndex==1 || (animationIndex>1 && fm.isBlocked()))
			{
				xRet=xs-(xs-xt)/4;
			}
			else if (animationIndex==2)
			{
				xRet=xs-(xs-xt)/2;
			}
			else if (animationIndex==3)
			{
				xRet=xs-(xs-xt)/4*3;
			}
			// add a small offset that is reduced every repaint
			if (animationIndex>1 && fm.isBlocked())
			{
				if (animationIndex==2)
				{
					// Blocked, step 2: the full offset of (frameRate-1) steps is applied, which
					// holds the figure one quarter step back toward the source. With the example
					// numbers it stays at 104.
					xRet+=((xs-xt)/(4*getOptions().getFrameRate()))*(getOptions().getFrameRate()-1);
				}
				else
				{
					// Blocked, step 3 and later: the offset grows with repaintCounter, so the
					// figure returns from the quarter point toward the source. With the example
					// numbers it moves from 110 to 104, the reverse of step 1.
					xRet+=((xs-xt)/(4*getOptions().getFrameRate()))*(repaintCounter);
				}
			}
			else
			{
				// Unblocked moves: the offset shrinks to zero at the last repaint (repaintCounter
				// = frameRate-1), so each step ends exactly on its quarter mark. Distances shorter
				// than 4*frameRate pixels give a step of 0 and therefore no smoothing.
				xRet+=((xs-xt)/(4*getOptions().getFrameRate()))*(getOptions().getFrameRate()-repaintCounter-1);
			}
		}
		xRet=modifyHoverXCoordinate(xRet, f, state, repaintCounter);
		return xRet;
	}
	/**
	 * Y counterpart of getAnimatedXCoordinate with the same quarter steps and per-repaint offset.
	 * The animation index here comes from the GameState, not from the FigureMove.
	 */
	protected int getAnimatedYCoordinate(final int originalY, final GameState state, final FigureState f, final int repaintCounter)
	{
		int yRet=originalY;
		final FigureMove fm=f.getFigureMove();
		if (fm!=null)
		{
			final int animationIndex=state.getAnimationIndex();
			int ys=originalY;
			int yt=getYCoordinate(fm.getTargetY());
			ys=getYCoordinate(fm.getSourceY());
			if (animationIndex==1 || (animationIndex>1 && fm.isBlocked()))
			{
				yRet=ys-(ys-yt)/4;
			}
			else if (animationIndex==2)
			{
				yRet=ys-(ys-yt)/2;
			}
			else if (animationIndex==3)
			{
				yRet=ys-(ys-yt)/4*3;
			}
			if (animationIndex>1 && fm.isBlocked())
			{
				if (animationIndex==2)
				{
					yRet+=((ys-yt)/(4*getOptions().getFrameRate()))*(getOptions().getFrameRate()-1);
				}
				else
				{
					yRet+=((ys-yt)/(4*getOptions().getFrameRate()))*(repaintCounter);
				}
			}
			else
			{
				yRet+=((ys-yt)/(4*getOptions().getFrameRate()))*(getOptions().getFrameRate()-repaintCounter-1);
			}
		}
		yRet=modifyHoverYCoordinate(yRet, f, state, repaintCounter);
		return yRet;
	}
	@Override
	public void paint(final Graphics g, final ThingState t, final GameState state, final int xCenter, final int yCenter, final int repaintCounter)
	{
		if (!(t instanceof FigureState))
		{
			throw new IllegalArgumentException("Thing is not of class Figure in PainterFigure");
		}
		if (t.getStatus()!=Status.destroyed)
		{
			final FigureState f=(FigureState)t;
			boolean paintItemNormal=true;
			// support for hover figure
			final int xc=getAnimatedXCoordinate(xCenter, state, f, repaintCounter);
			final int yc=getAnimatedYCoordinate(yCenter, state, f, repaintCounter);
			// The shadow is drawn before the body so the body covers it.
			if (f.isVisible() && f.isHovering())
			{
				Explosions.paintShadow(g, xc, yc);
			}

			// possibly moving animation
			if (state.getAnimationIndex()>0 && f.getFigureMove()!=null)
			{
				final FigureMove fa=f.getFigureMove();
				paintFigureMoveEffect(g, f, xc, yc, fa);
			}
			if (f.isVisible())
			{
				// The flag returned here becomes false only when a rocket was drawn on the figure,
				// or left out because the figure is sinking. The carried item is then not drawn a
				// second time. For an invisible figure the flag stays true, so its item is still
				// drawn.
				paintItemNormal=paint(g, f, state, xc, yc, repaintCounter, 1.0);
			}
			// item
			if (f.getItem()!=null && paintItemNormal)
			{
				paintFigureItem(g, f, f.getItem(), state, xc, yc);
			}
			// paint stun fx last
			if (f.isStunned())
			{
				paintStunFx(g, f, state, xc, yc);
			}
		}
	}
	/**
	 * Draws the figure body at a given centre and scale. Order: ram bumper underlay, permanent
	 * item underlays, rocket, body image, skin overlays, number, permanent item overlays, shield
	 * overlay, regeneration flash. Returns whether the carried item should still be drawn in the
	 * normal way.
	 */
	public boolean paint(final Graphics g, final FigureState f, final GameState state, final int xCenter, final int yCenter, final int repaintCounter, final double scaleFactor)
	{
		paintRamUnderlay(g, f, xCenter, yCenter, scaleFactor);
		if (f.isPaintingItemsOnFigure())
		{
			paintPermanentItemUnderlays(g, state, f, xCenter, yCenter, scaleFactor);
		}
		boolean paintItemNormal=true;
		// The rocket is only considered during a level. Outside a level the carried item is always
		// reported as needing normal drawing.
		if (state.isDuringLevel() && f.getItem()!=null)
		{
			// is f item a rocket?
			// if so, draw rocket over figure
			if (f.getItem().isRocket())
			{
				paintItemNormal=!paintRocketOnFigure(g, f, f.getItem(), xCenter, yCenter);
			}
		}
		// The body scale is the subclass hook's factor multiplied by the caller's scale. The skin
		// overlays and other elements use the caller's scale alone.
		final double factor=getImageScalingFactor(f, state);
		paintFigureImage(g, f, state, xCenter, yCenter, factor*scaleFactor);
		for (final String s : f.getSkinOverlayImages())
		{
			// Each skin overlay name gets ".png" appended and is drawn at the same centre, on top
			// of the body image.
			g.drawImageCentered(s+".png", xCenter, yCenter, scaleFactor);
		}
		paintNumber(g, f, xCenter, yCenter, state, scaleFactor);
		if (f.isPaintingItemsOnFigure())
		{
			paintPermanentItemOverlays(g, state, f, xCenter, yCenter, scaleFactor);
		}
		paintShieldingOverlay(g, f, xCenter, yCenter, scaleFactor);
		paintFigureRegeneration(g, state, f, xCenter, yCenter);
		return paintItemNormal;
	}
	/**
	 * Shows the regeneration flash only in rounds whose count is divisible by 3 (0, 3, 6, ...),
	 * and only when the figure is below maximum energy and has positive regeneration power. The
	 * null check on the level state comes first, because getRegenerationPower reads the level
	 * info.
	 */
	private void paintFigureRegeneration(final Graphics g, final GameState state, final FigureState f, final int xc, final int yc)
	{
		// flash for regeneration
		if (state.getLevelState()!=null && state.getLevelState().getRoundCount()%3==0)
		{
			final int regen=getRegenerationPower(f, state);
			if (f.getEnergy()<f.getMaxEnergy() && regen>0)
			{
				paintFigureRegeneration(g, state, xc, yc, regen);
			}
		}
	}
	/**
	 * The bumper image is chosen from the ram power: for example 250 maps to index 2 and draws
	 * "item_rampower_ovl_2.png". Its position and size are adjusted per figure class through the
	 * two hooks below.
	 */
	private void paintRamUnderlay(final Graphics g, final FigureState f, final int xc, final int yc, final double scaleFactor)
	{
		// draw ram bumper underlay
		if (!getOptions().lowDetail && getOptions().showItemsOnFigure)
		{
			if (f.isPaintingItemsOnFigure())
			{
				if (f.getRamPower()>0)
				{
					final int ramPowerIndex=getRamPowerImageIndex(f.getRamPower());
					g.drawImageCentered("item_rampower_ovl_"+ramPowerIndex+".png", xc, yc+getRamUnderlayYOffset(f), scaleFactor*getRamUnderlayScaleFactor(f));
				}
			}
		}
	}
	/**
	 * The leading dot in ".ComputerFigure" keeps the Clever variants out of the first branch,
	 * since their names also end in "ComputerFigure". The Clever variants get an offset of 1, and
	 * every other class gets 0.
	 */
	protected int getRamUnderlayYOffset(final FigureState f)
	{
		if (f.getClassName().endsWith(".ComputerFigure"))
		{
			return 11;
		}
		else if (f.getClassName().endsWith("CleverComputerFigure") || f.getClassName().endsWith("CleverComputerFigureMK2") || f.getClassName().endsWith("CleverComputerFigureMK2_160") || f.getClassName().endsWith("CleverComputerFigureMK2_200"))
		{
			return 1;
		}
		return 0;
	}
	/**
	 * Scale adjustment for the bumper, matched by class name in the same way as
	 * getRamUnderlayYOffset.
	 */
	protected double getRamUnderlayScaleFactor(final FigureState f)
	{
		if (f.getClassName().endsWith(".ComputerFigure"))
		{
			return 0.82;
		}
		else if (f.getClassName().endsWith("CleverComputerFigure") || f.getClassName().endsWith("CleverComputerFigureMK2") || f.getClassName().endsWith("CleverComputerFigureMK2_160") || f.getClassName().endsWith("CleverComputerFigureMK2_200"))
		{
			return 1.05;
		}
		return 1.0;
	}
	/**
	 * Only class names ending in the listed suffixes get this overlay. The "ComputerFigure" suffix
	 * also covers "CleverComputerFigure". The image level comes from the shielding value: above
	 * 600 gives _2, 351 to 600 gives _1, and 1 to 350 gives _0. For example, 400 draws
	 * "figure_shielding_1.png".
	 */
	public void paintShieldingOverlay(final Graphics g, final FigureState f, final int xc, final int yc, final double scaleFactor)
	{
		// draw shielding
		if (f.getShielding()>0)
		{
			if (f.getClassName().endsWith("CleverComputerFigure") ||
					f.getClassName().endsWith("CleverComputerFigureMK2") ||
					f.getClassName().endsWith("ComputerFigure") ||
					f.getClassName().endsWith("LeagueFigure") ||
					f.getClassName().endsWith("PlayerFigure"))
			{
		String shieldImage="figure_shielding_0.png";
		if (f.getShielding()>600)
		{
			shieldImage="figure_shielding_2.png";
		}
		else if (f.getShielding()>350)
		{
			shieldImage="figure_shielding_1.png";
		}
		g.drawImageCentered(shieldImage, xc, yc, scaleFactor);
			}
		}
	}
	/**
	 * The image name comes from getFigureImage, so it depends on energy and invulnerability during
	 * a level.
	 */
	protected void paintFigureImage(final Graphics g, final FigureState f, final GameState state, final int xc, final int yc, final double factor)
	{
		final String image=getFigureImage(f, state);
		g.drawImageCentered(image, xc, yc, factor);
	}
	/**
	 * Hook for subclasses. The base painter draws the body at the caller's scale.
	 */
	protected double getImageScalingFactor(final FigureState f, final GameState state)
	{
		return 1.0;
	}
	/**
	 * Only permanent items for which isUsingUp is true are drawn. This method checks
	 * showItemsOnFigure itself, while the caller checks isPaintingItemsOnFigure, so both must be
	 * set.
	 */
	protected void paintPermanentItemUnderlays(final Graphics g, final GameState state, final FigureState f, final int xc, final int yc, final double scaleFactor)
	{
		if (!getOptions().showItemsOnFigure)
		{
			return;
		}
		for (final PermanentItemState ip : f.getPermanentItems())
		{
			if (ip.isUsingUp())
			{
				paintPermanentItemUnderlay(g, state, f, ip, xc, yc, scaleFactor);
			}
		}
	}
	/**
	 * Looks up the painter for the item and casts it to PainterItem. Items with no painter are
	 * skipped.
	 */
	protected void paintPermanentItemUnderlay(final Graphics g, final GameState state, final FigureState f, final PermanentItemState ip, final int xCenter, final int yCenter, final double scaleFactor)
	{
		final PainterItem pi=(PainterItem)getPainterFactory().getPainterForThing(ip);
		if (pi!=null)
		{
			pi.paintPermanentItemUnderlay(g, state, f, ip, xCenter, yCenter, scaleFactor);
		}
	}
	/**
	 * Overlay counterpart of paintPermanentItemUnderlays. It runs after the body so these images
	 * sit on top of it.
	 */
	protected void paintPermanentItemOverlays(final Graphics g, final GameState state, final FigureState f, final int xc, final int yc, final double scaleFactor)
	{
		if (!getOptions().showItemsOnFigure)
		{
			return;
		}
		for (final PermanentItemState ip : f.getPermanentItems())
		{
			if (ip.isUsingUp())
			{
				paintPermanentItemOverlay(g, state, f, ip, xc, yc, scaleFactor);
			}
		}
	}
	protected void paintPermanentItemOverlay(final Graphics g, final GameState state, final FigureState f, final PermanentItemState ip, final int xCenter, final int yCenter, final double scaleFactor)
	{
		final PainterItem pi=(PainterItem)getPainterFactory().getPainterForThing(ip);
		if (pi!=null)
		{
			pi.paintPermanentItemOverlay(g, state, f, ip, xCenter, yCenter, scaleFactor);
		}
	}
	/**
	 * The number is shown only for non-dummy, non-player figures that ask for it, and not while
	 * exploding, destroyed, invisible or in low detail. Offsets are scaled and shifted one pixel
	 * right and down. Example: scale 0.5 and xCenter 100 give (int)(96.5)+1 = 97, with a font size
	 * of 8.
	 */
	protected void paintNumber(final Graphics g, final FigureState t, final int xCenter, final int yCenter, final GameState state, final double scaleFactor)
	{
		if (getOptions().lowDetail)
		{
			return;
		}
		// draw number on figure
		if (!t.isDummy() && !t.isPlayer() && t.isDrawingNumber())
		{
			int xplus=-7;
			int yplus=9;
			// This check uses startsWith, unlike the endsWith checks elsewhere in this class.
			if (t.getClassName().startsWith("CleverComputerFigure"))
			{
				xplus=-6;
				yplus=5;
			}
			if (t.getStatus()!=Status.exploding && t.getStatus()!=Status.destroyed)
			{
				if (t.isDrawingNumber() && t.isVisible())
				{
					final Font f=Font.getFont(2, 0, (int)(16*scaleFactor));
					g.drawShadedString(t.getNumber()+"", (int)(xCenter+xplus*scaleFactor)+1, (int)(yCenter+yplus*scaleFactor)+1, Colors.black, Colors.gray, f, 1);
				}
			}
		}
	}
	/**
	 * Draws a trail behind a figure that has moved, offset away from the direction of travel with
	 * a random jitter. Moving left gives direction 1 with the trail 5 to 9 px to the right, and
	 * moving right gives 3 with the trail to the left. Moving up gives 0 with the trail 3 to 5 px
	 * below, and moving down gives 2. If neither coordinate changed, direction stays -1 and the
	 * centre is not shifted.
	 */
	protected void paintFigureMoveEffect(final Graphics g, final FigureState f, int xCenter, int yCenter, final FigureMove fa)
	{
		if (getOptions().lowDetail)
		{
			return;
		}
		if (fa.hasMoved())
		{
			int dir=-1;
			if (fa.getSourceX()>fa.getTargetX())
			{
				dir=1;
				xCenter=xCenter+5+(int)(Math.random()*5D);
			}
			else if (fa.getSourceX()<fa.getTargetX())
			{
				dir=3;
				xCenter=xCenter-5-(int)(Math.random()*5D);
			}
			else if (fa.getSourceY()>fa.getTargetY())
			{
				dir=0;
				yCenter=yCenter+3+(int)(Math.random()*3D);
			}
			else if (fa.getSourceY()<fa.getTargetY())
			{
				dir=2;
				yCenter=yCenter-3-(int)(Math.random()*3D);
			}
			Explosions.paintMoving(g, xCenter, yCenter, dir);
		}
	}
	/**
	 * The image set follows regeneration power: 0 to 10 uses set 0, 11 to 30 uses set 1, and above
	 * 30 uses set 2. Animation indices above 3 wrap to frame 0. Example: regen 25 at animation
	 * index 2 draws "regeneration1_2.png".
	 */
	protected void paintFigureRegeneration(final Graphics g, final GameState state, final int xCenter, final int yCenter, final int regen)
	{
		if (getOptions().lowDetail)
		{
			return;
		}
		// paint a regeneration animation
		int pl=0;
		if (regen>10)
		{
			pl=1;
		}
		if (regen>30)
		{
			pl=2;
		}
		int index=state.getAnimationIndex();
		if (index>3)
		{
			index=0;
		}
		final String i="regeneration"+pl+"_"+index+".png";
		g.drawImageCentered(i, xCenter, yCenter);
	}
	@Override
	public void paintOverlay(final Graphics g, final ThingState t, final GameState state, final int xCenter, final int yCenter, final int repaintCounter)
	{
		if (!(t instanceof FigureState))
		{
			throw new IllegalArgumentException("Thing is not of class Figure in PainterFigure");
		}
		final FigureState f=(FigureState)t;
		// support for hover figure
		final int xc=getAnimatedXCoordinate(xCenter, state, f, repaintCounter);
		final int yc=getAnimatedYCoordinate(yCenter, state, f, repaintCounter);
		if (f.getStatus()!=Status.destroyed)
		{

			if (f.getFigureShielding()!=null)
			{
				// The shield image level depends on the shield type and power, as set out in
				// getShieldImageIndex.
				final int shieldImageIndex=getShieldImageIndex(f.getFigureShielding().getType(), f.getFigureShielding().getPower());
				paintShielding(g, xc, yc, f, f.getFigureShielding(), shieldImageIndex);
			}
			if (f.getFigureMove()!=null)
			{
				if (f.getFigureMove().isRamming())
				{
					if (f.getFigureMove().getRamPower()>0)
					{
						final int ramPower=getRamPowerImageIndex(f.getFigureMove().getRamPower());
						// The ram effect alternates between two frames using the animation index
						// modulo 2.
						Explosions.paintRamming(g, xc, yc, ramPower, f.getFigureMove().getRamDir(), state.getAnimationIndex()%2);
					}
					if (f.getFigureMove().isRammingEmpty())
					{
						// When ramming into empty space, an explosion is drawn on the target
						// cell's pixel position rather than on the figure.
						Explosions.paintExplosion(g, getXCoordinate(f.getFigureMove().getTargetX()), getYCoordinate(f.getFigureMove().getTargetY()), 1.7, state.getAnimationIndex(), 1);
					}
				}
				// Rocket hits are only looked at while the figure has a move.
				if (f.getFigureRocketHit()!=null)
				{
					paintRocketHitFx(g, f.getFigureRocketHit(), xc, yc);
				}
			}
			if (f.getStatus()==Status.invulnerable)
			{
				if (f.isVisible())
				{
					// The effect tier follows the remaining invulnerability: 5 or more gives h2, 2
					// to 4 gives h1, and below 2 gives h0. It cycles through four frames, and
					// frame 0 is used when state is null.
					String fxn=(f.getInvulnerableDuration()>=5)?"h2":((f.getInvulnerableDuration()>=2)?"h1":"h0");
					final String name="effects_energy_"+fxn+"_"+((state!=null)?(state.getAnimationIndex()%4):0)+".png";
					g.drawImageCentered(name, xc, yc, 1.5);
				}
			}
			if (f.getStatus()==Status.exploding)
			{
				paintExplosion(g, f, state, xc, yc);
			}
		}
		paintThingText(g, f, xc, yc);
		// item
		if (f.getItem()!=null)
		{
			final PainterItem pi=(PainterItem)getPainterFactory().getPainterForThing(f.getItem());
			if (pi!=null)
			{
				// The item overlay gets the cell centre as passed in, not the animated centre used
				// above.
				pi.paintItemOnFigureOverlay(g, f, f.getItem(), state, xCenter, yCenter, repaintCounter);
			}
		}
		if (CleverComputerFigureMK2.DRAWDEBUG)
		{
			drawDebugInfo(g, state, xCenter, yCenter, f);
		}
	}
	protected void paintShielding(final Graphics g, final int xc, final int yc, final FigureState f, final FigureShielding figureShielding, final int shieldImageIndex)
	{
		Explosions.paintShielding(g, xc, yc, shieldImageIndex, figureShielding.getType(), getShieldingFactor());
	}
	/**
	 * Maps ram power to one of four image indices: below 100 gives 0 (including negative values),
	 * 100 to 199 gives 1, 200 to 299 gives 2, and 300 or more gives 3.
	 */
	public static int getRamPowerImageIndex(final int ramPower)
	{
		int ramIndex=0;
		if (ramPower>=100)
		{
			ramIndex=1;
		}
		if (ramPower>=200)
		{
			ramIndex=2;
		}
		if (ramPower>=300)
		{
			ramIndex=3;
		}
		return ramIndex;
	}
	/**
	 * Moves the effect toward the impacted side, 20 px vertically or 40 px horizontally, then
	 * stacks three explosions of falling scale (0.8, 0.6, 0.45). Each is offset one more pixel up
	 * and right and starts at a randomised frame.
	 */
	protected void paintRocketHitFx(final Graphics g, final FigureRocketHit figureRocketHit, int xc, int yc)
	{
		switch (figureRocketHit.getImpactDirection())
		{
			case Up:
				yc-=20;
				break;
			case Down:
				yc+=20;
				break;
			case Left:
				xc-=40;
				break;
			case Right:
				xc+=40;
				break;
			default:
				break;
		}
		Explosions.paintExplosion(g, xc, yc, 0.8, 4+Utils.getRandomInt(2), 3);
		Explosions.paintExplosion(g, xc+1, yc-1, 0.6, 6+Utils.getRandomInt(2), 3);
		Explosions.paintExplosion(g, xc+2, yc-2, 0.45, 6+Utils.getRandomInt(2), 1);
	}
	/**
	 * Each shield type has its own power thresholds for image levels 0 to 3. Example: a power of
	 * 120 gives level 2 for heat but level 0 for general. Types not listed in the switch always
	 * give 0.
	 */
	protected int getShieldImageIndex(final ShieldType type, final int rsh)
	{
		switch (type)
		{
			case explosion:
			case ram:
			case rocket:
			case general:
				if (rsh>=800)
				{
					return 3;
				}
				else if (rsh>=500)
				{
					return 2;
				}
				else if (rsh>=250)
				{
					return 1;
				}
				return 0;
			case heat:
				if (rsh>=150)
				{
					return 3;
				}
				else if (rsh>=100)
				{
					return 2;
				}
				else if (rsh>=50)
				{
					return 1;
				}
				return 0;
			case blackened:
			case darkred:
				if (rsh>=20)
				{
					return 3;
				}
				else if (rsh>=10)
				{
					return 2;
				}
				else if (rsh>=3)
				{
					return 1;
				}
				return 0;
			case grayed:
				if (rsh>=100)
				{
					return 3;
				}
				else if (rsh>=50)
				{
					return 2;
				}
				else if (rsh>=25)
				{
					return 1;
				}
				return 0;
			default:
				return 0;
		}
	}
	protected double getShieldingFactor()
	{
		return 1.0;
	}
	/**
	 * Adds the level's magenta energy gain when the point colour is magenta or white, plus the
	 * energy gain of every regeneration item. It needs a non-null level state whenever the first
	 * branch applies.
	 */
	protected static int getRegenerationPower(final FigureState f, final GameState state)
	{
		int r=0;
		if (f.getPointColor()==Colors.magenta || f.getPointColor()==Colors.white)
		{
			r+=state.getLevelState().getInfo().getMagentaEnergyGain();
		}
		// add the energy gain of all regeneration items
		for (final PermanentItemState i : f.getPermanentItems())
		{
			if (i.isRegenerationItem())
			{
				r+=i.getEnergyGain();
			}
		}
		return r;
	}
	/**
	 * The carried item is drawn 12 px right and 12 px down from the figure centre.
	 */
	protected void paintFigureItem(final Graphics g, final FigureState f, final ItemState i, final GameState state, final int xCenter, final int yCenter)
	{
		final PainterItem pi=(PainterItem)getPainterFactory().getPainterForThing(i);
		if (pi!=null)
		{
			pi.paintItemOnFigure(g, f, i, state, xCenter+12, yCenter+12);
		}
	}
	/**
	 * Draws a carried rocket pointing from the figure toward its target cell. A targetX of -1, or
	 * a target equal to the figure's own cell, draws nothing and returns false. A sinking figure
	 * also draws nothing but returns true, which stops the item from being drawn the normal way as
	 * well.
	 */
	protected boolean paintRocketOnFigure(final Graphics g, final FigureState f, final ItemState itemState, final int xCenter, final int yCenter)
	{
		final int px=itemState.getIntProperty("targetX");
		final int py=itemState.getIntProperty("targetY");
		if (px!=-1 && (px!=f.getX() || py!=f.getY()))
		{
			if (f.isSinking())
			{
				// do not draw the rocket if the figure is sinking
				return true;
			}
			// calculate the alpha angle between target and source coordinates
			double a=calculateAngle(f.getX(), f.getY(), px, py);
			// if the angle could not be calculated, don't draw anything
			if (a==1000.)
			{
				return false;
			}
			// The angle is snapped to one of 16 directions 22.5 degrees apart. The offset is then
			// subtracted from the centre. Example: 90 degrees gives sin=1, so x shifts 38 px left,
			// and cos is near 0 so y stays put; the image is "_left". 0 degrees shifts 25 px up
			// and uses "_up".
			a=getFinalAngle(Math.toDegrees(a));
			final int xCenterp=calculateRocketX(a);
			final int yCenterp=calculateRocketY(a);
			final int xp=xCenter-xCenterp;
			final int yp=yCenter-yCenterp;
			final String imageName=getRocketImageName(itemState, f, a)+".png";
			g.drawImageCentered(imageName, xp, yp);
			return true;
		}
		return false;
	}
	/**
	 * Normalises to 0 to 360 and then rounds to the nearest multiple of 22.5, with each sector
	 * reaching 11.25 degrees either side. Example: 350 becomes 0 and 40 becomes 45. The
	 * normalisation only works for inputs of -360 or more.
	 */
	private double getFinalAngle(double angle)
	{
		angle=(angle+360)%360;
		if (angle < 11.25 || angle >= 348.75)
		{
			angle=0;
		}
		else if (angle < 33.75)
		{
			angle=22.5;
		}
		else if (angle < 56.25)
		{
			angle=45;
		}
		else if (angle < 78.75)
		{
			angle=67.5;
		}
		else if (angle < 101.25)
		{
			angle=90;
		}
		else if (angle < 123.75)
		{
			angle=112.5;
		}
		else if (angle < 146.25)
		{
			angle=135;
		}
		else if (angle < 168.75)
		{
			angle=157.5;
		}
		else if (angle < 191.25)
		{
			angle=180;
		}
		else if (angle < 213.75)
		{
			angle=202.5;
		}
		else if (angle < 236.25)
		{
			angle=225;
		}
		else if (angle < 258.75)
		{
			angle=247.5;
		}
		else if (angle < 281.25)
		{
			angle=270;
		}
		else if (angle < 303.75)
		{
			angle=292.5;
		}
		else if (angle < 326.25)
		{
			angle=315;
		}
		else
		{
			angle=337.5;
		}
		return angle;
	}
	/**
	 * The radius is 32*1.2 = 38.4 px horizontally and 30*0.85 = 25.5 px vertically. The int cast
	 * truncates toward zero.
	 */
	private int calculateRocketX(final double alpha)
	{
		return (int)(Math.sin(Math.toRadians(alpha))*(32*getRocketXFactor()));
	}
	private int calculateRocketY(final double alpha)
	{
		return (int)(Math.cos(Math.toRadians(alpha))*(30*getRocketYFactor()));
	}
	/**
	 * Uses the same sector boundaries as getFinalAngle. Because it receives the already snapped
	 * angle, each snapped value falls inside its own sector. Example: a raw angle of 100 snaps to
	 * 90 and gives "_left".
	 */
	private String getRocketImageName(final ItemState itemState, final FigureState f, double angle)
	{
		angle=(angle+360)%360;
		if (angle < 11.25 || angle >= 348.75)
		{
			return itemState.getImageName()+"_up";
		}
		else if (angle < 33.75)
		{
			return itemState.getImageName()+"_upleft0";
		}
		else if (angle < 56.25)
		{
			return itemState.getImageName()+"_upleft1";
		}
		else if (angle < 78.75)
		{
			return itemState.getImageName()+"_upleft2";
		}
		else if (angle < 101.25)
		{
			return itemState.getImageName()+"_left";
		}
		else if (angle < 123.75)
		{
			return itemState.getImageName()+"_leftdown0";
		}
		else if (angle < 146.25)
		{
			return itemState.getImageName()+"_leftdown1";
		}
		else if (angle < 168.75)
		{
			return itemState.getImageName()+"_leftdown2";
		}
		else if (angle < 191.25)
		{
			return itemState.getImageName()+"_down";
		}
		else if (angle < 213.75)
		{
			return itemState.getImageName()+"_downright0";
		}
		else if (angle < 236.25)
		{
			return itemState.getImageName()+"_downright1";
		}
		else if (angle < 258.75)
		{
			return itemState.getImageName()+"_downright2";
		}
		else if (angle < 281.25)
		{
			return itemState.getImageName()+"_right";
		}
		else if (angle < 303.75)
		{
			return itemState.getImageName()+"_rightup0";
		}
		else if (angle < 326.25)
		{
			return itemState.getImageName()+"_rightup1";
		}
		else
		{
			return itemState.getImageName()+"_rightup2";
		}
	}
	protected void paintStunFx(final Graphics g, final FigureState f, final GameState state, final int xCenter, final int yCenter)
	{
		Explosions.paintStunFX(g, xCenter, yCenter, 0, state.getAnimationIndex(), 1.7);
	}
	private double getRocketXFactor()
	{
		return 1.2;
	}
	private double getRocketYFactor()
	{
		return 0.85;
	}
	/**
	 * The frame is (explosionCounter-1)*4 + (animationIndex+1)%4, so each counter step covers four
	 * frames. Example: counter 2 and animation 3 give 4. Counter 0 and animation 0 give -3, which
	 * is clamped to 0. Die reasons without a case draw nothing.
	 */
	protected void paintExplosion(final Graphics g, final FigureState f, final GameState state, final int xCenter, final int yCenter)
	{
		int explosionIndex=f.getExplosionCounter();
		explosionIndex=(explosionIndex-1)*4+(state.getAnimationIndex()+1)%4;
		if (explosionIndex<0)
		{
			explosionIndex=0;
		}
		switch (f.getDieReason())
		{
			case rocket:
				paintExplosionRocketed(g, xCenter, yCenter, explosionIndex);
				// falls through: rocket deaths also get the regular explosion
			case explosion:
				paintExplosionExploded(g, f, xCenter, yCenter, explosionIndex);
				break;
			case rammed:
				paintExplosionRammed(g, f, xCenter, yCenter, explosionIndex);
				break;
			case blackened:
				paintExplosionBlackened(g, f, xCenter, yCenter, explosionIndex);
				break;
			case exhausted:
			case energyloss:
			case grayed:
				paintExplosionEnergyLoss(g, f, xCenter, yCenter, explosionIndex);
				break;
			case bombed:
				paintExplosionBombed(g, f, xCenter, yCenter, explosionIndex);
				break;
			case overheated:
				paintExplosionOverheated(g, xCenter, yCenter, explosionIndex);
				break;
			default:
				break;
		}
	}
	/**
	 * Draws small jittered puffs with random scales, adds three more once the counter passes 4,
	 * and finishes with a large 2.6-scale blast. The colour is set to black before drawing.
	 */
	protected void paintExplosionBlackened(final Graphics g, final FigureState f, final int xCenter, final int yCenter, final int explosionIndex)
	{
		g.setColor(Colors.black);
		Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter-(int)(Math.random()*2)+10, Math.random()*0.6, explosionIndex+(int)(Math.random()*1.6), 1);
		if (!getOptions().lowDetail)
		{
			Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter+(int)(Math.random()*2)+5, Math.random()*0.6, explosionIndex+2, 1);
			if (f.getExplosionCounter()>4)
			{
				Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter-(int)(Math.random()*2), Math.random()*0.5, explosionIndex+(int)(Math.random()*1.6), 0);
				Explosions.paintExplosion(g, xCenter-(int)(Math.random()*2)+10, yCenter-(int)(Math.random()*2), Math.random()*0.7, explosionIndex, 0);
				Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter+(int)(Math.random()*2)+10, Math.random()*0.7, explosionIndex, 0);
			}
		}
		Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter+(int)(Math.random()*2), 2.6, explosionIndex, 1);
	}
	/**
	 * The final large blast is only drawn when the die reason is rammed. Any other caller gets
	 * just the small puffs.
	 */
	protected void paintExplosionRammed(final Graphics g, final FigureState f, final int xCenter, final int yCenter, final int explosionIndex)
	{
		Explosions.paintExplosion(g, xCenter-(int)(Math.random()*2), yCenter-(int)(Math.random()*2)-10, Math.random()*0.5, explosionIndex+(int)(Math.random()*1.2), 2);
		if (!getOptions().lowDetail)
		{
			Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3)+8, yCenter+(int)(Math.random()*2)-5, Math.random()*0.2, explosionIndex+2, 0);
			Explosions.paintExplosion(g, xCenter-(int)(Math.random()*3), yCenter+(int)(Math.random()*2)+8, Math.random()*0.3, explosionIndex+2, 0);
			Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter-(int)(Math.random()*2)-5, Math.random()*0.3, explosionIndex+(int)(Math.random()*1.2), 0);
			Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter-(int)(Math.random()*2)+8, Math.random()*0.3, explosionIndex, 2);
		}
		if (f.getDieReason()==DieReason.rammed)
		{
			Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter-(int)(Math.random()*2), Math.random()*0.2+1.3, explosionIndex, 3);
		}
	}
	protected void paintExplosionOverheated(final Graphics g, final int xCenter, final int yCenter, final int explosionIndex)
	{
		Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter+(int)(Math.random()*2), 1.3, explosionIndex, 4);
		Explosions.paintExplosion(g, xCenter+(int)(Math.random()*2)+5, yCenter-(int)(Math.random()*2)+10, 0.6, explosionIndex+(int)(Math.random()*1.2), 0);
		if (!getOptions().lowDetail)
		{
			Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3)+5, yCenter-(int)(Math.random()*2), 0.3, explosionIndex, 0);
			Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter-(int)(Math.random()*2)+12, Math.random()*0.3, explosionIndex, 2);
			Explosions.paintExplosion(g, xCenter-(int)(Math.random()*3), yCenter-(int)(Math.random()*2), 0.6, explosionIndex+2, 2);
		}
	}
	protected void paintExplosionEnergyLoss(final Graphics g, final FigureState f, final int xCenter, final int yCenter, final int explosionIndex)
	{
		Explosions.paintExplosion(g, xCenter-(int)(Math.random()*2)+12, yCenter-(int)(Math.random()*2)+8, 0.8, explosionIndex, 2);
		Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter-(int)(Math.random()*2), Math.random()*0.3, explosionIndex+(int)(Math.random()*1.2), 0);
		if (!getOptions().lowDetail)
		{
			Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter-(int)(Math.random()*2)+12, Math.random()*0.3, explosionIndex, 2);
			// This puff grows with the explosion counter, except for sinking figures, where it
			// stays at 0.6.
			Explosions.paintExplosion(g, xCenter-(int)(Math.random()*3), yCenter-(int)(Math.random()*2), 0.3*((f.isSinking())?2:f.getExplosionCounter()), explosionIndex+2, 2);
		}
	}
	protected void paintExplosionExploded(final Graphics g, final FigureState f, final int xCenter, final int yCenter, final int explosionIndex)
	{
		if (!getOptions().lowDetail)
		{
			Explosions.paintExplosion(g, xCenter-(int)(Math.random()*2)+12, yCenter-(int)(Math.random()*2)+5, 0.8, explosionIndex, 0);
			Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3)+16, yCenter+(int)(Math.random()*2)+12, 0.7, explosionIndex+2, 0);
			// This puff's scale grows with the counter: 0.2 per step.
			Explosions.paintExplosion(g, xCenter-(int)(Math.random()*3), yCenter-(int)(Math.random()*2), 0.2*f.getExplosionCounter(), explosionIndex+2+(int)(Math.random()*1.6), 0);
		}
		Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3)+15, yCenter-(int)(Math.random()*2)-10, 0.8, explosionIndex+(int)(Math.random()*1.6), 0);
		Explosions.paintExplosion(g, xCenter-(int)(Math.random()*2)-14, yCenter+(int)(Math.random()*2)+10, 0.6, explosionIndex+(int)(Math.random()*1.2), 0);
		Explosions.paintExplosion(g, xCenter-(int)(Math.random()*2)-20, yCenter+(int)(Math.random()*2)-7, 0.6, explosionIndex+(int)(Math.random()*1.2), 0);
	}
	/**
	 * Only two small puffs are drawn here. paintExplosion lets the rocket case fall through to
	 * paintExplosionExploded as well.
	 */
	protected void paintExplosionRocketed(final Graphics g, final int xCenter, final int yCenter, final int explosionIndex)
	{
		Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter-(int)(Math.random()*2)+15, Math.random()*0.3, explosionIndex+(int)(Math.random()*1.6), 0);
		Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter-(int)(Math.random()*2)+10, Math.random()*0.3, explosionIndex+(int)(Math.random()*0.6), 0);
	}
	/**
	 * Builds up in stages as the frame advances. Above 3, two puffs are added; above 6, three more
	 * (not in low detail); above 9, five more. Each stage uses type 2 at first and switches to
	 * type 0 three or four frames later. Example: at frame 8 the first stage uses type 0 and the
	 * second uses type 2.
	 */
	protected void paintExplosionBombed(final Graphics g, final FigureState f, final int xCenter, final int yCenter, final int explosionIndex)
	{
		Explosions.paintExplosion(g, xCenter+(int)(Math.random()*2)+10, yCenter-(int)(Math.random()*2), 0.5, explosionIndex, 0);
		if (!getOptions().lowDetail)
		{
			Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter+(int)(Math.random()*2), 0.3, explosionIndex+2, 0);
			Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter-(int)(Math.random()*2)+10, 0.2, explosionIndex+2, 0);
		}
		if (explosionIndex>3)
		{
			int type=2;
			if (explosionIndex>7)
			{
				type=0;
			}
			Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter-(int)(Math.random()*2)+10, 0.6, explosionIndex+(int)(Math.random()*1.6), type);
			Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3)+10, yCenter+(int)(Math.random()*2), 0.6, explosionIndex+2, type);
			if (!getOptions().lowDetail)
			{
				if (explosionIndex>6)
				{
					type=2;
					if (explosionIndex>10)
					{
						type=0;
					}
					Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3)-5, yCenter-(int)(Math.random()*2)+5, 0.5, explosionIndex+(int)(Math.random()*1.6), type);
					Explosions.paintExplosion(g, xCenter-(int)(Math.random()*2)+5, yCenter-(int)(Math.random()*2)+3, 0.7, explosionIndex, type);
					Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3), yCenter+(int)(Math.random()*2)+10, Math.random()*0.7, explosionIndex, type);
					if (explosionIndex>9)
					{
						type=2;
						if (explosionIndex>12)
						{
							type=0;
						}
						Explosions.paintExplosion(g, xCenter-(int)(Math.random()*2)-5, yCenter-(int)(Math.random()*2)-10, 0.8, explosionIndex, type);
						Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3)+10, yCenter+(int)(Math.random()*2)+5, 1.0, explosionIndex+2, type);
						Explosions.paintExplosion(g, xCenter+(int)(Math.random()*3)-3, yCenter-(int)(Math.random()*2)+10, 0.8, explosionIndex+(int)(Math.random()*1.6), type);
						Explosions.paintExplosion(g, xCenter-(int)(Math.random()*2)+5, yCenter-(int)(Math.random()*2)+12, 0.5, explosionIndex+(int)(Math.random()*1.2), type);
						Explosions.paintExplosion(g, xCenter-(int)(Math.random()*3), yCenter-(int)(Math.random()*2), 0.1*f.getExplosionCounter(), explosionIndex+2+(int)(Math.random()*1.6), type);
					}
				}
			}
		}
		Explosions.paintExplosion(g, xCenter-(int)(Math.random()*2), yCenter+(int)(Math.random()*2), 0.8, explosionIndex, 2);
	}
	/**
	 * Draws the figure's text at scale 1.0 when it has any.
	 */
	protected void paintThingText(final Graphics g, final FigureState f, final int xTop, final int yTop)
	{
		// paint text
		if (f.getText()!=null)
		{
			paintThingText(f.getText(), g, f, xTop, yTop, 1.0);
		}
	}
	// returns the current image for the figure
	protected String getFigureImage(final FigureState f, final GameState state)
	{
		final String s=f.getImageName();
		if (!state.isDuringLevel())
		{
			// menu image
			return s+".png";
		}
		else
		{
			int index=0;
			double factor=1.0;
			if (state.isLeagueGame())
			{
				factor=1.5;
			}
			if (f.getEnergy()<250*factor)
			{
				index=1;
			}
			if (f.getEnergy()<125*factor)
			{
				index=2;
			}
			if (f.getEnergy()<70*factor)
			{
				index=3;
			}
			// The invulnerable image stays on while more than 6 remains. At 6 or less it shows
			// only on even values, so 5 shows the energy image and 4 shows _i.
			if (f.isInvulnerable() && (f.getInvulnerableDuration()>6 || f.getInvulnerableDuration()%2==0))
			{
				// invulnerable figure, blinking when the invulnerability runs out
				index=4;
			}
			switch (index)
			{
				case 1:
					// low energy
					return s+"_l0.png";
				case 2:
					// lower energy
					return s+"_l1.png";
				case 3:
					// lowest energy
					return s+"_l2.png";
				case 4:
					// invulnerable
					return s+"_i.png";
			}
			return s+".png";
		}
	}
	/**
	 * For each field cell where the figure's "x/y" property is not -1, that value is written in
	 * white 30 px below the cell's pixel coordinate, and the "dx/y" property in light red 15 px
	 * below. Afterwards, any "debug" messages are listed from 20 px above the centre.
	 */
	private void drawDebugInfo(final Graphics g, final GameState state, final int xCenter, final int yCenter, final FigureState f)
	{
		// draw field info
		for (int x=0;x<state.getLevelState().getField().getWidth();x++)
		{
			for (int y=0;y<state.getLevelState().getField().getHeight();y++)
			{
				if (f.getIntProperty(x+"/"+y)!=-1)
				{
					g.setColor(Colors.white);
					g.drawString(f.getIntProperty(x+"/"+y)+"", getXCoordinate(x), getYCoordinate(y)+30, Font.DIALOG_12);
					g.setColor(Colors.lightred);
					g.drawString(f.getIntProperty("d"+x+"/"+y)+"", getXCoordinate(x), getYCoordinate(y)+15, Font.DIALOG_12);
				}
			}
		}
		// draw figure debug info
		int y=yCenter-20;
		if (f.getProperty("debug")!=null)
		{
			@SuppressWarnings("unchecked")
			final List<String> debugMsg=(List<String>)f.getProperty("debug");
			for (final String msg : debugMsg)
			{
				// Each message is drawn twice, one pixel apart, to give a shadow. Lines are spaced
				// 12 px apart.
				g.setColor(Colors.darker(Colors.black));
				g.drawString(msg, xCenter-89, y+1, Font.DIALOG_10);
				g.setColor(Colors.darker(Colors.white));
				g.drawString(msg, xCenter-90, y, Font.DIALOG_10);
				y+=12;
			}
		}
	}
}
