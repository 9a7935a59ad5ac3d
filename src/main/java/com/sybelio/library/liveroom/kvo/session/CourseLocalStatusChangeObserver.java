/*
 * Session callback: the local course status changed (event 60147).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseLocalStatusChangeObserver extends CourseSessionObserver {

    void onCourseLocalStatusChange();
}
