/*
 * LotteryType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers; they follow what the
 * lottery views do with a type's value (0 no prize, 1 a gift, 2 sea stars with the reward count):
 * a member not drawn gets LOTTERY_OTHER (no prize), both winning types get the pet's smile, and
 * only LOTTERY_REWARD adds its reward count to the stars.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum LotteryType implements WireEnum {
    LOTTERY_DEFAULT(1),
    LOTTERY_REWARD(2),
    LOTTERY_OTHER(0);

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
