/*
 * Shows every figure of the editor's figure list as an image tile with a shortened name and the
 * number of times that figure occurs among the current level's enemies. Each entry's Ypos doubles
 * as its index into StarpointEditor.figures, figureList and the image table, so all of these must
 * stay aligned. Entries are rebuilt on every game start, while image names are loaded once into a
 * static table shared by all instances. Choosing a tile passes that figure's name to the editor as
 * the editing enemy and switches the click mode to Edit.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.info.EnemyInfo;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.editor.EditorClickMode;
import com.lanronia.impl.editor.StarpointEditor;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.menu.ClickMenuEntry;
import com.lanronia.impl.painter.menu.MenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.SelectionMenuEntry;
import com.lanronia.state.GameState;

import java.util.Hashtable;

public class PainterLevelEnemies extends PainterMenuHorizontal {

	private static boolean DEBUG = false;
	/**
	 * Replaced with fresh entries each time initializeMenuEntries runs.
	 */
	private ClickMenuEntry[] figureMenuEntries = new ClickMenuEntry[StarpointEditor.figures.length];
	/**
	 * Static, so it is filled only once (while null) and then shared by every instance. It maps
	 * figure index to image file name.
	 */
	private static Hashtable<Integer, String> figureImages;
		
	/**
	 * Initialize the menu entries 
	 */
	private void initializeMenuEntries() {
		figureMenuEntries = new ClickMenuEntry[StarpointEditor.figures.length];
		for (int i=0; i<StarpointEditor.figures.length; i++) {
			// Entry i stands for figure i, so later lookups by Ypos reach the same figure, name
			// and image.
			figureMenuEntries[i] = new ClickMenuEntry(this, StarpointEditor.figures[i], i, 0, Colors.yellow, FontSize.Small);
			addMenuEntry(figureMenuEntries[i]);
		}
		
	}	
	
	@Override
	public void onStartGame(GameState state) {
		super.onStartGame(state);
		initializeMenuEntries();
		// figures not needed if not the editor is running
		if (this.controller.getGame() instanceof StarpointEditor) 
			loadFigureImages();
	}
	
	@Override
	protected String getImage(MenuEntry me) {
		// Indices that were skipped during loading have no key, so this yields null and
		// paintMenuEntry then draws neither the image nor its frames.
		return figureImages.get(me.getYpos());
	}

	@Override
	protected void applyLevelProperties() {
		// all figures will be shown in the editor, therefore no applyLevelProperties is
		// neccessary
	}
	
	public void loadFigureImages() {
		if (figureImages == null) { 
			figureImages = new Hashtable<Integer, String>();
			for (int k = 0; k < StarpointEditor.figures.length; k++) {
				// descendants of figure will not be loaded, only enemies 
				FigureInfo figureInfo = getEditor().findEnemyInfoForClassName(StarpointEditor.figures[k]);
				// Figures without enemy info get no image entry.
				if (figureInfo != null) { 
					String imageName =  StarpointEditor.figureList[k].getImageName(AnimationInfo.EMPTY);
					figureImages.put(k, imageName + ".png");
				} else System.out.println(">>>> PainterLevelEnemies; Figure info is null for " + StarpointEditor.figures[k]);
			}
		}
	}	
		
	protected int getTextXPosition(Graphics g, MenuEntry me) {
		// Centers the text on the tile and shifts it 7 pixels left, the same shift drawImageFrame
		// applies.
		return getXCenter(me) - (g.getStringBounds(getDisplayText(me), getFontSize(me)).getWidth() / 2) - 7;
	}		
	
	@Override
	protected int getMouseSelectionUpperYCoordinate() {
		return 100;
	}		
			
	@Override
	protected String getDisplayText(MenuEntry me) {
		String ret = StarpointEditor.figureList[me.getYpos()].getName();
		// Names longer than 11 characters keep their first 5 and last 4 characters, e.g.
		// "SkeletonWarrior" (15) becomes "Skele...rior".
		if (ret.length() > 11)
			ret = ret.substring(0,5) + "..." + ret.substring(ret.length()-4, ret.length());
		return ret;
	}		

	@Override
	protected void drawImageFrame(Graphics g, MenuEntry me, int color) {
		int xCenter = getXCenter(me) - 7;
		int yCenter = getYCenter(me) - 1;
		int w = 90; 
		int h = 90;
		
		g.setColor(Colors.lightgray);
		// A 90x90 light gray square, then two outlines in the given color one pixel off, which
		// thicken the edge.
		g.drawRect(xCenter - w / 2, yCenter - h / 2, w, h);
		g.setColor(color); 
		g.drawRect(xCenter + 1 - w / 2, yCenter + 1 - h / 2, w, h);
		g.drawRect(xCenter + 1 - w / 2, yCenter - h / 2, w+1, h+1);
	}	
	
	
	@Override
	protected void paintMenuEntry(Graphics g, MenuEntry me, String image) {
		String displayText = getDisplayText(me);
		
		if (image != null) {
			g.drawImageCentered(image, getXCenter(me) - 4, getYCenter(me), getImageScaleFactor());

			if (me.getYpos() == this.focussedIndex && getEditor().getFocussedPainter() == this) {
				drawImageFrame(g, me, Colors.gray);
			}

			if (me.getYpos() == selectionIndex ) {
				drawImageFrame(g, me, Colors.yellow);
			}			
		}
			
		// Entries 0-19 put their text at y 60 and all later ones at y 175, matching the two rows
		// from getYCenter.
		drawShaded(g, displayText, this.getTextXPosition(g, me), me.getYpos() < 20 ? 60: 175, me.getDisplayColor(mouseArea == me.getYpos()), getFontSize(me));		
		
		// A nonzero count means the figure is already placed in the level, so the amount and a
		// selection icon are drawn.
		int count = getEnemyAppearance(StarpointEditor.figures[me.getYpos()]);
		if (count > 0) {
			drawAmount(g, me, count);
			paintSelectionIcon(g, me, true, 0.8);
		}
		
	}
	
	/** 
	 * Returns the amount of occurence of figureName in the enemy infos of the current level.
	 * @param figureName
	 * @return Integer with amount 0..n
	 * */
	private int getEnemyAppearance(String figureName) {
		int ret = 0;
		
		for (EnemyInfo ei : getEditor().getLevelInfo().enemyInfos) {  
			// Counts exact name matches, so each duplicate enemy entry adds one.
			if (ei.name.equals(figureName))
				ret++;
		}
		
		return ret;
	}
	
	
	@Override
	public int getYCenter(MenuEntry me) {
		// Integer division gives 20 tiles per row, e.g. Ypos 25 → 22 + 1 * 115 = 137.
		return (22 + ((me.getYpos() / 20) * 115));
	}
	
	@Override
	protected double getImageScaleFactor() {
		return 0.7d;
	}		
	
	@Override
	public Font getFontSize(MenuEntry me) {
		return Font.DIALOG_11;
	}	
	
	@Override
	protected boolean showSelected(MenuEntry me) {
		// Highlighting also needs the editor to have an editing enemy set.
		if (super.showSelected(me) && getEditor().getEditingEnemy() != null) 
			return true;
		
		return false;		
	}
	

	@Override
	protected boolean drawProbability(SelectionMenuEntry me) {
		return true;
	}
	
	
	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		getEditor().reinitialize();
	}

	@Override
	protected void onSelectedIndexChange() {
		getEditor().setEditingEnemy(getEditingEnemy());
		getEditor().setClickMode(EditorClickMode.Edit);	
	}

	@Override
	public void levelSetChanged() {	
	}
	
	public String getEditingEnemy() {
		int index = selectionIndex;
		// A selectionIndex of -1 means nothing is selected, so null is returned.
		if (index != -1) 
			return StarpointEditor.figures[index];
		else return null;
	}
	
}
