/*
 * VideoSourceType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum VideoSourceType implements WireEnum {
    VIDEO_SOURCE_OTHER(0),
    VIDEO_SOURCE_HALF_LIVE_SMALL_CLASS(1),
    VIDEO_SOURCE_GREEN_SCREEN(2),
    VIDEO_SOURCE_SMALL_STOVE_CLASS(3),
    VIDEO_SOURCE_DUNDUN_LIVE(4),
    VIDEO_SOURCE_ACCOMPANY_LIVE(5);

    public static final ProtoAdapter<VideoSourceType> ADAPTER = ProtoAdapter.newEnumAdapter(VideoSourceType.class);

    private final int value;

    VideoSourceType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static VideoSourceType fromValue(int value) {
        for (VideoSourceType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
