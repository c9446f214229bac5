/*
 * Draws the editor's top strip: thumbnails of the levels around the current one, scroll arrows,
 * and buttons to insert a new level, copy, shop or flash animation, or delete. Each thumbnail
 * comes from an OverviewInfo built once per level index and kept in a map. The selected level's
 * entry is rebuilt after every 100 paints. Clicks either move the selection by a computed step or
 * call the editor's insert or delete actions. Deleting takes two clicks in a row on the delete
 * button. Registers itself for level changes so the cache is cleared when the level set changes.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.game.LevelSet;
import com.lanronia.game.info.AbstractLevelInfo;
import com.lanronia.game.info.FlashAnimationInfo;
import com.lanronia.game.info.LevelInfo;
import com.lanronia.game.info.ShopInfo;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.editor.StarpointEditor;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.PainterBase;
import com.lanronia.impl.painter.menu.ImageButton;
import com.lanronia.state.GameState;

import java.util.HashMap;

public class PainterLevelOverview extends PainterBase implements InputController, LevelChangeListener{

	protected final static boolean DEBUG = false;
	protected final static boolean DEBUG_DETAIL = false;
	
	public final static int LEVEL_OFFSET = 520;
	public final static int LEVEL_WIDTH = 80;
	public final static int LEVEL_HEIGHT = 85;
	public final static int POINT_WIDTH = 7;
	public final static int POINT_HEIGHT = 6;
	
	/**
	 * Number of levels shown before and after the current one; only indexes inside the level set
	 * are drawn.
	 */
	public final static int LEVELS_BACK = 5;
	public final static int LEVELS_FORTH = 12;

	
	/**
	 * Thumbnail cache keyed by level index; levelSetChanged clears it because an index may then
	 * refer to a different level.
	 */
	HashMap<Integer, OverviewInfo> overviewInfos = new HashMap<Integer, OverviewInfo>();
	
	protected ImageButton left =  new ImageButton("button_left.png", 530, 40, 0.4);
	protected ImageButton right =  new ImageButton("button_right.png", getBaseWidth()-10, 40, 0.4);
	
	protected ImageButton newL =  new ImageButton("button_new.png", 60, 47, 1.0);
	protected ImageButton copy =  new ImageButton("button_copy.png", 160, 47, 1.0);
	protected ImageButton shop =  new ImageButton("button_shop.png", 260, 47, 1.0);
	protected ImageButton flash =  new ImageButton("button_flash.png", 360, 47, 1.0);
	protected ImageButton delete =  new ImageButton("button_delete.png", 460, 47, 1.0);

	
	private boolean confirmDelete = false;
	/**
	 * Counts paints since the selected level's thumbnail was last rebuilt.
	 */
	private int counter = 0;
	
	@Override
	public int getBaseWidth(){
		return 1920;
	}

	@Override
	public int getBaseHeight(){
		return 100;
	}
	
	
	@Override
	public boolean isActive(){
		return !getEditor().isShowingHelp();
	}
	

	@Override
	public void paint(Graphics g, GameState gameState){

		if (getEditor() != null){
			
			LevelSet ls = getEditor().getLevelSet();
			
			int currentLevel = getEditor().getLevelCount();
			
			for (int i=currentLevel-LEVELS_BACK; i<currentLevel+LEVELS_FORTH; i++){
				if (i>=0 && i < ls.getSize()){
						AbstractLevelInfo li = ls.getLevelInfo(i);
						
						// The current level's thumbnail starts at 920 pixels (half of 1920, minus
						// 40). Each level away moves it 80 pixels. Example: the level before it
						// starts at 840.
						int offsetX = getBaseWidth()/2 -40 + LEVEL_WIDTH*(i-currentLevel) + 0;
						int offsetY = 8;
						paintAbstractLevelInfo(g, i, li, offsetX, offsetY);
	
						offsetY = 0;
						
						if (i==currentLevel){
							g.setColor(Colors.yellow);
							// Two yellow rectangles one pixel apart vertically, plus a brighter
							// one shifted one pixel left, make a thicker highlight frame.
							g.drawRect(offsetX - 2, offsetY + 1, LEVEL_WIDTH-2, LEVEL_HEIGHT);
							g.drawRect(offsetX - 2, offsetY, LEVEL_WIDTH-2, LEVEL_HEIGHT);

							g.setColor(Colors.brighter(Colors.yellow));
							g.drawRect(offsetX - 3, offsetY, LEVEL_WIDTH-2, LEVEL_HEIGHT);

						}
						
				}
				
			}

			left.paint(g);
			right.paint(g);
			
			newL.paint(g);
			copy.paint(g);
			shop.paint(g);
			flash.paint(g);
			delete.paint(g);

			counter ++;
		}
	}

	private void paintAbstractLevelInfo(Graphics g, int levelIndex, AbstractLevelInfo li, int offsetX, int offsetY) {
		OverviewInfo oi;
		// the selected level is rebuilt every 100 paints so that changes show up
		if (!overviewInfos.containsKey(levelIndex) || (levelIndex == getEditor().getSelectedLevel() && counter >= 100)){
			oi = createOverviewInfo(levelIndex, li);
			overviewInfos.put(levelIndex, oi);
			if (levelIndex == getEditor().getSelectedLevel()){
				counter = 0;
			}
		} else {
			oi = overviewInfos.get(levelIndex);
		}
		
		oi.paintLevelInfo(g, offsetX, offsetY);
		// The first level gets a "Start Info" label over its thumbnail.
		if (levelIndex==0){
			drawShaded(g, "Start", offsetX+9, offsetY+22, Colors.yellow, Font.DIALOG_24);
			drawShaded(g, "Info", offsetX+13, offsetY+45, Colors.yellow, Font.DIALOG_24);
		}
	}

	private OverviewInfo createOverviewInfo(int levelIndex, AbstractLevelInfo li) {
		if (li instanceof LevelInfo){
			return new LevelOverviewInfo((LevelInfo)li);
		} else if (li instanceof ShopInfo){
			return new ShopOverviewInfo((ShopInfo)li);
		} else if (li instanceof FlashAnimationInfo){
			return new FlashAnimationOverviewInfo((FlashAnimationInfo)li);
		} else {
			return null;
		}
	}

	
	@Override
	public boolean mouseClicked(MouseEvent e){
		getEditor().setFocussedPainter(this);

		
		int difX = 0;
		// Clicks right of x 510 are on the thumbnail strip or the arrows; clicks to the left are
		// on the action buttons.
		if (e.getX() > 510){
			if (left.isHit(e)){
				difX = -1;
				// The left edge of the left arrow jumps 5 levels instead of 1; the right arrow
				// does the same within 4 pixels of the right edge.
				if (e.getX() < 520){
					difX = -5;
				}
				left.click(null);
			} else if (right.isHit(e)){
				difX = 1;
				if (e.getX() > getBaseWidth()-4){
					difX = 5;
				}
				right.click(null);
			} else {
				// Converts the click x to a level offset from the current thumbnail at x 920.
				// Example: x 1010 gives 90/80 = 1. Example: x 900 gives (-20-80)/80 = -1, using
				// Java's division toward zero.
				difX = e.getX()-getBaseWidth()/2+40;
				if (difX > 0){
					difX/=LEVEL_WIDTH;
				} else {
					difX = (difX-LEVEL_WIDTH)/LEVEL_WIDTH;
				}
			}
			

			if (difX != 0){
				getEditor().selectLevel(getEditor().getSelectedLevel() + difX);
			}
			
			// Any click other than on delete cancels a pending delete confirmation.
			unconfirmDelete();
			
		} else if (newL.isHit(e)){
			getEditor().insertNewLevel();
			newL.click(null);
			unconfirmDelete();
		} else if (copy.isHit(e)){
			getEditor().insertCopyLevel();
			copy.click(null);
			unconfirmDelete();
		} else if (shop.isHit(e)){
			getEditor().insertShop();
			shop.click(null);
			unconfirmDelete();
		} else if (flash.isHit(e)){
			getEditor().insertFlashAnimation();
			flash.click(null);
			unconfirmDelete();
		} else if (delete.isHit(e)){
			// The first click only swaps the button image to the confirm version; a second click
			// in a row deletes the level.
			if (confirmDelete){
				getEditor().deleteLevel();
				unconfirmDelete();
			} else {
				delete.setButtonImage("button_confirmdelete.png");
				confirmDelete = true;
			}
			delete.click(null);
		} 
		
		return true;
	}

	private void unconfirmDelete() {
		delete.setButtonImage("button_delete.png");
		confirmDelete = false;
	}
	
	@Override
	public boolean keyPressed(KeyEvent e){
		return false;
	}
	
	@Override
	public boolean mouseMoved(MouseEvent e){
		// Takes editor focus on hover but returns false, leaving the event to other handlers.
		getEditor().setFocussedPainter(this);
		return false;
	}

	@Override
	public void onStartGame(GameState gameState){
		super.onStartGame(gameState);
		if (controller.getGame() instanceof StarpointEditor){
			((StarpointEditor)	controller.getGame()).addLevelChangeListener(this);
		}
	}

	
	@Override
	public void levelChanged(LevelInfo newLevelInfoObject){

	}

	@Override
	public void levelSetChanged(){
		overviewInfos.clear();
	}

	
	public boolean isConfirmingDelete() {
		return confirmDelete;
	}
	
}
