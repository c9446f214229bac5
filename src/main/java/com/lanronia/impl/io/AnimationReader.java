/*
 * Parses line-based background animation text into a list of BackgroundAnimationSet objects.
 * readAnimationSet finds set boundaries and passes each header line to readAnim. readAnim then
 * reads the image lines that follow from the same reader, through readImageInfo, until a '-----'
 * line. The shared counter ln tracks the line position across both loops. Any exception ends
 * parsing and returns only the sets already closed.
 */
package com.lanronia.impl.io;

import com.lanronia.impl.animation.BackgroundAnimation;
import com.lanronia.impl.animation.BackgroundAnimationSet;
import com.lanronia.impl.animation.BackgroundImageInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The reader implementation for the background animations.
 */
public class AnimationReader extends AbstractReader {

	/** If true: Additional output for debugging. */
	private boolean DEBUG_INI = false;

	/** The line number that is currently read. */
	int ln = 0;

	/**
	 * Reads a number of animation sets from the properties file. Each element has a number of animations...
	 * @param dis the reader of the properties file
	 * @return a list of the animation sets that were read
	 */
	public List<BackgroundAnimationSet> readAnimationSet(BufferedReader dis) {
		ln = 0;
		List<BackgroundAnimationSet> ret = new LinkedList<BackgroundAnimationSet>();
		BackgroundAnimationSet li = new BackgroundAnimationSet();
		BackgroundAnimation anim = new BackgroundAnimation();
		String input;
		try {
			while ((input = dis.readLine()) != null) {
				ln++;
				if (DEBUG_INI) {
					System.out.println("-Reading " + input);
				}
				if (input.isEmpty()) {
					continue;
				}
				if (input.startsWith("==")) {
					// A set is stored only when a '==' line closes it; two consecutive '==' lines
					// store an empty set, and a set still open at end of input is dropped.
					ret.add(li);
					li = new BackgroundAnimationSet();
					continue;
				}
				// Other lines starting with '--' outside an animation are skipped.
				if (!input.startsWith("--")) {
					readAnim(anim , input, dis, li);
					// A fresh object is needed because readAnim has already stored the old one in
					// li.
					anim = new BackgroundAnimation();
				}
			}
		} catch (Exception ex) {
			System.out.println(">>>>> ERROR reading animation info in line " + ln + " from " + dis + "!");
			ex.printStackTrace();
			return ret;
		}
		return ret;
	}

	protected void readAnim(BackgroundAnimation anim, String input, BufferedReader dis, BackgroundAnimationSet li) throws IOException {
		String s = input;
		// A header such as '10, 50' gives startIndex 10 and endIndex 50; extra tokens are ignored.
		StringTokenizer st = new StringTokenizer(s, ",", false);
		String start = st.nextToken();
		String end = st.nextToken();
		anim.startIndex = Integer.valueOf(start.trim());
		anim.endIndex = Integer.valueOf(end.trim());
		while ((s = dis.readLine()) != null) {
			ln++;
			if (DEBUG_INI) {
				System.out.println("-Reading " + s);
			}
			if (s.isEmpty()) {
				continue;
			}
			s = s.trim();

			if (s.startsWith("-----")) {
				break;
			} 
			// new image

			readImageInfo(anim, s);
		}

		// Also reached at end of input when no '-----' terminator follows.
		li.animations.add(anim);
		
		if (DEBUG_INI) System.out.println("Read animation complete...");
	}

	private void readImageInfo(BackgroundAnimation anim, String s) {
		// Token order is name, start, end, x, y, then optionally xMove and yMove, then optionally
		// scale start, initial factor and change per step. For example, 'ship, 0, 20, 5, 7, 1.5,
		// -0.5' moves the image by 1.5 and -0.5 per step and leaves scaleStartIndex at -1.
		StringTokenizer st = new StringTokenizer(s, ",", false);
		BackgroundImageInfo ii = new BackgroundImageInfo();
		ii.imageName = st.nextToken();
		ii.startIndex = Integer.valueOf(st.nextToken().trim());
		ii.endIndex = Integer.valueOf(st.nextToken().trim());
		ii.xPosStart = Integer.valueOf(st.nextToken().trim());
		ii.yPosStart = Integer.valueOf(st.nextToken().trim());
		if (st.hasMoreTokens()) {
			ii.xMove = Double.valueOf(st.nextToken().trim());
			ii.yMove = Double.valueOf(st.nextToken().trim());
			if (st.hasMoreTokens()) {
				ii.scaleStartIndex = Integer.valueOf(st.nextToken().trim());
				ii.scaleFactorStart = Double.valueOf(st.nextToken().trim());
				ii.scaleFactorChange = Double.valueOf(st.nextToken().trim());
			}
		}
		
		anim.imageList.add(ii);
	}

}
