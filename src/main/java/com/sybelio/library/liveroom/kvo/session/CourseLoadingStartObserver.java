/*
 * Session callback: the course starts loading (event 301), with the current layout data.
 */
package com.sybelio.library.liveroom.kvo.session;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;

public interface CourseLoadingStartObserver extends CourseSessionObserver {

    void onCourseLoadingStart(CourseActivityLayoutData layoutData);
}
