package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.game.info.FlashAnimationInfo;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.editor.EditingMode;
import com.lanronia.impl.editor.EditorClickMode;
import com.lanronia.impl.editor.StarpointEditor;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.menu.ClickMenuEntry;
import com.lanronia.impl.painter.menu.MenuEntry;
import com.lanronia.impl.painter.menu.SelectionMenuEntry;
import com.lanronia.state.GameState;

/*
 * Editor menu for choosing the planet image of a flash animation level.
 */
public class PainterFlashAnimationPlanets extends PainterMenuHorizontal
{
	/**
	 * This fixed count of 40 gives two rows of 20 under getYCenter.
	 */
	private MenuEntry[] planetMenuEntries = new MenuEntry[StarpointEditor.PLANET_COUNT];

	/**
	 * Constructor.
	 */
	public PainterFlashAnimationPlanets()
	{
		initializeMenuEntries();
	}

	/**
	 * Clears the menu-item selection index when the game
	 * starts in the editor.
	 */
	@Override 
	public void onStartGame(GameState state) {
		super.onStartGame(state);
		if (controller.getGame() instanceof StarpointEditor)
			selectionIndex = -1;
	}

	/*
	 * Base height of menu.
	 */
	@Override 
	public int getBaseHeight() { return 300; }

	/*
	 * Ensure slightly smaller font than default size is used.
	 */
	@Override
	public Font getFontSize(MenuEntry me) {
		return Font.DIALOG_14; 
	}

	/** Initialize menu entries **/
	private void initializeMenuEntries()
	{
		/** Add one menu entry per planet. **/
		for (int i=0; i<planetMenuEntries.length; i++) {
			// The y-position equals the array index, which getImage passes to the editor as the
			// planet number.
			planetMenuEntries[i] = new ClickMenuEntry(this, "Planet " + (i + 1), 
					i, 0, Colors.yellow, FontSize.Small);
			addMenuEntry(planetMenuEntries[i]);
		}
	}

	/*
	 * Planet image shown for a menu-entry.
	 */
	protected String getImage(MenuEntry me) {
		return getEditor().getPlanetImage(me.getYpos());
	}

	/**
	 * Foredetermined indent for menu entries (including icons).
	 */
	@Override public int getIndent() { return 222; }

	/*
	 * Show the selection only while a flash image is selected.
	 */
	@Override
	protected boolean showSelected(MenuEntry me) {
		// Without a selected flash image, the base class's selection is not highlighted.
		if (super.showSelected(me) && getEditor().getSelectedFlashImageIndex() != -1)
			return true;
		else
			return false;
	}

	/*
	 * Retrieve the selected flash image index from the editor.
	 */
	@Override
	protected int getSelectionIndex() { return getEditor().getSelectedFlashImageIndex(); } 

	/** Nothing to load from LevelInfo settings. */
	@Override
	protected void applyLevelProperties() {
	}

	/*
	 * Determine whether this menu should be displayed.
	 */
	public boolean isActive() {
		if (getEditor() != null && getEditor().getCurrentLevelInfo() instanceof FlashAnimationInfo && !getEditor().isShowingHelp())
			return true;
		else
			return false;
	}

	/**
	 * Indicates the y-position that defines mouse hovering over
	 * top area of this menu.
	 */
	@Override 
	public int getMouseAreaYSplit() {
		return (getBaseHeight()/12*5 - 10);
	}

	/*
	 * Get the y-center of a given menu-entry.
	 */
	@Override 
	public int getYCenter(MenuEntry me) {
		return (26 + (me.getYpos()/20)*(getBaseHeight()/12*5));
	}

	/*
	 * Determine whether probabilities for the given menu-item should be displayed.
	 */
	@Override
	protected boolean drawProbability(SelectionMenuEntry me) { return false; }

	/**
	 * Update the selected flash image for this editor-level.
	 */
	protected void onSelectedIndexChange() {
		// selectionIndex may be -1 to clear the selection, since onStartGame resets it in the
		// editor.
		getEditor().setSelectedFlashImageIndex(selectionIndex);
		getEditor().setEditingMode(EditingMode.FlashAnimationPlanet);
		getEditor().setClickMode(EditorClickMode.Edit);
	}

	public void levelSetChanged() {
	}

	/*
	 * Mouse input.
	 */
	public boolean mouseClicked(MouseEvent e) {
		return super.mouseClicked(e);
	}

	/*
	 * Mouse input.
	 */
	public boolean mouseMoved(MouseEvent e) 
	{
		return super.mouseMoved(e);
	}
	
	/**
	 * Paint the menu when active.
	 */
	public void paint(Graphics g, GameState state) {
		if (!isActive())
			return;

		super.paint(g, state);
	}
}
