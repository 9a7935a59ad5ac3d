/*
 * RedPacketType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RedPacketType implements WireEnum {
    RED_PACKET_DEFAULT(0),
    RED_PACKET_THE_WORST(1),
    RED_PACKET_THE_BEST(2);

    public static final ProtoAdapter<RedPacketType> ADAPTER = ProtoAdapter.newEnumAdapter(RedPacketType.class);

    private final int value;

    RedPacketType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static RedPacketType fromValue(int value) {
        for (RedPacketType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
