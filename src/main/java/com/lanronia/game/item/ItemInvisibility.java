package com.lanronia.game.item;

import com.lanronia.game.Item;

public class ItemInvisibility extends Item {
}
