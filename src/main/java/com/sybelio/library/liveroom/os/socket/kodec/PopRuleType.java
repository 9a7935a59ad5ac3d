/*
 * PopRuleType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PopRuleType implements WireEnum {
    POP_RULE_DURATION_GTE(0);

    public static final ProtoAdapter<PopRuleType> ADAPTER = ProtoAdapter.newEnumAdapter(PopRuleType.class);

    private final int value;

    PopRuleType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static PopRuleType fromValue(int value) {
        for (PopRuleType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
