/*
 * Bundles one figure's default settings into public mutable fields: starting energy and cap,
 * speed, iq, colors, point bonus, image name, and flags for which effects touch it. Nothing here
 * enforces ranges or checks initialEnergy against maxEnergy, so code that edits the fields must
 * keep them consistent.
 */
package com.lanronia.game.info;

import com.lanronia.Colors;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class FigureInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = 1745218422551852662L;
	
	public String className = "Figure";
	public int ramPower = 40;
	public int shielding = 0;
	public boolean isRocketTarget = true;
	public int pointBonus = 1000;
	public String name = "Dummy";
	public String imageName = "enemy0";
	public boolean hasImage = true;
	public boolean drawNumber = false;
	public boolean drawState = false;
	public int initialEnergy = 70;
	public int maxEnergy = 500;
	public int iq = 100;
	public int speed = 3;
	public int innerColor = Colors.lightgray;
	public int outerColor = Colors.darkgray;
	public boolean isAffectedByBlack = true;
	public boolean isAffectedByGray = true;
	/**
	 * Each instance starts with its own empty list, so items added here belong to this figure
	 * only.
	 */
	public List<ItemInfo> permanentItems = new LinkedList<ItemInfo>();
	public boolean applyLevelInfoSpeed = false;
	public boolean affectsBlue = true;
	
}
