package com.lanronia.game;

/** The categories that the items in this game may belong to. */
public enum ItemCategory {
    /**
     * Misc is the default category of every item.
     */
    Weapon, PermanentWeapon, Shielding, Protection, Regeneration, Energy, Cooling, Score, Benefit, Misc, Damage, Forbidden;
}
