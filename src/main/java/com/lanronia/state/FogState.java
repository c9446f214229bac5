package com.lanronia.state;

/** State of a thing that looks like fog or snow [ThingState]. */
public class FogState extends ThingState
{
	private static final long serialVersionUID = -6257006691703026531L;

	/** Main image for fog underlay (not part of {@link ThingState}).
	 * Can be drawn below game elements and figures if set.
	 */
	String underlayImage = null;

	public FogState( String className, int ID, String imageName )
	{
		super( className, ID, imageName );
	}

	/** @return Main image for fog underlay (not part of {@link ThingState}).
	 * Can be drawn below game elements and figures if set.
	 */
	public String getUnderlayImageName()
	{
		// Null means no underlay is drawn.
		return underlayImage;
	}

	/** @param underlayImage Main image for fog underlay (not part of {@link ThingState}).
	 * Can be drawn below game elements and figures if set.
	 */
	public void setUnderlayImageName( String underlayImage )
	{
		this.underlayImage = underlayImage;
	}

}
