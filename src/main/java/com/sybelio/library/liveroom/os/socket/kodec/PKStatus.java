/*
 * PKStatus
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PKStatus implements WireEnum {
    PK_STATUS_DISABLED(0);

    public static final ProtoAdapter<PKStatus> ADAPTER = ProtoAdapter.newEnumAdapter(PKStatus.class);

    private final int value;

    PKStatus(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static PKStatus fromValue(int value) {
        for (PKStatus c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
