/*
 * Session callback: the user was kicked out of the room (event 2009).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseUserKickObserver extends CourseSessionObserver {

    void onUserKickRoom();
}
