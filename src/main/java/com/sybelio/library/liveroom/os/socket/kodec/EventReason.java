/*
 * EventReason
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EventReason implements WireEnum {
    EVENT_REASON_DEFAULT(0),
    EVENT_REASON_NOMAL_LEAVE(1),
    EVENT_REASON_QUIT_QUICK_MODEL_JOIN(2),
    EVENT_REASON_OPEN_QUICK_MODEL_LEAVE(3),
    EVENT_REASON_USER_LEAVE(4);

    public static final ProtoAdapter<EventReason> ADAPTER = ProtoAdapter.newEnumAdapter(EventReason.class);

    private final int value;

    EventReason(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static EventReason fromValue(int value) {
        for (EventReason c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
