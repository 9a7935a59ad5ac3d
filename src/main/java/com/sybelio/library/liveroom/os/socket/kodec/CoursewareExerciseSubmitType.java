/*
 * CoursewareExerciseSubmitType
 * A Wire 2 enum of the live-room socket protocol. No file gives its numbers: the constants are
 * numbered in the order listed, the default (zero) one first.
 */
package com.sybelio.library.liveroom.os.socket.kodec;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CoursewareExerciseSubmitType implements WireEnum {
    COURSEWARE_EXERCISE_SUBMIT_GUIDE(0),
    COURSEWARE_EXERCISE_SUBMIT_VOICEGAME(1),
    COURSEWARE_EXERCISE_SUBMIT_COMMIT(2),
    COURSEWARE_EXERCISE_SUBMIT_OPERATION(3),
    COURSEWARE_EXERCISE_SUBMIT_VOICE(4),
    COURSEWARE_EXERCISE_SUBMIT_STATISTICS(5);

    public static final ProtoAdapter<CoursewareExerciseSubmitType> ADAPTER = ProtoAdapter.newEnumAdapter(CoursewareExerciseSubmitType.class);

    private final int value;

    CoursewareExerciseSubmitType(int value) {
        this.value = value;
    }

    /** The constant for value, or null. */
    public static CoursewareExerciseSubmitType fromValue(int value) {
        for (CoursewareExerciseSubmitType c : values()) {
            if (c.value == value) return c;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
