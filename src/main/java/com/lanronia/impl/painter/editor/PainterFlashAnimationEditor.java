/*
 * Paints and edits a flash animation: a line with start, end and sun markers, the placed images
 * and texts, a size slider, a mode button and a color chooser. Mouse moves store the pointer in
 * mousePosX/mousePosY as an offset from the line center (XCENTER, LINE_Y), or store -1000 when it
 * leaves the editing area; clicks and painting read those offsets. The editor's editing mode
 * decides what a left click does: place text, place the chosen planet image, or pick and move an
 * existing item held in selectedFlashInfo. In text mode, typed keys build enteredText, and the
 * slider position maps to a scale factor used for new and picked items.
 */
package com.lanronia.impl.painter.editor;

import com.lanronia.Colors;
import com.lanronia.Utils;
import com.lanronia.game.info.FlashAnimationInfo;
import com.lanronia.game.info.FlashInfo;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.editor.EditingMode;
import com.lanronia.impl.event.InputController;
import com.lanronia.impl.event.KeyEvent;
import com.lanronia.impl.event.MouseEvent;
import com.lanronia.impl.painter.PainterBase;
import com.lanronia.impl.painter.menu.ImageButton;
import com.lanronia.state.GameState;

public class PainterFlashAnimationEditor extends PainterBase implements InputController {
		
	private static final String textImage = "button_text.png";
	private static final String planetImage = "button_planet.png";
	private static final String editImage = "button_edit.png";
	
	private static final int FONTBASESIZE = 20;
	public static final boolean DEBUG = false;

	public static final int OFFSET = 200;
	public static final int LINEWIDTH  = 500;
	public static final int LINE_Y = 310;	
	public static final int XCENTER = 450;
	
	/**
	 * Slider position in pixels from the slider's left end, which sits at getBaseWidth() - 500.
	 * Position 100 maps to factor 1.0, so the default of 250 gives 1.6.
	 */
	int selectedSliderPos = 250;
	/**
	 * Slider position under the mouse, used for the thin preview bar, or -1 when the mouse is not
	 * over the slider.
	 */
	int hoverSliderPos = -1;
	
	String cursor = "cursor.png";
	String slider = "slider.png";
	String sliderbar = "slider_bar.png";
	String sliderbarthin = "slider_thin.png";
	String linestart = "flash_linestart.png";
	String line = "flash_line.png";
	String lineend = "flash_lineend.png";
	String sun = "flash_sun.png";
	
	String target = "target_0.png";
	
	/**
	 * With the constant base size, the mode button sits at 220,576 and the color chooser at
	 * 420,576.
	 */
	ImageButton modeButton = new ImageButton(textImage, getBaseWidth() - 800, getBaseHeight() - 50, 1.0);
	ColorChooser colorChooser = new ColorChooser(getBaseWidth() - 600, getBaseHeight() - 50);
	
	/**
	 * -1000 marks the mouse as outside the editing area, and the paint and click paths compare
	 * mousePosX against it before using the offsets.
	 */
	int mousePosX = -1000;
	int mousePosY = -1000;
	
	/**
	 * Image or text item picked for moving or restyling. While it is set, slider and color changes
	 * are written straight into it.
	 */
	private FlashInfo selectedFlashInfo;
	/**
	 * Text being typed in text mode, capped at 30 characters by keyPressed.
	 */
	private String enteredText = "";
	
	@Override
	public int getBaseWidth() {
		return 1020;
	}

	@Override
	public int getBaseHeight() {
		return 626;
	}
	
	@Override
	public boolean isActive() {
		if (getEditor() != null && getEditor().getCurrentLevelInfo() instanceof FlashAnimationInfo
				&& !getEditor().isShowingHelp())
			return true;
		return false;
	}
	
