/*
 * Draws the league standings screen shown between league matches and handles moving between match
 * days on it. paint updates the back and forward buttons and adopts the league's match-day index
 * whenever it changes. It then draws either a multi-player table with the neighbouring match-day
 * panels or a two-player duel board. The selected match day, the tooltip row and the pointer
 * position are shared between painting and the input handlers, and mouseMoved hit-tests against
 * the table x offset that the last paintTable call stored. On the two-player board a per-frame
 * counter drives the season-end sequence: sounds, blinking match rows, then a growing winner
 * banner.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.StarpointController;
import com.lanronia.Utils;
import com.lanronia.game.GameMode;
import com.lanronia.game.LeagueGame;
import com.lanronia.game.LeagueType;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.league.LeagueGameMode;
import com.lanronia.impl.league.LeagueResult;
import com.lanronia.impl.league.Match;
import com.lanronia.impl.league.MatchDay;
import com.lanronia.impl.painter.menu.ImageButton;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.painter.arena2D.PainterFigure;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.LeagueState;
import com.lanronia.state.PermanentItemState;

import java.util.List;

public class PainterLeagueBoard extends PainterMenu {

	/**
	 * Baseline y of the first table row, shared by paintTable and mouseMoved so that pointer rows
	 * line up with painted rows.
	 */
	private static final int YOFFSET_TABLE = 220;

	// -------------------------------------------------------------------------
	// Members
	// -------------------------------------------------------------------------

	
	protected static final boolean DEBUG = false;
	
	/**
	 * Scale for the table panel, rank arrows and table figures.
	 */
	protected final static double FACTOR = 1.0;
	/**
	 * Smaller scale for figures in match-day panels and for the per-match dots on the two-player
	 * board.
	 */
	protected final static double MATCH_FACTOR = 0.7;

	protected String bgImage = "key_enter.png";
	/**
	 * League match-day index seen on the previous paint; -1 makes the next checkMatchDayIndex
	 * adopt the league's index whatever it is.
	 */
	protected int lastMatchDay = -1;
	/**
	 * Last valid match-day index, refreshed by updateButtons and used as the keyboard's upper
	 * limit.
	 */
	protected int maxMatchDay = -1;
	/**
	 * Match day being shown; the table uses the board of the day before it, and a value equal to
	 * the number of match days selects the final-board layout.
	 */
	protected int selectedMatchDay = 0;
		
	ImageButton back = new ImageButton("button_left.png", 52, 970, 0.9);
	ImageButton fore = new ImageButton("button_right.png", 1860, 970, 0.9);

	PainterFigureTooltip tooltip = new PainterFigureTooltip();
	ImageButton continueButton;

	/**
	 * Table row under the pointer, or -1 when no tooltip should be drawn.
	 */
	int tooltipRow = -1;
	int tooltipX = 600, tooltipY = 100;
	/**
	 * Left edge of the table from the last paintTable call; stays 0 until a table has been
	 * painted.
	 */
	private int mouseMoveOffset;
	private int mouseMoveX;
	private int mouseMoveY;
	/**
	 * Frames since the two-player board became final; -1 while it is not final.
	 */
	private int finalBoardCounter = -1;

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	public PainterLeagueBoard() {
		hideBackground = true;
	}

	@Override
	public void setController(StarpointController controller) {
		super.setController(controller);
		tooltip.setController(controller);
		// Builds and registers the back, continue and forward buttons once a controller is
		// available.
		initializeMenuEntries();
	}

	// -------------------------------------------------------------------------
	// Public methods
	// -------------------------------------------------------------------------

	@Override
	public void onStartGame(GameState state) {
		// Resetting to -1 forces the first paint of the new game to jump to the league's current
		// match day.
		lastMatchDay = -1;
		selectedMatchDay = 0;
	}
	
	@Override
	public void paint(Graphics g, GameState state) {
		// Button states are refreshed before drawing so that they match the selection changed by
		// the last input event.
		updateButtons(state.getLeagueState());
		if(!controller.isClientGameRunning()) {
			super.paint(g, state);
		}
		
		// check if new index set
		checkMatchDayIndex(state);
		
		// Two-player leagues get the duel board; every other league type gets the table.
		if(state.getLeagueState().getLeagueType() == LeagueType.League2Player)
			paint2PlayerBoard(g, state);
		else {
			paintLeagueBoard(g, state);
		}
	}

	// -------------------------------------------------------------------------
	// Methods
	// -------------------------------------------------------------------------
	
	protected void paintLeagueBoard(Graphics g, GameState state) {
		int xOffset = 510;

		LeagueState ls = state.getLeagueState();
		
		// Draws nothing unless the game is showing the league table, the same condition isActive
		// checks.
		if( !( (state.getMode() == GameMode.Other 
				&& ls != null && ls.getLeagueGameMode() == LeagueGameMode.ShowTable) ) ) {
			
			return;
			
		}
		
		// Past the last match day there is no upcoming panel, so the table shifts right to fill
		// the space (510 becomes 710).
		if(selectedMatchDay == ls.getSeason().getMatchDays().size())
			xOffset += 200;
		
		if(selectedMatchDay < ls.getSeason().getMatchDays().size())
			drawShaded(g, "League Board", xOffset + 200, 80, Colors.brighter(Colors.brighter(Colors.lightgray)), Font.DIALOG_72);
		else
			drawShaded(g, "Final League Board", xOffset + 100, 80, Colors.brighter(Colors.brighter(Colors.lightgray)), Font.DIALOG_72);
		
		drawShaded(g, "Points", xOffset + 550, 150, Colors.brighter(Colors.brighter(Colors.lightgray)), Font.DIALOG_36);
		drawShaded(g, "Score", xOffset + 750, 150, Colors.brighter(Colors.brighter(Colors.lightgray)), Font.DIALOG_36);
		
		paintTable(g, ls, xOffset);
		
		// Left panel shows the match day before the selection, the one whose results the table
		// reflects.
		if(selectedMatchDay > 0)
			paintMatchDay(g, ls, selectedMatchDay-1, 75);
		
		// Right panel shows the selected match day, placed right of the table.
		if(selectedMatchDay < ls.getSeason().getMatchDays().size())
			paintMatchDay(g, ls, selectedMatchDay, xOffset + 1020);
		
		if(tooltipRow != -1)
			paintTooltip(g, state);
	}
	
	protected void paint2PlayerBoard(Graphics g, GameState state) {
		// The season counts as over after 16 played match days or once any player reaches 10
		// points.
		boolean finalBoard = checkForSeasonEnd(state);

		// Must run before painting, because the blinking, pulsing and winner animation below read
		// the counter.
		handleFinalBoard(state, finalBoard);
		
		int xOffset = 960;
		
		drawShaded(g, finalBoard ? "Final Match Board" : "Match Board", xOffset-(finalBoard ? 310 : 200), 80, Colors.brighter(Colors.brighter(Colors.lightgray)), Font.DIALOG_72);
		
		// Exactly two players; tooltip cards go to x 40 and x 1440 (960-920 and 960-920+1400).
		for (int i = 0; i <= 1; i++) {
			FigureState fig = state.getSortedPlayerList().get(i);
			tooltip.setFigureId(fig.getID());
			tooltipX = xOffset-920+i*1400;
			tooltipY = 50;
			tooltip.setOffset(tooltipX, tooltipY);
			tooltip.paint(g, state);
			this.paintPointSum(g, state, xOffset, i, Utils.getFigureScoreColor(fig.getColor()), finalBoard);
		}
		
		drawShaded(g, ":", xOffset-5, 200, Colors.brighter(Colors.brighter(Colors.lightgray)), Font.DIALOG_72);
		
		// Unless the season-end blink hides them, played matches are listed with dots oriented to
		// the first sorted player.
		if(isPaintingMatchday(finalBoard)) {
			// draw matchdays
			int firstFigureID = state.getSortedPlayerList().get(0).getID();
			int index = 0;
			for (MatchDay md : state.getLeagueState().getSeason().getMatchDays()) {
				paint2PlayerMatchday(g, state, xOffset, md, index, firstFigureID); 
				index++;
			}
		} else {
			// show final winner top
			if(finalBoardCounter > 500) {
				if(finalBoardCounter == 501) {
					controller.getSoundFx().playExtraLiveSound();
				}
				if(finalBoardCounter == 620) {
					controller.getSoundFx().insertClip("laseraim2");
				}
				// Grows 0.04 per frame: counter 525 gives 0.1+25/2.5*0.1 = 1.1, and counter 598
				// onward is capped at 4, so the font reaches 80 points.
				double factor = 0.1 + (finalBoardCounter - 500)/2.5 * 0.1;
				if(factor > 4.0)
					factor = 4;
				Font f = Font.getFont(Font.DIALOG, Font.BOLD, (int) (factor*20.0));
				Rectangle r = g.getStringBounds("The winner is", f);
				// Subtracting half the measured bounds centres the text on x 960, y 420.
				drawShaded(g, "The winner is", xOffset-r.getWidth()/2, 420-r.getHeight()/2, Colors.brighter(Colors.brighter(Colors.lightgray)), f);
				paintFigure(g, state.getLeagueState().getLeaguePlayers().get(0), xOffset, 560, factor);
				// The winner's name appears 150 frames after the banner starts, in the winner's
				// score colour.
				if(finalBoardCounter > 650) {
					r = g.getStringBounds(state.getLeagueState().getLeaguePlayers().get(0).getName(), Font.DIALOG_60);
					drawShaded(g, state.getLeagueState().getLeaguePlayers().get(0).getName(), xOffset-r.getWidth()/2, 780-r.getHeight()/2, 
							Utils.getFigureScoreColor(state.getLeagueState().getLeaguePlayers().get(0).getColor()), Font.DIALOG_60);
				}
			}
		}
		
	}

	/**
	 * Returns whether the match rows are drawn this frame and also plays a tick sound on counters
	 * 245, 250 … 280, eight ticks in all. Before frame 300, or when the board is not final, rows
	 * are always visible. From 300 they blink with shrinking periods: for example frames 300–304
	 * are visible and 305–309 hidden (period 15), then period 12, 10 and 8. From 350 the rows stay
	 * hidden.
	 */
	private boolean isPaintingMatchday(boolean finalBoard) {
		int start = 300;
		if(finalBoardCounter > start-60 && finalBoardCounter <= start-20 && (finalBoardCounter % 5) == 0) {
			controller.getSoundFx().insertClip("laseraim2");
		}

		if(finalBoard && finalBoardCounter >= start) {
			if(finalBoardCounter < (start+10)) {
				if( (finalBoardCounter % 15) < 5)
					return true;
				else
					return false;
			} else if(finalBoardCounter < (start+20)) {
				if( (finalBoardCounter % 12) < 5)
					return true;
				else
					return false;
			} else if(finalBoardCounter < (start+30)) {
				if( (finalBoardCounter % 10) < 5)
					return true;
				else
					return false;
			} else if(finalBoardCounter < (start+50)) {
				if( (finalBoardCounter % 8) < 5)
					return true;
				else
					return false;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Counts frames while the board is final, so the first final frame sees 0, and resets to -1 as
	 * soon as it is not.
	 */
	private void handleFinalBoard(GameState state, boolean finalBoard) {
		if(finalBoard == false) {
			finalBoardCounter = -1;
		}
		if(finalBoard == true) {
			finalBoardCounter++;
		}
	}

	/**
	 * Ends on 16 played match days, or earlier when any result has reached 10 points.
	 */
	private boolean checkForSeasonEnd(GameState state) {
		// check for season end
		if(getPlayedMatchdayCount(state) >= 16)
			return true;
		else {
			// check for deathmatch
			for(LeagueResult lr : state.getLeagueState().getSortedLeagueResults())
				if(lr.points >= 10)
					return true;
		}
		return false;
	}

	/**
	 * Shows up to 10 points as five dots worth 2 each: with s = 5, dots 0 and 1 are full, dot 2 is
	 * half (2*2+1 == 5) and dots 3 and 4 are empty. For a deathmatch winner during the first 120
	 * final frames, the dot scale pulses between 0.8 and 1.2 with an 8-frame period.
	 */
	protected void paintPointSum(Graphics g, GameState state, int xOffset, int i, int color, boolean finalBoard) {
		int s = getPointSum(state, i);
		double fact = 1.0;
		if(finalBoard) {
			if(finalBoardCounter < 120 && checkIfDeathmatchWinner(state, i)) {
				fact = 1.0 + Math.sin(0.25 * finalBoardCounter * Math.PI) / 5.0;
			}
		}
		
		int mult = 85;
		for (int j = 0; j < 5; j++) {
			// point mark
			int dotType = 0;
			if ((j+1) * 2 <= s) {
				dotType = 2;
			}
			if (j * 2 + 1 == s) {
				dotType = 1;
			}
			// Player 0 dots span x 558–898 and player 1 dots span x 1038–1378 at centre 960.
			int xpos = xOffset - 402 + i * 480 + j * mult;
			paintDot(g, color, xpos, 180, dotType, fact);
		}
	}

	/**
	 * True when sorted player i leads the sorted results, or when the top two are tied on both
	 * points and score, so that both dots pulse. Needs at least two league results.
	 */
	protected boolean checkIfDeathmatchWinner(GameState state, int i) {
		if(	state.getLeagueState().getSortedLeagueResults().get(0).playerID != state.getSortedPlayerList().get(i).getID()
				&& 
			!(		(state.getLeagueState().getSortedLeagueResults().get(0).points == state.getLeagueState().getSortedLeagueResults().get(1).points) 
				&& 
					(state.getLeagueState().getSortedLeagueResults().get(0).score == state.getLeagueState().getSortedLeagueResults().get(1).score))
			)
			return false;
		else
			return true;
	}

	/**
	 * The empty dot panel is always drawn; any positive dotType adds a colour fill of diameter
	 * 58*fact and an overlay, and type 1 adds a second overlay marking a half point.
	 */
	protected void paintDot(Graphics g, int color, int xpos, int ypos, int dotType, double fact) {
		
		int rad = 58;
		
		g.setColor(color);
		g.drawImageCentered("panel_matchdot.png", xpos, ypos, fact);

		if (dotType > 0) {
			g.fillOval(xpos - (int)(rad*fact / 2.0), ypos - (int)(rad*fact / 2.0), (int)(rad*fact), (int)(rad*fact));
			g.drawImageCentered("matchdot_ovl.png", xpos, ypos, fact);
		}
		if (dotType == 1) {
			g.drawImageCentered("matchdot_ovlsec.png", xpos, ypos, fact);
		}
	}


	/**
	 * Unplayed days are skipped. With more than 8 played days, matches 1–8 move to x 720 and the
	 * rest to x 1170, and rows repeat every 8 at 70 px spacing (index 9 lands at y 392). The first
	 * match's points are passed straight as dot types, taken so that the left dot belongs to
	 * firstFigureID.
	 */
	protected void paint2PlayerMatchday(Graphics g, GameState state, int xOffset, MatchDay md, int index, int firstFigureID) {
		if(!md.wasPlayed())
			return;
		
		boolean columns = false;
		
		if(getPlayedMatchdayCount(state) > 8)
			columns = true;
		
		if(columns && index <= 7)
			xOffset -= 240;
		
		if(columns && index > 7)
			xOffset += 210;
		
		final int YOFFSET = 322;
		
		double fact = MATCH_FACTOR;
		
		List<LeagueResult> lrs = md.getMatch(0).getMatchResult();
		
		int p1 = (lrs.get(0).playerID == firstFigureID) ? lrs.get(0).points : lrs.get(1).points;
		int p2 = (lrs.get(0).playerID == firstFigureID) ? lrs.get(1).points : lrs.get(0).points;
		drawShaded(g, "Match "+ (index+1), xOffset-27, YOFFSET+6+index % 8 * 70, Colors.brighter(Colors.brighter(Colors.lightgray)), Font.DIALOG_24);

		paintDot(g, Utils.getFigureScoreColor(state.getSortedPlayerList().get(0).getColor()), xOffset-97, YOFFSET + index % 8 * 70, p1, fact);
		paintDot(g, Utils.getFigureScoreColor(state.getSortedPlayerList().get(1).getColor()), xOffset+120, YOFFSET + index % 8 * 70, p2, fact);
	}
	
	/**
	 * Counts played days anywhere in the season, not just a leading run.
	 */
	protected int getPlayedMatchdayCount(GameState state) {
		int n = 0;
		for (MatchDay md : state.getLeagueState().getSeason().getMatchDays()) {
			if(md.wasPlayed()) n++;
		}
		return n;
	}

	/**
	 * Points of the i-th sorted player taken from the league results, or 0 if that player has no
	 * result.
	 */
	private int getPointSum(GameState state, int i) {
		int checkId = state.getSortedPlayerList().get(i).getID();
		
		for (LeagueResult lr : state.getLeagueState().getSortedLeagueResults()) {
			
			if(lr.playerID == checkId)
				return lr.points;
			
		}
		
		return 0;
	}

	private void paintTooltip(Graphics g, GameState state) {
		
		tooltip.setFigureId(findFigureId(state));
		// Places the tooltip 20 px right of and 400 px above the pointer, clamped so that it stays
		// inside the base height.
		tooltipX = mouseMoveX+20; tooltipY = mouseMoveY-400; if(tooltipY <= 0) tooltipY = 1; if(tooltipY > getBaseHeight()-tooltip.getBaseHeight()) tooltipY = getBaseHeight()-tooltip.getBaseHeight()-1;
		tooltip.setOffset(tooltipX, tooltipY);
		tooltip.paint(g, state);
	}
	
	/**
	 * Row indices outside the league player list give -1.
	 */
	private int findFigureId(GameState state) {
		if(tooltipRow < 0 || tooltipRow >= state.getLeagueState().getLeaguePlayers().size())
			return -1;
		else
			return state.getLeagueState().getLeaguePlayers().get(tooltipRow).getID();
	}

	protected void updateButtons(LeagueState ls) {
		if(selectedMatchDay > 0)
			back.enable();
		else
			back.disable();
		// Forward is enabled only below the last match-day index.
		if(selectedMatchDay < ls.getSeason().getMatchDays().size()-1)
			fore.enable();
		else
			fore.disable();
		
		maxMatchDay = ls.getSeason().getMatchDays().size()-1;
	}

	/**
	 * Only a change in the league's own index moves the selection, so manual browsing persists
	 * until the league advances; the tooltip is dropped because rows may reorder.
	 */
	private void checkMatchDayIndex(GameState state) {
		if(state.getLeagueState().getMatchdayIndex() != lastMatchDay) {
			lastMatchDay = state.getLeagueState().getMatchdayIndex();
			selectedMatchDay = state.getLeagueState().getMatchdayIndex();
			tooltipRow  = -1;
		}
	}


	/**
	 * Paints the league table with last ranks, score and points
	 */
	protected void paintTable(Graphics g, LeagueState ls, int xOffset) {
		
		// Row pitch is an eighth of the base height minus 400, for example 85 px if the base
		// height were 1080.
		int yFact = (getBaseHeight()-400)/8;
		int yOffset = YOFFSET_TABLE;
		
		Font f1 = Font.DIALOG_36;
		
		// get results
		List<LeagueResult> results;
		// Uses the standing stored with the previous played match day when there is one, otherwise
		// the current sorted results.
		if(selectedMatchDay > 0 && ls.getSeason().getMatchDay(selectedMatchDay-1).wasPlayed())
			results = ls.getSeason().getMatchDay(selectedMatchDay-1).getMatchdayBoard();
		else 
			results = ls.getSortedLeagueResults();
		
		int count = 0;
		int lastScore = -1, lastPoints = -1;
		g.drawImageCentered("panel_leagueboard.png", xOffset+447, 478, FACTOR);
		for (LeagueResult result : results) {
			
			int y = yOffset + (count) * yFact;
			
			FigureState fs = ls.getLeaguePlayerForId(result.playerID);
			
			// up / down arrows
			int yc = y-10;
			// Arrows need two earlier match days to compare, so they appear only from selection 2
			// onward.
			if(selectedMatchDay > 1 && ls.getSeason().getMatchDay(selectedMatchDay-1).wasPlayed()) {
				int upDown = determineUpDown(result.playerID, ls);
				if(upDown < 0) // down
					g.drawImageCentered("league_down.png", xOffset-14, yc, FACTOR);
				else if(upDown == 0) // none
					g.drawImageCentered("league_none.png", xOffset-14, yc, FACTOR);
				else if(upDown > 0) // up
					g.drawImageCentered("league_up.png", xOffset-14, yc, FACTOR);
			}
			
			// position on league table
			if(result.score != lastScore || result.points != lastPoints) {
				
				g.setColor(Colors.lightgray);
				g.drawString((count+1)+".", xOffset+11, y, f1);
				
			}
			
			// draw player image
			int xc = xOffset+40+53;
			paintFigure(g, fs, xc, yc, FACTOR);

			// draw player name
			g.setColor(fs.getColor() != Colors.black ? fs.getColor() : fs.getOuterColor());
			g.drawString(fs.getName(), xOffset+100+53, y, f1);
			
			// draw points
			String p;
			p = result.points + "";
			// Points are centred on x offset + 603; the score below is right-aligned to x offset +
			// 853.
			g.drawString(p, xOffset + 550 + 53 - g.getStringBounds(p, f1).getWidth() / 2, y, f1);

			// draw score
			p = Utils.formatString(result.score);
			g.drawString(Utils.formatString(result.score), xOffset + 800 + 53 - g.getStringBounds(p, f1).getWidth(), y, f1);
			
			lastScore = result.score;
			lastPoints = result.points;
			count++;
		}
		
		// Stored for mouseMoved, which tests the pointer against this left edge.
		mouseMoveOffset = xOffset;
		
	}

	protected void paintFigure(Graphics g, FigureState fs, int xCenter, int yCenter, double factor) {
		
		// Figures without a registered painter are silently skipped.
		PainterFigure pi = (PainterFigure) controller.getPainterFactory().getPainterForThing(fs);
		if (pi != null) {
			pi.paint(g, fs, GameState.EMPTY, xCenter, yCenter, 0, factor);
		}
		
	}

	/**
	 * Draws overlays only for items that report both using up and OK and that have an overlay
	 * image name.
	 */
	private void paintPermanentItems(Graphics g, FigureState f, int xc, int yc, double FACTOR) {
		for (PermanentItemState ip : f.getPermanentItems()) {
			if (ip.isUsingUp() && ip.isOK()) {
				String im = ip.getOverlayImage();
				if (im != null && ip.isOK()) {
					g.drawImageCentered(im + ".png", xc, yc, FACTOR);
				}
			}
		}
	}

	/**
	 * Called before the figure image so that the ram-power overlay ends up beneath it.
	 */
	private void paintRamPowerUnderlay(Graphics g, FigureState f, int xc, int yc, double FACTOR) {
		if(f.getRamPower() > 0) {
			int ramPowerIndex = PainterFigure.getRamPowerImageIndex(f.getRamPower());
			g.drawImageCentered("item_rampower_ovl_" + ramPowerIndex + ".png", xc, yc,  FACTOR);
		}
	}
	
	/**
	 * @return
	 * -1 down
	 * 0 none
	 * 1 up
	 */
	private int determineUpDown(int figureId, LeagueState ls) {
		// Compares ranks on the two days before the selection; Integer.compare(last, current) is
		// positive when the rank number fell, for example last 5 and current 3 gives 1, an up
		// arrow. The guard checks the league's index, while paintTable separately requires a
		// selection above 1.
		if(ls.getMatchdayIndex() > 1) {
			int current = ls.getSeason().getMatchDay(selectedMatchDay-1).getPlayerRank(figureId);
			int last = ls.getSeason().getMatchDay(selectedMatchDay-2).getPlayerRank(figureId);
			return Integer.compare(last, current);
		}
		return 0;
	}

	private void paintMatchDay(Graphics g, LeagueState ls, int matchDayIndex, int xOffset) {
		int yOffset = 150;
		Font f1 = Font.DIALOG_24;
		
		MatchDay day = ls.getSeason().getMatchDay(matchDayIndex);
		g.drawImageCentered("panel_matchboard.png", xOffset+153, 450, FACTOR);
		
		drawShaded(g, "Match day "+(matchDayIndex+1), xOffset, 80, Colors.brighter(Colors.brighter(Colors.lightgray)), Font.DIALOG_40);
		// Played days shift the content 50 px left to make room for the result column.
		if(day.wasPlayed())
			xOffset-=50;
		
		// Draw individual matches.
		int ch = 'A';
		for (Match m : day.getMatches()) {
			
			String matchStr = "Match " + Character.toString((char) ch)+":";
			
			// draw match number
			int y = yOffset+50;
			drawShaded(g, matchStr, xOffset, yOffset, Colors.brighter(Colors.brighter(Colors.lightgray)), Font.DIALOG_36);
			
			// draw result
			for(LeagueResult lr : m.getMatchResult()) {
				FigureState fs = ls.getLeaguePlayerForId(lr.playerID);
				
				int xc = xOffset + 40;
				int yc = y - 10;
				
				paintRamPowerUnderlay(g, fs, xc, yc, MATCH_FACTOR);
				// Players who scored 0 in a played match get the "_l2" image variant and, below, a
				// triple-darkened name colour.
				g.drawImageCentered(fs.getImageName() + ((m.wasPlayed() && lr.points == 0) ? "_l2" : "") + ".png", xc, yc, MATCH_FACTOR);
				
				// Skin overlays are drawn here only when player animation is switched off.
				if(controller.getOptions().animatePlayer == false) {
					for (String s : fs.getSkinOverlayImages()) {
						g.drawImageCentered(s+".png", xc, yc, 0.7);
					}
				}
				
				paintPermanentItems(g, fs, xc, yc, 0.7);
				
				int color = fs.getColor() != Colors.black ? fs.getColor() : fs.getOuterColor();
				if(m.wasPlayed() && lr.points == 0) color = Colors.darker(Colors.darker(Colors.darker(color)));
				g.setColor(color);
				g.drawString(fs.getName(), xOffset + 70+40, y , f1);
				if(m.wasPlayed()) {
					// Scorers show points with the score beneath; non-scorers in played matches
					// get the deselected icon instead.
					if(lr.points > 0) {
						g.setColor(Colors.lightgray);
						String p = lr.points + "";
						g.drawString(p, xOffset + 388 - g.getStringBounds(p, Font.DIALOG_36).getWidth() / 2, y-2, Font.DIALOG_36);
						p = Utils.formatString(lr.score);
						g.drawString(p, xOffset + 388 - g.getStringBounds(p, Font.DIALOG_12).getWidth() / 2, y+18, Font.DIALOG_12);
					} else {
						g.drawImageCentered("icon_deselected.png", xOffset+390, y-8, 0.45);
					}
				}
				// Rows within a match sit 70 px apart for up to two matches per day and 50 px
				// apart otherwise.
				y += day.getMatches().size() <= 2 ? 70 : 50;
			}
			ch++;
			// Matches share 800 px evenly, so 4 matches start 200 px apart; a day with no matches
			// skips the loop, so this division never runs with zero.
			yOffset += 800 / day.getMatches().size();
		}
	}

	// ==================================================================================
	// MENU
	// ==================================================================================

	protected void initializeMenuEntries() {
		continueButton = new ImageButton("button_menu_continue.png", "button_menu_continue.png",
				"button_menu_continue.png", 850, 970, 500, 100, 0.9);
		// draw left
		addMenuItem(back);
		// draw right
		addMenuItem(continueButton);
		addMenuItem(fore);
			
		// Focus starts on continue, so that the confirm key leaves the board unless the player
		// moves focus to a day arrow.
		focus(continueButton);
	}
	
	@Override
	public boolean isActive() {
		// Inactive without a state or league state; otherwise the same show-table condition that
		// paintLeagueBoard uses.
		if(state == null || state.getLeagueState() == null)
			return false;
		
		if( (state.getMode() == GameMode.Other 
				&& state.getLeagueState().getLeagueGameMode() == LeagueGameMode.ShowTable) ) {
			
			return true;
			
		}
		
		return false;
	}
	
	protected void finishLeagueBoard() {
		( (LeagueGame) controller.getGame() ).finishLeagueBoard();
	}
	
	@Override
	public boolean keyPressed(KeyEvent e) {
		
		// escape key
		if (e.getKeyCode() == 27) {
			// Key code 27, escape, is reported as unhandled without passing it to the menu.
			return false;
		}
		
		// Confirm on a focused, enabled arrow steps one day and is consumed even at the limit.
		if(back.isFocussed() && back.isEnabled() && isEnterKey(e)) {
			if(selectedMatchDay > 0)
				selectedMatchDay--;
			return true;
		}
		if(fore.isFocussed() && fore.isEnabled() && isEnterKey(e)) {
			if(selectedMatchDay < maxMatchDay)
				selectedMatchDay++;
			return true;
		}
		
		return super.keyPressed(e);
	}

	@Override
	public boolean mouseClicked(MouseEvent e) {
		if(isActive() == false)
			return false;

		// Mouse steps are bounded by 0 and 34 here, rather than by maxMatchDay as the keyboard is.
		if(back.isHit(e) && selectedMatchDay > 0) {
			selectedMatchDay--;
			return true;
		}
		if(fore.isHit(e) && selectedMatchDay < 34) {
			selectedMatchDay++;
			return true;
		}
		
		return super.mouseClicked(e);
	}

	@Override
	public boolean mouseMoved(MouseEvent e) {
		if(isActive() == false)
			return false;

		// The pointer counts as over the table within 445 px right of its left edge and above the
		// bottom 200 px.
		if(e.getX() > mouseMoveOffset && e.getX() < mouseMoveOffset + 445 && e.getY() < getBaseHeight()-200) {
			int yFact = (getBaseHeight()-400)/8;
			// Adding 50 aligns the bands with the text baselines: with a pitch of 85, y 300 gives
			// (300-220+50)/85 = 1.53, which truncates to row 1.
			int y = (int)( ( (e.getY()-YOFFSET_TABLE+50.0) / yFact));
			tooltipRow = y;
			mouseMoveX = e.getX();
			mouseMoveY = e.getY();
			
			return true;
		}
		// Leaving the table clears the tooltip and passes the event to the menu.
		tooltipRow = -1;
		return super.mouseMoved(e);
	}

	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
	
		
		// Only the continue button leaves the board; the click sound plays for every menu item.
		if(menuItem == continueButton) {
			finishLeagueBoard();
		}
		
		controller.getSoundFx().insertClip("rocketLocked");
	}
	
	
	
}
