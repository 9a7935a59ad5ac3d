/*
 * GroupColor
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GroupColor implements WireEnum {
    GROUP_COMPETITION_OTHER(0);

    public static final ProtoAdapter<GroupColor> ADAPTER = ProtoAdapter.newEnumAdapter(GroupColor.class);

    private final int value;

    GroupColor(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static GroupColor fromValue(int value) {
        for (GroupColor c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
