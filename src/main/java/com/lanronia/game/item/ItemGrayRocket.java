package com.lanronia.game.item;



public class ItemGrayRocket extends ItemRocket {
}
