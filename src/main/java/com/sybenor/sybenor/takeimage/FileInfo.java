/*
 * Gson-mapped pair of a type string and a long size, read and written under the JSON keys type and
 * size through plain getters and setters.
 */
package com.sybenor.sybenor.takeimage;

import com.google.gson.annotations.SerializedName;

public class FileInfo {

	@SerializedName("type")
	private String type;
	@SerializedName("size")
	private long size;

	public long getSize() {
		return size;
	}

	public String getType() {
		return type;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setType(String type) {
		this.type = type;
	}

}
