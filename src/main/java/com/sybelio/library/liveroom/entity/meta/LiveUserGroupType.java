/*
 * The competition group colour of the student's team, read from the value of the socket's
 * GroupColor. Only the "other" group is known (value 0, as GroupColor's); any other value is taken
 * as that group too.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum LiveUserGroupType {
    GROUP_COMPETITION_OTHER(0);

    private final int value;

    LiveUserGroupType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The group with this value, or GROUP_COMPETITION_OTHER when none has it. */
    public static LiveUserGroupType fromValue(int value) {
        for (LiveUserGroupType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return GROUP_COMPETITION_OTHER;
    }
}
