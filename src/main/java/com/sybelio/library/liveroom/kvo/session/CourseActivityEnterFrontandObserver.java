/*
 * Session callback: the live-room activity came to the front (event 108).
 */
package com.sybelio.library.liveroom.kvo.session;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;

public interface CourseActivityEnterFrontandObserver extends CourseSessionObserver {

    void onActivityEnterFrontand(CourseActivityLayoutData layoutData);
}
