package com.lanronia.game.item;

import com.lanronia.game.ItemPermanent;

public class ItemFlameThrowerGenerator extends ItemPermanent {
}
