package com.lanronia.impl.animation;

/**
 * A class to represent the information for an animated background image that is stored in the properties file.
 */
public class BackgroundImageInfo {
	/** The step on which the image should be drawn (first time). */
	public int startIndex = 0;
	/** The step on which the image should be drawn for the last time. */
	public int endIndex = 0;

	/** The name of the image. */
	public String imageName = null;

	/** The step on which the scaling should start. <code>-1</code>: no scaling. */
	public int scaleStartIndex = -1;
	/** The initial scale factor for the image. */
	public double scaleFactorStart = 1;
	/** The change of scale factor per step. */
	public double scaleFactorChange = 0;

	/** The initial x position for the image. */
	public int xPosStart = 0;
	/** The initial y position for the image. */
	public int yPosStart = 0;
	/** The change of x position per step. */
	public double xMove = 0;
	/** The change of y position per step. */
	public double yMove = 0;
}
