/*
 * Gson-mapped description of one paper in the courseware response: its id, type and room id, plus
 * the ordered pageList of SpenMaterialPage entries, each read from the JSON key of the same name.
 * It holds no logic, and ResultData.getSpenMaterial returns a list of these.
 */
package com.sybelio.library.liveroom.entity.coursewaredownload;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpenMaterial {

	@SerializedName("paperId")
	private String                   paperId;
	@SerializedName("paperType")
	private String                   paperType;
	@SerializedName("roomId")
	private String                   roomId;
	/**
	 * Null when the pageList key is absent, so callers must check it before iterating.
	 */
	@SerializedName("pageList")
	private List<SpenMaterialPage>   pageList;

	public List<SpenMaterialPage> getPageList() {
		return pageList;
	}

	public String getPaperId() {
		return paperId;
	}

	public String getPaperType() {
		return paperType;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setPageList(List<SpenMaterialPage> pageList) {
		this.pageList = pageList;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public void setPaperType(String paperType) {
		this.paperType = paperType;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
}
