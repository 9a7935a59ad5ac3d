/*
 * Session callback: someone asks for immersive mode to be switched (event 103).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseAskImmersiveObserver extends CourseSessionObserver {

    void onAskImmersive();
}
