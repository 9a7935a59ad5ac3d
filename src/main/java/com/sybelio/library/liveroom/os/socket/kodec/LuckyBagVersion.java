/*
 * LuckyBagVersion
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum LuckyBagVersion implements WireEnum {
    VERSION_DEFAULT(0),
    VERSION_TWO(1);

    public static final ProtoAdapter<LuckyBagVersion> ADAPTER = ProtoAdapter.newEnumAdapter(LuckyBagVersion.class);

    private final int value;

    LuckyBagVersion(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static LuckyBagVersion fromValue(int value) {
        for (LuckyBagVersion c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
