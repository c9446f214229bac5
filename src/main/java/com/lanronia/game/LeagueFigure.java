/*
 * A computer-controlled figure that adds its skin's overlay images to the state built by its
 * superclass. It also names its own painter class, stays out of the level editor, and lets callers
 * read and write the inherited aggressiveness value.
 */
package com.lanronia.game;

import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.figure.CleverComputerFigureMK2;
import com.lanronia.game.info.FigureInfo;
import com.lanronia.state.FigureState;
import com.lanronia.state.ThingState;

/** The common league figure. */
public class LeagueFigure extends CleverComputerFigureMK2 {

	// Constants .....................................................

	private static final boolean DEBUG = false;

	// Instance variables ..............................................

	/** For compatibility with subsequent versions. */
	private static final long serialVersionUID = 2352618242141490744L;

	// Constructors ...................................................

	public LeagueFigure(FigureInfo figureInfo) {
		super(figureInfo);
	}

	// Public methods ...................................................

	public ThingState createState(AnimationInfo animation) {
		// The superclass state is cast to FigureState so the skin overlay images can be added on
		// top of the inherited figure data.
		FigureState fs = (FigureState)super.createState(animation);
		// Overlay names are added in the skin's iteration order; an empty list leaves the state as
		// the superclass built it.
		for (String s : skin.getOverlayImages())
			fs.addSkinOverlayImage(s);
		return fs;
	}

	/** Returns the name of the painter class responsible for league figures. */
	public String getPainterClassname() {
		return "com.lanronia.painter.arena2D.PainterLeagueFigure";
	}

	public boolean isAvailableInEditor() {
		// League figures are not offered for placement in the level editor.
		return false;
	}

	public double getAggressiveness() {
		return aggressiveness;
	}

	public void setAggressiveness(double aggro) {
		// Stored as given, with no range check.
		aggressiveness = aggro;
	}

}
