/*
 * Static wrapper around one AWT MediaTracker; until initialize runs, add returns -1 and both waits
 * return immediately.
 */
package com.lanronia.desktop;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;

public class MediaTracking {
	
	protected static MediaTracker mt;
	
	protected static int nextId=0;
	
	protected MediaTracking() { }

	public static void initialize(Component c) {
		mt=new MediaTracker(c);
	}
	
	public static int add(Image i) {
		if (mt==null)
			return -1;
		// Ids start at 1, so each added image can be waited for on its own.
		nextId++;
		mt.addImage(i, nextId);
		return nextId;
	}
	
	public static void waitForID(int id) {
		if (mt==null)
			return;
		try {
			mt.waitForID(id);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void waitForAll() {
		if (mt==null)
			return;
		try {
			mt.waitForAll();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
