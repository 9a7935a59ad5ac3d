/*
 * Session callback: the teacher's stage status (event 304); true when the teacher is offline.
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseTeacherObserver extends CourseSessionObserver {

    void onTeacherStageStatus(boolean offline);
}
