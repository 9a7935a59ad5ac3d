/*
 * CornerAdStatus
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CornerAdStatus implements WireEnum {
    AD_DEFAULT(0),
    AD_COLLAPSE(1);

    public static final ProtoAdapter<CornerAdStatus> ADAPTER = ProtoAdapter.newEnumAdapter(CornerAdStatus.class);

    private final int value;

    CornerAdStatus(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static CornerAdStatus fromValue(int value) {
        for (CornerAdStatus c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
