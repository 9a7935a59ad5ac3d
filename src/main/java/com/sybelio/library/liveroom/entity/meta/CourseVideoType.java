/*
 * Whether the room shows a live class or a class playback; type is the play_mode of the room's
 * enter parameters (1 live, 2 playback, 0 not known).
 */
package com.sybelio.library.liveroom.entity.meta;

public enum CourseVideoType {
    NONE(0),
    OPEN_CLASS_LIVE(1),
    OPEN_CLASS_PLAYBACK(2);

    public final int type;

    CourseVideoType(int type) {
        this.type = type;
    }
}
