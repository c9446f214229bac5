package com.lanronia.game;

import java.io.Serializable;

/** A single entry in the list of killed figures. */
class KillListEntry implements Serializable {   

	// Instance variables ..............................................

	Figure dead;
	/**
	 * Records the round in which the figure was killed.
	 */
	int round;

	/** For serialization compatibility with subsequent versions. */
	final static long serialVersionUID = 10001252;

	// Constructors ...................................................

	KillListEntry(Figure dead, int round) {
		this.dead = dead;
		this.round = round;
	}

}
