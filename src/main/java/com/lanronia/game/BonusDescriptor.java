/*
 * Serializable holder of bonus data as public mutable fields: a coolness flag, a list of win
 * texts, a bonus amount, and a coolness bonus and count.
 */
package com.lanronia.game;

import java.io.Serializable;
import java.util.LinkedList;

public class BonusDescriptor implements Serializable {

    // ***************************** Bonus fields ********************************

    public boolean isCool = false;

    public LinkedList<String> winTexts = new LinkedList<String>();

    public int bonus = 0;

    public int coolnessBonus;

    public int coolnessCount;

    private static final long serialVersionUID = -5480389734507300799L;

}
