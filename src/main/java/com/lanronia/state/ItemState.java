/*
 * Extends ThingState with the data a drawn item needs: why it died, its category, overlay text,
 * whether to show the energy effect, whether it is a rocket, which user it belongs to, and its
 * current move. All of these are plain settable fields that start unset.
 */
package com.lanronia.state;

import com.lanronia.game.DieReason;
import com.lanronia.game.ItemCategory;

public class ItemState extends ThingState {

	private DieReason dieReason;
	private ItemCategory category;
	private String drawText;
	
	private boolean isShowingEnergyFx;
	
	/**
	 * Null until setItemMove is called, so readers must allow for an item that has no move.
	 */
	private ItemMove itemMove;
	
	private boolean isRocket;
	
	/**
	 * -1 until setUserID assigns an owner.
	 */
	private int userID = -1;
	
	private static final long serialVersionUID = -1427603239979943074L;
	public ItemState(String className, int ID, String imageName) {
		super(className, ID, imageName);
	}

	public DieReason getDieReason() {
		return dieReason;
	}

	public void setDieReason(DieReason dieReason) {
		this.dieReason = dieReason;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getDrawText() {
		return drawText;
	}

	public void setDrawText(String drawText) {
		this.drawText = drawText;
	}

	public ItemCategory getCategory() {
		return category;
	}

	public void setCategory(ItemCategory category) {
		this.category = category;
	}

	public boolean isShowingEnergyFx() {
		return isShowingEnergyFx;
	}

	public void setShowingEnergyFx(boolean isShowingEnergyFx) {
		this.isShowingEnergyFx = isShowingEnergyFx;
	}
	
	public boolean isRocket() {
		return isRocket;
	}

	public void setRocket(boolean isRocket) {
		this.isRocket = isRocket;
	}

	public ItemMove getItemMove() {
		return itemMove;
	}

	public void setItemMove(ItemMove itemMove) {
		this.itemMove = itemMove;
	}

}
