/*
 * Sets the inherited factor to 1.7 and leaves drawing to PainterItemBigMine.
 */
package com.lanronia.painter.arena2D;

public class PainterItemVeryBigMine extends PainterItemBigMine {

	public PainterItemVeryBigMine() {
		this.factor = 1.7;
	}
	
}
