/*
 * Session callback: the bad-network pop-up is shown (event 60088).
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseNetworkBadpopShowObserver extends CourseSessionObserver {

    void onNetworkBadStatePopShow();
}
