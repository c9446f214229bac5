/*
 * Draws a tooltip panel for one league player: a backdrop, the player's figure enlarged, a name
 * and score line, ram power and shielding percentages, and rows of equipped permanent items. The
 * caller places it with setOffset and picks the player with setFigureId. paint then looks that id
 * up among the league players and draws nothing if no player matches. Each section is drawn at a
 * fixed vertical offset inside the panel, and every coordinate is shifted by xOffset and yOffset.
 * Figure and item images come from painters supplied by the controller's painter factory.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.game.Figure;
import com.lanronia.game.ItemCategory;
import com.lanronia.game.LeagueType;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.painter.arena2D.PainterFigure;
import com.lanronia.painter.arena2D.PainterItem;
import com.lanronia.state.FigureState;
import com.lanronia.state.GameState;
import com.lanronia.state.ItemState;
import com.lanronia.state.PermanentItemState;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class PainterFigureTooltip extends PainterBase {
	/**
	 * Icon drawn beside the ram power percentage in drawState.
	 */
	String ramImage = "item_rampower.png";
    String[] shieldImages = new String[] { "item_shieldexplosion.png", "item_ramshield.png", "item_rocketshielding.png", "item_heatshielding.png" };
    String[] SHIELDING = new String[] { "ItemShieldExplosion", "ItemRamShield", "ItemRocketShielding", "ItemHeatShielding" };

    /**
     * Id of the league player to show; it stays -1 until setFigureId is called, which matches no
     * player unless one has that id.
     */
    private int figureId = -1;
	/**
	 * Top-left corner of the tooltip on screen, set by setOffset and added to every drawing
	 * coordinate.
	 */
	private int xOffset;
	private int yOffset;

	@Override
	public int getBaseWidth() {
		return 455;
	}
	
	@Override
	public int getBaseHeight() {
		return 890;
	}

	public void setFigureId(int id) {
		figureId = id;
	}
	
	protected int getFigureScoreColor(FigureState fig) {
		return com.lanronia.Utils.getFigureScoreColor(fig.getColor());
	}
	
	protected void drawPlayerPanel(Graphics g) {
		g.setColor(Colors.black);
		// Fills the panel black except its bottom 27 px, then centres the board image at 223, 420
		// relative to the panel.
		g.fillRect(xOffset, yOffset, getBaseWidth(), getBaseHeight() - 27);
		g.drawImageCentered("panel_matchboard.png", xOffset + 223, yOffset + 420);
		
	}
	
	protected void drawSlots(Graphics g, GameState state, FigureState fig, int offset) {
		// Rows are 120 px apart. yadd counts only rows actually drawn, so an empty category leaves
		// no gap, while cnt follows the category index to pick the matching label.
		int YFACT = 120;
		int cnt = 0;
		int yadd = 0;
		List<PermanentItemState> displayed = new LinkedList<PermanentItemState>();
		// A null category stands for the special-equipment group, which is filled from the
		// categories accepted by isRelevantItemCategory.
		ItemCategory[] cats = new ItemCategory[] { ItemCategory.PermanentWeapon, ItemCategory.Protection, null };
		String[] catNames = new String[] { "Weapons:", "Protection:", "Special equipment:" };
		for (ItemCategory category: cats) {
			// The same list is reused for each category and cleared first; checkPermanentItem
			// compares against it to drop duplicates within the row.
			displayed.clear();
			for (PermanentItemState item: fig.getPermanentItems()) {
				if ((category != null && item.getCategory() == category || category == null && isRelevantItemCategory(item.getCategory())) && checkPermanentItem(item, displayed)) {
					// At most seven items go in a row; at 63 px spacing the seventh is centred at
					// x 41 + 6 * 63 = 419, inside the 455 px panel.
					if (displayed.size() < 7) {
						displayed.add(item);
					}
				}
			}
			if (!displayed.isEmpty()) {
				displayed = sortItems(displayed);
				int xCnt = 0;
				for (PermanentItemState pis : displayed) {
					// Items are drawn at 1.3 scale, 32 px below the row's base y, and the label 10
					// px above it; e.g. with offset 530 and no weapons, the protection label sits
					// at yOffset + 520.
					paintItemAsInfo(g, pis, xOffset + xCnt * 63 + 41, yOffset + offset + yadd * YFACT + 32, 1.3);
					xCnt++;
				}
				drawShaded(g, catNames[cnt], xOffset + 20, yOffset + yadd * YFACT + offset - 10, Colors.white, Colors.lightgray, Font.DIALOG_30);
				yadd++;
			}
			cnt++;
		}
	}

	/**
	 * Sorts the given list in place by class name and returns that same list, so the row order
	 * does not depend on the order of getPermanentItems.
	 */
	private List<PermanentItemState> sortItems(List<PermanentItemState> displayed) {
		// sort by Name
		displayed.sort(new Comparator<PermanentItemState>() {
			@Override
			public int compare(PermanentItemState o1, PermanentItemState o2) {
				return o1.getClassName().compareTo(o2.getClassName());
			}
		});
		return displayed;
	}

	private boolean isRelevantItemCategory(ItemCategory category) {
		if (category == ItemCategory.Cooling || category == ItemCategory.Benefit || 
			category == ItemCategory.Regeneration || category == ItemCategory.Misc)
			return true;
		return false;
	}
	
	/**
	 * Accepts an item only if it is OK, reports isUsingUp, is not already in displayed by class
	 * name, and its class name lacks the listed ram, shield and collector suffixes; ram power and
	 * shielding appear as percentages in drawState.
	 */
	protected boolean checkPermanentItem(PermanentItemState ip, List<PermanentItemState> displayed) {
		if (!ip.isOK()) {
			return false;
		}
		if (!ip.isUsingUp()) {
			return false;
		}
		if (containsSimilarItem(ip, displayed)) {
			return false;
		}
		if (ip.getClassName().endsWith("RamPower") || ip.getClassName().endsWith("RamShield") || ip.getClassName().endsWith("Collector") ||
			ip.getClassName().endsWith("ShieldExplosion") || ip.getClassName().endsWith("RocketShielding") || ip.getClassName().endsWith("HeatShielding")) {
			return false;
		}
		return true;
	}

	/**
	 * Linear scan on exact class name, so of several items of one class only the first one met is
	 * kept.
	 */
	private boolean containsSimilarItem(PermanentItemState ip, List<PermanentItemState> displayed) {
		for (PermanentItemState pis: displayed) {
			if (pis.getClassName().equals(ip.getClassName())) {
				return true;
			}
		}
		return false;
	}

	protected void drawFigureInfo(Graphics g, GameState state, FigureState fig, int offset) {
		int innerColor = getFigureScoreColor(fig);
		int outerColor = fig.getOuterColor();
		String s = fig.getName();
        // Name font shrinks with length: under 18 characters DIALOG_36, 18 to 21 DIALOG_28, 22 or
        // more DIALOG_24.
        Font f = s.length() < 18 ? Font.DIALOG_36 : (s.length() < 22 ? Font.DIALOG_28 : Font.DIALOG_24);
		drawStringCentered(g, s, xOffset + 223, yOffset + offset + 23, innerColor, outerColor, f);
		// Second line shows plain points without a league, the league score in a two-player
		// league, and otherwise the 0-based rank plus one with league points, so rank index 0
		// reads "Rank 1 - Points: ..."; results are looked up by figure id.
		s = state.getLeagueState() == null ? Utils.formatString(fig.getPoints()) : 
			state.getLeagueState().getLeagueType() == LeagueType.League2Player ? "Score: " + Utils.formatString(state.getLeagueState().getLeagueResults().get(fig.getID()).score) :
				"Rank " + (state.getLeagueState().getFigureRank(fig) + 1) + " - Points: " + state.getLeagueState().getLeagueResults().get(fig.getID()).points;
		f = s.length() < 18 ? Font.DIALOG_28 : (s.length() < 22 ? Font.DIALOG_24 : Font.DIALOG_20);
		// With money shown, the score moves left to x 153 to make room for the money icon at 323
		// and the amount at 368, which reuses the score's font.
		drawStringCentered(g, s, xOffset + (isDrawingMoney(state) ? 153 : 223), yOffset + offset + 50, innerColor, outerColor, f);
		if (isDrawingMoney(state)) {
			g.drawImageCentered("money.png", xOffset + 323, yOffset + offset + 30, 1.25);
			g.setColor(Colors.yellow);
			drawStringCentered(g, "" + fig.getMoney(), xOffset + 368, yOffset + offset + 50, Colors.yellow, Colors.orange, f);
		}
	}

	protected boolean isDrawingMoney(GameState state) {
		// Money shows only when the league-shops option is on and the league is not two-player;
		// this reads the league state, so it expects one to exist.
		if (controller.getOptions().leagueShops && state.getLeagueState().getLeagueType() != LeagueType.League2Player) {
			return true;
		}
		return false;
	}
	
	protected void drawState(Graphics g, GameState state, FigureState fs, int offset) {
	    int x = xOffset;
	    g.setColor(Colors.lightgray);
	    g.drawImageCentered(ramImage, x + 205, yOffset + offset + 40, 1.5);
	    // Multiplying before dividing keeps integer precision: a ram power of 37 against a maximum
	    // of 50 gives 3700 / 50 = 74%.
	    String ramS = "" + (fs.getRamPower() * 100 / Figure.MAXRAMPOWER) + "%";
	    g.drawString(ramS, x + 250, yOffset + offset + 50, Font.DIALOG_40);
	    g.drawImageCentered("item_shield.png", x + 205, yOffset + offset + 105, 1.4);
	    // Shielding is divided by 10 for display, so a value of 750 shows as 75%.
	    g.drawString("" + (fs.getShielding() / 10) + "%" , x + 250, yOffset + offset + 114, Font.DIALOG_40);
	}

	protected void drawStringCentered(Graphics g, String s, int xoffset, int yoffset, int color, int bgColor, Font f) {
		// Shifts the anchor left by half the measured text width and up by half the font size, so
		// the string is centred on the given point.
		int l = g.getStringBounds(s, f).getWidth();
		int h = f.getSize();
		drawShaded(g, s, xoffset - l / 2, yoffset - h / 2, color, bgColor, f);
	}

	private void drawFigureImage(Graphics g, GameState state, FigureState fs, int yoffset) {
		// The figure is drawn at 3.5 times its normal size, with its centre 34 * 3.5 = 119 px
		// below the section offset.
		double MATCH_FACTOR = 3.5;
		int xc = xOffset + 230; 
		int yc = (int) (yOffset + yoffset + 34 * MATCH_FACTOR);
		// The cast requires the factory to return a PainterFigure for figure states.
		PainterFigure pf = (PainterFigure)controller.getPainterFactory().getPainterForThing(fs);
		pf.paint(g, fs, state, xc, yc, 0, MATCH_FACTOR);
	}

	public void paintItemAsInfo(Graphics g, ItemState itemState, int xCenter, int yCenter, double factor) {
		// Delegates to the item's own painter, which must be a PainterItem; drawSlots calls this
		// for each item in a row.
		PainterItem painter = (PainterItem)controller.getPainterFactory().getPainterForThing(itemState);
		painter.paintItemAsInfo(g, state, itemState, xCenter, yCenter, factor);
	}
	
	@Override
	public void paint(Graphics g, GameState state) {
		FigureState fig = null;
		// Linear search of the league players by id; paint expects a league state to be present.
		for (FigureState f : state.getLeagueState().getLeaguePlayers()) {
			if (f.getID() == figureId) {
				fig = f;
				break;
			}
		}
		if (fig != null) {
			// Section offsets 30, 280, 330 and 530 stack the figure image, name and score, state
			// and item rows down the panel in that order.
			drawPlayerPanel(g);
			drawFigureImage(g, state, fig, 30);
			drawFigureInfo(g, state, fig, 280);
			drawState(g, state, fig, 330);
			drawSlots(g, state, fig, 530);
		}
	}

	public void setOffset(int tooltipX, int tooltipY) {
		xOffset = tooltipX;
		yOffset = tooltipY;
	}

}
