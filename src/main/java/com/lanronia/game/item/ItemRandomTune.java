/*
 * A misc item that plays a random extra-music tune on pickup. When the class loads, a static
 * initializer counts, for each sound scheme and mode, the numbered clip files present, stopping at
 * the first missing number. Only the count for scheme 0 and mode 0 is used to pick a clip. The
 * clip path includes the current level's sound path when one is set.
 */
package com.lanronia.game.item;

import com.lanronia.Colors;
import com.lanronia.MusicMode;
import com.lanronia.animation.AnimationInfo;
import com.lanronia.game.Figure;
import com.lanronia.game.Item;
import com.lanronia.game.ItemCategory;
import com.lanronia.impl.SoundFxImpl;

import java.net.URL;

public class ItemRandomTune extends Item{

	static final long serialVersionUID = 10008810L;
	
	private static boolean DEBUG = false;

	// Static initializer for available clips
	private static int MAXMODE = 0;
	/**
	 * MAXMODE must be declared before this table, since static fields initialise in text order;
	 * with MAXMODE 0 the table is (MAX_SOUNDSCHEME+1) by 1.
	 */
	private static int [][] clipsAvailable = new int[SoundFxImpl.MAX_SOUNDSCHEME +1][MAXMODE+1];
	static{
		// Exceptions are printed and swallowed so that a failed scan does not stop the class from
		// loading; counts not yet scanned stay 0.
		try{ 
			determineAvailableClips();
		}catch (Exception ex) {
			ex.printStackTrace();}
	}

	public ItemRandomTune(){
		this.energyFx 	= false;
		this.innerColor 	= Colors.green;
		this.outerColor 	= Colors.darkgreen;
		this.energy 	= 300;
		this.maxEnergy  = 500;
		this.pointBonus = 25000;
		this.imageName 	= "item_randomtune";
		this.category	= ItemCategory.Misc;
	}

	public int getItemRating(){
		return 0;
	}

	public boolean onBePickedUp(Figure picker, AnimationInfo animation){
		getGame().getSoundFx().playMusic(getClip(), MusicMode.ExtraMusic);
		return false;
	}

	private String getClip(){
		if (DEBUG) System.out.println("Getting random clip " +
				", Field is " + getField());

		// With a count of 0, an empty clip name is passed to playMusic.
		if (clipsAvailable[0][0] <= 0){
			if (DEBUG) System.out.println("No clips for scheme 0 / mode 0 to play!");
			return "";
		}
		// The index is taken modulo the count, e.g. 3 clips give 0, 1 or 2.
		int i = (int) (Math.random() * 600) %	 clipsAvailable[0][0];
		return "fabrik/random/" +
				(getGame().getLevel().getSoundPath() != null
						?	(getGame().getLevel().getSoundPath() + "/") : "") +
				"random" + 0 + "_" + i;
	}

	protected static void determineAvailableClips(){

		if (DEBUG) System.out.println("determineAvailableClips...");

		URL u;

		for (int j = 0; j < SoundFxImpl.MAX_SOUNDSCHEME+1; j++){
			for (int i = 0; i < MAXMODE+1; i++){
				if (DEBUG) System.out.println("Searching clips for " + SoundFxImpl.getSoundSchemeDir(j));

				boolean fileFound = true;
				// Starting at -1 makes the first increment probe index 0. The final value is the
				// number of consecutive files found, e.g. files _0 and _1 give 2.
				int clips = -1;
				while (fileFound){
					clips++;
					try{
						if (DEBUG) System.out.println("Searching \"file:sound/" + SoundFxImpl.getSoundSchemeDir(j) + "/" + "random/random" + i + "_" + clips + ".wav\"...");
						u = new URL("file:sound/" + SoundFxImpl.getSoundSchemeDir(j) + "/random/random" + i + "_" + clips + ".wav");
						// Null content and any exception both end the probing.
						if (u.getContent() == null){
							if (DEBUG) System.out.println("Not found!");
							fileFound = false;
						}
					}catch (Exception ex){
						// Any exception means we could not find the clip
						if (DEBUG) System.out.println("Exception: Not found!");
						fileFound = false;
					}
				}
				if (DEBUG) System.out.println("Number of clips for mode " + i + ": " + clips );
				clipsAvailable[j][i] = clips;
			}		    
		}		
	}
}
