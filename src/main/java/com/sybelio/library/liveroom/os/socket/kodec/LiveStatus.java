/*
 * LiveStatus
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum LiveStatus implements WireEnum {
    LIVE_STATUS_NOT_START(0),
    LIVE_STATUS_STOP(1),
    LIVE_STATUS_START(2),
    LIVE_STATUS_PAUSED(3),
    LIVE_STATUS_ONLINE(4);

    public static final ProtoAdapter<LiveStatus> ADAPTER = ProtoAdapter.newEnumAdapter(LiveStatus.class);

    private final int value;

    LiveStatus(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static LiveStatus fromValue(int value) {
        for (LiveStatus c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
