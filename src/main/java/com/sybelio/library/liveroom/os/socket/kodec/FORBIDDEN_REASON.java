/*
 * FORBIDDEN_REASON
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FORBIDDEN_REASON implements WireEnum {
    FORBIDDEN_ASSISTANT(0);

    public static final ProtoAdapter<FORBIDDEN_REASON> ADAPTER = ProtoAdapter.newEnumAdapter(FORBIDDEN_REASON.class);

    private final int value;

    FORBIDDEN_REASON(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static FORBIDDEN_REASON fromValue(int value) {
        for (FORBIDDEN_REASON c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
