/*
 * Session callback: hide the shown toast (event 5002).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseHideToastObserver extends CourseSessionObserver {

    void onHideToast();
}
