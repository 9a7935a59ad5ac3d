/*
 * Numbers the kinds of special award for the wire and maps between those numbers and the
 * constants. A number with no constant gives null from fromValue.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 获奖的类型
 */
public enum SpecialAwardType implements WireEnum {
    /**
     * 其他特别的奖励
     */
    OTHER_SPECIAL_AWARD(0),

    /**
     * 虚拟装备
     */
    VIRTUAL_COMMODITY(1),

    /**
     * 真实装备
     */
    REAL_COMMODITY(2),

    /**
     * 课程赠送
     */
    GIVE_TIME(3);

    /**
     * SpecialAward uses this adapter for its tag 1, and that decoder catches
     * EnumConstantNotFoundException for numbers that have no constant here.
     */
    public static final ProtoAdapter<SpecialAwardType> ADAPTER = ProtoAdapter.newEnumAdapter(SpecialAwardType.class);

    private final int value;

    SpecialAwardType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Any number outside 0 to 3 yields null; for example, fromValue(7) returns null.
     */
    public static SpecialAwardType fromValue(int value) {
        switch(value) {
            case 0: return OTHER_SPECIAL_AWARD;
            case 1: return VIRTUAL_COMMODITY;
            case 2: return REAL_COMMODITY;
            case 3: return GIVE_TIME;
            default: return null;
        }
    }
}
