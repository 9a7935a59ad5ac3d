/*
 * Session callback: the user is not authorised for the room (event 2010).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseUserUnauthorizedObserver extends CourseSessionObserver {

    void onUserUnauthorized();
}
