/*
 * Scrolling credits screen built on a sparse array of entries, each either a line of text with a
 * colour and font or an image file name. Entries are drawn down the screen one grid row per index,
 * and the whole list moves up by one pixel per paint once a start delay has passed. Entry indices
 * are row numbers, so the gaps between filled slots become blank rows. Rows outside a margin
 * around the visible area are skipped, with a much wider margin for images. reset rewinds the
 * scroll to the top.
 */
package com.lanronia.impl.painter;

import com.lanronia.Colors;
import com.lanronia.graphics.Font;
import com.lanronia.graphics.Graphics;
import com.lanronia.state.GameState;

public class PainterCredits extends PainterBase {

	/**
	 * Number of paint calls before scrolling begins.
	 */
	protected int SCROLL_START = 2200;
	/**
	 * Pixels the content is shifted up; it starts at 500, so the first dozen or so 42-pixel rows
	 * begin above the visible area until reset sets it to 0.
	 */
	protected int yOffset = 500;
	protected int scrollCounter = 0;

	protected CreditText[] creditTexts;

	public PainterCredits() {
		
		// The length sets the scroll limit in paint; unused slots stay null and become blank rows.
		CreditText[] texts = new CreditText[242];

		texts[1] = new CreditText("Credits", Colors.red, Font.DIALOG_72);

		texts[2] = new CreditText("Programming", Colors.brighter(Colors.green), Font.DIALOG_40);
		texts[3] = new CreditText("Artwork and Sound", Colors.brighter(Colors.green), Font.DIALOG_40);
		texts[4] = new CreditText("Zephyr", Colors.brighter(Colors.yellow), Font.DIALOG_40);

		texts[6] = new CreditText("2nd Creative director", Colors.darkgreen, Font.DIALOG_40);
		texts[7] = new CreditText("Bram", Colors.orange, Font.DIALOG_40);

		texts[9] = new CreditText("Soundtrack", Colors.darkgreen, Font.DIALOG_40);
		texts[10] = new CreditText("Die Fabrik", Colors.orange, Font.DIALOG_40);
		texts[11] = new CreditText("Aldo, Pip, Cato, Dario, Edda & Zephyr feat. Fenna, Gio, Hugo, Ilka, Juna", Colors.orange, Font.DIALOG_30);

		texts[13] = new CreditText("Very very special thanks for testing to", Colors.darkgreen, Font.DIALOG_40); 
		texts[14] = new CreditText("Kiran, Lumi & Bram", Colors.orange, Font.DIALOG_40);

		texts[16] = new CreditText("More thanks for testing to", Colors.darkgreen, Font.DIALOG_30); 
		texts[17] = new CreditText("Mira, Nico, Otto & Paul", Colors.orange, Font.DIALOG_30);

		texts[19] = new CreditText("Thanks to", Colors.darkgreen, Font.DIALOG_30); 
		texts[20] = new CreditText("Rita, Sepp, Tove & Umar for support", Colors.orange, Font.DIALOG_30);

		texts[22] = new CreditText("Sound samples", Colors.darkgreen, Font.DIALOG_30);
		texts[23] = new CreditText("Too Red Boys, ZapSplat.com", Colors.orange, Font.DIALOG_30);
		
		texts[32] = new CreditText("The history of Starpoint Arena", Colors.orange, Font.DIALOG_60); 

		texts[37] = new CreditText("2001-2012 - Evolution 1", Colors.orange, Font.DIALOG_60);

		// The single-argument constructor leaves the colour at Colors.none, which makes paint
		// treat the text as an image file name.
		texts[46] = new CreditText("evolution_1.png");

		texts[53] = new CreditText("Main game elements like items and some enemies are finished,", Colors.yellow, Font.DIALOG_30);
		texts[54] = new CreditText("but repainting is done with ~2 fps, so Starpoints is more ", Colors.yellow, Font.DIALOG_30);
		texts[55] = new CreditText("like a colourful state machine than a computer game.", Colors.yellow, Font.DIALOG_30);
		texts[56] = new CreditText("Replay after cool moves, code entry and load and save feature", Colors.yellow, Font.DIALOG_30);
		texts[57] = new CreditText("are already existing features. The sound track completely consists", Colors.yellow, Font.DIALOG_30);
		texts[58] = new CreditText("of sound samples from bands like Lucky people center, DJ Shadow,", Colors.yellow, Font.DIALOG_30);
		texts[59] = new CreditText("or Massive Attack.", Colors.yellow, Font.DIALOG_30);

		texts[63] = new CreditText("2012 - 2015   Evolution 2", Colors.orange, Font.DIALOG_60);

		texts[72] = new CreditText("evolution_2.png");

		texts[79] = new CreditText("Graphics is repainted with ~10 fps now, every round internally is divided into", Colors.yellow, Font.DIALOG_30);
		texts[80] = new CreditText("4 phases which requires complete refactoring of game mechanics.", Colors.yellow, Font.DIALOG_30);
		texts[81] = new CreditText("More clever computer enemies and fogs enrich the game. The soundtrack is", Colors.yellow, Font.DIALOG_30);
		texts[82] = new CreditText("completely self-made now by my jam project \"In die Fabrik\".", Colors.yellow, Font.DIALOG_30);

		texts[86] = new CreditText("2016 - 2021   Evolution 3", Colors.orange, Font.DIALOG_60);

		texts[95] = new CreditText("evolution_3.png");

		texts[102] = new CreditText("The player figure becomes configureable. Player panel and field are ", Colors.yellow, Font.DIALOG_30);
		texts[103] = new CreditText("completely redesigned, the background animations come alive.", Colors.yellow, Font.DIALOG_30);
		texts[104] = new CreditText("The second galaxy brings lava and swamp, jungle, drillers, rocks,", Colors.yellow, Font.DIALOG_30);
		texts[105] = new CreditText("Laser towers and a lot of other stuff (well, my than 10 year old son", Colors.yellow, Font.DIALOG_30);
		texts[106] = new CreditText("has a lot of weird ideas)...", Colors.yellow, Font.DIALOG_30);

		texts[110] = new CreditText("2022   Evolution 4", Colors.orange, Font.DIALOG_60);

		texts[125] = new CreditText("evolution_4.png");

		texts[138] = new CreditText("Graphics are repainted with ~25 fps now, so finally Starpoint Arena is smoothly animated.", Colors.yellow, Font.DIALOG_30);
		texts[139] = new CreditText("The rockets now look like today - instead of red dots moving around the field.", Colors.yellow, Font.DIALOG_30);
		texts[140] = new CreditText("", Colors.yellow, Font.DIALOG_30);
		texts[141] = new CreditText("Two so far half-ready features are completed: The quest editor and network mode.", Colors.yellow, Font.DIALOG_30);
		texts[142] = new CreditText("I'm completely thrilled for the second half of 2022 by making Starpoints playable in 3D.", Colors.yellow, Font.DIALOG_30);
		texts[143] = new CreditText("Since this breaks with my dogma only to use pure JAVA SDK I cut off that dev branch.", Colors.yellow, Font.DIALOG_30);

		texts[147] = new CreditText("2023   Evolution 5 - The League", Colors.orange, Font.DIALOG_60);

		texts[162] = new CreditText("evolution_5.png");

		texts[175] = new CreditText("The simple mode makes Starpoints much more understandable - no limited inventory slots anymore,", Colors.yellow, Font.DIALOG_30);
		texts[176] = new CreditText("only one type of shielding.", Colors.yellow, Font.DIALOG_30);
		texts[177] = new CreditText("The league mode and secret levels in the quest complete todays game.", Colors.yellow, Font.DIALOG_30);
		texts[178] = new CreditText("And some new items like the rescue kit, the riddle stuff and several weapon boosters ", Colors.yellow, Font.DIALOG_30);
		texts[179] = new CreditText("are added...and this history.", Colors.yellow, Font.DIALOG_30);
		
		texts[203] = new CreditText("BTW: Starpoint Arena is easily extendible by new items or enemies - ", Colors.yellow, Font.DIALOG_30);
		texts[204] = new CreditText("     Check out www.devguide.example/starpoints for dev guide!", Colors.yellow, Font.DIALOG_30);

		texts[230] = new CreditText("Hope you had fun.", Colors.yellow, Font.DIALOG_72);

		creditTexts = texts;
	}

