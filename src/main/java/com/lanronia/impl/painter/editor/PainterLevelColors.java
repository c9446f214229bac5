package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.editor.EditorClickMode;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.menu.MenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.SelectionMenuEntry;

import java.util.ArrayList;
import java.util.Hashtable;

/*
 * Editor menu for the point colors of a level and their probabilities.
 */
public class PainterLevelColors extends PainterMenuHorizontal
{
	/**
	 * colors and colorStrings are parallel. pointImages is keyed by index into colors.
	 */
	private static final boolean DEBUG = false;
	
	/*
	 * Defines the colors menu
	 */
	private static int[] colors = new int[] {	
			Colors.lightgray,
			Colors.black,
			Colors.white,
			Colors.darkgray,
			Colors.gray,
			Colors.blue,
			Colors.red,
			Colors.yellow,
			Colors.orange,
			Colors.pink,
			Colors.green,
			Colors.darkgreen,
			Colors.cyan,
			Colors.magenta,
			Colors.darkred,
			Colors.verydarkblue,
			Colors.darkblue,
			Colors.lightblue,
			Colors.lava,
			Colors.brown,
			Colors.glass0,
			Colors.glass1,
			Colors.glass2,
			Colors.glass3,
			Colors.swirling,
			Colors.blueswirling
	};
	
	/**
	 * A table of color strings corresponding to the colors above.
	 */
	private static String[] colorStrings = new String[] {	
			"lightgray",
			"black",
			"white",
			"darkgray",
			"gray",
			"blue",
			"red",
			"yellow",
			"orange",
			"pink",
			"green",
			"darkgreen",
			"cyan",
			"magenta",
			"darkred",
			"verydarkblue",
			"darkblue",
			"lightblue",
			"lava",
			"brown",
			"glass0",
			"glass1",
			"glass2",
			"glass3",
			"swirling",
			"blueswirling"
	};
	
	/** Menu entries for each possible color. **/
	private SelectionMenuEntry[] colorMenuEntries = new SelectionMenuEntry[colors.length];

	/** Sum of probabilities of different colors **/
	private int sum = 0;
	
	/** Images for different colored points **/
	private static Hashtable<Integer,String> pointImages;
	
	/** Random image indices for the two swirling colors **/
	private int[] randoms = new int[2];
	
	// load point images
	static {
		loadPointImages();
	}
	
	/**
	 * Constructor.
	 */
	public PainterLevelColors()
	{
		initializeMenuEntries();
	}

	/** Initialize menu entries **/
	private void initializeMenuEntries()
	{
		/**
		 * Add one menu entry per color.
		 */
		for (int i=0; i<colors.length; i++) {
			colorMenuEntries[i] = new SelectionMenuEntry(this, "", 
					numberEntries, i, 0, Colors.yellow, FontSize.Medium);
			addMenuEntry(colorMenuEntries[i]);
		}
	}

	/*
	 * Determine whether this menu should be displayed.
	 */
	@Override 
	public boolean isActive() {
		return (!getEditor().isShowingHelp());
	}
	
	/*
	 * Point image for a menu-entry; swirling colors cycle through random images.
	 */
	@Override
	protected String getImage(MenuEntry me) {
		// The last two colors are swirling. They reuse a random regular point image, chosen again
		// every fifth paint.
		if (me.getYpos() < colors.length - 2)	// all regular colors
			return pointImages.get(me.getYpos());
		else if (paintCount % 5 == 0) { // swirling color
			// Plain swirling picks any regular image. Blue swirling picks index 15 or 16.
			if (colors[me.getYpos()] == Colors.swirling)
				randoms[me.getYpos() - colors.length + 2] = Utils.getRandomInt(colors.length - 2);
			else
				randoms[me.getYpos() - colors.length + 2] = 15 + Utils.getRandomInt(2);
		}
		// For the last two entries, ypos - length + 2 maps them to slots 0 and 1 of randoms.
		return pointImages.get(randoms[me.getYpos() - colors.length + 2]);
	}

