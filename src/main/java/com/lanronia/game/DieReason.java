package com.lanronia.game;

/**
 * Death reasons (used by figure deaths)
 *
 */
public enum DieReason
{
    /**
     * Reasons a figure died; none is for no specific reason.
     */
    rocket, //shot down with rocket
    explosion, //killed by standard explosion
    rammed, //rammed to death
    blackened, //black field made it lose energy
    exhausted, //energy reached 0
    energyloss, //ItemEnergyLoss was walked over
    grayed, //black/grey rocket attack killed you
    bombed,
    overheated, //was in explosion fields too long
    none;
}
