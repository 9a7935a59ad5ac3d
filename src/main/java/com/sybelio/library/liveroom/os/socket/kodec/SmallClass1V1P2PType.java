/*
 * SmallClass1V1P2PType
 * A Wire 2 enum of the live-room socket protocol. Its numbers are the type values that the rooms'
 * features match against getValue().
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SmallClass1V1P2PType implements WireEnum {
    VOICE_READ(1),
    COURSEWARE(2);

    public static final ProtoAdapter<SmallClass1V1P2PType> ADAPTER = ProtoAdapter.newEnumAdapter(SmallClass1V1P2PType.class);

    private final int value;

    SmallClass1V1P2PType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static SmallClass1V1P2PType fromValue(int value) {
        for (SmallClass1V1P2PType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
