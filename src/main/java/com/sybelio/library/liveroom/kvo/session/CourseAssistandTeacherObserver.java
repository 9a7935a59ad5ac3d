/*
 * Session callback: the assistant teacher's stage status (event 305); true when offline.
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseAssistandTeacherObserver extends CourseSessionObserver {

    void onAssistandTeacherStageStatus(boolean offline);
}
