/*
 * Session callback: the course has loaded (event 302), with the current layout data.
 */
package com.sybelio.library.liveroom.kvo.session;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;

public interface CourseLoadingSuccessObserver extends CourseSessionObserver {

    void onCourseLoadingSuccess(CourseActivityLayoutData layoutData);
}