	public void reset() {
		yOffset = 0;
		scrollCounter = 0;
	}

	public void paint(Graphics g, GameState state) {

		for (int i = 0; i < creditTexts.length; i++) {
			// Null slots are gaps but still take up their row.
			if (creditTexts[i] == null) continue;

			if (creditTexts[i].color != Colors.none) {
				// Text is placed one row lower than its index, while images use the index itself.
				draw(g, creditTexts[i].text, i+1, creditTexts[i].color, creditTexts[i].font);
			} else {
				drawImage(g, creditTexts[i].text, i);
			}
		}
		
		// With 242 entries and 42-pixel rows, the limit is (242 - 24) * 42 = 9156 pixels.
		int maxOffset = (creditTexts.length-24) * (getBaseHeight()/25);
		// The counter advances on every paint, so both the start delay and the scroll speed follow
		// the repaint rate.
		scrollCounter ++;
		if (scrollCounter > SCROLL_START && yOffset < maxOffset) {
			yOffset++;
		}
		
	}
	
	protected void draw(Graphics g, String s, int area, int c, Font f)
	{
		// Rows are 1061/25 = 42 pixels high with integer division; a row is drawn only while its
		// baseline lies within one row beyond the visible height, here between -42 and 1103
		// exclusive.
		int yFactor = getBaseHeight()/25;
		int yPos = area * yFactor - yOffset;
		if (yPos > yFactor * (-1) && yPos < getBaseHeight() + yFactor) {
	        g.setColor(Colors.darker(c));
	        // Centres the string across the 1920-pixel base width; for example, a 400-pixel string
	        // starts at 760.
	        int ind = (getBaseWidth()- g.getStringBounds(s, f).getWidth())/2;
			drawShaded(g, s, ind + 2, area * yFactor - yOffset, c, f);
		}
	}
	
	protected void drawImage(Graphics g, String s, int area) {
		int yFactor = getBaseHeight()/25;
		int yPos = area * yFactor - yOffset;
		// Images keep a 24-row margin, from -1008 to 2069 exclusive, so an image centred well
		// outside the screen is still drawn.
		if (yPos > yFactor * (-24) && yPos < getBaseHeight() + (yFactor * 24)) {
			// The image is centred on x = 960 and on the row's shifted y position.
			g.drawImageCentered(s, getBaseWidth()/2, area * yFactor - yOffset);
		}
	}
	
	/**
	 * The colour defaults to Colors.none, which marks an image entry.
	 */
	private class CreditText {
		String text = "";
		int color = Colors.none;
		Font font = Font.COURIER_10;
		
		CreditText(String text, int color, Font f)
		{		
			this.text = text;
			this.color = color;
			this.font = f;
		}

		CreditText(String text)
		{		
			this.text = text;
		}
	}
}
