/*
 * Chat entry that adds avatar frame, box styling and emoticon fields to ChatInfo and carries them
 * through its JSON decode and encode. decodeInfo and encodeInfo let the parent handle its own keys
 * first. They then read or write the six extra keys under the same names as the fields, so an
 * encoded object decodes back to the same values.
 */
package com.sybelio.library.liveroom.os.entity.course.chat;

import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.database.table.ChatInfo;

import org.json.JSONObject;

public class ChatEntryInfo extends ChatInfo {

	public String avatarFrameUrl;
	public String boxPre;
	public String boxEnd;
	public String boxRgb;
	public String emoticonUrl;
	public boolean isEmoji = false;

	/**
	 * True only when isEmoji is set and emoticonUrl passes StringUtil.isNotEmpty; a flagged entry
	 * with an empty URL reports false.
	 */
	public boolean checkEmoji() {
		if (!isEmoji) {
			return false;
		}
		return StringUtil.isNotEmpty(emoticonUrl);
	}

	@Override
	public void decodeInfo(JSONObject jobj) throws Exception {
		super.decodeInfo(jobj);
		// optString and optBoolean do not throw on a missing key: an absent string comes back
		// empty and an absent isEmoji comes back false.
		avatarFrameUrl = jobj.optString("avatarFrameUrl");
		boxPre= jobj.optString("boxPre");
		boxEnd= jobj.optString("boxEnd");
		boxRgb= jobj.optString("boxRgb");
		emoticonUrl = jobj.optString("emoticonUrl");
		isEmoji = jobj.optBoolean("isEmoji");
	}

	@Override
	public void encodeInfo(JSONObject jobj) throws Exception {
		super.encodeInfo(jobj);
		jobj.put("avatarFrameUrl", avatarFrameUrl);
		jobj.put("boxPre",boxPre);
		jobj.put("boxEnd",boxEnd);
		jobj.put("boxRgb",boxRgb);
		jobj.put("emoticonUrl", emoticonUrl);
		jobj.put("isEmoji", isEmoji);
	}

	public String getAvatarFrameUrl() {
		return avatarFrameUrl;
	}

	public String getBoxEnd() {
		return boxEnd;
	}

	public String getBoxPre() {
		return boxPre;
	}

	public String getBoxRgb() {
		return boxRgb;
	}

	public String getEmoticonUrl() {
		return emoticonUrl;
	}

	public boolean isEmoji() {
		return isEmoji;
	}

	public void setAvatarFrameUrl(String avatarFrameUrl) {
		this.avatarFrameUrl = avatarFrameUrl;
	}

	public void setBoxEnd(String boxEnd) {
		this.boxEnd = boxEnd;
	}

	public void setBoxPre(String boxPre) {
		this.boxPre = boxPre;
	}

	public void setBoxRgb(String boxRgb) {
		this.boxRgb = boxRgb;
	}

	public void setEmoji(boolean emoji) {
		isEmoji = emoji;
	}

	public void setEmoticonUrl(String emoticonUrl) {
		this.emoticonUrl = emoticonUrl;
	}
}
