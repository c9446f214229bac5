/*
 * Serializable record of one energy change: the amount, the Thing causing it and the DieReason
 * attached to it.
 */
package com.lanronia.game;

import java.io.Serializable;

public class EnergyModifier implements Serializable
{
    public int energyChange;
    public Thing source;
    public DieReason reason;
    private static final long serialVersionUID = -1601904040313400033L;


    public EnergyModifier( int energyChange, Thing source, DieReason reason )
    {
        this.energyChange = energyChange;
        this.source = source;
        this.reason = reason;
    }
}
