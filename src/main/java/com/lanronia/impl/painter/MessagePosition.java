package com.lanronia.impl.painter;

/**
 * Indicates where to position text.
 *
 */
public enum MessagePosition
{
	/** top */
	Top,
	
	/** center, vertically */
	Center,
	
	/** at the bottom */
	Bottom,
	
	/** left */
	Left,
	
	/** top left */
	TopLeft
}
