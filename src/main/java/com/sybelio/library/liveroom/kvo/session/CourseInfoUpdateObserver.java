/*
 * Session callback: the course info was updated (event 303).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseInfoUpdateObserver extends CourseSessionObserver {

    void onCourseInfoUpdated();
}
