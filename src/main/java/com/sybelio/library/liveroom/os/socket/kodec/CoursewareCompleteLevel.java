/*
 * CoursewareCompleteLevel
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CoursewareCompleteLevel implements WireEnum {
    COURSEWARE_COMPLETE_OTHER(0),
    COURSEWARE_COMPLETE_ALL_RIGHT(1),
    COURSEWARE_COMPLETE_ALL_WRONG(2),
    COURSEWARE_COMPLETE_PARTIAL_RIGHT(3);

    public static final ProtoAdapter<CoursewareCompleteLevel> ADAPTER = ProtoAdapter.newEnumAdapter(CoursewareCompleteLevel.class);

    private final int value;

    CoursewareCompleteLevel(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static CoursewareCompleteLevel fromValue(int value) {
        for (CoursewareCompleteLevel c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
