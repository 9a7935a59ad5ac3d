/*
 * LotteryType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum LotteryType implements WireEnum {
    LOTTERY_DEFAULT(0),
    LOTTERY_REWARD(1),
    LOTTERY_OTHER(2);

    public static final ProtoAdapter<LotteryType> ADAPTER = ProtoAdapter.newEnumAdapter(LotteryType.class);

    private final int value;

    LotteryType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static LotteryType fromValue(int value) {
        for (LotteryType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