	@Override
	public void paint(Graphics g, GameState state) {
		if (isActive()) {
			FlashAnimationInfo fai = (FlashAnimationInfo)getEditor().getCurrentLevelInfo();
			paintLine(g, fai);
			paintFlashAnimation(g, fai);
			// The preview under the mouse is drawn only while this painter holds the editor's
			// focus and the mouse is inside the editing area.
			if (getEditor().getFocussedPainter() == this && mousePosX != -1000) {
				if (getEditor().getEditingMode() == EditingMode.FlashAnimationText) {
					// In text mode, the typed text is previewed at the slider's font size, with a
					// cursor image placed right after its measured width.
					drawShaded(g, enteredText, XCENTER + mousePosX, LINE_Y + mousePosY, Colors.darker(getSelectedColor()),
							Font.getFont(Font.DIALOG, Font.BOLD, (int)(FONTBASESIZE * getSliderFactor())));
					g.drawImageCentered(cursor, XCENTER + mousePosX + g.getStringBounds(enteredText, 
							Font.getFont(Font.DIALOG, Font.BOLD, (int)(FONTBASESIZE * getSliderFactor()))).getWidth(), 
							LINE_Y + mousePosY - (int)(5 * getSliderFactor()), getSliderFactor() * 0.7);
				} else if (getEditor().getEditingMode() == EditingMode.FlashAnimationPlanet && 
						getEditor().getSelectedFlashImageIndex() != -1 && selectedFlashInfo == null) {					
					// In planet mode, with an image chosen and nothing picked, the image about to
					// be placed is previewed at the slider factor.
					g.drawImageCentered(getEditor().getPlanetImage(getEditor().getSelectedFlashImageIndex()), XCENTER + mousePosX, LINE_Y + mousePosY, getSliderFactor());
				} else 
					g.drawImageCentered(target, XCENTER + mousePosX, LINE_Y + mousePosY, 1.0);				
			}
			paintSlider(g);
			paintModeButton(g);
			// Colors are not applied to planet images, so the chooser is deactivated in planet
			// mode.
			colorChooser.setActivated(getEditor().getEditingMode() != EditingMode.FlashAnimationPlanet);
			colorChooser.paint(g);
		}
	}
		
	protected void paintModeButton(Graphics g) {
		// The button shows the current mode and is drawn selected in text and planet mode,
		// deselected in edit mode.
		modeButton.setButtonImage(getEditor().getEditingMode() == EditingMode.FlashAnimationEdit ? editImage :
			(getEditor().getEditingMode() == EditingMode.FlashAnimationText ? textImage : planetImage));
		if (getEditor().getEditingMode() == EditingMode.FlashAnimationEdit)
			modeButton.deselect();
		else
			modeButton.select();
		modeButton.paint(g);
	}

	protected void paintFlashAnimation(Graphics g, FlashAnimationInfo fai) {
		for (FlashInfo fi: fai.images) {
			// In its own mode, a picked item follows the mouse and its stored x and y stay
			// unchanged until a click drops it.
			if (fi == selectedFlashInfo && mousePosX != -1000 && getEditor().getEditingMode() == EditingMode.FlashAnimationPlanet)
				g.drawImageCentered(fi.data, XCENTER + mousePosX, LINE_Y + mousePosY, fi.factor);
			else			
				g.drawImageCentered(fi.data, XCENTER + fi.x, LINE_Y + fi.y, fi.factor);
			if (fi == selectedFlashInfo) {
				g.setColor(Colors.makeTransparent(Colors.yellow, 128));
				// The highlight box is 70 units scaled by the factor and centered on the image;
				// for example, it is 105 pixels wide at factor 1.5.
				g.drawRect(XCENTER + fi.x - (int)(35 * fi.factor), LINE_Y + fi.y - (int)(35 * fi.factor), (int)(70 * fi.factor), (int)(70 * fi.factor));
			}
		}
		for (FlashInfo fi: fai.texts) {
			Font f = Font.getFont(Font.DIALOG, Font.BOLD, (int)(FONTBASESIZE * fi.factor));
			if (fi == selectedFlashInfo && mousePosX != -1000 && getEditor().getEditingMode() == EditingMode.FlashAnimationText)
				drawShaded(g, fi.data, XCENTER + mousePosX, LINE_Y + mousePosY, fi.color, f);
			else
				drawShaded(g, fi.data, XCENTER + fi.x, LINE_Y + fi.y, fi.color, f);
			if (fi == selectedFlashInfo) {
				g.setColor(Colors.makeTransparent(Colors.yellow, 128));
				Rectangle r = g.getStringBounds(fi.data, f);
				// The text highlight comes from the measured string bounds, padded by 10 pixels on
				// each side.
				g.drawRect(XCENTER + fi.x - 10, LINE_Y + fi.y - r.getHeight() + 5, r.getWidth() + 20, r.getHeight());
			}
		}
	}
	
