/*
 * Paints a heat mine as a big mine with size factor 1.4 in orange.
 */
package com.lanronia.painter.arena2D;

import com.lanronia.Colors;

public class PainterItemHeatMine extends PainterItemBigMine {

	public PainterItemHeatMine() {
		this.factor = 1.4;
		this.color = Colors.orange;
	}
	
	
}
