package com.lanronia.game.item;

import com.lanronia.game.Item;

public class ItemHealingPotion extends Item {
}
