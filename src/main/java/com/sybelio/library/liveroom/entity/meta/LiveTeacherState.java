/*
 * Whether the teacher is online in the room.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum LiveTeacherState {
    NONE,
    ONLINE,
    OFFLINE
}
