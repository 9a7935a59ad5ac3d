/*
 * Session callback: the user leaves the room (event 110).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseUserExitRoomObserver extends CourseSessionObserver {

    void onUserExitRoom();
}
