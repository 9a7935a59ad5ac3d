/*
 * Which video player the live room plays with.
 */
package com.sybelio.library.liveroom.entity.meta;

public enum CoursePlayerType {
    YQ_VIDEO,
    EXO_VIDEO
}