	protected void paintLine(Graphics g, FlashAnimationInfo fai) {
		// The line start marker is left out for the editor's initial flash information.
		if (fai != getEditor().getInitialFlashInformation())
			g.drawImageCentered(linestart, XCENTER - LINEWIDTH/2, LINE_Y);
		g.drawImageCentered(lineend, XCENTER + LINEWIDTH/2, LINE_Y);
		// The sun is drawn at the center only when the animation reports no center image.
		if (!fai.containsCenterImage())
			g.drawImageCentered(sun, XCENTER, LINE_Y);		
	}

	private void paintSlider(Graphics g) {
		g.drawImageCentered(slider, getBaseWidth() - 250, getBaseHeight() - 50);
		g.drawImageCentered(sliderbar, getBaseWidth() - 500 + selectedSliderPos, getBaseHeight() - 50);
		if (hoverSliderPos != -1)
			g.drawImageCentered(sliderbarthin, getBaseWidth() - 500 + hoverSliderPos, getBaseHeight() - 50);
	}
	
	/**
	 * Linear mapping at 0.004 per pixel around position 100: position 350 gives 2.0, position 250
	 * gives 1.6 and position 0 gives 0.6.
	 */
	private double getSliderFactor() {
		final int factorOnePosition = 100;
		if (selectedSliderPos > factorOnePosition)
			return 1 + 0.004 * (selectedSliderPos - factorOnePosition);
		else
			return 1 - 0.004 * (factorOnePosition - selectedSliderPos);
	}
	
	/**
	 * Inverse of getSliderFactor at 250 pixels per unit of factor; for example, factor 1.5 gives
	 * position 225 and factor 0.6 gives 0.
	 */
	private void setSliderFactor(double factor) {
		final int factorOnePosition = 100;
		if (factor >= 1)
			selectedSliderPos = (int)(factorOnePosition + (factor - 1) * 250);
		else
			selectedSliderPos = (int)(factorOnePosition - (1.0 - factor) * 250);
	}
	
	@Override
	public boolean keyPressed(KeyEvent e) {
		if (getEditor().getEditingMode() == EditingMode.FlashAnimationText) {			
			// Key code 10 commits the text at the mouse offset, but only while the mouse is inside
			// the editing area. Key code 8 deletes the last character, and any other key that
			// Utils accepts is appended while the text is under 30 characters.
			if (e.getKeyCode() == 10 && mousePosX != -1000) {
				addText();
				enteredText = "";				
			} else if (e.getKeyCode() == 8 && enteredText.length() > 0) {
				enteredText = enteredText.substring(0, enteredText.length() - 1);
			} else if (enteredText.length() < 30 && Utils.isLegalInputKey(e)) { 
				enteredText = enteredText + e.getKeyChar();
			}
			// In text mode every key is consumed, even one that changes nothing.
			return true;
		}
		return false;
	}

	protected void addText() {
		// Empty text is not added, but enteredText is cleared in either case.
		if (!enteredText.isEmpty())
			getEditor().addFlashAnimationText(enteredText, mousePosX, mousePosY, getSliderFactor(), getSelectedColor());
		enteredText = "";
	}

