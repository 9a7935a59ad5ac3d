/*
 * The layout a live room is shown in.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum CourseLayout {
    NONE,
    THREE_SCREEN_NORMAL,
    FULL_SCREEN,
    SMALL_CLASS,
    NORMAL
}
