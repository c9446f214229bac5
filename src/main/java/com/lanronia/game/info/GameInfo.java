/*
 * Carries one game's setup: the player figures, a table of figure settings by name, the player
 * count, the level ini file name and two flags. The constructor stores the given map and list as
 * they are, and the getters return those same objects, so changes made on either side are seen by
 * the other.
 */
package com.lanronia.game.info;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GameInfo implements Serializable {

	private static final long serialVersionUID = -4319787465987851760L;

	private Map<String, FigureInfo> figureInfos = new Hashtable<>();
	private List<FigureInfo> playerInfos = new LinkedList<>();
	private int playerCount;
	private String levelIniFileName;
	private boolean allowsLevelSelection = true;
	private boolean isCustom = false;
	
	public GameInfo(final int playerCount, final List<FigureInfo> playerInfos, final Map<String, FigureInfo> figureInfos, final String levelIniFileName) {
		super();
		// playerCount is kept apart from playerInfos and is never checked against its size.
		this.playerCount = playerCount;
		this.figureInfos = figureInfos;
		this.playerInfos = playerInfos;
		this.levelIniFileName = levelIniFileName;
	}

	public Map<String, FigureInfo> getFigureInfoTable() {
		return figureInfos;
	}

	public List<FigureInfo> getPlayerInfoList() {
		return playerInfos;
	}

	public int getPlayerCount() {
		return playerCount;
	}
	
	public String getLevelIniFileName() {
		return levelIniFileName;
	}
	
	public void setLevelIniFileName(final String iniFile) {
		this.levelIniFileName = iniFile;
	}

	public boolean allowsLevelSelection() {
		return allowsLevelSelection;
	}

	public void setAllowsLevelSelection(final boolean allowsLevelSelection) {
		this.allowsLevelSelection = allowsLevelSelection;
	}

	public boolean isCustom() {
		return isCustom;
	}

	public void setCustom(final boolean isCustom) {
		this.isCustom = isCustom;
	}

}