	/*
	 * Load options from LevelInfo settings into current menu-entries.
	 */
	protected void applyLevelProperties() {
		for (int i=0; i<colorMenuEntries.length; i++)
			colorMenuEntries[i].setSelectionIndex(0);
		 
		sum = 0;
		
		for (int i=0; i<getEditor().getLevelInfo().getColors().length; i++) {
			int index = Utils.findIndex(
					getEditor().getLevelInfo().getColors()[i], 
					colors);
			// Probabilities are summed even for colors not found in the menu, so percentages use
			// the level's full total.
			sum += getEditor().getLevelInfo().getColorProbabilities()[i];
			if (index == -1)
				System.out.println(">>> PainterLevelColors: Color " + 
						Colors.getStringForColor(getEditor().getLevelInfo().getColors()[i]) + 
						" not found in menuEntries!");
			else {
				colorMenuEntries[index].setSelectionIndex(findIntegerIndex(
						getEditor().getLevelInfo().getColorProbabilities()[i], numbers));
			}
		}
	}

	/*
	 * A string proportional to probability of this color.
	 */
	protected String getProbabilityString(SelectionMenuEntry me)
	{
		int prob = numbers[me.getSelectionIndex()];
		// Integer percentages truncate, so they may add up to less than 100. When no color has any
		// weight, "-" is shown.
		return sum > 0 ? ((prob*100)/sum) + "%" : "-";
	}
	
	private void setLevelInfoColors()
	{
		System.out.println("setLevelInfoColors...");
		LevelInfo li = getEditor().getLevelInfo();
		ArrayList<Integer> colors = new ArrayList<Integer> ();
		ArrayList<Integer> colorprobs = new ArrayList<Integer> ();
		sum = 0;
		
		for (int i=0; i<colorMenuEntries.length; i++) {
			System.out.println(i + " - MenuEntry is " + colorMenuEntries[i]);
			int prob = numbers[colorMenuEntries[i].getSelectionIndex()];
			// Colors with zero probability are left out, so the level's colors and probabilities
			// arrays stay aligned and hold only weighted colors.
			if (prob > 0) {
				colors.add(PainterLevelColors.colors[i]);
				colorprobs.add(prob);
				sum += prob;
			}
		}
		
		li.setColors(Utils.copyToArray(colors));
		li.setColorProbabilities(Utils.copyToArray(colorprobs));
		
		getEditor().setUnsavedChanges();
	}
	
	/**
	 * Load point images, one per color.
	 */
	public static void loadPointImages()
	{
		// Images are built only once, because every instance shares the static table.
		if (pointImages != null)
			return;
		
		pointImages = new Hashtable<Integer, String> ();
		for (int k=0; k<colors.length; k++) {
			String s = "point_" + Colors.getStringForColor(colors[k]);
			pointImages.put(k, s + ".png");
		}
	}

	/*
	 * Paint a menu-entry.
	 */
	protected void paintMenuEntry(Graphics g, MenuEntry me, String image)
	{
		super.paintMenuEntry(g, me, image);
		
		if (((SelectionMenuEntry) me).getSelectionIndex() == 0)
			paintSelectionIcon(g, me, false);
	}
	
	/*
	 * Determine whether probabilities for the given menu-item should be displayed.
	 * Happens only when it's not the empty item set.
	 */
	@Override
	protected boolean drawProbability(SelectionMenuEntry me) {
		if (me.getSelectionIndex() == 0 || me.getYpos() >= colors.length)
			return false;
		else
			return true;
	}

	@Override
	protected boolean showSelected(MenuEntry me) {
		if (super.showSelected(me) && getEditor().getEditingColor() != Colors.none)
			return true;
		else
			return false;
	}
	
	/*
	 * Action when menu-item clicked.
	 */
	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		// The level is rewritten from all entries on every click, then the editor reinitializes to
		// show it.
		setLevelInfoColors();
		getEditor().reinitialize();
	}

	/*
	 * Update the color to place for this editor-level.
	 */
	@Override
	protected void onSelectedIndexChange() {
		getEditor().setEditingColor(getEditingColor());
		getEditor().setClickMode(EditorClickMode.Edit);		
	}

	/**
	 * @return the color that is selected for editing.
	 */
	public int getEditingColor() {
		if (selectionIndex != -1) {
			// selectionIndex is used as an index into colors, so -1 means nothing is selected.
			return colors[selectionIndex];
		}
		else
			return Colors.none;
	}
	
	/*
	 * No text for entries with zero probability.
	 */
	protected String getDisplayText(MenuEntry me) {
		return ((SelectionMenuEntry) me).getSelectionIndex() == 0 ? "" : me.getDisplayText();
	}

	/*
	 * New level set...
	 */
	public void levelSetChanged() { }
}
