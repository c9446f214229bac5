package com.lanronia.game.item;

import com.lanronia.game.ItemPermanent;
import com.lanronia.game.listener.FigureColorListener;

public class ItemGrayBlocker extends ItemPermanent implements FigureColorListener {
}
