/*
 * Gson-mapped size data for one SpenMaterialPage: the paper width and height as doubles and the
 * pixel width and height as ints. These are primitives, so any missing key reads as 0, and code
 * that divides by these values must check for zero first.
 */
package com.sybelio.library.liveroom.entity.coursewaredownload;

import com.google.gson.annotations.SerializedName;

public class SpenMaterialPageExt {

	@SerializedName("paperWidth")
	private double paperWidth;
	@SerializedName("paperHeight")
	private double paperHeight;
	@SerializedName("pixelWidth")
	private int    pixelWidth;
	@SerializedName("pixelHeight")
	private int    pixelHeight;

	public double getPaperHeight() {
		return paperHeight;
	}

	public double getPaperWidth() {
		return paperWidth;
	}

	public int getPixelHeight() {
		return pixelHeight;
	}

	public int getPixelWidth() {
		return pixelWidth;
	}

	public void setPaperHeight(double paperHeight) {
		this.paperHeight = paperHeight;
	}

	public void setPaperWidth(double paperWidth) {
		this.paperWidth = paperWidth;
	}

	public void setPixelHeight(int pixelHeight) {
		this.pixelHeight = pixelHeight;
	}

	public void setPixelWidth(int pixelWidth) {
		this.pixelWidth = pixelWidth;
	}
}
