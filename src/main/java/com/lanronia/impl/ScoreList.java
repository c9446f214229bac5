/*
 * Keeps a ten-row high-score table, seeded with default names and points and ordered by points,
 * then by the second value stored in leagueScore. insertScore places a result by game id and
 * replaces a row from the same game only when the new result is at least as good. getFormatString
 * renders the rows as one markup string.
 */
package com.lanronia.impl;

import com.lanronia.Utils;

import java.util.ArrayList;

public class ScoreList {
	
	private static final boolean DEBUG = false;

	/**
	 * Parallel to the three point arrays below: row i takes its name from index i.
	 */
	String[] defaultNames = {"The rat", "Kamikaze Drone", "The Green Wizz", "Blue fog", 
			"Rocketeer", "Swirlie", "Tank", "Drop master", "The unknown drone", "Beat me"};
	long[] defaultLeaguePoints = {150,140,130, 120, 110, 100, 90, 80, 75, 60};
	long[] defaultLeague2Points = {20, 18, 16, 15, 14, 13, 12, 11, 10, 8};
	long[] defaultPoints = {100000,40000,30000, 20000, 15000, 10000, 7500, 5000, 2500, 1000};
	
	public ArrayList<ScoreEntry> entries = new ArrayList<ScoreEntry>();
	
	protected int entryCount = 10;
	private String name = "Scorelist";
	
	/**
	 * Seeds ten default rows. The league flag picks defaultLeaguePoints when leagueMode is 0 and
	 * defaultLeague2Points otherwise; without it, defaultPoints is used.
	 */
	public ScoreList(boolean league, int leagueMode) {
		for (int i = 0; i < 10; i++) {
			ScoreEntry se = new ScoreEntry();
			se.name = this.defaultNames[i];
			se.points = league ? leagueMode == 0 ? this.defaultLeaguePoints[i] : this.defaultLeague2Points[i] : this.defaultPoints[i];
			se.comment = "";
			this.entries.add(se);
		}
	}
	
	public int getEntryCount() {
		return this.entryCount;
	}
	
	public ScoreEntry insertScore(long score, long gameID) {
		return this.insertScore(score, 0, gameID);
	}
	
	public ScoreEntry insertScore(long score, long second, long gameID) {
		int entry;
		// 10 means no rank in a full table. It is reset to the table size when a row from the same
		// game has been removed.
		entry = 10;
		ScoreEntry existing = this.checkGameEntryExists(gameID);
		if (existing != null) {
			if (score > existing.points || (score == existing.points && second >= existing.leagueScore)) {
				this.entries.remove(existing);
				entry = this.entries.size();
			} else {
				return null;
			}
		}
		// Scans upward from the bottom while the new score beats the entry, leaving entry at the
		// highest rank it reaches. It stays at the list size when even the last row wins.
		for (int i = this.entries.size() - 1; i >= 0; i--) {
			if (this.getEntry(i).points < score || (this.getEntry(i).points == score && this.getEntry(i).leagueScore < second)) {
				entry = i;
			} else {
				break;
			}
		}
		// Example with the default points and a score of 8000: the scan stops at 10000, so the row
		// goes in at index 6 with rank 7 and the 1000 row falls off the end. A replaced game row
		// is re-added even when it beats nothing, landing last.
		if (entry < this.entries.size() || existing != null) {
			ScoreEntry newEntry = new ScoreEntry();
			this.entries.add(entry, newEntry);
			if (existing == null) {
				this.entries.remove(this.entries.size() - 1);
			}
			newEntry.leagueScore = second;
			newEntry.points = score;
			newEntry.originalRank = entry + 1;
			newEntry.gameID = gameID;
			newEntry.comment = "";
			return newEntry;
		} else return null;
	}

	/**
	 * Seeded rows all have gameID 0, so a lookup for 0 finds the first seeded row.
	 */
	private ScoreEntry checkGameEntryExists(long gameID) {
		for (ScoreEntry se : this.entries) {
			if (se.gameID == gameID) {
				return se;
			}
		}
		return null;
	}
	
	public ScoreEntry getEntry(int i) {
		return this.entries.get(i);
	}

	/**
	 * Reads exactly the first ten rows. The points get the suffix " Points" when the list name
	 * contains "League".
	 */
	public String getFormatString() {
		boolean leagueMode = this.getName().contains("League");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 10; i++) {
			if (i == 0) {
				sb.append("#S16$#Cyellow$#X15$");
			} else if (i > 0 && i < 3) {
				sb.append("#S14$#Clightgray$#X18$");
			} else {
				sb.append(i < 9 ? "#X20$" : "#X10$");
			}
			ScoreEntry se = this.getEntry(i);
			sb.append((i < 10 ? " " : "") + (i + 1) + ". #X45$");
			sb.append(se.name);
			sb.append("#X265$");
			sb.append(Utils.formatString(se.points) + (leagueMode ? " Points" : ""));
			sb.append("#S13$#X450$");
			sb.append(se.comment);
			sb.append("##");

		}
		return sb.toString();
	}

	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
