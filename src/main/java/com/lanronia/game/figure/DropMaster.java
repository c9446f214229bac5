/*
 * A Rocketeer variant with its own skin, using the DROPROCKET item and a fireFrequency of 20, both
 * set after the superclass constructor.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.game.Skin;
import com.lanronia.game.info.FigureInfo;

public class DropMaster extends Rocketeer {

	static final long serialVersionUID = 10002120L;

	public DropMaster(FigureInfo figureInfo) {
		super(figureInfo);
		skin = new Skin("enemy7", Colors.darkred, Colors.darkgray, 20, 0, 200, 600, 100, 0);
		itemNr = DROPROCKET;
		fireFrequency = 20;
	}

}
