/*
 * STREAM_TYPE
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum STREAM_TYPE implements WireEnum {
    VIDEO_AUDIO(0),
    AUDIO_ONLY(1);

    public static final ProtoAdapter<STREAM_TYPE> ADAPTER = ProtoAdapter.newEnumAdapter(STREAM_TYPE.class);

    private final int value;

    STREAM_TYPE(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static STREAM_TYPE fromValue(int value) {
        for (STREAM_TYPE c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
