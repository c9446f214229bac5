package com.lanronia.impl.painter;

import com.lanronia.StarpointController;
import com.lanronia.graphics.Graphics;
import com.lanronia.graphics.Rectangle;
import com.lanronia.impl.animation.BackgroundAnimation;
import com.lanronia.impl.animation.BackgroundAnimationSet;
import com.lanronia.impl.animation.BackgroundImageInfo;
import com.lanronia.impl.io.AnimationReader;
import com.lanronia.state.GameState;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * This painter paints an arbitrary {@link BackgroundAnimationSet}.
 * As usual, the animation may be stretched or squeezed to fit the
 * available area.
 * The animation is started by calling
 * {@link PainterAnimation#setAnimation(BackgroundAnimationSet)}.
 * 
 */
public class PainterAnimation extends PainterBase {
	private static final boolean DEBUG = false;
	/** the index of the current frame of animation */
	protected int animationIndex = 0;
	/** the animation to play */
	protected BackgroundAnimationSet animation = null;
	/**
	 * Starts at 20 until setController reads the configured frame rate.
	 */
	private int lastFrameRate = 20;
	private boolean looped;

	// =======================================================================
	// Animations
	// =======================================================================
	public void readAnimations(InputStream is) {
		AnimationReader ar = new AnimationReader();
		List<BackgroundAnimationSet> animations = 
									ar.readAnimationSet(new BufferedReader(
											new InputStreamReader(is)));
		if (!animations.isEmpty()) {
			animation = animations.get(0);
			animationIndex = 0;
		}
	}
	/**
	 * Instructs this painter to loop the given animation. Be careful and only
	 * call this after setting the animation data.
	 */
	public void loop() {
		looped = true;
	}
	
	@Override
	public void paint(Graphics g, GameState state) {
		checkFrameRateChange();
		if (animation != null) {
			int maxIndex = 0;
			for (BackgroundAnimation anim : animation.animations) {
				// Animation indexes are in base frames; multiplying by the repaint factor converts
				// them to paint calls, and the end is extended to cover every repaint of the last
				// frame.
				if (anim.startIndex*getRepaintFactor() <= animationIndex 
						&& anim.endIndex*getRepaintFactor()+getRepaintFactor()-1 
																>= animationIndex) {
					// The start is multiplied by the repaint factor, so the offset passed on
					// matches the scaled test above.
					paintAnimation(g, anim, animationIndex - anim.startIndex*getRepaintFactor());
				}
				if (anim.endIndex > maxIndex)
					maxIndex = anim.endIndex;
			}
			animationIndex+=1;
			// Past the last frame, a looped animation restarts and any other one is dropped.
			if (animationIndex > maxIndex*getRepaintFactor()) {
				if (looped) {
					animationIndex = 0;
				}
				else {
					setAnimation(null);
				}
			}
		}
	}

	/**
	 * Rescales the animation index when the configured frame rate changes.
	 */
	private void checkFrameRateChange() {
		if (controller != null && controller.getOptions().getFrameRate() != lastFrameRate) {
			// Integer division: going from 20 to 30 fps gives a multiplier of 1, and dropping from
			// 30 to 20 gives 0, which resets the index.
			animationIndex *= controller.getOptions().getFrameRate() / lastFrameRate;
			lastFrameRate = controller.getOptions().getFrameRate();
		}
	}

	protected synchronized void paintAnimation(Graphics g, BackgroundAnimation anim, int i) {
		for (BackgroundImageInfo bgi : anim.imageList) {
			if (bgi.startIndex*getRepaintFactor() <= i
					&& i <= bgi.endIndex*getRepaintFactor()+getRepaintFactor()-1) {
				paintAnimationImage(g, bgi, i-bgi.startIndex*getRepaintFactor());
			}
		}
	}
	
	protected void paintAnimationImage(Graphics g, BackgroundImageInfo bgi, int i) {
		if (bgi.imageName != null) {
			int xOffset = calculateXOffset();
			// Position moves linearly from the start by xMove and yMove per base frame, and then
			// passes through modifyScaleFactor as well.
			int posX = (int) modifyScaleFactor(bgi.xPosStart+
									(int)(i*bgi.xMove/getRepaintFactor()));
			int posY = (int) modifyScaleFactor(bgi.yPosStart+
									(int)(i*bgi.yMove/getRepaintFactor()));
			double scaleFactor = 1.0;
			// A scaleStartIndex of -1 keeps the image at scale 1; otherwise the scale grows by
			// scaleFactorChange per base frame.
			if (bgi.scaleStartIndex != -1 && bgi.scaleStartIndex*getRepaintFactor() <= i) {
				scaleFactor = bgi.scaleFactorStart + 
				(i-bgi.scaleStartIndex*getRepaintFactor())
				*bgi.scaleFactorChange/getRepaintFactor();
			}
			scaleFactor = modifyScaleFactor(scaleFactor);
			// A scale of zero or below hides the image.
			if (scaleFactor > 0.0)
				g.drawImageCentered(bgi.imageName+".png", xOffset+posX,
																posY, scaleFactor);
		}
	}

	/**
	 * Allows replacing the scalefactor used to paint an image, like below:
	 * <br>
	 * <br>
	 * <pre>
	 * protected double modifyScaleFactor(double factor) {
	 *     return factor*3-4;
	 * }
	 * </pre>
	 */
	protected double modifyScaleFactor(double factor) {
		return factor;
	}
	
	/**
	 * Allows to modify the x offset by which the animation is displaced,
	 * by simply returning some offset.
	 */
	protected int calculateXOffset() {
		return 0;
	}

	// =======================================================================

	@Override
	public void setArea(Rectangle area) {
		super.setArea(area);
	}
	
	public void setAnimation(BackgroundAnimationSet animationSet) {
		animation = animationSet;
		animationIndex = 0;
	}

	public int getAnimationIndex() {
		return animationIndex;
	}

	@Override
	public void setController(StarpointController controller) {
		// controller must not be null here.
		super.setController(controller);
		lastFrameRate = controller.getOptions().getFrameRate();
	}
}
