/*
 * The kind of a chat message entry.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum ChatMsgType {
    CHAT_DEFAULT
}
