/*
 * Sets the inherited factor to 2.1 and leaves drawing to PainterItemBigMine.
 */
package com.lanronia.painter.arena2D;

public class PainterItemVeryVeryBigMine extends PainterItemBigMine {

	public PainterItemVeryVeryBigMine() {
		this.factor = 2.1;
	}
	
}
