/*
 * A clever computer figure with its own choice of target, a high aggressiveness, and a speed that
 * is reset to 3 on every reInit.
 */
package com.lanronia.game.figure;

import com.lanronia.Colors;
import com.lanronia.game.Field;
import com.lanronia.game.Figure;
import com.lanronia.game.Skin;
import com.lanronia.game.info.FigureInfo;

import java.util.List;

public class GreenWizzFigure extends CleverComputerFigure {

	static final long serialVersionUID = 10002160L;

    public GreenWizzFigure(FigureInfo figureInfo) {
        super(figureInfo);
		skin = new Skin("greenwizz1", Colors.green, Colors.white, 120, 25, 250, 400, 100, 0);
        aggressiveness = 20000;
    }

    /**
     * Picks the nearest visible figure other than itself. When the game has players, only human
     * players count. Ties keep the first figure in list order, and null is returned when no figure
     * qualifies.
     */
    @Override
	protected Figure findClosestEnemy() {
		List<Figure> fs = getGame().getLevelFigures();
		int minDist = Integer.MAX_VALUE;
		Figure closest = null;
		for (Figure f : fs) {
			if ((getGame().getPlayerCount()>0 && !f.isHumanPlayer())) {
				continue;
			}
			if ((f == this) || !f.isVisible()) {
				continue;
			}
			int d = getDistance(f.getPoint());
			if (d < minDist) {
				closest = f;
				minDist = d;
			}
		}
		return closest;
	}
    
    /**
     * Any figure that is not invulnerable is a ram target, including other computer figures.
     */
    @Override
    protected boolean isRamTarget(Figure f) {
        if (f.isInvulnerable())
            return false;
        return true;
    }

    @Override
    public boolean drawState() {
        return false;
    }

    
	@Override
	protected void reInit(Field f) {
		super.reInit(f);
		setSpeed(3);
	}


}
