/*
 * The currency channel of a vote, looked up by name with valueOf. No file names a constant, so valueOf throws and the callers (which catch it) leave the channel unset.
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChannelName implements WireEnum {
;

    public static final ProtoAdapter<ChannelName> ADAPTER = ProtoAdapter.newEnumAdapter(ChannelName.class);

    private final int value;

    ChannelName(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static ChannelName fromValue(int value) {
        for (ChannelName c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
