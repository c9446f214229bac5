package com.lanronia.state;

import java.io.Serializable;
import java.util.List;

/** Holds the state of various game effects */
public class EffectsState implements Serializable {

	/**
	 * Changing the fields requires a new serialVersionUID, or states written earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -7202025023765517203L;
	
	/** Are we currently showing black rain effect? */
	public boolean isBlackRaining;
	
	/** Custom data: Coordinates where the black rain effect is shown */
	public List<Integer> blackRainCoordinates[];
	
	/** Custom data: Have we moved in this round yet while black raining (-> won't show black rain flashes for current move) */
	public boolean movedBlackRainThisRound;
	
}
