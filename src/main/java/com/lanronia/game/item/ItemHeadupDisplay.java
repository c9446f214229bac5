package com.lanronia.game.item;

import com.lanronia.game.Item;

public class ItemHeadupDisplay extends Item {
}
