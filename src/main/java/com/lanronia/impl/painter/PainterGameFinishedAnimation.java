/*
 * Paints the end-of-game flash animation. For a league game it draws a podium board with the top
 * three players and, if the league-stats option is on, a chart of each player's rank per matchday;
 * otherwise it draws an earth image that rises and grows. paint keeps the latest state and draws
 * only while a flash animation is showing with flash index Integer.MAX_VALUE. A repaint counter
 * restarts whenever the animation index changes. The stored state also lets a key press or click
 * skip the league screen once its mode count passes 50, and onStartGame clears it between games.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.game.GameMode;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.league.LeagueResult;
import com.lanronia.impl.league.MatchDay;
import com.lanronia.painter.arena2D.PainterFigure;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.LeagueState;

import java.util.LinkedList;
import java.util.List;

public class PainterGameFinishedAnimation extends PainterBase implements InputController {

	private static final boolean DEBUG = true;
	
	public static final int OFFSET = 100;
	
	public static final int LINEWIDTH = 500;

	public static final int LINE_Y = 510;

	protected int mouseFocus = -1;

	String earthImage = "earth.png";

	protected double bgFactX, bgFactY;

	/**
	 * Counts paints of the current animation index. adjustRepaintCounter resets it for a new index
	 * and keeps it below the frame rate.
	 */
	private int repaintCounter = 0;

	PainterFactory factory;

	/**
	 * The state from the last paint, which the input handlers read to decide whether skipping is
	 * allowed. It is null after onStartGame until the next paint.
	 */
	GameState lastState;

	/**
	 * Set to -1 by onStartGame, so any first index other than -1 restarts the counter.
	 */
	private int lastAnimationIndex;

	public PainterGameFinishedAnimation(PainterFactory factory) {
		this.factory = factory;
	}

	@Override
	public int getBaseWidth() {
		return 1920;
	}

	@Override
	public int getBaseHeight() {
		return 1061;
	}


	/**
	 * Call before a new game so state left over from the previous game cannot enable skipping or
	 * carry its counter forward.
	 */
	public void onStartGame() {
		lastAnimationIndex = -1;
		lastState = null;
	}

	@Override
	public void paint(Graphics g, GameState state) {
		lastState = state;

		// Nothing is drawn unless the flash index is Integer.MAX_VALUE.
		if (state.isShowingFlashAnimation()
				&& state.getFlashAnimationIndex() == Integer.MAX_VALUE) {

			int animationIndex = state.getAnimationIndex();
			adjustRepaintCounter(animationIndex);

			if (state.isLeagueGame()) {
				paintLeagueFinish(g, state);
			} else {
				paintEarthImage(g, animationIndex);
			}

			repaintCounter++;
		}
	}

	protected void paintLeagueFinish(Graphics g, GameState state) {
		
		paintLeagueBoard(g, state);
		
		if (controller.getOptions().leagueStats)
			paintLeagueStatistics(g, state);
		
	}


	protected void paintLeagueBoard(Graphics g, GameState state) {
		int xMin = -50;
		// The board sits higher (380 rather than 500) when the statistics chart needs room below
		// it.
		int YOFFSET = controller.getOptions().leagueStats ? 380 : 500;
		
		g.drawImageCentered("panel_leaguefinishboard.png",
				xMin + getBaseWidth() / 2, YOFFSET + 80);

		// Slots follow result order: first place in the middle (x 970), second to the right
		// (1295), third to the left (647). Each lower place sits further down.
		int[] xOffset = {970, 1295, 647};
		int[] yOffset = {  8,   85,  130};
		
		// The scale grows by 0.1 per mode-count tick and is capped at 3.0, so names and figures
		// zoom in over the first 30 ticks. For example, mode count 12 gives 1.2 and a 12-point
		// font.
		double FACTOR = state.getModeCount() * 0.1;
		if (FACTOR > 3.0)
			FACTOR = 3.0;
		
		List<LeagueResult> results = state.getLeagueState().getSortedLeagueResults();
		
		Font f = Font.getFont(Font.DIALOG, Font.BOLD, (int)(FACTOR * 10));
		// Needs at least three sorted league results, because results.get(i) is read for i up to
		// 2.
		for (int i = 0; i < 3; i++) {
			FigureState fs = state.getLeagueState().getLeaguePlayerForId(results.get(i).playerID);
			
			// A black figure's name is drawn in its outer colour instead.
			g.setColor(fs.getColor() != Colors.black ? fs.getColor() : fs.getOuterColor());
			int xc = xMin + xOffset[i];
			// The figure is raised 38 pixels per scale unit above its name row, so it clears the
			// text as it grows.
			int yc = YOFFSET + yOffset[i] - (int)(FACTOR * 38);
			
			g.drawString(fs.getName(), xc - g.getStringBounds(fs.getName(), f).getWidth() / 2, YOFFSET + yOffset[i], f);
			PainterFigure pf = (PainterFigure)controller.getPainterFactory().getPainterForThing(fs);
			pf.paint(g, fs, state, xc, yc, 0, FACTOR);
		}
	}


	protected void paintLeagueStatistics(Graphics g, GameState state) {
		
		LeagueState ls = state.getLeagueState();
		
		int XOFFSET = 250;
		int YOFFSET = 970;
		// The matchdays share 1400 pixels by integer division. For example, 14 matchdays gives 100
		// pixels per day.
		int XFACTOR = 1400 / ls.getSeason().getMatchDays().size();
		int YFACTOR = 30;
		
		// One rank list per league player, in getLeaguePlayers order. The drawing loop depends on
		// this order when it looks players up by position.
		List<List<Integer>> ranks = new LinkedList<List<Integer>>();
		for (FigureState f : ls.getLeaguePlayers()) {
			List<Integer> ranksPlayer = new LinkedList<Integer>();

			for (MatchDay md : ls.getSeason().getMatchDays()) {
				ranksPlayer.add(md.getPlayerRank(f.getID()));
			}
			ranks.add(ranksPlayer);
		}
		
		// For each matchday this draws a dark grid line spanning the chart height, a light tick,
		// and a 1-based label. Single-digit labels shift 5 pixels right to sit centred.
		for (int x = 0; x < ls.getSeason().getMatchDays().size(); x++) {
			setLeagueStatColor(g, Colors.getColor(20, 20, 20), state);
			g.drawLine(XOFFSET + x * XFACTOR, YOFFSET - 8 * YFACTOR, XOFFSET + x * XFACTOR, YOFFSET + 10);
			setLeagueStatColor(g, Colors.lightgray, state);
			g.drawLine(XOFFSET + x * XFACTOR, YOFFSET, XOFFSET + x * XFACTOR, YOFFSET + 10);
			g.drawString((x + 1) + "", XOFFSET + x * XFACTOR - 10 + (x < 9 ? 5 : 0), YOFFSET + 30, Font.DIALOG_20);
		}

		// Row labels start at the chart top, YOFFSET - 8 * YFACTOR = 730, and step down 30 pixels
		// each.
		for (int y = 0; y < ls.getLeaguePlayers().size(); y++) {
			g.drawString((y + 1) + ".", XOFFSET - 30, YOFFSET - 8 * YFACTOR + y * YFACTOR + 8, Font.DIALOG_20);
		}

		g.drawString("Rank", XOFFSET - 110, YOFFSET - YFACTOR * 4 - 5, Font.DIALOG_24);
		g.drawString("Matchday", getBaseWidth() / 2 - g.getStringBounds("Matchday", Font.DIALOG_20).getWidth() / 2, YOFFSET + 55, Font.DIALOG_20);
		
		int index = 0;
		for (List<Integer> ranksPlayer : ranks) {
			FigureState f = ls.getLeaguePlayers().get(index);

			setLeagueStatColor(g, f.getColor() == Colors.black ? Colors.darkgray : f.getColor(), state);
			
			int lastYPos = -1;
			int dayIndex = 0;
			for (int rnk : ranksPlayer) {
				// y = 730 + rank * 30. For example, rank 2 gives 790, level with the row labelled
				// "3.".
				int yPos = YOFFSET - 8 * YFACTOR + rnk * YFACTOR;
				
				// Each segment joins the previous matchday to this one, so the first day only
				// records a position.
				if (dayIndex > 0) {
					g.drawLine(XOFFSET + (dayIndex - 1) * XFACTOR, lastYPos, 
					   XOFFSET + (dayIndex) * XFACTOR, yPos);
				}
				lastYPos = yPos;
				dayIndex++;
			}
			// The name is placed at the right end of the chart, beside the player's final
			// position.
			g.drawString(f.getName(), XOFFSET + 1400 - 25, lastYPos + 5, Font.DIALOG_16);
			index++;
		}
		
		
		
	}


	/**
	 * Fades chart colours in as the mode count rises. Below 40 the colour is darkened once for
	 * each 5-count band still missing, so count 22 is darkened four times (below 40, 35, 30 and
	 * 25), and any count under 5 gives plain black. From 40 on, the colour is used as given.
	 */
	protected void setLeagueStatColor(Graphics g, int color, GameState state) {
		int fact = 5;
		if (state.getModeCount() < fact * 8)
			color = Colors.darker(color);
		if (state.getModeCount() < fact * 7)
			color = Colors.darker(color);
		if (state.getModeCount() < fact * 6)
			color = Colors.darker(color);
		if (state.getModeCount() < fact * 5)
			color = Colors.darker(color);
		if (state.getModeCount() < fact * 4)
			color = Colors.darker(color);
		if (state.getModeCount() < fact * 3)
			color = Colors.darker(color);
		if (state.getModeCount() < fact * 2)
			color = Colors.darker(color);
		if (state.getModeCount() < fact)
			color = Colors.black;
		
		g.setColor(color);
	}


	/**
	 * If the counter reaches the frame rate, it is pulled back to frameRate - 1 and a message is
	 * logged.
	 */
	protected void adjustRepaintCounter(int animationIndex) {
		if (lastAnimationIndex != animationIndex) {
			repaintCounter = 0;
			lastAnimationIndex = animationIndex;
		}
		if (repaintCounter >= controller.getOptions().getFrameRate()) {
			System.out.println(">>>>>>>>>>>> Painter2DArena update called again "
					+ "with AnimationIndex: " + animationIndex + ", repaintCounter set back");
			repaintCounter = controller.getOptions().getFrameRate() - 1;
		}
	}

	/**
	 * Position and scale come from animationIndex - 75. For example, animation index 75 gives fact
	 * 76/175 ≈ 0.43, a y of 1061 - 26 + 92 = 1127, and scale ≈ 0.87. The image moves up and grows
	 * as the index increases.
	 */
	private void paintEarthImage(Graphics g, int animationIndex) {

		if (earthImage != null) {
			// Planet.
			int index = animationIndex - 75;
			int xPos = getBaseWidth() / 2;
			// The extra downward shift of 40 - index shrinks to zero at index 40 (animation index
			// 115). After that only the fact term keeps raising the image.
			int yplus = 52 + ((index >= 40) ? 0 : 40 - index);
			double fact = 76.0 + index;
			fact /= 175;
			
			int yPos = getBaseHeight() - (int) (60.0 * (fact)) + yplus;

			if (DEBUG)
			System.out.println("Painting earth image: "
					+ " index= " + index +
					" - xpos= " + xPos +
					" - ypos= " + yPos +
					" - fact= " + fact + "...");
			

			g.drawImageCentered(earthImage, xPos, yPos, fact * 2);
		}
	}

	@Override
	protected void setFontSize() {
		bigFont = Font.DIALOG_72;
		medFont = Font.DIALOG_48;
		smallFont = Font.DIALOG_30;
		verysmallFont = Font.DIALOG_20;
	}

	@Override
	public boolean keyPressed(KeyEvent e) {
		// Any key skips, but only on the finished league screen and only when a game exists.
		if (isLeagueGameFinished() && controller.getGame() != null) {
			// League, league board, skip current state.
			controller.getGame().skip();
			return true;
		}
		return false;
	}


	/**
	 * True only for a league game in GameFinishedAnimation mode whose mode count is above 50, so
	 * input during the first 50 counts does not skip.
	 */
	protected boolean isLeagueGameFinished() {
		if (lastState != null
				&& lastState.getMode() == GameMode.GameFinishedAnimation
				&& lastState.getModeCount() > 50
				&& lastState.getLeagueState() != null)
			return true;
		return false;
	}

	@Override
	public boolean mouseClicked(MouseEvent e) {
		if (isLeagueGameFinished()) {
			controller.getGame().skip();
			return true;
		}
		return false;
	}

	@Override
	public boolean mouseMoved(MouseEvent e) {
		return false;
	}


	


}
