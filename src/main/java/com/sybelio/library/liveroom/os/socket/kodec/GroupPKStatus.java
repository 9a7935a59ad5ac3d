/*
 * GroupPKStatus
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GroupPKStatus implements WireEnum {
    GROUP_PK_HAS_NOT_STARTED(0),
    GROUP_PK_HAS_IN_PROCESSING(1),
    GROUP_PK_HAS_OVER(2);

    public static final ProtoAdapter<GroupPKStatus> ADAPTER = ProtoAdapter.newEnumAdapter(GroupPKStatus.class);

    private final int value;

    GroupPKStatus(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static GroupPKStatus fromValue(int value) {
        for (GroupPKStatus c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
