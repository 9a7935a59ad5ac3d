/*
 * Whether a chat message belongs to the group chat or a private chat.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum ChatType {
    PRIVATE_CHAT,
    GROUP_CHAT
}
