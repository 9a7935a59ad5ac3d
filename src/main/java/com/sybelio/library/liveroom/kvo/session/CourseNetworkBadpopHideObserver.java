/*
 * Session callback: the bad-network pop-up is cancelled (event 60089).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseNetworkBadpopHideObserver extends CourseSessionObserver {

    void onNetworkBadStatePopCancel();
}
