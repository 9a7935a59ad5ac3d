/*
 * Gson-mapped description of one page of a SpenMaterial paper: its ids, page url, ossMarkPath,
 * handwriting urls and a SpenMaterialPageExt with size data. Only the annotated fields name an
 * explicit JSON key. ossMarkLocalPath, roomId, paperId, paperType and pageLocalUrl have none, so
 * under Gson's default naming they match keys spelled like the fields. Every field has a setter
 * and the class holds no logic, so each getter returns whatever was last parsed or set.
 */
package com.sybelio.library.liveroom.entity.coursewaredownload;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpenMaterialPage {

	/**
	 * Separate from ossMarkPath: setting one never changes the other.
	 */
	private String           ossMarkLocalPath;
	@SerializedName("pumaPageId")
	private String           pumaPageId;
	private String           roomId;
	@SerializedName("pageId")
	private String           pageId;
	@SerializedName("pageUrl")
	private String           pageUrl;
	/**
	 * paperId, paperType and roomId repeat fields of SpenMaterial but are separate copies, and
	 * nothing here keeps them in step with the parent paper.
	 */
	private String           paperId;
	private String           paperType;
	@SerializedName("pageExt")
	private SpenMaterialPageExt    pageExt;
	@SerializedName("ossMarkPath")
	private String           ossMarkPath;
	/**
	 * Kept apart from pageUrl; nothing in this class derives one from the other.
	 */
	private String           pageLocalUrl;
	/**
	 * A list of earlier handwriting urls, while handwriteUrlToday is a single string; either is
	 * null when its key is absent.
	 */
	@SerializedName("handwriteUrlHistory")
	private List<String>     handwriteUrlHistory;
	@SerializedName("handwriteUrlToday")
	private String           handwriteUrlToday;

	public List<String> getHandwriteUrlHistory() {
		return handwriteUrlHistory;
	}

	public String getHandwriteUrlToday() {
		return handwriteUrlToday;
	}

	public String getOssMarkLocalPath() {
		return ossMarkLocalPath;
	}

	public String getOssMarkPath() {
		return ossMarkPath;
	}

	public SpenMaterialPageExt getPageExt() {
		return pageExt;
	}

	public String getPageId() {
		return pageId;
	}

	public String getPageLocalUrl() {
		return pageLocalUrl;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public String getPaperId() {
		return paperId;
	}

	public String getPaperType() {
		return paperType;
	}

	public String getPumaPageId() {
		return pumaPageId;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setHandwriteUrlHistory(List<String> handwriteUrlHistory) {
		this.handwriteUrlHistory = handwriteUrlHistory;
	}

	public void setHandwriteUrlToday(String handwriteUrlToday) {
		this.handwriteUrlToday = handwriteUrlToday;
	}

	public void setOssMarkLocalPath(String ossMarkLocalPath) {
		this.ossMarkLocalPath = ossMarkLocalPath;
	}

	public void setOssMarkPath(String ossMarkPath) {
		this.ossMarkPath = ossMarkPath;
	}

	public void setPageExt(SpenMaterialPageExt pageExt) {
		this.pageExt = pageExt;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setPageLocalUrl(String pageLocalUrl) {
		this.pageLocalUrl = pageLocalUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public void setPaperType(String paperType) {
		this.paperType = paperType;
	}

	public void setPumaPageId(String pumaPageId) {
		this.pumaPageId = pumaPageId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
}
