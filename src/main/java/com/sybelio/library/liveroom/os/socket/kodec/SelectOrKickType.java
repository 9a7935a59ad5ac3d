/*
 * SelectOrKickType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SelectOrKickType implements WireEnum {
    TEACHER_SELECT(0);

    public static final ProtoAdapter<SelectOrKickType> ADAPTER = ProtoAdapter.newEnumAdapter(SelectOrKickType.class);

    private final int value;

    SelectOrKickType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static SelectOrKickType fromValue(int value) {
        for (SelectOrKickType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
