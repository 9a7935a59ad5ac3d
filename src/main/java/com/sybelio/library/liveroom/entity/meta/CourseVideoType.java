/*
 * Whether the room shows a live class or a class playback.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum CourseVideoType {
    NONE,
    OPEN_CLASS_PLAYBACK,
    OPEN_CLASS_LIVE
}
