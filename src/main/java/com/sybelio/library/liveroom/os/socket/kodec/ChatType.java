/*
 * ChatType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChatType implements WireEnum {
    CHAT_DEFAULT(0),
    CHAT_SYS_BARRAGE(1),
    CHAT_EMOTICON(2),
    CHAT_BARRAGE(3);

    public static final ProtoAdapter<ChatType> ADAPTER = ProtoAdapter.newEnumAdapter(ChatType.class);

    private final int value;

    ChatType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static ChatType fromValue(int value) {
        for (ChatType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
