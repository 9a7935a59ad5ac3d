/*
 * Session callback: the activity launch has finished (event 308).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseLancherFinishedObserver extends CourseSessionObserver {

    void onActivityFinishedLancher();
}
