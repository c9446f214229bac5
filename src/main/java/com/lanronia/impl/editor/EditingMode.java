/*
 * Enumerates ten editing modes, with None as the first constant.
 */
package com.lanronia.impl.editor;

public enum EditingMode {

	None,
	Color,
	Item,
	Fog,
	Enemy,
	FlashAnimationPlanet,
	FlashAnimationText,
	FlashAnimationItem,
	FlashAnimationEdit,
	ShopItem
	
}
