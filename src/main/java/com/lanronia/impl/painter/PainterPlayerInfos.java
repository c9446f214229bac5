/*
 * Paints a side panel: a level-info block with the round count and the ranked scores of up to five
 * level players, and below it one stacked panel per player showing energy, maximum energy, ram
 * power, shielding, status icons, item, name, wins or lives, and money. paint() is the entry
 * point: in FlashLevel mode outside a league it resets the animation state, and it then draws the
 * level info before the player panels. Panel heights come from tables indexed by panel count minus
 * one, set in determineScalingConstants and again in updatePlayers. The oldRank and rankAnims maps
 * and scoreAnimCounter persist across frames to drive rank sliding and score counting, and
 * lastLifes and lastLifeIndex do the same for lives.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.game.GameMode;
import com.lanronia.game.Status;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.painter.arena2D.PainterItem;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemState;
import com.lanronia.state.LeagueState;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PainterPlayerInfos extends PainterBase {

	//---------- static defaults
	private static boolean DEBUG = false;

	//---------- static layout
	//general
	protected int XOFFSET_INVENTORY = 0;

	//level info
	protected int XOFFSET_LEVELINFO = 0;
	/**
	 * Right edge for right-aligned score text in paintScore; a value below 300 also shrinks the
	 * starting score font by a factor of 0.8.
	 */
	protected int WIDTH_LEVELINFO = 369;
	protected int YOFFSET_LEVELINFO = 0;

	//status bars
	protected int XRADIUS_ENERGYBAR;
	protected int YRADIUS_ENERGYBAR;
	protected int XRADIUS_HEATBAR;
	protected int YRADIUS_HEATBAR;

	//status bar positions
	protected int[] XOFFSET_STATEBAR = 			{343+8, 	361, 	370+2, 	388-4};
	protected int[] YOFFSET_STATEBAR = 			{166+1, 	160+5, 	168+1, 	160+5};
	
	protected int[] XOFFSET_STATE = 				{120, 	175, 	223, 	271, 	319};
	protected int[] YOFFSET_STATE = 				{147, 		147,	147,	147, 	147}; 		
	
	//item
	protected int XOFFSET_ITEM = 50;
	/**
	 * Added to the panel offset in drawItem, whose x adds 257 to XOFFSET_ITEM, putting the item
	 * centre at x 307.
	 */
	protected int YOFFSET_ITEM = 152;

	//figure info
	protected int XOFFSET_FIGUREINFO = 0;
	protected int WIDTH_FIGUREINFO = 300;
	protected int YOFFSET_FIGUREINFO = 41;

	//energy
	protected static double ENERGY_FACTOR = 3.0; /* energy units per pixel of the energy bar */
	/**
	 * Shared left edge of the energy, max-energy, ram power and shielding bars.
	 */
	protected int XOFFSET_ENERGY = 43;
	protected int YOFFSET_ENERGY = 59;
	protected int HEIGHT_ENERGY = 21;
	/**
	 * Vertical offset of the thin max-energy bar inside a player panel.
	 */
	protected int YOFFSET_MAXENERGY = 88;
	
	//---------- internal constants

	//height of one player info panel
	protected final int PLAYERPANEL_HEIGHT_IMG = 200;

	//extra live animation
	private int MAX_EXTRALIFEINDEX = 45;
	
	//level info
	protected int LEVELINFO_HEIGHT = 205;

	//counter for score anim.
	private int MAX_SCORE_ANIMINDEX = 60;
	
	//counter for rank anim.
	private int MAX_RANK_ANIMINDEX = 12;

	//---------- configuration
	protected static final int[] LEVELINFO_HEIGHTS = {205, 235, 202, 192};  //1, 2, 3, 4
	/**
	 * Height of one player panel, indexed by panel count minus one: 1 panel gives 800, 2 give 400,
	 * 3 give 266, 4 give 204, so the stack stays about 800 to 816 pixels tall.
	 */
	private static final int[] PLAYERPANEL_HEIGHTS = {800,	400,		266,		204};

	protected static final int NORMAL = 0;
	/**
	 * Chosen with the same panel-count index as the other height tables.
	 */
	protected int[] PLAYERPANEL_HEIGHT_ABSS = {200, 200, 195, 192};
	protected int PLAYERPANEL_HEIGHT_ABS = 200;
	
	/**
	 * Starts at the two-panel height until determineScalingConstants or updatePlayers replaces it.
	 */
	public int PLAYERPANEL_HEIGHT = PLAYERPANEL_HEIGHTS[1];

	//---------- resources
	String invuln;
	String hover;
	String money;
	String invisible;
	private String lifes;
	private String levelInfo;

	//---------- internal
	int lastLifes = 5;
	int lastLifeIndex = 0;
	
	//rank animation
	protected Map<FigureState, Integer> oldRank = new HashMap<FigureState, Integer>();	
	/**
	 * Frame counter of each slide in progress; the entry is removed when the slide ends.
	 */
	protected Map<FigureState, Integer> rankAnims = new HashMap<FigureState, Integer>();	
	
	//score animation (on level end)
	int scoreAnimCounter = 0;

	// ###########################################################################
	// Initialization
	// ###########################################################################

	public PainterPlayerInfos() {
		// Image resource names, passed to Graphics drawing calls.
		this.lifes = "item_live_sm.png";
		this.invuln = "item_invulnerability_sm.png";
		this.invisible = "item_invisibility_sm.png";
		this.hover = "item_hover_sm.png";
		this.money = "money.png";
		this.levelInfo = "levelinfopanel.png";
	}


	@Override
	public int getBaseWidth() {
		// Base drawing area is 400 by 1021 units.
		return 400;
	}

	@Override
	public int getBaseHeight() {
		return 1021;
	}


	// ###########################################################################
	// ###########################################################################
	// Paint
	// ###########################################################################
	// ###########################################################################
	

	@Override
	public void onStartGame(GameState state) {
		// Clearing both rank maps keeps figures from a previous game from starting a slide on
		// their first frame.
		super.onStartGame(state);
		oldRank.clear();
		rankAnims.clear();
		determineScalingConstants(state);
	}


	protected void determineScalingConstants(GameState state) {
		// Converts the panel count to a table index; a count outside 1 to 4 falls back to index 0.
		int panelCount = getPanelCount(state) - 1;
		if (panelCount < 0 || panelCount > 3)
			panelCount = 0;
		
		this.PLAYERPANEL_HEIGHT_ABS = PLAYERPANEL_HEIGHT_ABSS[panelCount];
		this.PLAYERPANEL_HEIGHT = PLAYERPANEL_HEIGHTS[panelCount];
		this.LEVELINFO_HEIGHT = LEVELINFO_HEIGHTS[panelCount];
	}

	// ---------------------------------------------------------------------------
	// Level Info Panel

	private void paintLevelInfo(Graphics g2, GameState state) {

		paintLevelInfoPanel(g2);

		// While the state is flashing, only the panel background is drawn.
		if (!state.isFlashing()) {
			paintRoundCount(g2, state, Font.DIALOG_40);
			paintScore(g2, state);
		}

	}

	protected void paintLevelInfoPanel(Graphics g2) {
		
		g2.drawImageCentered(levelInfo, 199 + this.XOFFSET_LEVELINFO, 100);
	}

	protected void paintRoundCount(Graphics g, GameState state, Font f) {
		int r = state.getLevelState().getRoundCount();

		// A negative round count draws nothing.
		if (r >= 0) {
			int c = Colors.green;

			// Below 100 the colour cycles by r % 4, so for example r = 6 gives yellow; from 100 on
			// it stays green.
			if (r < 100) {
				switch (r % 4) {
					case 0: c = Colors.red; break;
					case 1: c = Colors.orange; break;
					case 2: c = Colors.yellow; break;
					case 3: c = Colors.orange; break;
				}
			}

			// Fewer digits shift the number right so it lines up: r = 7 lands at 154 + 35, r = 42
			// at 154 + 20, r = 120 at 154 + 5.
			this.drawShaded(g, "" + r, this.XOFFSET_LEVELINFO + 154 + (r > 99 ? 5 : r > 9 ? 20 : 35), this.YOFFSET_LEVELINFO + 34, c, Colors.darkgray, f);
		}
	}

	private void paintScore(Graphics g, GameState state) {
		// Copies the level players into a new list before sorting.
		List<FigureState> figs = new LinkedList<FigureState>(state.getLevelPlayers().values());
		figs = sortFigureList(figs);
		
		int count = figs.size();
		// At most five rows fit in the block.
		if (count > 5) {
			count = 5;
		}
		
		Font f = (count < 5) ? Font.DIALOG_30 : Font.DIALOG_24; 
		String s = "";
		// Row spacing divides 140 pixels among the rows; with 4 rows the rows sit 35 apart at y
		// 73, 108, 143, 178. A count of zero is replaced by 1 to avoid dividing by zero.
		int fakt = 140 / (count > 0 ? count : 1); 
		int i = 0;

		int lastScore = 0;
		int fontSize = (count < 5) ? 32 : 24;
		if (this.WIDTH_LEVELINFO < 300)
		    fontSize = (int)(0.8*fontSize);
		    
		// fontSize carries over from row to row, so each step down and each 0.8 long-name factor
		// compounds, limited only by the 9-pixel floor.
		for (FigureState fig: figs)	{
			// shrink the font for players below the previous score
			if (i > 0 && fontSize > ((count < 5) ? 20 : 16) && fig.getPoints() < lastScore)
			    fontSize -= (count < 5) ? 3 : 2;
			
			// reduce the font size if the name has 12 or more chars
			if (fig.getName().length() >= 12)
			    fontSize = (int)(0.8*fontSize);
			
			// do not go below 9 pixels
			if (fontSize < 9)
			    fontSize = 9;
			
			// new font
			f = Font.getFont(Font.DIALOG, Font.BOLD, fontSize);
			
			int yCoord = getRankYCoordinate(fig, fakt, i);

			// Name colour: grey replaces black, red marks negative points, and dark grey marks a
			// figure that is not OK.
			this.drawShaded(g, fig.getName(), this.XOFFSET_LEVELINFO + 13, this.YOFFSET_LEVELINFO + yCoord, (fig.isOK() ? (fig.getPoints() >= 0 ? this.getFigureScoreColor(fig) : Colors.red)  : Colors.darkgray), fig.isOK() ? Colors.darkgray : Colors.darker(Colors.darkgray), f);

			s = Utils.formatString(this.getDisplayScore(state, fig, i));
			// The measured width right-aligns the score against XOFFSET_LEVELINFO +
			// WIDTH_LEVELINFO.
			int w = g.getStringBounds(s, f).getWidth();

			this.drawShaded(g, s, this.XOFFSET_LEVELINFO + this.WIDTH_LEVELINFO - w, this.YOFFSET_LEVELINFO + yCoord, (fig.isOK() ? (fig.getPoints() >= 0 ? this.getFigureScoreColor(fig) : Colors.red)  : Colors.darkgray), fig.isOK() ? Colors.darkgray : Colors.darker(Colors.darkgray), f);

			// Feeds the next row's font shrink check.
			lastScore = fig.getLevelScore();
			i++;
			if (i >= count)
				break;
		}

	}

	// ---------------------------------------------------------------------------
	// Score and Wins
	
	protected int getFigureScoreColor(FigureState fig) {
		// Black figures get grey score text; every other colour is used unchanged.
		if (fig.getColor() == Colors.black)
			return Colors.gray;
		else
			return fig.getColor();
	}
	
	// ---------------------------------------------------------------------------
	// Rank Animation

	protected int getRankYCoordinate(FigureState fig, int fakt, int i) {
		// Without a pending slide, the row sits at 73 + i * fakt.
		if (!this.checkForRankAnimation(fig, i)) {
			return 73 + i * fakt;
		} 
		
		int animIndex = 0;
		// A slide starts at frame 1, because the stored index begins at 0 and is incremented
		// first.
		if (this.rankAnims.containsKey(fig))
			animIndex = this.rankAnims.get(fig);
		
		animIndex++;
		// On the last frame the slide ends: its counter is dropped and the new row becomes the
		// settled rank.
		if (animIndex == this.MAX_RANK_ANIMINDEX) {
			this.rankAnims.remove(fig);
			this.oldRank.put(fig, i);
			return 73 + i * fakt;
		}
		
		int oldRank = this.oldRank.get(fig);
		// The step is divided in integers before the multiply. Example: old row 2, new row 0, fakt
		// 35, MAX 12 gives -70 / 12 = -5 per frame; at frame 6 y = 73 + 70 - 30 = 113, and the
		// final frame snaps to 73.
		int slideOffset = ((i - oldRank) * fakt / MAX_RANK_ANIMINDEX) * animIndex;
		this.rankAnims.put(fig, animIndex);
		
		return 73 + oldRank * fakt + slideOffset;
	}

	/**
	 * Check for rank animation.
	 */
	private boolean checkForRankAnimation(FigureState fig, int i) {
		// A figure seen for the first time has its row recorded and does not slide.
		if (this.oldRank.containsKey(fig)) {
			if (this.oldRank.get(fig) != i)
				return true;
		}
		else
			this.oldRank.put(fig, i);
		
		return false;
	}

	// ---------------------------------------------------------------------------
	// Score Animation
	
	protected int getDisplayScore(GameState state, FigureState fig, int index) {
		
		// Without a score animation the plain level score is shown.
		if (!this.checkForScoreAnimation(state, fig, index)) {
			return fig.getLevelScore();
		}
		
		// Once the counter passes the maximum, animated rows show 0.
		if (this.scoreAnimCounter > this.MAX_SCORE_ANIMINDEX)
			return 0;
		
		// Counts the level score down in equal steps: score 600 with MAX 60 drops by 10 per frame,
		// so counter 30 shows 300.
		int score = fig.getLevelScore() - (fig.getLevelScore() / MAX_SCORE_ANIMINDEX) * this.scoreAnimCounter;
		
		// Only the top row advances the shared counter, so every animated row in a frame uses the
		// same counter value.
		if (index == 0) 
			scoreAnimCounter++;

		return score;
	}

	/**
	 * Check for score animation.
	 */
	protected boolean checkForScoreAnimation(GameState state, FigureState fig, int index) {
		
		if (!state.isShowingScoreAnimation())
			return false;
		
		// Only player figures animate.
		if (!fig.isPlayer())
			return false;
		
		// When only the winner gets points, only row 0 animates.
		if (index != 0 && state.getLevelState().getInfo().onlyWinnerGetsPoints)
			return false;
		
		return true;
	}

	// ---------------------------------------------------------------------------
	// Level Player Sorting
	
	private List<FigureState> sortFigureList(List<FigureState> figs) {
		return Utils.getSortedFigureList(figs);
	}
	
	// score comparison criteria
	public boolean isBetter(FigureState f, FigureState test) {
		// An OK figure beats test with a higher level score, or whenever test is not OK; a figure
		// that is not OK beats only a test that is also not OK and has a lower score. Equal scores
		// give false.
		if (f.isOK()) {
			if (f.getLevelScore() > test.getLevelScore() || !test.isOK())
				return true;
		}
		else {
			if (f.getLevelScore() > test.getLevelScore() && !test.isOK())
				return true;
		}
		
		return false;
	}
	
	// ---------------------------------------------------------------------------
	// Player State

	//update and paint infos for all players
	public void updatePlayers(Graphics g2, GameState state) {
		List<FigureState> figures = state.getSortedPlayerList();
		int max = state.getPlayerCount();
		// With no players, or in a league showing all players, up to four level players are shown
		// instead.
		if (state.getPlayerCount() == 0 || (state.isLeagueGame() && controller.getOptions().showAllPlayersInLeague))
			max = getDemoPanelCount(state);
		
		// A count of 0 uses the one-panel height of 800.
		PLAYERPANEL_HEIGHT = PLAYERPANEL_HEIGHTS[max == 0? 0 : max-1];
		
		if (figures != null) {
			for (int k = 0; k < max; k++) {
				// Relies on the sorted list holding at least max entries.
				FigureState f = figures.get(k);
				if (f != null && !f.isDummy())
					paintFigureState(g2, state, f, 0, k);
			}
		}
	}
	
	//update and paint info for one player
	protected void paintFigureState(Graphics g2, GameState state, FigureState f, int yOffset, int index) {
		// Maps colour groups 0 to 5 onto panel images playerpanel_1 to playerpanel_6.
		int colorIndex = this.getPanelColorIndex(f) + 1; 
		// Panels stack below the level info; with two panels the second starts at 235 + 400 = 635.
		int yoffset = LEVELINFO_HEIGHT + index * this.PLAYERPANEL_HEIGHT + yOffset; 

		// The panel image is centred 99 units below the panel's top.
		g2.drawImageCentered("playerpanel_" + colorIndex + ".png", 199, yoffset + 100 - 1);
		
		drawEnergy(g2, index, f, yoffset);
		
		drawMaxEnergy(g2, state, f, yoffset);
		
		drawState(g2, state, f, index, yoffset);
		
		// Destroyed figures show no item.
		if (!f.isDestroyed()) {
	 		drawItem(g2, index, f.getItem(), yoffset);
		}
		
		// Sets the current colour to the figure's colour, or near-black when it is destroyed.
		if (!f.isDestroyed())
			g2.setColor(f.getColor());		
		else
			g2.setColor(Colors.getColor(15, 15, 15));
		
		drawFigureInfo(g2, state, f, yoffset, true, index);
	}
	
	// ---------------------------------------------------------------------------
	// Player State

	protected void drawState(Graphics g2, GameState state, FigureState f, int i, int offset) {
		
			drawStateBars(g2, state, f, offset);
			
			// draw info numbers
			int enPerc = f.getEnergy() * 100 / f.getMaxEnergy();
			if (enPerc <= 0)
				enPerc = 1;

			if (f.isOK()) {
				// Integer percentage: 150 of 300 energy shows 50%.
				this.drawShaded(g2, "" + f.getEnergy() * 100 / f.getMaxEnergy() + "%", this.XOFFSET_ENERGY + 2, offset + 81, Colors.white, Font.DIALOG_16);
			}

			// Ram bar width is power / 2.5, capped at 200; for example 300 gives 120 px.
			int ramPow = f.getRamPower();
			String ramPowS = Utils.getRamPowerString(f);
			int w = (int)(ramPow / 2.5);
			if (w > 200) 
				w = 200;

			int shield = f.getShielding();
			// Shield bar width is shielding / 5, capped at 200 and at least 1; for example 40
			// gives 8 px.
			int ws = shield / 5;
			if (ws > 200) 
				ws = 200;
			if (ws <= 1)
				ws = 1;

			// Low detail draws flat bars whose colour steps at thresholds of 20, 200 and 500.
			if (this.controller.getOptions().lowDetail) {
				
				g2.setColor(ramPow > 500 ? Colors.white : (ramPow > 20 ? Colors.lightgray : Colors.gray));
				g2.fillRect(this.XOFFSET_ENERGY, offset + 112, w, 28);

				if (!f.isDestroyed())
					this.drawShaded(g2, ramPowS, this.XOFFSET_ENERGY + 2, offset + 133, Colors.white, Font.DIALOG_16);

				if (shield > 0) {
					
					g2.setColor(shield > 500 ? Colors.lightblue : (shield > 200 ? Colors.blue : Colors.darkblue));
					g2.fillRect(this.XOFFSET_ENERGY, offset + 153, ws, 27);

					if (!f.isDestroyed())
						this.drawShaded(g2, Utils.getShieldingString(f), this.XOFFSET_ENERGY + 2, offset + 176, Colors.white, Font.DIALOG_16);
				}

			} else {

					if (ramPow > 0) {
						for (int x0 = 0; x0 < w; x0 += 2) {
							// Gradient in 2-px steps with 4-px-wide rectangles that overlap.
							// Brightness is 105 + x0 / 1.6, capped at 255; at the widest bar, x0
							// 198, it is 228. The label is redrawn after each step so it stays on
							// top.
							int r = 105 + (int)(x0 / 1.6);
							if (r > 255)
								r = 255;

							g2.setColor(Colors.getColor(r, r, r));
							g2.fillRect(this.XOFFSET_ENERGY + x0, offset + 112, 4, 28);
	
							if (!f.isDestroyed())
								this.drawShaded(g2, ramPowS, this.XOFFSET_ENERGY + 2, offset + 133, Colors.white, Font.DIALOG_16);
						}
					}

					if (shield > 0) {
	
						for (int x0 = 0; x0 < ws; x0 += 2) {
							int r = 120 + (int)(x0 / 1.8);
							if (r > 255)
								r = 255;

							// Blue tint derived from one brightness: at x0 0 the colour is (40,
							// 100, 120).
							g2.setColor(Colors.getColor(r - 80, r - 20, r));
							g2.fillRect(this.XOFFSET_ENERGY + x0, offset + 153, 4, 27);
	
						}
						
						if (!f.isDestroyed())
							this.drawShaded(g2, Utils.getShieldingString(f), this.XOFFSET_ENERGY + 2, offset + 174, Colors.white, Font.DIALOG_16);
							
					}
			}
				
	}
		
	// ---------------------------------------------------------------------------
	// Number of panels to paint
	
	public int getPanelCount(GameState state)
	{
		// A single player with an extra painter on the right still uses the two-panel layout.
		if (state.getPlayerCount() == 1 && this.controller.hasAdditionalPainterRight())
			return 2;
		
		if (state.getPlayerCount() == 0 || (state.isLeagueGame() && this.controller.getOptions().showAllPlayersInLeague)) {
			return getDemoPanelCount(state);
		}

		return state.getPlayerCount();
	}


	protected int getDemoPanelCount(GameState state) {
		// Without a level state the count is 0; it is capped at 4.
		int max = state.getLevelState() != null ? state.getLevelPlayers().size() : 0;
		if (max > 4)
			max = 4;
		
		return max;
	}


	// ---------------------------------------------------------------------------
	// Panel Color
	
	protected int getPanelColorIndex(FigureState f) {

		// Colours are compared as int values by ==, so only these exact constants match; anything
		// else falls back to NORMAL.
		if (f.getColor() == Colors.blue || f.getColor() == Colors.lightblue || f.getColor() == Colors.darkblue || f.getColor() == Colors.verydarkblue)
			return 1;

		if (f.getColor() == Colors.green || f.getColor() == Colors.darkgreen)
			return 2;

		if (f.getColor() == Colors.red || f.getColor() == Colors.darkred)
			return 3;

		if (f.getColor() == Colors.pink || f.getColor() == Colors.magenta)
			return 4;

		if (f.getColor() == Colors.gray || f.getColor() == Colors.lightgray || f.getColor() == Colors.darkgray 
				|| f.getColor() == Colors.white || f.getColor() == Colors.black || Colors.getGlassColorIndex(f.getColor()) != -1)
			return 5;

		return NORMAL;
	}
	
	// ---------------------------------------------------------------------------
	// Item

	protected void drawItem(Graphics g2, int player, ItemState itemState, int yOffset) {
		int xOffset = 257;

		// A null or destroyed item draws nothing.
		if (itemState != null && !itemState.isDestroyed())
			this.paintItemAsInfo(g2, itemState, this.XOFFSET_ITEM + xOffset, this.YOFFSET_ITEM + yOffset, 1.85);
	}


	// ---------------------------------------------------------------------------
	// Energy

	protected void drawEnergy(Graphics g2, int player, FigureState f, int offset) {

		// Only OK figures with non-negative energy get a bar.
		if (f.isOK() && f.getEnergy() >= 0) {
			this.drawEnergyBar(g2, f.getEnergy(), offset);
		}
	}

	protected void drawEnergyBar(Graphics g2, int energy, int offset) {

		if (energy <= 0)
			return;

		offset += this.YOFFSET_ENERGY;
		// The bar is HEIGHT_ENERGY plus 8, which is 29 px.
		int h = HEIGHT_ENERGY + 8;

		if (this.controller.getOptions().lowDetail) {
			// Low detail draws one flat bar energy / 3 px wide: green above 80, yellow above 30,
			// red otherwise.
			g2.setColor(energy > 80 ? Colors.green : (energy > 30 ? Colors.yellow : Colors.red));
			g2.fillRect(this.XOFFSET_ENERGY, offset, (int)(energy / this.ENERGY_FACTOR), h);
			return;
		}

		g2.setColor(Colors.red);
		// Red base: below 20 energy it is energy / 3 wide, otherwise 20 / 3 + 1 = 7 px.
		g2.fillRect(this.XOFFSET_ENERGY, offset, energy < 20 ? (int)(energy / this.ENERGY_FACTOR) : (int) (20 / this.ENERGY_FACTOR + 1), h);

		// One-pixel columns from x 6 to 19, shifting from (237, 78, 0) at column 6 to (68, 247, 0)
		// at column 19, and stopping early if the bar is shorter.
		for (int en = (int)(20.0 / this.ENERGY_FACTOR); en < 20 && en < (int)(energy  / this.ENERGY_FACTOR); en++) {
			g2.setColor(Colors.getColor(315 - en * 13, en * 13, 0));
			g2.fillRect(en + this.XOFFSET_ENERGY, offset, 1, h);
		}

		// From 80 energy, solid green fills from x 20 to energy / 3; for example 150 gives 30 px
		// of green.
		if (energy >= 80) {
			g2.setColor(Colors.green);
			g2.fillRect(this.XOFFSET_ENERGY + 20, offset, (int)(energy / this.ENERGY_FACTOR) - 20, h);
		}
	}


	// ---------------------------------------------------------------------------
	// Max Energy

	protected void drawMaxEnergy(Graphics g2, GameState state, FigureState f, int offset) {
		drawMaxEnergyBar(g2, state, f, offset);
	}

	protected void drawMaxEnergyBar(Graphics g2, GameState state, FigureState f, int offset) {
		int yAdd = 1;
		offset += this.YOFFSET_MAXENERGY;

		// A 5-px blue line as long as max energy / 3.
		g2.setColor(Colors.getColor(0, 0, 180));
		g2.fillRect(this.XOFFSET_ENERGY, offset, (int)(f.getMaxEnergy() / this.ENERGY_FACTOR), 5);
		// One tick per 20 energy, excluding the end: max 300 gives 14 ticks at 20 to 280. Every
		// fifth tick, each 100 energy, is light green and drawn 3 px lower.
		int c = f.getMaxEnergy() / 20 - 1;
		for (int j = 1; j <= c; j++) {
			if (j % 5 == 0) {
				yAdd = 4;
				g2.setColor(Colors.lightgreen);
			}
			else {
				yAdd = 1;
				g2.setColor(Colors.lightblue);
			}
			g2.drawLine((int) (j * 20.0 / this.ENERGY_FACTOR + this.XOFFSET_ENERGY), offset + yAdd, (int) (j * 20.0 / this.ENERGY_FACTOR + this.XOFFSET_ENERGY), offset + 3 + yAdd);
		}

		// White mark at the 20-energy position, where the red part of the energy bar ends.
		g2.setColor(Colors.white);
		g2.drawLine((int) (this.XOFFSET_ENERGY + 20.0 / this.ENERGY_FACTOR), offset + 3, (int) (this.XOFFSET_ENERGY + 20.0 / this.ENERGY_FACTOR), offset + 5);

		g2.setColor(Colors.orange);
		if (state.getLevelState() != null) {
			// Orange and red 2-px marker at the level's explosion energy loss, on the same energy
			// / 3 scale.
			int exp = (int) (state.getLevelState().getInfo().getExplosionEnergyLoss() / this.ENERGY_FACTOR);
			g2.drawLine(exp + this.XOFFSET_ENERGY, offset, exp + this.XOFFSET_ENERGY, offset + 6);
			g2.setColor(Colors.red);
			g2.drawLine(exp + this.XOFFSET_ENERGY + 1, offset, exp + this.XOFFSET_ENERGY  + 1, offset + 6);
		}
	}


	// ---------------------------------------------------------------------------
	// Figure Info

	protected void drawFigureInfo(Graphics g2, GameState state, FigureState fig, int offset, boolean drawScore, int index) {
		int innerColor;
		int outerColor;
		offset += this.YOFFSET_FIGUREINFO;
			
		innerColor = getFigureScoreColor(fig);
		outerColor = fig.getOuterColor();
		
		// Outside a league the name is followed by the animated point total.
		String s = fig.getName() + (state.getLeagueState() == null ? ": " + Utils.formatString(this.getDisplayPointSum(state, fig, index)) : "");
		// Longer labels get smaller fonts: under 18 chars 28, under 22 chars 24, otherwise 20.
		Font f = (s.length() < 18 ? Font.DIALOG_28 : (s.length() < 22 ? Font.DIALOG_24 : Font.DIALOG_20));
		this.drawShaded(g2, s, this.XOFFSET_FIGUREINFO + 16, offset,(fig.getStatus()!= Status.destroyed ? innerColor : Colors.black), outerColor, f);
		
		if (state.getLeagueState() == null) {
			// In multiplayer the win count is shown; with one player the lives are shown instead.
			if (state.getPlayerCount() > 1) {
					if (drawScore && (fig.getWinCount() > 0)) {
						f = fig.getWinCount() < 100 ? Font.DIALOG_18 : Font.DIALOG_16;
						this.drawShaded(g2, "Wins: " + fig.getWinCount(), this.WIDTH_FIGUREINFO + 14, offset + 5, Colors.white, f);
					}
			}
			else {
				this.drawLifes(g2, fig, offset - 3);
			}
		}	


		if (fig.getMoney() > 0) {
			// Multiplayer draws the money icon and text at 0.9 scale.
			double factor = state.getPlayerCount() > 1 ? 0.9 : 1;
			int fontsize = fig.getMoney() < 10000 ? 20 : 16;
			f = Font.getFont(Font.DIALOG, Font.BOLD, (int)(fontsize * factor));
			
			g2.drawImageCentered(this.money, WIDTH_FIGUREINFO + 20, offset - (state.getPlayerCount() > 1 ? 17 : 14), factor);
			this.drawShaded(g2, "" + fig.getMoney(), this.WIDTH_FIGUREINFO + 32, offset - (state.getPlayerCount() > 1 ? 12 : 9), Colors.yellow, Colors.darker(Colors.yellow), f);
		}
	}


	
	private void drawRankPoints(Graphics g2, FigureState fig, GameState state, int offset) {
		int rank;
		String s1, s2;
		
		LeagueState leagueState = state.getLeagueState();	
		
		if (leagueState.getMatchdayIndex() <= 0)
			return;

		rank = leagueState.getFigureRank(fig);
		if (rank > 0) {
			s1 = "Rank " + rank + " : "  + leagueState.getLeagueResults().get(leagueState.getLeaguePlayers().get(rank - 1).getID()).points;
			this.drawShaded(g2, s1, this.XOFFSET_FIGUREINFO + 300, offset - 10, Colors.gray, Colors.darkgray, Font.DIALOG_14);
		}

		if (rank < 7) {
			s2 = "Rank " + (rank + 2) + " : " + leagueState.getLeagueResults().get(leagueState.getLeaguePlayers().get(rank + 1).getID()).points;
			this.drawShaded(g2, s2, this.XOFFSET_FIGUREINFO + 300, offset + 7, Colors.gray, Colors.darkgray, Font.DIALOG_14);
		}
	}

	// ---------------------------------------------------------------------------
	// Score Animation
	
	protected long getDisplayPointSum(GameState state, FigureState fig, int index) {
		// Without animation the plain point total is shown.
		if (!this.checkForScoreAnimation(state, fig, index)) {
			return fig.getPoints();
		}

		if (this.scoreAnimCounter > this.MAX_SCORE_ANIMINDEX)
			return fig.getPoints();
		
		// Adds the level score gradually: points minus the part not yet counted. Level score 600,
		// MAX 60, counter 30 gives points - 300, matching getDisplayScore showing 300.
		long score = fig.getPoints() - ((fig.getLevelScore() / MAX_SCORE_ANIMINDEX) * (this.MAX_SCORE_ANIMINDEX - this.scoreAnimCounter));
		
		// As in getDisplayScore, only row 0 advances the counter.
		if (index == 0) 
			scoreAnimCounter++;

		return score;
	}

	// ---------------------------------------------------------------------------
	// Lifes

	protected void drawLifes(Graphics g2, FigureState fig, int offset) {
		if (fig.isPlayer()) {
			// Lives are drawn right to left, 10 px apart, starting at WIDTH_FIGUREINFO + 80.
			for (int j = 0; j < fig.getLifes(); j++) {
				// Lives above the last settled count use the animated sprite, cycling frames 0 to
				// 3.
				if (j >= this.lastLifes)
					g2.drawImageCentered("item_live_sm_" + (this.lastLifeIndex % 4) + ".png", this.WIDTH_FIGUREINFO + 80 - j * 10, offset + 5);
				else
					g2.drawImageCentered(this.lifes, this.WIDTH_FIGUREINFO + 80 - j * 10, offset + 5);
			}
		}

		// The counter advances on every call, even for non-players; after MAX_EXTRALIFEINDEX calls
		// the settled count catches up.
		lastLifeIndex++;
		if (lastLifeIndex >= this.MAX_EXTRALIFEINDEX) {
			lastLifes = fig.getLifes();
			lastLifeIndex = 0;
		}
	}

	// ---------------------------------------------------------------------------
	// States

	/**
	 * Draw status indicators for: invulnerability, invisibility, hover
	 */
	protected void drawStateBars(Graphics g2, GameState state, FigureState f, int offset) {
		int maxx;

		if (f.getStatus() == Status.invulnerable) {
			// One icon per two rounds, rounded up and capped at 30; a duration of 10 stacks 5
			// icons 2 px apart.
			maxx = f.getInvulnerableDuration() < 60 ? (f.getInvulnerableDuration() + 1) / 2 : 30;
			this.drawVerticalStateBar(g2, this.XOFFSET_STATEBAR[1], offset + this.YOFFSET_STATEBAR[1], 2, maxx, this.invuln, 1.0);
		}

		if (state.isShowingFigureVisibility() && !f.isVisible()) {
			// Below 33 the stack shows one icon per three rounds, rounded up; at 33 or more it
			// shows 33. A duration of 10 stacks 4 icons 3 px apart, at 0.6 scale.
			maxx = f.getInvisibilityDuration() < 33 ? (f.getInvisibilityDuration() + 2) / 3 : 33;
			this.drawVerticalStateBar(g2, this.XOFFSET_STATEBAR[2], offset + this.YOFFSET_STATEBAR[2], 3, maxx, this.invisible, 0.6);
		}

		if (f.getHoverHeight() > 0) {
			// Hover uses the same halving and cap as invulnerability.
			maxx = f.getHoverRounds() < 60 ? (f.getHoverRounds() + 1) / 2 : 30;
			this.drawVerticalStateBar(g2, this.XOFFSET_STATEBAR[3], offset + this.YOFFSET_STATEBAR[3], 2, maxx, this.hover, 1.0);
		}
	}

	// ---------------------------------------------------------------------------
	// Utilities
	protected void drawStringCentered(Graphics g2, String s, int xoffset, int yoffset, int color, int bgColor, Font f) {
		int l = g2.getStringBounds(s, f).getWidth();
		int h = f.getSize();
		// Centres horizontally by the measured width and vertically by half the font size.
		this.drawShaded(g2, s, xoffset - l / 2, yoffset - h / 2, color, bgColor, f);
	}

	protected void drawVerticalStateBar(Graphics g2, int xoffset, int yoffset, int factor, int maxx, String image, double scalingFactor) {
		for (int j = 0; j < maxx; j++) {
			// Icons stack upward from the base position, factor units apart.
			g2.drawImageCentered(image, xoffset, yoffset - j * factor, scalingFactor);
		}
	}

	public void paintItemAsInfo(Graphics g, ItemState itemState, int xCenter, int yCenter, double factor){

		// Asks the factory for the painter of this item and casts it to PainterItem.
		PainterItem painter = (PainterItem)this.controller.getPainterFactory().getPainterForThing(itemState);
		painter.paintItemAsInfo(g, this.state, itemState, xCenter, yCenter, factor);
	}

	// ###########################################################################
	// ###########################################################################
	// Paint
	// ###########################################################################
	// ###########################################################################
	
	@Override
	public void paint(Graphics g, GameState state) {

		// Each FlashLevel frame outside a league resets all animations and sets their lengths in
		// frames: at 30 fps the score count runs 2400 frames, the rank slide 120, and the life
		// cycle 450.
		if (state.getMode() == GameMode.FlashLevel && !state.isLeagueGame()) {
			this.scoreAnimCounter = 0;
			this.rankAnims.clear();
			this.oldRank.clear();
			this.MAX_SCORE_ANIMINDEX = 80 * this.controller.getOptions().getFrameRate(); 
			this.MAX_RANK_ANIMINDEX= 4 * this.controller.getOptions().getFrameRate();
			this.MAX_EXTRALIFEINDEX= 15 * this.controller.getOptions().getFrameRate();
		}
		
		// Draws nothing without a level, in the shop, with no level players, or during a flash
		// animation.
		if (state.getLevelState() == null || state.getMode() == GameMode.Shop || state.getLevelPlayers().isEmpty() || state.isShowingFlashAnimation())
			return;

		// Level info comes first because the player panels are placed below LEVELINFO_HEIGHT.
		this.paintLevelInfo(g, state);
		this.updatePlayers(g, state);
	}



	
}
