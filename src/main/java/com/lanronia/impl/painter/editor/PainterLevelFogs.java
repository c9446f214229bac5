/*
 * Lets the user give each fog in the editor's fog list a weight, shows each weight as a share of
 * the total, and writes the result back into the current level. applyLevelProperties reads the
 * level's parallel fogClasses/fogProb arrays into the entries' selection indices, and
 * setLevelInfoFogs rebuilds those arrays from the entries on each click. Selection index 0 counts
 * as unused: it gets no text and no probability, and it shows a selection icon instead. The sum
 * field holds the running total that the percentages are divided by.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Fog;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.editor.EditorClickMode;
import com.lanronia.impl.editor.StarpointEditor;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.FontSize;
import com.lanronia.impl.painter.menu.MenuEntry;
import com.lanronia.impl.painter.menu.MenuItem;
import com.lanronia.impl.painter.menu.SelectionMenuEntry;
import com.lanronia.state.GameState;

import java.util.ArrayList;
import java.util.Hashtable;

public class PainterLevelFogs  extends PainterMenuHorizontal {
	
	private static Fog[] fogList = new Fog[StarpointEditor.fogs.length];
	
	private SelectionMenuEntry[] fogMenuEntries = new SelectionMenuEntry[StarpointEditor.fogs.length];
	/**
	 * Total of all fog weights, used as the denominator in getProbabilityString.
	 */
	private int sum = 0;
	/**
	 * Static map from fog index to image file name, filled only while it is still null.
	 */
	private static Hashtable<Integer, String> fogImages;
		
	/**
	 * Initialize the menu entries
	 */
	private void initializeMenuEntries() {
		fogMenuEntries = new SelectionMenuEntry[StarpointEditor.fogs.length];
		for (int i=0; i<StarpointEditor.fogs.length; i++) {
			fogMenuEntries[i] = new SelectionMenuEntry(this, "", numberEntries, i, 0, Colors.yellow, FontSize.Medium);
			addMenuEntry(fogMenuEntries[i]);
		}
		
	}	
			
	
	@Override
	protected String getImage(MenuEntry me) {
		return fogImages.get(me.getYpos());
	}

	@Override
	protected void applyLevelProperties() {
		for (int i=0;i<fogMenuEntries.length; i++)
			fogMenuEntries[i].setSelectionIndex(0);
		this.sum = 0;
		for (int i=0;i<getEditor().getLevelInfo().fogClasses.length; i++) {
			int index = Utils.findIndex(getEditor().getLevelInfo().fogClasses[i], StarpointEditor.fogs);
			// The weight is added to sum even when the fog is not found, so such fogs still lower
			// the other shares.
			this.sum = this.sum + getEditor().getLevelInfo().fogProb[i];
			if (index == -1)
				System.out.println(">>> PainterLevelFogs: Fog " + getEditor().getLevelInfo().fogClasses[i] + " not found in menuEntries!");
			else fogMenuEntries[index].setSelectionIndex(
					findIntegerIndex(getEditor().getLevelInfo().fogProb[i], numbers));			
		}
	}
	
	@Override
	protected String getProbabilityString(SelectionMenuEntry me) {
		int prob = numbers[me.getSelectionIndex()];
		// Integer percentage, truncated: weights 1 and 2 give sum 3, so the shares are 33% and
		// 66%. A zero sum shows "-" and avoids dividing by zero.
		return this.sum > 0 ? (prob * 100 / sum) + "%" : "-";
	}

	@Override
	protected double getImageScaleFactor() {
		return 0.6d;
	}
	
	private void setLevelInfoFogs() {
		
		System.out.println("setLevelInfoFogs...");
		
		LevelInfo li = getEditor().getLevelInfo();
		ArrayList<String> fogs = new ArrayList<String>();
		ArrayList<Integer> fogprobs = new ArrayList<Integer>();
		this.sum = 0;
		// Only entries with a weight above 0 are written, in the order of StarpointEditor.fogs, so
		// fogClasses and fogProb stay parallel.
		for (int i = 0; i<this.fogMenuEntries.length  ; i++) {
			System.out.println(i + " - MenuEntry is " + fogMenuEntries[i]);
			int prob = numbers[this.fogMenuEntries[i].getSelectionIndex()];
			if (prob > 0) {
				fogs.add(StarpointEditor.fogs[i]);
				fogprobs.add(prob);
				this.sum = this.sum + prob;
			}
		}
		li.fogClasses = Utils.copyToStringArray(fogs);
		li.fogProb = Utils.copyToArray(fogprobs);
		getEditor().setUnsavedChanges();
	}	
	
	/**
	 * Loads the index pictures of the fogs specified in StarpointEditor.fogs 
	 */
	public void initializeFogs() {
		fogList = new Fog[StarpointEditor.fogs.length];
		if (fogImages == null) {
			fogImages = new Hashtable<Integer, String>();
			for (int k = 0; k < StarpointEditor.fogs.length; k++) {
				// Each fog is created once to read its image name, and it is kept in fogList at
				// the same index.
				fogList[k] = this.getEditor().createFog(StarpointEditor.fogs[k]);
				String imageName = fogList[k].getImageName(AnimationInfo.EMPTY);
				fogImages.put(k, imageName + ".png");				
			}			
		}
	}	
	
	@Override
	public void onStartGame(GameState state) {
		// Entries and fog images are set up before the superclass start handler runs.
		initializeMenuEntries();
		if (this.controller.getGame() instanceof StarpointEditor) 
			initializeFogs();
		super.onStartGame(state);
	}	
	
	@Override
	protected void paintMenuEntry(Graphics g, MenuEntry me, String image) {
		super.paintMenuEntry(g, me, image);	
		if (((SelectionMenuEntry)me).getSelectionIndex() == 0) {
			this.paintSelectionIcon(g, me, false);
		}		
	}	
	
	@Override
	protected boolean drawProbability(SelectionMenuEntry me) {
		if (me.getSelectionIndex() != 0)
			return true;
		else return false;
	}
	
	@Override
	protected boolean showSelected(MenuEntry me) {
		if (super.showSelected(me) && getEditor().getEditingFog() != null) 
			return true;
		
		return false;		
	}	
	
	@Override
	protected void menuItemClicked(MenuItem menuItem, MouseEvent e) {
		// The level info is written before the editor is reinitialized.
		setLevelInfoFogs();
		getEditor().reinitialize();
	}

	@Override
	protected void onSelectedIndexChange() {
		getEditor().setEditingFog(getEditingFog());
		getEditor().setClickMode(EditorClickMode.Edit);	
	}

	@Override
	public void levelSetChanged() {
	}
	
	public String getEditingFog() {	
		int index = selectionIndex;
		// A selectionIndex of -1 means no fog is selected, so null is returned.
		if (index != -1) 
			return StarpointEditor.fogs[index];
		else return null;
	}	
	
	@Override
	protected String getDisplayText(MenuEntry me) {
		return ((SelectionMenuEntry)me).getSelectionIndex() == 0 ? "" : me.getDisplayText();
	}	
	
}
