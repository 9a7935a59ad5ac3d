/*
 * McmType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum McmType implements WireEnum {
    MCM_MULTI(0),
    MCM_SINGLE(1);

    public static final ProtoAdapter<McmType> ADAPTER = ProtoAdapter.newEnumAdapter(McmType.class);

    private final int value;

    McmType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static McmType fromValue(int value) {
        for (McmType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
