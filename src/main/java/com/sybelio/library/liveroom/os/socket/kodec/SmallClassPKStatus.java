/*
 * SmallClassPKStatus
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SmallClassPKStatus implements WireEnum {
    HAS_NOT_STARTED(0),
    HAS_IN_PROCESSING(1),
    HAS_OVER(2);

    public static final ProtoAdapter<SmallClassPKStatus> ADAPTER = ProtoAdapter.newEnumAdapter(SmallClassPKStatus.class);

    private final int value;

    SmallClassPKStatus(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static SmallClassPKStatus fromValue(int value) {
        for (SmallClassPKStatus c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
