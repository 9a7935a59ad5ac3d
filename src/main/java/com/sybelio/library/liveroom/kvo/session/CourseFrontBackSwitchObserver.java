/*
 * Session callback: the app switched between front and back (event 111); warn the student.
 */
package com.sybelio.library.liveroom.kvo.session;

public interface CourseFrontBackSwitchObserver extends CourseSessionObserver {

    void showWarnStudentDialog();
}
