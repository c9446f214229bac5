/*
 * Rocket variant that is set nasty, drawn in blue with the fast-rocket image, rated -10000 and
 * hidden from the editor.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;

/**
 * A nasty rocket that is not available in the editor.
 */
public class ItemBigBossRocket extends ItemRocket {

	private static final long serialVersionUID = 1318159260758940491L;

	public ItemBigBossRocket() {
		super();
		setNasty(true);
		innerColor = Colors.darkblue;
		outerColor = Colors.lightblue;
		isWeapon = true;
		imageName = "item_fastrocket";
	}

	@Override
	public int getItemRating() {
		return -10000;
	}

	@Override
	public boolean isAvailableInEditor() {
		return false;
	}

}
