/*
 * Session callback: someone asks to leave the room (event 60163).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseAskExitRoomObserver extends CourseSessionObserver {

    void onAskExitRoom();
}