	@Override
	public boolean mouseClicked(MouseEvent e) {
		if (isActive()) {
			// Clicks inside the editing area act on items. Clicks outside it can move the slider,
			// and the mode button and color chooser are checked afterwards in both cases.
			if (mousePosX != -1000) {				
				// Modifier BUTTON1_MASK places, picks or moves; any other click removes the item
				// under the mouse and drops the selection.
				if (e.getModifier() == MouseEvent.BUTTON1_MASK) {
					if (getEditor().getEditingMode() == EditingMode.FlashAnimationText) {
						// With an item picked, the click drops it. Otherwise any pending text is
						// placed. Otherwise, clicking an existing text removes it from the
						// animation and loads its text, size and color back for retyping; a click
						// on no text tries to pick an item.
						if (selectedFlashInfo != null)
							handleEditClick();
						else if (!enteredText.isEmpty())
							addText();
						else {
							FlashInfo fi = getEditor().findTextFlashInfo(mousePosX, mousePosY);
							if (fi != null) {
								enteredText = fi.data;								
								((FlashAnimationInfo)getEditor().getCurrentLevelInfo()).texts.remove(fi);
								setSliderFactor(fi.factor);
								colorChooser.setSelectedColor(fi.color);
							} else
								handleSelectionClick();
						}
					} else if (getEditor().getEditingMode() == EditingMode.FlashAnimationPlanet) {
						// Planet mode: drop the picked item if there is one, else place the chosen
						// planet image at the slider factor, else try to pick an item.
						if (selectedFlashInfo != null)
							handleEditClick();
						else if (getEditor().getSelectedFlashImageIndex() != -1)
							getEditor().addSelectedFlashImageIndex(mousePosX, mousePosY, getSliderFactor());
						else
							handleSelectionClick();						
					} else 
						handleSelectionClick();
				} else {
					getEditor().removeFlashImageOrText(mousePosX, mousePosY);
					selectedFlashInfo = null;
				}
			} else if (e.getX() > getBaseWidth() - 500 && e.getY() > getBaseHeight() - 100) {							
				// A slider click sets the position directly; for example, x = 770 gives 770 - 520
				// = 250. Any picked item is resized to match.
				selectedSliderPos = e.getX() - (getBaseWidth() - 500);
				if (selectedFlashInfo != null)
					selectedFlashInfo.factor = getSliderFactor();
			}		
			if (modeButton.isHit(e)) {
				// Modes cycle from planet to text to edit and back to planet. Entering text mode
				// clears the typed text, and every switch drops the pick.
				if (getEditor().getEditingMode() == EditingMode.FlashAnimationPlanet) {
					getEditor().setEditingMode(EditingMode.FlashAnimationText);
					enteredText = "";
				} else if (getEditor().getEditingMode() == EditingMode.FlashAnimationText) {
					getEditor().setEditingMode(EditingMode.FlashAnimationEdit);
				} else if (getEditor().getEditingMode() == EditingMode.FlashAnimationEdit) {
					getEditor().setEditingMode(EditingMode.FlashAnimationPlanet);
				}
				selectedFlashInfo = null;
				modeButton.select();
			}			
			// A color pick also recolors the picked item, whether it is an image or a text.
			if (colorChooser.isColorChooserHit(e)) {
				colorChooser.hit(e);
				if (selectedFlashInfo != null)
					selectedFlashInfo.color = getSelectedColor(); 
			}
		}
		// Every click is reported as consumed, even while the painter is inactive.
		return true;
	}

	/**
	 * Drops the picked item at the mouse offset and ends the pick.
	 */
	private void handleEditClick() {
		if (selectedFlashInfo != null) {
			selectedFlashInfo.x = mousePosX;
			selectedFlashInfo.y = mousePosY;
			selectedFlashInfo = null;
		}
	}

	/**
	 * Clicking the picked item again unpicks it; otherwise the item under the mouse, or null,
	 * becomes the pick. A picked text loads its color and text, and any pick loads its factor into
	 * the slider.
	 */
	protected void handleSelectionClick() {
		FlashInfo fi = getEditor().findFlashInfo(mousePosX, mousePosY);
		if (fi == selectedFlashInfo)
			selectedFlashInfo = null;
		else
			selectedFlashInfo = fi;
		if (selectedFlashInfo != null) {
			if (getEditor().isFlashTextInfo(selectedFlashInfo)) {
				colorChooser.setSelectedColor(selectedFlashInfo.color);
				enteredText = selectedFlashInfo.data;
			}
			setSliderFactor(selectedFlashInfo.factor);
		}
	}	
	
	@Override
	public boolean mouseMoved(MouseEvent e) {
		getEditor().setFocussedPainter(this);
		// The editing area runs from x 200 to 700 and y 110 to 510, which is 250 pixels on either
		// side of the line center horizontally and 200 vertically.
		if (e.getX() > OFFSET && e.getX() < OFFSET + LINEWIDTH && e.getY() > 110 && e.getY() < 510) {
			mousePosX = e.getX() - XCENTER;
			mousePosY = e.getY() - LINE_Y;
			attachToCenter();
			hoverSliderPos = -1;
		} else {
			mousePosX = -1000;
			mousePosY = -1000;			
			// Outside the editing area, the slider region (the last 500 pixels in x and the bottom
			// 100 in y) drives the hover bar.
			if (e.getX() > getBaseWidth() - 500 && e.getY() > getBaseHeight() - 100)
				hoverSliderPos = e.getX() - (getBaseWidth() - 500);
			else
				hoverSliderPos = -1;
		}		
		return false;
	}
	
	/**
	 * Snaps offsets within 9 pixels of the center to exactly 0,0; for example, 5,-7 becomes 0,0.
	 */
	protected void attachToCenter() {
		if (mousePosX > -10 && mousePosX < 10 && mousePosY > -10 && mousePosY < 10) {
			mousePosX = 0;
			mousePosY = 0;
		}
	}

	public int getSelectedColor() {
		return colorChooser.getSelectedColor();
	}
	
}
