/*
 * VoteSourceFrom
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum VoteSourceFrom implements WireEnum {
    VOTE_FROM_TEACH(0),
    VOTE_FROM_EXAMINATION(1);

    public static final ProtoAdapter<VoteSourceFrom> ADAPTER = ProtoAdapter.newEnumAdapter(VoteSourceFrom.class);

    private final int value;

    VoteSourceFrom(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static VoteSourceFrom fromValue(int value) {
        for (VoteSourceFrom c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
