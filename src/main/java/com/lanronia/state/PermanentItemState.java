/*
 * Describes an item that stays in play for a duration. It adds overlay and underlay images, a
 * using-up flag and an energy gain, and treats any item with positive gain as a regeneration item.
 */
package com.lanronia.state;

public class PermanentItemState extends ItemState {
	private int duration;
	private String overlayImage;
	private String underlayImage;
	private boolean isUsingUp;
	private int energyGain;
	private static final long serialVersionUID = 8870933440663823971L;
	
	public PermanentItemState(String className, int ID, String imageName) {
		super(className, ID, imageName);
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getOverlayImage() {
		return overlayImage;
	}

	public String getUnderlayImage() {
		return underlayImage;
	}
	
	public void setOverlayImage(String overlayImage) {
		this.overlayImage = overlayImage;
	}

	public void setUnderlayImage(String underlayImage) {
		this.underlayImage = underlayImage;
	}

	public boolean isUsingUp() {
		return isUsingUp;
	}

	public void setIsUsingUp(boolean isUsingUp) {
		this.isUsingUp = isUsingUp;
	}
	
	/**
	 * Only a gain above zero counts, so a gain of 0 or a negative gain returns false.
	 */
	public boolean isRegenerationItem() {
		if (energyGain>0) return true;
		return false;
	}

	public int getEnergyGain() {
		return energyGain;
	}

	public void setEnergyGain(int energyGain) {
		this.energyGain = energyGain;
	}

}
