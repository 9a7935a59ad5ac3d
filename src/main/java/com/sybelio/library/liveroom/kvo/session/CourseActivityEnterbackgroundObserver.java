/*
 * Session callback: the live-room activity went to the background (event 109).
 */
package com.sybelio.library.liveroom.kvo.session;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;

public interface CourseActivityEnterbackgroundObserver extends CourseSessionObserver {

    void onActivityEnterBackground(CourseActivityLayoutData layoutData);
}
