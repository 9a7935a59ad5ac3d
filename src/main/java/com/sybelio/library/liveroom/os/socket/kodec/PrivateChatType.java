/*
 * PrivateChatType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PrivateChatType implements WireEnum {
    PRIVATE_CHAT_DEFAULT(0),
    PRIVATE_CHAT_EMOTICON(1);

    public static final ProtoAdapter<PrivateChatType> ADAPTER = ProtoAdapter.newEnumAdapter(PrivateChatType.class);

    private final int value;

    PrivateChatType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static PrivateChatType fromValue(int value) {
        for (PrivateChatType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
