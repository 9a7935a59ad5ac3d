/*
 * How the main video is laid out: normal or full screen.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum CourseVideoLayout {
    NORMAL,
    FULL_SCREEN
}
