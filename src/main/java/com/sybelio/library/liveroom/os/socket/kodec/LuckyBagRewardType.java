/*
 * LuckyBagRewardType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum LuckyBagRewardType implements WireEnum {
    REWARD_STARFISH(0),
    REWARD_COUPON(1),
    REWARD_COURSE(2),
    REWARD_MATERIAL_OBJECT(3),
    REWARD_VIDEO(4);

    public static final ProtoAdapter<LuckyBagRewardType> ADAPTER = ProtoAdapter.newEnumAdapter(LuckyBagRewardType.class);

    private final int value;

    LuckyBagRewardType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static LuckyBagRewardType fromValue(int value) {
        for (LuckyBagRewardType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
