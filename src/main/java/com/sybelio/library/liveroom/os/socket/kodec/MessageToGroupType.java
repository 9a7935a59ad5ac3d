/*
 * MessageToGroupType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MessageToGroupType implements WireEnum {
    MESSAGE_PRAISE(0),
    MESSAGE_ENCOURAGE(1);

    public static final ProtoAdapter<MessageToGroupType> ADAPTER = ProtoAdapter.newEnumAdapter(MessageToGroupType.class);

    private final int value;

    MessageToGroupType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static MessageToGroupType fromValue(int value) {
        for (MessageToGroupType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
