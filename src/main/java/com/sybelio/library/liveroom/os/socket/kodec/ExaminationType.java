/*
 * The kind of an examination. No file names a constant: the playback code only maps stored numbers through fromValue, which gives null for each of them until the constants are known.
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ExaminationType implements WireEnum {
;

    public static final ProtoAdapter<ExaminationType> ADAPTER = ProtoAdapter.newEnumAdapter(ExaminationType.class);

    private final int value;

    ExaminationType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static ExaminationType fromValue(int value) {
        for (ExaminationType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
