package com.lanronia.game.item;



public class ItemFlameThrowerMK2 extends ItemFlameThrower {
}
