/*
 * Marks the information a room holds about its course: the live class (LiveCourseInfo) or the
 * playback (PaybackCourseInfo).
 */
package com.sybelio.library.liveroom.entity.course;

public interface ICourseInfo {
}
