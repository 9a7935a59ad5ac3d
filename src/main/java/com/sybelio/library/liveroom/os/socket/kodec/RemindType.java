/*
 * RemindType
 * A Wire 2 enum of the live-room socket protocol. Its numbers are the type values that the rooms'
 * features match against getValue().
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RemindType implements WireEnum {
    REMIND_NOT_CAREFULLY(1),
    REMIND_TWICE_UNANSWER(2);

    public static final ProtoAdapter<RemindType> ADAPTER = ProtoAdapter.newEnumAdapter(RemindType.class);

    private final int value;

    RemindType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static RemindType fromValue(int value) {
        for (RemindType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
