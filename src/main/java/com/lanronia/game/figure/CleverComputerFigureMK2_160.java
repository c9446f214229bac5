/*
 * A CleverComputerFigureMK2 variant with its own skin and a fixed IQ of 160, paired with
 * isApplyingLevelInfoIQ returning false.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.game.Skin;
import com.lanronia.game.info.FigureInfo;

public class CleverComputerFigureMK2_160 extends CleverComputerFigureMK2 {

	private static final long serialVersionUID = 5885221933792796732L;

	public CleverComputerFigureMK2_160(FigureInfo figureInfo) {
		super(figureInfo);
		skin = new Skin("enemy15", Colors.cyan, Colors.lightblue, 75, 0, 400, 650, 100, 0);
		setIq(160);
	}

	@Override
	public boolean isApplyingLevelInfoIQ() {
		return false;
	}
	
}
