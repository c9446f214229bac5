/*
 * Tab container that draws a row of header labels and sends painting, keys and mouse input to one
 * PainterMenuHorizontal chosen by activeTab. addMenu appends to menus and menusTexts together, so
 * header i selects menus.get(i). Child areas start below the header strip and are recomputed
 * whenever setArea runs. Inside the header strip, x / TABHEADER_WIDTH picks the tab. Elsewhere the
 * event is shifted up by TABHEADER_HEIGHT and handed to the active tab.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.PainterMenu;
import com.lanronia.state.GameState;

import java.util.LinkedList;

public class PainterTabbedMenu extends PainterMenu {

	private static final int TABHEADER_WIDTH = 150;
	protected static final int TABHEADER_HEIGHT = 35;
	/**
	 * Kept the same length as menusTexts by addMenu; index i in both lists refers to one tab.
	 */
	LinkedList<PainterMenuHorizontal> menus = new LinkedList<PainterMenuHorizontal>();
	LinkedList<String> menusTexts = new LinkedList<String>();
	String tabheader = new String("tabbedpane.png");
	/**
	 * getActiveTab calls menus.get(activeTab), so at least one menu must be added before painting
	 * or input reach it.
	 */
	int activeTab = 0;
	
	public PainterTabbedMenu() {
	}
	
	public int getBaseWidth() { return(1920); }
	public int getBaseHeight() { return(335); }
	
	public void paint(Graphics g, GameState state) {
		if(!isActive()) return;
		paintTabHeaders(g);
		paintActiveTab(g, state);
	}

	public void addMenu(PainterMenuHorizontal menu, String text) {
		menus.add(menu);
		menusTexts.add(text);
		// Uses the current width and height; setArea repeats this for every child when the
		// container is resized.
		menu.setArea(new Rectangle(0, TABHEADER_HEIGHT, getWidth(), getHeight() - TABHEADER_HEIGHT));
	}
	
	
	public void setArea(Rectangle area) {
		super.setArea(area);
		for (PainterMenuHorizontal menu : menus) {
			menu.setArea(new Rectangle(0, TABHEADER_HEIGHT, getWidth(), getHeight() - TABHEADER_HEIGHT));
		}
		
	}

	
	private void paintTabHeaders(Graphics g) {
		int yc = 26;
		g.setColor(Colors.makeTransparent(Colors.lightblue, 128));
		g.drawLine(0, yc, getBaseWidth(), yc);
		g.setColor(Colors.makeTransparent(Colors.blue, 64));
		g.drawLine(0, yc + 1, getBaseWidth(), yc + 1);
		int index = 0;
		for (String text : menusTexts) {
			// Header i is centred at 150*i + 87, e.g. tab 1 at x = 237.
			g.drawImageCentered(tabheader, TABHEADER_WIDTH * index + TABHEADER_WIDTH / 2 + 12, 9);
			// Active tab is bright yellow; the hovered tab is darker yellow only while this
			// painter has focus; all others are gray.
			g.setColor(index == activeTab ? Colors.brighter(Colors.yellow) : index == mouseArea && getEditor().getFocussedPainter() == this ? Colors.darker(Colors.yellow) : Colors.gray);
			g.drawString(text, TABHEADER_WIDTH * index + 8, 20,  Font.DIALOG_30);
			index++;
			
		}
	}

	public void selectTab(int tab) {
		// Not range-checked; an index outside menus fails later in getActiveTab.
		activeTab = tab;
		onTabChange(tab);
	}
	
	private void paintActiveTab(Graphics g, GameState state) {
		// The child is drawn 2*35 - 15 = 55 units below the area top, using this menu's scale
		// factors.
		Graphics tabGraphics = g.create(area.x, area.y + TABHEADER_HEIGHT + TABHEADER_HEIGHT - 15, xfactor, yfactor);
		if(getActiveTab()!=null) getActiveTab().paint(tabGraphics, state);
	}

	private PainterMenuHorizontal getActiveTab() {
		return menus.get(activeTab);
	}
	
	@Override
	public boolean keyPressed(KeyEvent e) {
		return(getActiveTab().keyPressed(e));
	}
	
	@Override
	public boolean mouseClicked(MouseEvent e) {
		if(!isActive()) return(false);
		MouseEvent localEvent = e.copy();
		if(localEvent.getY() >= 0 && localEvent.getY() < TABHEADER_HEIGHT) { 
			// E.g. x = 320 gives 320 / 150 = 2, the third header.
			int index = localEvent.getX() / TABHEADER_WIDTH;
			mouseArea = index;
			// A click past the last header keeps activeTab unchanged and clears the hover index.
			if(mouseArea >= 0 && mouseArea < menus.size()) {
				activeTab = mouseArea;
			} else {
				mouseArea = -1;
			}
			// Fires even when the tab did not change.
			onTabChange(activeTab);
			return true;
		} else {
			MouseEvent tabEvent = localEvent.copy();
			// Shifts y so the child sees coordinates relative to its own top edge.
			tabEvent.translatePoint(0, -TABHEADER_HEIGHT);
			updateFocus(e);
			return(getActiveTab().mouseClicked(tabEvent));
		}
	}
	
	/**
	 * Subclass hook; the base version does nothing.
	 */
	protected void onTabChange(int tab) { }
	
	public boolean mouseMoved(MouseEvent e) {
		if(isActive()) {
			MouseEvent localEvent = e.copy();
			// Focus is taken on any move while active, before the bounds check.
			getEditor().setFocussedPainter(this);
			if(localEvent.getX() >= 0 && localEvent.getY() >= 0 && localEvent.getX() <= getBaseWidth() && localEvent.getY() <= getBaseHeight()) {
				if(localEvent.getY() >= 0 && localEvent.getY() < TABHEADER_HEIGHT) { 
					int index = localEvent.getX() / TABHEADER_WIDTH;
					mouseArea = index;
					if(mouseArea < 0 || mouseArea > menus.size()) mouseArea = -1;
					return true;
				} else {
					MouseEvent tabEvent = localEvent.copy();
					tabEvent.translatePoint(0, -TABHEADER_HEIGHT);
					updateFocus(tabEvent);
					return(getActiveTab().mouseMoved(tabEvent));
				}
			}
		}								
		return false;
	}

	public void onStartGame(GameState gameState) {
		super.onStartGame(gameState);
		// Children start with the container, so they can do their own start-game setup.
		for (PainterMenuHorizontal menu : menus) menu.onStartGame(gameState); 
	}
}
