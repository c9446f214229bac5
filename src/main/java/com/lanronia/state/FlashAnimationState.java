package com.lanronia.state;

import com.lanronia.game.info.FlashInfo;

import java.io.Serializable;
import java.util.LinkedList;

/** Describes visual change that the gameserver wants to display (can be images as well as texts).
 */
public class FlashAnimationState implements Serializable
{

	/** Images to show (via {@link FlashInfo}) */
	private LinkedList<FlashInfo> images = new LinkedList<FlashInfo>();

	/** Texts to show (via {@link FlashInfo}). Position, color and fade-out behaviour is given via {@link FlashInfo} */
	private LinkedList<FlashInfo> texts = new LinkedList<FlashInfo>();

	/** Index in this flash animation */
	public int flashAnimationIndex = 0;

	/**
	 * Changing the fields requires a new serialVersionUID to keep saved states readable.
	 */
	private static final long serialVersionUID = 1069714022428208009L;

	/** @param flashAnimationIndex Index in this flash animation
	 * @param images Images to show (via {@link FlashInfo})
	 * @param texts Texts to show (via {@link FlashInfo}). Position, color and fade-out behaviour is given via {@link FlashInfo}
	 */
	public FlashAnimationState
	(
		int flashAnimationIndex, LinkedList<FlashInfo> images,
		LinkedList<FlashInfo> texts
	)
	{
		this.flashAnimationIndex = flashAnimationIndex;
		// Lists are stored by reference, not copied; a null list makes containsCenterImage and the
		// getters hand out null.
		this.images = images;
		this.texts = texts;
	}

	/** @return Whether any image is placed at position (0, 0) */
	public boolean containsCenterImage()
	{
		// Position (0, 0) is treated as the center, so this looks only for an image with offset
		// 0,0.
		for ( FlashInfo fi : images )
			if ( fi.x == 0 && fi.y == 0 ) return true;
		return false;
	}

	/** Index in this flash animation */
	public int getFlashAnimationIndex()
	{
		return flashAnimationIndex;
	}

	/** Images to show (via {@link FlashInfo}) */
	public LinkedList<FlashInfo> getImages()
	{
		return images;
	}

	/** Texts to show (via {@link FlashInfo}). Position, color and fade-out behaviour is given via {@link FlashInfo} */
	public LinkedList<FlashInfo> getTexts()
	{
		return texts;
	}
	
}
