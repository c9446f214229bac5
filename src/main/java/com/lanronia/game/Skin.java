/*
 * Holds a player's look and starting values: base image, two colors, ram power, shielding, energy,
 * maximum energy, money, a coolness factor, a handicap, and overlay images stored under integer
 * keys. The static tables hold preset skins. The static block adds overlays to the presets, and
 * getDefaultSkin hands them out as copies. getOverlayImages builds a key-ordered list and caches
 * it, and putOverlayImage, removeOverlayImage and clone discard that cache.
 */
package com.lanronia.game;

import com.lanronia.Colors;

import java.io.Serializable;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class Skin implements Serializable, Cloneable {
	
	/**
	 * These keys only set the order in getOverlayImages, which sorts ascending: paint 10, sticker
	 * 16, lights 25, type 26.
	 */
	public static int LIGHTS_KEY = 25;
	public static int STICKER_KEY = 16;
	public static int TYPE_KEY = 26;
	public static int PAINT_KEY = 10;
	
	private String imageName = "player1";
	private int innerColor = Colors.none;
	private int outerColor = Colors.none;
	private int initialRamPower = 0;
	private int initialShielding = 0;
	private int initialEnergy = 0;
	private int initialMaxEnergy = 0;
	private int initialMoney = 0;
	private int coolnessFactor = 100;
	private Handicap handicap = Handicap.Standard;
	/**
	 * Maps an overlay key to an image name; a Hashtable cannot hold null values, so
	 * putOverlayImage turns a null image into a removal.
	 */
	private Hashtable<Integer,String> overlayImages = new Hashtable<Integer,String>();

	/**
	 * Constructor arguments run image, inner, outer, ram power, shielding, energy, max energy,
	 * coolness, money, so every preset starts with 50 ram power, 200 of 250 energy, coolness 100
	 * and no money.
	 */
	public static final Skin[] DEFAULT_SKINS = {
		new Skin("player_red", Colors.red, Colors.darkred, 50, 0, 200, 250, 100, 0),
		new Skin("player_gray", Colors.gray, Colors.lightgray, 50, 0, 200, 250, 100, 0),
		new Skin("player_yellow", Colors.orange, Colors.red, 50, 0, 200, 250, 100, 0),
		new Skin("player_blue", Colors.blue, Colors.cyan, 50, 0, 200, 250, 100, 0),
		new Skin("player_green", Colors.green, Colors.darkgreen, 50, 0, 200, 250, 100, 0),
		new Skin("player_magenta", Colors.magenta, Colors.darkred, 50, 0, 200, 250, 100, 0),
		new Skin("player_cyan", Colors.cyan, Colors.lightblue, 50, 0, 200, 250, 100, 0),
		new Skin("player_black", Colors.black, Colors.darkgray, 50, 0, 200, 250, 100, 0)
	};
	
	/**
	 * Same argument order; the four entries differ only in one stat each: 100 ram power, 200
	 * shielding, 350 of 400 energy, or 400 money.
	 */
	public static final Skin TYPE_SKINS[] = {
		new Skin(" ", Colors.orange, Colors.red, 100, 0, 200, 250, 100, 0),
		new Skin(" ", Colors.orange, Colors.red, 0, 200, 200, 250, 100, 0),
		new Skin(" ", Colors.orange, Colors.red, 0, 0, 350, 400, 100, 0),
		new Skin(" ", Colors.orange, Colors.red, 0, 0, 200, 250, 100, 400)
	};
	
	public static final String[] TYPE_OVERLAYS = {
		"skin_typerampower",
		"skin_typeexplosionshield",
		"skin_typeramshield",
		"skin_typerocketshield",
		"skin_typeheatshield",
		"skin_typeenergy",
		"skin_typeslots",
		null
	};
	
	public static final String[] STICKER_OVERLAYS = {
		null,
		"skin_squares",
		"skin_bubbles",
		"skin_fire",
		"skin_rainbow",
		"skin_caroblack",
		"skin_carowhite",
		"skin_skulls",
		"skin_bombs",
		"skin_rats",
	};
	
	public static final String[] LIGHTS_OVERLAYS = {
		null,
		"skin_lightsyellow",
		"skin_lightsblue",
		"skin_lightsgreen",
		"skin_lightsred"
	};
	
	public static final int[] DEFAULT_LIGHTS_INDEX = {
		4,
		4,
		1,
		2,
		3,
		4,
		2,
		4
	};
	
	public static final int MAX_DEFAULT_SKIN = 6;
	
	/**
	 * Key-sorted copy of the overlay names; null means the next getOverlayImages call must rebuild
	 * it.
	 */
	private LinkedList<String> ovlImages = null;
	
	/**
	 * Sets every field except the handicap and the overlay table, which keep their initial values
	 * of Standard and empty.
	 */
	public Skin(String imageName, int innerColor, int outerColor, int initialRamPower, 
			int initialShielding, int initialEnergy, int initialMaxEnergy, int coolnessFactor, int initialMoney){
		this.imageName = imageName;
		this.innerColor = innerColor;
		this.outerColor = outerColor;
		this.initialRamPower = initialRamPower;
		this.initialShielding = initialShielding;
		this.initialEnergy = initialEnergy;
		this.initialMaxEnergy = initialMaxEnergy;
		this.initialMoney = initialMoney;
		this.coolnessFactor = coolnessFactor;
	}
	
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public int getInnerColor() {
		return innerColor;
	}
	public void setInnerColor(int innerColor) {
		this.innerColor = innerColor;
	}
	public int getOuterColor() {
		return outerColor;
	}
	public void setOuterColor(int outerColor) {
		this.outerColor = outerColor;
	}
	public int getInitialShielding() {
		return initialShielding;
	}
	public void setInitialShielding(int initialShielding) {
		this.initialShielding = initialShielding;
	}
	public int getInitialRamPower() {
		return initialRamPower;
	}

	public void setInitialRamPower(int initialRamPower) {
		this.initialRamPower = initialRamPower;
	}
	
	public int getInitialEnergy() {
		return initialEnergy;
	}
	
	public void setInitialEnergy(int initialEnergy) {
		this.initialEnergy = initialEnergy;
	}
	
	public int getInitialMaxEnergy() {
		return initialMaxEnergy;
	}
	
	public void setInitialMaxEnergy(int initialMaxEnergy) {
		this.initialMaxEnergy = initialMaxEnergy;
	}
	
	public int getCoolnessFactor() {
		return coolnessFactor;
	}
	
	public void setCoolnessFactor(int coolnessFactor) {
		this.coolnessFactor = coolnessFactor;
	}
	
	public Handicap getHandicap() {
		return handicap;
	}
	
	public void setHandicap(Handicap handicap) {
		this.handicap = handicap;
	}
	
	public List<String> getOverlayImages() {
		// Returns the cached list itself, so repeated calls share one instance until the table
		// changes.
		if (ovlImages != null) {
			return ovlImages;
		}
		ovlImages = new LinkedList<String>();
		// Keys are copied and sorted because Hashtable iteration order is unspecified; for
		// example, keys 26, 16, 25 yield the sticker, lights and type images in that order.
		List<Integer> keys = new LinkedList<Integer>();
		for (Integer i : overlayImages.keySet()) {
			keys.add(i);
		}
		Collections.sort(keys);
		for (Integer i : keys) {
			ovlImages.add(overlayImages.get(i));
		}
		return ovlImages;
	}
	
	public void putOverlayImage(int key, String image) {
		if (image == null) {
			overlayImages.remove(key);
		} else {
			overlayImages.put(key, image);
		}
		// The cache is dropped so the next getOverlayImages call reflects this change.
		ovlImages = null;
	}
	
	public String getOverlayImage(int key) {
		return overlayImages.get(key);
	}
	
	public void removeOverlayImage(int key) {
		overlayImages.remove(key);
		ovlImages = null;
	}
	
	/**
	 * An out-of-range index falls back to the first preset; for example, -1 or 8 both give preset
	 * 0. A clone is returned so callers can edit it without altering the shared preset.
	 */
	public static Skin getDefaultSkin(int index) {
		if (index < 0 || index >= DEFAULT_SKINS.length) {
			index = 0;
		}
		return (Skin) DEFAULT_SKINS[index].clone();
	}
	
	public Object clone() {
		try {
			Skin ret = (Skin) super.clone();
			// super.clone would share the table, so the table is copied to keep overlay edits on
			// the copy away from the original. The cached list is cleared for the same reason.
			ret.overlayImages = (Hashtable<Integer, String>) overlayImages.clone();
			ret.ovlImages = null;
			return ret;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getInitialMoney() {
		return initialMoney;
	}

	public void setInitialMoney(int initialMoney) {
		this.initialMoney = initialMoney;
	}
	
	private static final long serialVersionUID = 1699378162507085067L;
	
	static {
		// Only presets 0 to 6 get lights and type overlays here; preset 7 keeps an empty overlay
		// table.
		DEFAULT_SKINS[0].putOverlayImage(LIGHTS_KEY, "skin_lightsyellow");
		DEFAULT_SKINS[1].putOverlayImage(LIGHTS_KEY, "skin_lightsblue");
		DEFAULT_SKINS[2].putOverlayImage(LIGHTS_KEY, "skin_lightsgreen");
		DEFAULT_SKINS[3].putOverlayImage(LIGHTS_KEY, "skin_lightsred");
		DEFAULT_SKINS[4].putOverlayImage(LIGHTS_KEY, "skin_lightsblue");
		DEFAULT_SKINS[5].putOverlayImage(LIGHTS_KEY, "skin_lightsred");
		DEFAULT_SKINS[6].putOverlayImage(LIGHTS_KEY, "skin_lightsred");
	
		DEFAULT_SKINS[0].putOverlayImage(TYPE_KEY, "skin_typerampower");
		DEFAULT_SKINS[1].putOverlayImage(TYPE_KEY, "skin_typerampower");
		DEFAULT_SKINS[2].putOverlayImage(TYPE_KEY, "skin_typerampower");
		DEFAULT_SKINS[3].putOverlayImage(TYPE_KEY, "skin_typerampower");
		DEFAULT_SKINS[4].putOverlayImage(TYPE_KEY, "skin_typerampower");
		DEFAULT_SKINS[5].putOverlayImage(TYPE_KEY, "skin_typerampower");
		DEFAULT_SKINS[6].putOverlayImage(TYPE_KEY, "skin_typerampower");
	}
}
