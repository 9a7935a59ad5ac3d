/*
 * Chat message that adds an avatar frame string to ChatMsgInfo; all three constructors pass
 * straight to the matching parent constructor.
 */
package com.sybelio.library.liveroom.os.entity.course.chat;

import com.sybelio.library.liveroom.entity.chat.ChatMsgInfo;
import com.sybelio.library.liveroom.entity.meta.ChatMsgType;
import com.sybelio.library.liveroom.entity.meta.ChatType;

public class DanMuMsgInfo extends ChatMsgInfo {

	/**
	 * No constructor sets this, so it stays null until setAvatarFrame is called.
	 */
	private String avatarFrame;

	public DanMuMsgInfo(final int callModel, final String message) {
		super(callModel, message);
	}

	public DanMuMsgInfo(final int callModel, final String message, final ChatType type) {
		super(callModel, message, type);
	}

	public DanMuMsgInfo(final int callModel, final String message, final ChatMsgType type) {
		super(callModel, message, type);
	}

	public String getAvatarFrame() {
		return avatarFrame;
	}

	public void setAvatarFrame(final String avatarFrame) {
		this.avatarFrame = avatarFrame;
	}
}
