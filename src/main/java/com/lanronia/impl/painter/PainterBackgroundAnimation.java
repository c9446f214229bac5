/*
 * Plays background animations behind the game from a list read out of an ini resource when the
 * controller is set. Each paint first advances the current animation through PainterAnimation.
 * When none is running, a new one starts with the configured chance divided by the repaint factor,
 * chosen at random or in turn as the options say.
 */
package com.lanronia.impl.painter;

import com.lanronia.StarpointController;
import com.lanronia.Utils;
import com.lanronia.graphics.Graphics;
import com.lanronia.impl.animation.BackgroundAnimationSet;
import com.lanronia.impl.io.AnimationReader;
import com.lanronia.state.GameState;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class PainterBackgroundAnimation extends PainterAnimation {

	private static final boolean DEBUG = false;
	/**
	 * These defaults are replaced by the option values in setController.
	 */
	private double animationProbability = .0008;
	private boolean randomAnimations = true;
	protected List<BackgroundAnimationSet> animations;
	private String iniFile = "backgroundAnimations.ini";
	private int nextAnimation = 0;

	private void readAnimations() {
		InputStream is = controller.getContext().getResourceInputStream(iniFile);
		AnimationReader ar = new AnimationReader();
		animations = ar.readAnimationSet(new BufferedReader(new InputStreamReader(is)));
	}
	@Override
	public void paint(Graphics g, GameState state) {
		// Nothing is painted or started when the state hides background animations, low detail is
		// on or the option is off.
		if (!state.isShowingBackgroundAnimation() || 
			controller.getOptions().lowDetail ||
			!controller.getOptions().backgroundAnimations) return;
		super.paint(g, state);
		if (animation == null && 
			Math.random() < animationProbability/
							getRepaintFactor()) {
			int animIndex = 0;
			if (randomAnimations) 
				animIndex = Utils.getRandomInt(animations.size()-1);
			else 
				animIndex = nextAnimation;
			setAnimation(animations.get(animIndex));
			// nextAnimation advances even in random mode, and it wraps to 0 at the list size.
			nextAnimation+=1;
			if (nextAnimation == animations.size()) nextAnimation=0;
		}
		
	}
	
	@Override
	public void setController(StarpointController controller) {
		super.setController(controller);
		// setController must run before paint, because reading the list needs the controller's
		// context.
		readAnimations();
		randomAnimations = controller.getOptions().randomAnimations;
		animationProbability = controller.getOptions().animationProbability;
	}
}
