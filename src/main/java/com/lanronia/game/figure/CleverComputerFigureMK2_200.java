/*
 * A CleverComputerFigureMK2 variant with its own skin and a fixed IQ of 200, paired with
 * isApplyingLevelInfoIQ returning false.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.game.Skin;
import com.lanronia.game.info.FigureInfo;

public class CleverComputerFigureMK2_200 extends CleverComputerFigureMK2 {

	private static final long serialVersionUID = 3073941650411790625L;

	public CleverComputerFigureMK2_200(FigureInfo figureInfo) {
		super(figureInfo);
		skin = new Skin("enemy14", Colors.magenta, Colors.blue, 140, 0, 600, 600, 100, 0);
		setIq(200);
	}

	@Override
	public boolean isApplyingLevelInfoIQ() {
		return false;
	}

}
