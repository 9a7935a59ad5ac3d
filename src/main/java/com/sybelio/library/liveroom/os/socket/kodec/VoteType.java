/*
 * VoteType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum VoteType implements WireEnum {
    OTHER(0),
    NO_RIGHT_CHOICE_MULTI(1),
    NO_RIGHT_CHOICE(2),
    SIGNLE_RIGHT_FOUR_CHOICE(3),
    SIGNLE_RIGHT_MULTIPLE_CHOICE(4),
    MULTIPLE_CHOICE(5),
    NO_RIGHT_SURVEY(6),
    THINKING_STATE(7),
    NO_RIGHT_CHOICE_SINGLE(8),
    JUDGMENT(9),
    UNDERSTAND_OR_NOT_CHOICE(10),
    RIGHT_OR_WRONG_CHOICE(11);

    public static final ProtoAdapter<VoteType> ADAPTER = ProtoAdapter.newEnumAdapter(VoteType.class);

    private final int value;

    VoteType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static VoteType fromValue(int value) {
        for (VoteType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
