/*
 * SmallClassMvpType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SmallClassMvpType implements WireEnum {
    SMALL_CLASS_MVP(0),
    SMALL_CLASS_FMVP(1),
    SMALL_CLASS_PROGRESS(2);

    public static final ProtoAdapter<SmallClassMvpType> ADAPTER = ProtoAdapter.newEnumAdapter(SmallClassMvpType.class);

    private final int value;

    SmallClassMvpType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static SmallClassMvpType fromValue(int value) {
        for (SmallClassMvpType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
