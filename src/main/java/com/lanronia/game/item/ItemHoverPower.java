package com.lanronia.game.item;

import com.lanronia.game.ItemPermanent;
import com.lanronia.game.listener.FigureHoverListener;

public class ItemHoverPower extends ItemPermanent implements FigureHoverListener {
}
