/*
 * Session callback: the player failed to initialise (event 20).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CoursePlayerInitFailObserver extends CourseSessionObserver {

    void onPlayerInitFail();
}
