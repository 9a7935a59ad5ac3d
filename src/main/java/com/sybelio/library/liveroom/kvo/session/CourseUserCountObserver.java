/*
 * Session callback: the number of users in the room changed (event 2008).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseUserCountObserver extends CourseSessionObserver {

    void onUserCountChange(int userCount);
}
