/*
 * Enum of join types with fixed wire numbers 0 and 1; ADAPTER encodes a constant as its number,
 * and fromValue maps a number back, returning null for any other value.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum JoinType implements WireEnum {
    NORMAL_JOIN(0),
    KICKOUT_JOIN(1);

    public static final ProtoAdapter<JoinType> ADAPTER = ProtoAdapter.newEnumAdapter(JoinType.class);

    private final int value;

    JoinType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    public static JoinType fromValue(int value) {
        switch (value) {
            case 0: return NORMAL_JOIN;
            case 1: return KICKOUT_JOIN;
            default: return null;
        }
    }
}
