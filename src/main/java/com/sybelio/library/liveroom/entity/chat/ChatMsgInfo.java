/*
 * A chat message built from an id and text. It starts as a group chat with the default message
 * type, and each constructor overrides at most one of the two. obj is set only by direct
 * assignment.
 */
package com.sybelio.library.liveroom.entity.chat;

import com.sybelio.library.liveroom.entity.meta.ChatMsgType;
import com.sybelio.library.liveroom.entity.meta.ChatType;

public class ChatMsgInfo {
    public ChatType chatType = ChatType.GROUP_CHAT;
    public int chatId;
    public String msg;
    public Object obj;
    public ChatMsgType msgType = ChatMsgType.CHAT_DEFAULT;

    public ChatMsgInfo(int chatId, String msg) {
        this.chatId = chatId;
        this.msg = msg;
    }

    public ChatMsgInfo(int chatId, String msg, ChatType chatType) {
        this.chatId = chatId;
        this.msg = msg;
        this.chatType = chatType;

    }

    public ChatMsgInfo(int chatId, String msg, ChatMsgType msgType) {
        this.chatId = chatId;
        this.msg = msg;
        this.msgType = msgType;
    }

}
