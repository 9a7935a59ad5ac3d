/*
 * Session callback: the course restarts with new login data (event 113).
 */
package com.sybelio.library.liveroom.kvo.session;

import com.sybelio.library.liveroom.entity.LoginCourseData;

public interface CourseRestartObserver extends CourseSessionObserver {

    void onRestart(LoginCourseData courseData);
}
