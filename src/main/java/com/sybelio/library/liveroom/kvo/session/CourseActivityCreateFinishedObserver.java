/*
 * Session callback: the activity has been created (event 306).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseActivityCreateFinishedObserver extends CourseSessionObserver {

    void onActivityCreateFinished();
}
