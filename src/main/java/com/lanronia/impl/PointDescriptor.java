/*
 * Pairs a cell's best accumulated path rating with its neighbour one step nearer the target.
 */
package com.lanronia.impl;

import com.lanronia.game.Point;

class PointDescriptor {

	int rating;
	Point nextPoint;
	
	public PointDescriptor(int rat, Point np) {
		this.rating = rat;
		this.nextPoint = np;
	}
	
}
