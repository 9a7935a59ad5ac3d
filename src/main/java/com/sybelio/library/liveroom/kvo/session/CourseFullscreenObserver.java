/*
 * Session callback: full screen was switched (event 204).
 */
package com.sybelio.library.liveroom.kvo.session;

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;

public interface CourseFullscreenObserver extends CourseSessionObserver {

    void onSwitchFullScreen(CourseActivityLayoutData layoutData);
}
